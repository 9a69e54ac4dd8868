// Stand-in for the stark image-edit module (com.stark.imgedit, not served): one tool of the
// editor's grid, by id, name and icon.
package com.stark.imgedit.model;

public class FuncBean {
    private final int func;
    private final String name;
    private final int icon;

    public FuncBean(int func, String name, int icon) {
        this.func = func;
        this.name = name;
        this.icon = icon;
    }

    public int getFunc() {
        return func;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
