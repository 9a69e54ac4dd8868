// Stand-in for the stark calculator module (not served): the rows of the city list.
package com.stark.calculator.tax.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.stark.calculator.tax.model.CityWage;

/** A city per row, with its letter above the first city of each letter. */
public class PickItemAdapter extends BaseQuickAdapter<CityWage, BaseViewHolder> {

    public PickItemAdapter() {
        super(0);
    }

    @NonNull
    @Override
    protected BaseViewHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView letter = new TextView(parent.getContext());
        letter.setBackgroundColor(Color.parseColor("#EEEEEE"));
        letter.setPadding(24, 4, 24, 4);
        TextView name = new TextView(parent.getContext());
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        name.setPadding(24, 24, 24, 24);
        row.addView(letter);
        row.addView(name);
        return createBaseViewHolder(row);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CityWage item) {
        LinearLayout row = (LinearLayout) holder.itemView;
        TextView letter = (TextView) row.getChildAt(0);
        int position = holder.getAdapterPosition();
        boolean first = position == 0 || !getItem(position - 1).letter.equals(item.letter);
        letter.setText(item.letter);
        letter.setVisibility(first ? TextView.VISIBLE : TextView.GONE);
        ((TextView) row.getChildAt(1)).setText(item.cityName);
    }

    /** Position of the first city at or after the letter, or the last city when none is. */
    public int getLetterPosition(String letter) {
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).letter.compareTo(letter) >= 0) return i;
        }
        return getData().size() - 1;
    }
}
