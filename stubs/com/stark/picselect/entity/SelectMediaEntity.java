// Stand-in for the stark picture-select module (not served): one picture or video of the device's
// media store, with the checked state of a picker.
package com.stark.picselect.entity;

public class SelectMediaEntity {
    private final String path;
    /** Milliseconds; 0 for pictures. */
    private final long duration;
    private boolean checked;

    public SelectMediaEntity(String path, long duration) {
        this.path = path;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
