// Stand-in for the stark image-edit module (com.stark.imgedit, not served): a seek bar whose
// value runs from -max/2 to +max/2 with 0 in the middle.
package com.stark.imgedit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class CenterSeekBar extends SeekBar {
    public CenterSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(200);
        setProgress(100);
    }

    public int getCenterValue() {
        return getProgress() - getMax() / 2;
    }

    public void setCenterValue(int value) {
        setProgress(value + getMax() / 2);
    }
}
