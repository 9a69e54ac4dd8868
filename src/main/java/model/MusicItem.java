package model;

/**
 * A background music choice of the music album: its raw resource (0 for no music), cover, name and
 * whether it is the chosen one. MusicAlbumActivity's bean.MusicItem is this class.
 */
public class MusicItem {
    public int rawId;
    public int imgRes;
    public String name;
    public boolean selected;

    public MusicItem(int rawId, int imgRes, String name, boolean selected) {
        this.rawId = rawId;
        this.imgRes = imgRes;
        this.name = name;
        this.selected = selected;
    }
}
