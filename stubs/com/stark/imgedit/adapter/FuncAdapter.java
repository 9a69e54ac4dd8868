// Stand-in for the stark image-edit module (com.stark.imgedit, not served): the grid of tools,
// each an icon over its name; a tap hands the tool to the listener.
package com.stark.imgedit.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.stark.imgedit.model.FuncBean;

import java.util.List;

public class FuncAdapter extends RecyclerView.Adapter<FuncAdapter.Holder> {

    public OnFuncClickListener listener;
    private final List<FuncBean> mItems;

    public FuncAdapter(List<FuncBean> items) {
        mItems = items;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout item = new LinearLayout(parent.getContext());
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER);
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        item.setPadding(16, 8, 16, 8);
        ImageView icon = new ImageView(parent.getContext());
        TextView name = new TextView(parent.getContext());
        name.setGravity(Gravity.CENTER);
        item.addView(icon);
        item.addView(name);
        return new Holder(item, icon, name);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        FuncBean bean = mItems.get(position);
        holder.icon.setImageResource(bean.getIcon());
        holder.name.setText(bean.getName());
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onFuncClick(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View itemView, ImageView icon, TextView name) {
            super(itemView);
            this.icon = icon;
            this.name = name;
        }
    }

    public interface OnFuncClickListener {
        void onFuncClick(FuncBean funcBean);
    }
}
