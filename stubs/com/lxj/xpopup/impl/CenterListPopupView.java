// Stand-in for XPopup (not served): a titled list popup in the middle of the screen.
package com.lxj.xpopup.impl;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

/** Shown in a Dialog: the title, then the items. */
public class CenterListPopupView extends BasePopupView {
    private final Dialog mDialog;

    public CenterListPopupView(Context context, XPopup.PopupInfo info, CharSequence title, String[] data, OnSelectListener listener) {
        super(context, info, data, null, listener);
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = new TextView(context);
            tvTitle.setText(title);
            tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
            tvTitle.setGravity(Gravity.CENTER);
            tvTitle.setTextColor(info.darkTheme ? Color.WHITE : Color.parseColor("#222222"));
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            tvTitle.setPadding(pad, pad, pad, pad / 2);
            listLayout.addView(tvTitle, 0);
        }
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(listLayout);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            if (!info.hasShadowBg) window.setDimAmount(0);
        }
    }

    @Override
    public CenterListPopupView show() {
        // The dialog opens with the platform's window animation; XPopup plays its own animation to
        // bring a center popup in, by default a scale from the middle.
        mDialog.show();
        return this;
    }

    @Override
    public void dismiss() {
        mDialog.dismiss();
    }

    @Override
    public boolean isShow() {
        return mDialog.isShowing();
    }
}
