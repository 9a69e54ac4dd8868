/*
 * Keeps an ordered list of fonts, an index from name to position, a list recording the name from
 * every addFont call, and an index from alternate names to positions. addFont either merges into
 * an existing font of the same name or appends a copy, then records its alternate names;
 * getOrAddIndex and getThemeName build on it. copyFonts replays every font into a new collection
 * and then clears the owner of each font in that copy.
 */
package app.shape;

import java.util.ArrayList;
import java.util.Iterator;

public class FontCollection implements Iterable<FontInfo> {

	/**
	 * A new non-empty name appends a copy and indexes it; an empty name adds nothing and returns
	 * 0. An existing name merges into the stored font. Every call appends the name to themeNames,
	 * so themeNames can repeat names.
	 */
	public final int addFont(FontInfo font) {
		int index;
		if (!(this.nameIndex.indexOfKey(font.name) >= 0 ? true : false)) {
			index = 0;
			if (app.core.TextUtil.hasText(font.name)) {
				app.core.ListUtils.add(this.items, font.copy());
				index = this.items.size() - 1;
				this.nameIndex.put(font.name, index, false);
			}
		} else {
			index = this.nameIndex.get(font.name);
			this.items.get(index).merge(font);
		}
		app.core.ListUtils.add(this.themeNames, font.name);
		ArrayList<String> altNames = new ArrayList<String>();
		// Alternate names are split on commas and trimmed of spaces, e.g. "Arial, Helvetica ,"
		// gives "Arial" and "Helvetica". An alias already mapped keeps its first font.
		String[] parts = app.core.TextUtil.split(font.altNames, ',');
		int i = 0;
		for (int count = parts.length; i < count; ++i) {
			String name = app.core.TextUtil.trim(parts[i], ' ');
			if (app.core.TextUtil.hasText(name)) {
				altNames.add(name);
				altNames.size();
			}
		}
		Iterator<String> iterator = altNames.iterator();
		while (iterator.hasNext()) {
			String name = iterator.next();
			if (this.themeNameIndex.containsKey(name)) {
				continue;
			}
			this.themeNameIndex.put(name, index, false);
		}
		return index;
	}

	public final FontCollection copyFonts() {
		FontCollection copy = new FontCollection();
		copy.hasDefault = this.hasDefault;
		copy.hasTheme = this.hasTheme;
		copy.hasCompat = this.hasCompat;
		copy.addAllFonts(this);
		copy.clearReferences();
		return copy;
	}

	public final void clearReferences() {
		Iterator<FontInfo> iterator = this.iterator();
		while (iterator.hasNext()) {
			FontInfo font = iterator.next();
			font.owner = null;
		}
	}
	public ArrayList<FontInfo> items;

	public ArrayList<String> themeNames;

	public app.core.StringIntMap nameIndex;

	public app.core.StringIntMap themeNameIndex;

	public boolean hasDefault;

	public boolean hasTheme;

	public boolean hasCompat;

	public FontCollection() {
		this.clear();
	}

	public FontInfo getFont(int index) {
		return this.items.get(index);
	}

	public FontInfo findFont(String name) {
		// An unknown name gives null instead of an exception, detected through StringIntMap's
		// not-found marker.
		int index = this.nameIndex.get(name);
		return app.core.StringIntMap.isNotFound(index) ? null : this.getFont(index);
	}

	public final String getThemeName(int index) {
		String name;
		// An empty collection first receives a "Times New Roman" font, so themeNames holds at
		// least one entry; any out-of-range index falls back to entry 0.
		if (this.items.size() == 0) {
			this.addFont(new FontInfo("Times New Roman"));
		}
		if (index < 0 || index >= this.themeNames.size())
			index = 0;
		name = this.themeNames.get(index);
		return name;
	}

	public int getCount() {
		return this.items.size();
	}

	/**
	 * Replaces all four containers but leaves the three flags unchanged.
	 */
	public final void clear() {
		this.items = new ArrayList<FontInfo>();
		this.themeNames = new ArrayList<String>();
		this.nameIndex = new app.core.StringIntMap(false);
		this.themeNameIndex = new app.core.StringIntMap(false);
	}

	@Override
	public Iterator<FontInfo> iterator() {
		return this.items.iterator();
	}

	public final int getOrAddIndex(String name) {
		int index = this.nameIndex.get(name);
		// An unknown name is added as a new font, and its new index is returned.
		return app.core.StringIntMap.isNotFound(index) ? this.addFont(new FontInfo(name)) : index;
	}

	public final void addAllFonts(FontCollection other) {
		Iterator<FontInfo> iterator = other.iterator();
		while (iterator.hasNext()) {
			FontInfo font = iterator.next();
			this.addFont(font);
		}
	}
}
