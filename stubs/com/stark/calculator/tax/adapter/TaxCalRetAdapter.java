// Stand-in for the stark calculator module (not served): contribution rows of a salary result.
package com.stark.calculator.tax.adapter;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.stark.calculator.tax.model.TaxCalRetItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Name, personal and company amount of each contribution. */
public class TaxCalRetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<TaxCalRetItem> dataList = new ArrayList<>();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setPadding(0, 12, 0, 12);
        for (int i = 0; i < 3; i++) {
            row.addView(new TextView(parent.getContext()), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TaxCalRetItem item = dataList.get(position);
        LinearLayout row = (LinearLayout) holder.itemView;
        ((TextView) row.getChildAt(0)).setText(item.nameRes);
        ((TextView) row.getChildAt(1)).setText(String.format(Locale.getDefault(), "%.2f", item.personal));
        ((TextView) row.getChildAt(2)).setText(String.format(Locale.getDefault(), "%.2f", item.company));
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }
}
