package model;

import com.stark.photomovie.PhotoMovieFactory;

/**
 * A transition choice of the music album: its icon, name, movie type and whether it is the chosen
 * one. MusicAlbumActivity's bean.TransitionItem is this class.
 */
public class TransitionItem {
    public int imgRes;
    public String name;
    public PhotoMovieFactory.PhotoMovieType type;
    public boolean selected;

    public TransitionItem(int imgRes, String name, PhotoMovieFactory.PhotoMovieType type, boolean selected) {
        this.imgRes = imgRes;
        this.name = name;
        this.type = type;
        this.selected = selected;
    }
}
