// Stand-in for the stark image-edit module (com.stark.imgedit, not served): a crop ratio
// (width / height; 0 leaves the ratio free) with its label and icon.
package com.stark.imgedit.model;

public class RatioItem {
    private final String text;
    private final float ratio;
    private final int icon;

    public RatioItem(String text, float ratio, int icon) {
        this.text = text;
        this.ratio = ratio;
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    public float getRatio() {
        return ratio;
    }

    public int getIcon() {
        return icon;
    }
}
