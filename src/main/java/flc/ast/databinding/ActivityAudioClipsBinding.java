/*
 * Gives code typed access to fifteen views of activity_audio_clips through single-letter final
 * fields, each passed once into the constructor.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout activity_audio_clips.
 * The fields are lettered in the ASCII order of the view ids, as the screen reads them:
 * a=ivEAdd, b=ivEReduce, c=ivPlay, d=ivRotate, e=ivSAdd, f=ivSReduce, g=ivSave, h=trackView,
 * i=tvBack, j=tvEnd, k=tvEndTime, l=tvName, m=tvRangeStart, n=tvRangeTime, o=tvStartTime.
 */
public abstract class ActivityAudioClipsBinding extends ViewDataBinding {

    /**
     * Fields a to g are ImageViews, h is a TrackView and i to o are TextViews, so a view's type
     * can be told from its letter alone.
     */
    @NonNull
    public final android.widget.ImageView a;
    @NonNull
    public final android.widget.ImageView b;
    @NonNull
    public final android.widget.ImageView c;
    @NonNull
    public final android.widget.ImageView d;
    @NonNull
    public final android.widget.ImageView e;
    @NonNull
    public final android.widget.ImageView f;
    @NonNull
    public final android.widget.ImageView g;
    @NonNull
    public final flc.ast.view.TrackView h;
    @NonNull
    public final android.widget.TextView i;
    @NonNull
    public final android.widget.TextView j;
    @NonNull
    public final android.widget.TextView k;
    @NonNull
    public final android.widget.TextView l;
    @NonNull
    public final android.widget.TextView m;
    @NonNull
    public final android.widget.TextView n;
    @NonNull
    public final android.widget.TextView o;

    /**
     * The parameters run in letter order and are stored as given. Seven ImageViews and seven
     * TextViews share types, so a swapped argument would still compile and bind the wrong view to
     * a letter.
     */
    public ActivityAudioClipsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView a
        , android.widget.ImageView b
        , android.widget.ImageView c
        , android.widget.ImageView d
        , android.widget.ImageView e
        , android.widget.ImageView f
        , android.widget.ImageView g
        , flc.ast.view.TrackView h
        , android.widget.TextView i
        , android.widget.TextView j
        , android.widget.TextView k
        , android.widget.TextView l
        , android.widget.TextView m
        , android.widget.TextView n
        , android.widget.TextView o
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
        this.l = l;
        this.m = m;
        this.n = n;
        this.o = o;
    }
}
