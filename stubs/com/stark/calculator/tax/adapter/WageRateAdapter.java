// Stand-in for the stark calculator module (not served): editable rows of a city's terms.
package com.stark.calculator.tax.adapter;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.stark.calculator.tax.model.WageRateItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import cylxx.bbxh.kiet.R;

/**
 * A name and two number fields per row, written back into the item as they are typed: lower and
 * upper limit for base rows (wage = true), personal and company percent for rate rows. A field
 * that is not a number stores NaN.
 */
public class WageRateAdapter extends RecyclerView.Adapter<WageRateAdapter.Holder> {
    public List<WageRateItem> rateList = new ArrayList<>();
    private final boolean mWage;

    public WageRateAdapter(boolean wage) {
        mWage = wage;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(row, mWage);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        WageRateItem item = rateList.get(position);
        holder.item = null;
        holder.name.setText(item.nameRes);
        holder.first.setText(text(item.first));
        holder.second.setText(text(item.second));
        holder.item = item;
    }

    @Override
    public int getItemCount() {
        return rateList == null ? 0 : rateList.size();
    }

    private static String text(double value) {
        return Double.isNaN(value) ? "" : BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    static double parse(Editable s) {
        try {
            return Double.parseDouble(s.toString());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final EditText first;
        final EditText second;
        WageRateItem item;

        Holder(LinearLayout row, boolean wage) {
            super(row);
            name = new TextView(row.getContext());
            first = field(row, wage ? R.string.calc_lower_limit : R.string.calc_personal_rate);
            second = field(row, wage ? R.string.calc_upper_limit : R.string.calc_company_rate);
            row.addView(name, 0, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            first.addTextChangedListener(new Watcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (item != null) item.first = parse(s);
                }
            });
            second.addTextChangedListener(new Watcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (item != null) item.second = parse(s);
                }
            });
        }

        private static EditText field(LinearLayout row, int hint) {
            EditText et = new EditText(row.getContext());
            et.setHint(hint);
            et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            row.addView(et, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            return et;
        }
    }

    abstract static class Watcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
