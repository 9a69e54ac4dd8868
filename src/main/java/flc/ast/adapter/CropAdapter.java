/*
 * RecyclerView adapter over a list of RatioItem crop ratios, each row showing its text, icon and a
 * selected background. Every ViewHolder remembers the position and item it was last bound to. Its
 * click handler updates the adapter's selectedPosition, redraws all rows and passes the item's
 * ratio to the RatioSelectListener.
 */
package flc.ast.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.stark.imgedit.model.RatioItem;

import cylxx.bbxh.kiet.R;

import java.util.List;

public class CropAdapter extends RecyclerView.Adapter {

    /**
     * The list may be null, in which case getItemCount reports 0 rows.
     */
    public List<RatioItem> ratioItems;

    /**
     * Defaults to 0, so the first ratio starts highlighted.
     */
    public int selectedPosition;

    /**
     * Optional; onClick checks it for null before calling it.
     */
    public RatioSelectListener listener;

    public CropAdapter(List<RatioItem> ratioItems) {
        this.ratioItems = ratioItems;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.crop_item, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder holder1 = (ViewHolder) holder;
        RatioItem item = ratioItems.get(position);
        // The position and item are stored on the holder so that onClick knows which row was
        // tapped without asking the adapter.
        holder1.position = position;
        holder1.item = item;
        holder1.name.setText(item.getText());
        holder1.icon.setImageResource(item.getIcon());
        holder1.background.setSelected(selectedPosition == position);
    }

    @Override
    public int getItemCount() {
        return ratioItems != null ? ratioItems.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView icon;
        public TextView name;
        public LinearLayout background;

        public int position;
        public RatioItem item;

        @Override
        public void onClick(View v) {
            // Tapping the already selected row does nothing, so the listener fires only when the
            // choice changes.
            if (selectedPosition == position) {
                return;
            }
            selectedPosition = position;
            // A full refresh redraws both the previously selected row and the new one, because
            // each bind resets the background's selected state.
            notifyDataSetChanged();
            if (listener != null) {
                listener.onRatioSelected(item.getRatio());
            }
        }

        public ViewHolder(View inflate) {
            super(inflate);
            icon = inflate.findViewById(R.id.filter_icon);
            name = inflate.findViewById(R.id.filter_name);
            background = inflate.findViewById(R.id.filter_bg);
            // The whole row is the click target.
            inflate.setOnClickListener(this);
        }
    }


    /**
     * Receives the ratio value of the RatioItem the user picked.
     */
    public interface RatioSelectListener {
        void onRatioSelected(float ratio);
    }

}
