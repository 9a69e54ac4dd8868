/*
 * Lets any ReadableConfig answer Config queries by fetching its backing Config through getConfig()
 * and forwarding one call to it, with the same arguments and return value. getConfig() is called
 * anew on each helper call, so each query sees whatever Config the ReadableConfig returns at that
 * moment, and no state is kept here.
 */
package androidx.camera.core.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Set;

/**
 * Static helpers that read options through the {@link Config} of a {@link ReadableConfig}.
 */
public final class t_2 {

	public static boolean a(ReadableConfig readableConfig, Config.Option option) {
		return readableConfig.getConfig().containsOption(option);
	}

	public static void b(ReadableConfig readableConfig, String search, Config.OptionMatcher optionMatcher) {
		readableConfig.getConfig().findOptions(search, optionMatcher);
	}

	@NonNull
	public static Config.OptionPriority c(ReadableConfig readableConfig, Config.Option option) {
		return readableConfig.getConfig().getOptionPriority(option);
	}

	@NonNull
	public static Set e(ReadableConfig readableConfig) {
		return readableConfig.getConfig().listOptions();
	}

	@Nullable
	public static Object f(ReadableConfig readableConfig, Config.Option option) {
		return readableConfig.getConfig().retrieveOption(option);
	}

	/**
	 * Unlike f, this passes defaultValue to the config, so the result may be that default rather
	 * than a stored value.
	 */
	@Nullable
	public static Object g(ReadableConfig readableConfig, Config.Option option, Object defaultValue) {
		return readableConfig.getConfig().retrieveOption(option, defaultValue);
	}

	@Nullable
	public static Object h(ReadableConfig readableConfig, Config.Option option, Config.OptionPriority optionPriority) {
		return readableConfig.getConfig().retrieveOptionWithPriority(option, optionPriority);
	}

	@NonNull
	public static Set d(ReadableConfig readableConfig, Config.Option option) {
		return readableConfig.getConfig().getPriorities(option);
	}
}
