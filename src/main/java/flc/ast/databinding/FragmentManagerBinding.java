package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout fragment_manager under the letters its fragment reads: a empty view,
 * b classify grid, c function grid, d recent list, e storage bar, f storage text, g refresh.
 */
public abstract class FragmentManagerBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView a;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView b;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView c;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView d;
    @NonNull
    public final android.widget.SeekBar e;
    @NonNull
    public final android.widget.TextView f;
    @NonNull
    public final android.widget.TextView g;

    public FragmentManagerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView a
        , androidx.recyclerview.widget.RecyclerView b
        , androidx.recyclerview.widget.RecyclerView c
        , androidx.recyclerview.widget.RecyclerView d
        , android.widget.SeekBar e
        , android.widget.TextView f
        , android.widget.TextView g
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
    }
}
