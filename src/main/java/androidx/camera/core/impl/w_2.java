/*
 * Reads the camera selector, capture and session option unpackers, default capture and session
 * configs, surface occupancy priority and target frame rate from a UseCaseConfig. Each option has
 * a pair of helpers: the first calls retrieveOption with the option key alone, and the second also
 * passes a caller default that the config can return in place of a stored value, so those are
 * marked nullable.
 */
package androidx.camera.core.impl;

import android.util.Range;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.CameraSelector;

/**
 * Static helpers that read the use case options of a {@link UseCaseConfig}, with or without a default value.
 */
public final class w_2 {

	@NonNull
	public static CameraSelector a(UseCaseConfig useCaseConfig) {
		return useCaseConfig.retrieveOption(UseCaseConfig.OPTION_CAMERA_SELECTOR);
	}

	@Nullable
	public static CameraSelector b(UseCaseConfig useCaseConfig, CameraSelector cameraSelector) {
		return useCaseConfig.retrieveOption(UseCaseConfig.OPTION_CAMERA_SELECTOR, cameraSelector);
	}

	@NonNull
	public static CaptureConfig.OptionUnpacker c(UseCaseConfig useCaseConfig) {
		return useCaseConfig.retrieveOption(UseCaseConfig.OPTION_CAPTURE_CONFIG_UNPACKER);
	}

	@Nullable
	public static CaptureConfig.OptionUnpacker d(UseCaseConfig useCaseConfig, CaptureConfig.OptionUnpacker optionUnpacker) {
		return useCaseConfig.retrieveOption(UseCaseConfig.OPTION_CAPTURE_CONFIG_UNPACKER, optionUnpacker);
	}

	@NonNull
	public static CaptureConfig e(UseCaseConfig useCaseConfig) {
		return useCaseConfig.retrieveOption(UseCaseConfig.OPTION_DEFAULT_CAPTURE_CONFIG);
	}

	@Nullable
	public static CaptureConfig f(UseCaseConfig useCaseConfig, CaptureConfig captureConfig) {
		return useCaseConfig.retrieveOption(UseCaseConfig.OPTION_DEFAULT_CAPTURE_CONFIG, captureConfig);
	}

	@NonNull
	public static SessionConfig g(UseCaseConfig useCaseConfig) {
		return useCaseConfig.retrieveOption(UseCaseConfig.OPTION_DEFAULT_SESSION_CONFIG);
	}

	@Nullable
	public static SessionConfig h(UseCaseConfig useCaseConfig, SessionConfig sessionConfig) {
		return useCaseConfig.retrieveOption(UseCaseConfig.OPTION_DEFAULT_SESSION_CONFIG, sessionConfig);
	}

	@NonNull
	public static SessionConfig.OptionUnpacker i(UseCaseConfig useCaseConfig) {
		return useCaseConfig.retrieveOption(UseCaseConfig.OPTION_SESSION_CONFIG_UNPACKER);
	}

	@Nullable
	public static SessionConfig.OptionUnpacker j(UseCaseConfig useCaseConfig, SessionConfig.OptionUnpacker optionUnpacker) {
		return useCaseConfig.retrieveOption(UseCaseConfig.OPTION_SESSION_CONFIG_UNPACKER, optionUnpacker);
	}

	/**
	 * Unboxes the stored Integer with intValue(), so a null stored value would throw
	 * NullPointerException rather than give 0.
	 */
	public static int k(UseCaseConfig useCaseConfig) {
		return useCaseConfig.retrieveOption(UseCaseConfig.OPTION_SURFACE_OCCUPANCY_PRIORITY).intValue();
	}

	/**
	 * The int default is boxed before the lookup and the result unboxed after it; with no priority
	 * stored, l(config, 3) returns 3.
	 */
	public static int l(UseCaseConfig useCaseConfig, int defaultPriority) {
		return useCaseConfig.retrieveOption(UseCaseConfig.OPTION_SURFACE_OCCUPANCY_PRIORITY, Integer.valueOf(defaultPriority)).intValue();
	}

	@NonNull
	public static Range m(UseCaseConfig useCaseConfig) {
		return useCaseConfig.retrieveOption(UseCaseConfig.OPTION_TARGET_FRAME_RATE);
	}

	/**
	 * Returns range itself when the option is absent, so passing a null range can give back null.
	 */
	@Nullable
	public static Range n(UseCaseConfig useCaseConfig, Range range) {
		return useCaseConfig.retrieveOption(UseCaseConfig.OPTION_TARGET_FRAME_RATE, range);
	}
}
