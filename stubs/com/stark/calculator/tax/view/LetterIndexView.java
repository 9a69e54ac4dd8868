// Stand-in for the stark calculator module (not served): the letter bar beside the city list.
package com.stark.calculator.tax.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/** A column of letters; tapping one reports its position and text. */
public class LetterIndexView extends LinearLayout {

    public interface OnLetterChangeListener {
        void onLetterChange(int position, String letter);
    }

    private OnLetterChangeListener mListener;

    public LetterIndexView(Context context) {
        this(context, null);
    }

    public LetterIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLetters(List<String> letters) {
        removeAllViews();
        for (int i = 0; i < letters.size(); i++) {
            final int position = i;
            final String letter = letters.get(i);
            TextView tv = new TextView(getContext());
            tv.setText(letter);
            tv.setTextSize(11);
            tv.setGravity(Gravity.CENTER);
            tv.setOnClickListener(v -> {
                if (mListener != null) mListener.onLetterChange(position, letter);
            });
            addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        mListener = listener;
    }
}
