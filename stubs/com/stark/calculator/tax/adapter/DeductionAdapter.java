// Stand-in for the stark calculator module (not served): the special deduction rows.
package com.stark.calculator.tax.adapter;

import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.stark.calculator.tax.model.DeductionBean;

import java.util.Locale;

/** A check box per deduction with its monthly amount; checking it selects the deduction. */
public class DeductionAdapter extends BaseQuickAdapter<DeductionBean, BaseViewHolder> {

    public DeductionAdapter() {
        super(0);
    }

    @NonNull
    @Override
    protected BaseViewHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        CheckBox box = new CheckBox(parent.getContext());
        box.setPadding(24, 24, 24, 24);
        box.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return createBaseViewHolder(box);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DeductionBean item) {
        CheckBox box = (CheckBox) holder.itemView;
        box.setOnCheckedChangeListener(null);
        box.setText(String.format(Locale.getDefault(), "%s  %.0f", box.getContext().getString(item.nameRes), item.amount));
        box.setChecked(item.selected);
        box.setOnCheckedChangeListener((button, checked) -> item.selected = checked);
    }
}
