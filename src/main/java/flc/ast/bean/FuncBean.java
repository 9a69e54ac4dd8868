package flc.ast.bean;

import androidx.annotation.DrawableRes;

/**
 * One entry of a function grid: an icon and its title.
 */
public class FuncBean {
    @DrawableRes
    private final int icon;
    private final String title;
    /** Whether the entry starts selected; every caller passes false. */
    private final boolean selected;

    public FuncBean(@DrawableRes int icon, String title, boolean selected) {
        this.icon = icon;
        this.title = title;
        this.selected = selected;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
