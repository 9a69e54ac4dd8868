/*
 * Holds one drawable resource id for a sticker, fixed at construction and read back through
 * getStickerIcon.
 */
package flc.ast.bean;

import androidx.annotation.DrawableRes;

/**
 * A sticker, shown by its drawable.
 */
public class StickerBean {
    @DrawableRes
    private final int stickerIcon;

    public StickerBean(@DrawableRes int stickerIcon) {
        this.stickerIcon = stickerIcon;
    }

    public int getStickerIcon() {
        return stickerIcon;
    }
}
