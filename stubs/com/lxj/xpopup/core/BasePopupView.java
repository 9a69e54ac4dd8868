// Stand-in for XPopup (not served): what the list popups share.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;

/** A popup holding a column of items; choosing one reports it and dismisses the popup. */
public abstract class BasePopupView {
    protected final Context context;
    protected final XPopup.PopupInfo popupInfo;
    protected final LinearLayout listLayout;
    private final OnSelectListener mListener;

    protected BasePopupView(Context context, XPopup.PopupInfo info, String[] data, int[] iconIds, OnSelectListener listener) {
        this.context = context;
        this.popupInfo = info;
        mListener = listener;
        // The item column is built here in the base class; in XPopup, BasePopupView is itself a
        // FrameLayout and each subclass supplies its own layout.
        listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        listLayout.setBackgroundColor(info.darkTheme ? Color.parseColor("#333333") : Color.WHITE);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < data.length; i++) {
            final int position = i;
            final String text = data[i];
            TextView item = new TextView(context);
            item.setText(text);
            item.setTextColor(info.darkTheme ? Color.WHITE : Color.parseColor("#222222"));
            item.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            item.setPadding(pad * 2, pad, pad * 2, pad);
            if (iconIds != null && i < iconIds.length) {
                item.setCompoundDrawablesWithIntrinsicBounds(iconIds[i], 0, 0, 0);
                item.setCompoundDrawablePadding(pad);
            }
            // A tap always dismisses the popup here; XPopup dismisses after a selection only while
            // its autoDismiss option is on.
            item.setOnClickListener(v -> {
                if (mListener != null) mListener.onSelect(position, text);
                dismiss();
            });
            listLayout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    public abstract BasePopupView show();

    public abstract void dismiss();

    public abstract boolean isShow();
}
