/*
 * Typed string-keyed map over SortedKeyedList: the constructors choose the key comparator, and the
 * accessors cast the base list's keys to String and its values to TValue.
 */
package app.core;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Sorted map (on keys) of string key-value pairs (by default, ignoring case).
 */
@SuppressWarnings("unchecked")
public final class SortedStringMap<TValue> extends SortedKeyedList
{
	/**
	 * A null comparator leaves whatever the base constructor set.
	 */
	public SortedStringMap(final Comparator<String> comparator)
	{
		if (comparator != null)
		{
			this.comparator = comparator;
		}
	}

	public SortedStringMap(final boolean ignoreCase)
	{
		super();
		final Comparator comparer = ignoreCase ? IgnoreCaseStringComparator.INSTANCE : OrdinalStringComparator.INSTANCE;
		this.comparator = comparer;
	}

	public SortedStringMap()
	{
		// The no-argument form passes true, so keys compare ignoring case by default.
		this(true);
	}

	public final String getString(final int index)
	{
		final String element = (String) ((ArrayList) getKeys()).get(index);
		return element;
	}

	/** The value of the key, or null when absent. */
	public final TValue get(final String key)
	{
		return getOrDefault(key, null);
	}

	public final TValue getOrDefault(final String key, final TValue def)
	{
		// The key is looked up with indexOfKey first, so a key stored with a null value returns
		// null, not def.
		boolean hasKey = indexOfKey(key) >= 0;
		return hasKey ? (TValue) getValue(key) : def;
	}

	/** The values in key order. */
	public final List<TValue> values()
	{
		return (List<TValue>) getValues();
	}

	@Override
	public final TValue valueAt(final int index)
	{
		return (TValue) getValues().get(index);
	}

	@Override
	public final Object keyAt(final int index)
	{
		final String key = (String) ((ArrayList) getKeys()).get(index);
		return key;
	}
}
