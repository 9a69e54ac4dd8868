// Stand-in for the stark calculator module (not served): the rows of a compound-interest schedule.
package com.stark.calculator.ci;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.stark.calculator.ci.model.CiEachDetail;
import com.stark.calculator.ci.model.CiMethod;

import java.util.Locale;

import cylxx.bbxh.kiet.R;
import flc.ast.databinding.LayoutCiDetailBinding;
import stark.common.basic.adapter.BaseDBRVAdapter;

/** One row per period: number (with Y/M/D for the way it was compounded), start balance, interest, interest so far, end balance. */
public class CiDetailAdapter extends BaseDBRVAdapter<CiEachDetail, LayoutCiDetailBinding> {
    private final CiMethod mCiMethod;

    public CiDetailAdapter(CiMethod ciMethod) {
        super(R.layout.layout_ci_detail, 0);
        mCiMethod = ciMethod;
    }

    @Override
    protected void convert(@NonNull BaseDataBindingHolder<LayoutCiDetailBinding> holder, CiEachDetail item) {
        super.convert(holder, item);
        LayoutCiDetailBinding binding = holder.getDataBinding();
        String num = String.valueOf(item.num);
        if (item.ciMethod != mCiMethod) {
            num += item.ciMethod.name().substring(0, 1);
        }
        binding.tvNum.setText(num);
        binding.tvPrincipal.setText(money(item.principal));
        binding.tvRate.setText(money(item.interest));
        binding.tvSumRate.setText(money(item.sumInterest));
        binding.tvPrincipalAndRate.setText(money(item.total));
    }

    private static String money(double value) {
        return String.format(Locale.getDefault(), "%.2f", value);
    }
}
