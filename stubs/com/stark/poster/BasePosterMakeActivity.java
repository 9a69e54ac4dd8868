// Stand-in for the stark poster module (com.stark.poster, not served): the poster screen's base.
// It reads the pictures of the "path" extra into the poster view, lists the poster styles in the
// style list, and saves the poster as a PNG in the cache's tmp folder.
package com.stark.poster;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ImageUtils;
import com.stark.poster.lib.PosterView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.ObservableEmitter;
import stark.common.basic.base.BaseNoModelActivity;
import stark.common.basic.utils.RxUtil;

public abstract class BasePosterMakeActivity<DB extends ViewDataBinding> extends BaseNoModelActivity<DB> {

    @NonNull
    public abstract RecyclerView getPostStyleRv();

    @NonNull
    public abstract PosterView getPosterView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMyData();
    }

    public void initMyData() {
        List<String> paths = getIntent().getStringArrayListExtra("path");
        RxUtil.create(new RxUtil.Callback<List<Bitmap>>() {
            @Override
            public void doBackground(ObservableEmitter<List<Bitmap>> emitter) {
                List<Bitmap> bitmaps = new ArrayList<>();
                if (paths != null) {
                    for (String path : paths) {
                        Bitmap bitmap = ImageUtils.getBitmap(path, PosterView.WIDTH, PosterView.HEIGHT);
                        if (bitmap != null) bitmaps.add(bitmap);
                    }
                }
                emitter.onNext(bitmaps);
            }

            @Override
            public void accept(List<Bitmap> bitmaps) {
                getPosterView().setBitmaps(bitmaps);
            }
        });
        RecyclerView rv = getPostStyleRv();
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv.setAdapter(new StyleAdapter());
    }

    /** Saves the poster in the background; subclasses show the result. */
    public void save() {
        RxUtil.create(new RxUtil.Callback<Uri>() {
            @Override
            public void doBackground(ObservableEmitter<Uri> emitter) {
                emitter.onNext(doSave());
            }

            @Override
            public void accept(Uri uri) {
            }
        });
    }

    /** The poster written as cache/tmp/poster_&lt;time&gt;.png; null when it cannot be written. */
    public Uri doSave() {
        File file = new File(getCacheDir(), "tmp/poster_" + System.currentTimeMillis() + ".png");
        Bitmap poster = getPosterView().createPosterBitmap();
        return ImageUtils.save(poster, file, Bitmap.CompressFormat.PNG) ? Uri.fromFile(file) : null;
    }

    private class StyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView tv = new TextView(parent.getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(24, 24, 24, 24);
            return new RecyclerView.ViewHolder(tv) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView tv = (TextView) holder.itemView;
            tv.setText(PosterView.STYLES[position]);
            tv.setSelected(getPosterView().getStyle() == position);
            tv.setAlpha(getPosterView().getStyle() == position ? 1f : 0.5f);
            tv.setOnClickListener(v -> {
                getPosterView().setStyle(holder.getBindingAdapterPosition());
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return PosterView.STYLES.length;
        }
    }
}
