package flc.ast.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cylxx.bbxh.kiet.R;

/**
 * RecyclerView adapter with two view types, a colour swatch and a "more" panel, each inflated from
 * its own layout and held by its own ViewHolder. onCreateViewHolder picks the layout by view type.
 * For the more panel, onBindViewHolder attaches a ColorMoreClickListener built from this adapter
 * and the row position.
 */
public class ColorListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These two constants must match the values getItemViewType returns, so that
     * onCreateViewHolder and onBindViewHolder create and cast the matching holder.
     */
    private static final int PANEL_MORE = 2;
    private static final int PANEL_COLOR = 1;

    @Override
    public int getItemViewType(int position) {
        throw null;
    }

    @Override
    public int getItemCount() {
        throw null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any viewType other than PANEL_COLOR or PANEL_MORE leaves this null, and null is
        // returned.
        RecyclerView.ViewHolder holder = null;
        if (viewType == PANEL_COLOR) {
            // attachToRoot is false because RecyclerView attaches the view itself, while the
            // parent's layout params still apply.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_color_panel, parent, false);
            holder = new ColorViewHolder(itemView);
        } else if (viewType == PANEL_MORE) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_color_more_panel, parent, false);
            holder = new MoreViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is looked up again for this position so that the cast below matches the holder
        // made in onCreateViewHolder.
        int itemViewType = getItemViewType(position);
        if (itemViewType == PANEL_COLOR) {
            ColorViewHolder colorViewHolder = (ColorViewHolder) holder;
            GradientDrawable colorDrawable = (GradientDrawable) colorViewHolder.colorView.getBackground();
            throw null;
        } else if (itemViewType == PANEL_MORE) {
            MoreViewHolder moreViewHolder = (MoreViewHolder) holder;
            // A new listener is set on every bind, replacing the old one, so a recycled view
            // reports its current position.
            moreViewHolder.moreView.setOnClickListener(new ColorMoreClickListener(this, position));
        }
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {
        public View colorView;

        public ColorViewHolder(@NonNull View itemView) {
            super(itemView);
            // onBindViewHolder casts colorView's background to GradientDrawable, so the layout
            // must give it that kind of background.
            colorView = itemView.findViewById(R.id.color_panel_view);
            ImageView selector = itemView.findViewById(R.id.ivSelector);
        }
    }

    public class MoreViewHolder extends RecyclerView.ViewHolder {
        public View moreView;

        public MoreViewHolder(@NonNull View itemView) {
            super(itemView);
            // moreView is the click target wired up in onBindViewHolder.
            moreView = itemView.findViewById(R.id.color_panel_more);
        }
    }
}
