package flc.ast.bean;

import androidx.annotation.DrawableRes;

/**
 * A filter choice: its preview icon, its name and whether it is the chosen one.
 */
public class VideoFilterBean {
    @DrawableRes
    private final int filterIcon;
    private final String filterName;
    private final boolean selected;

    public VideoFilterBean(@DrawableRes int filterIcon, String filterName, boolean selected) {
        this.filterIcon = filterIcon;
        this.filterName = filterName;
        this.selected = selected;
    }

    public int getFilterIcon() {
        return filterIcon;
    }

    public String getFilterName() {
        return filterName;
    }

    public boolean isSelected() {
        return selected;
    }
}
