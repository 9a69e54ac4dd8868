package flc.ast.bean;

/**
 * An installed app, known by its package name; the rest is looked up from it when shown.
 */
public class ApkBean {
    public String pkgName;
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
