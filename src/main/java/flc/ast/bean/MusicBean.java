package flc.ast.bean;

import androidx.annotation.DrawableRes;

/**
 * A background music choice: its cover, its name and whether it is the chosen one.
 */
public class MusicBean {
    @DrawableRes
    private final int musicImage;
    private final String musicName;
    private final boolean selected;

    public MusicBean(@DrawableRes int musicImage, String musicName, boolean selected) {
        this.musicImage = musicImage;
        this.musicName = musicName;
        this.selected = selected;
    }

    public int getMusicImage() {
        return musicImage;
    }

    public String getMusicName() {
        return musicName;
    }

    public boolean isSelected() {
        return selected;
    }
}
