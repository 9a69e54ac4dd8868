package flc.ast.bean;

import androidx.annotation.DrawableRes;

/**
 * A background blend choice: its icon, its name and whether it is the chosen one.
 */
public class BgMixBean {
    @DrawableRes
    private final int bgMixIcon;
    private final String bgMixName;
    private final boolean selected;

    public BgMixBean(@DrawableRes int bgMixIcon, String bgMixName, boolean selected) {
        this.bgMixIcon = bgMixIcon;
        this.bgMixName = bgMixName;
        this.selected = selected;
    }

    public int getBgMixIcon() {
        return bgMixIcon;
    }

    public String getBgMixName() {
        return bgMixName;
    }

    public boolean isSelected() {
        return selected;
    }
}
