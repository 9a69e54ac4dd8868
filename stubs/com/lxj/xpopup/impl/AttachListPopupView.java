// Stand-in for XPopup (not served): a list popup attached below a view.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

/** Shown in a PopupWindow below atView (centred on it when isCenterHorizontal). */
public class AttachListPopupView extends BasePopupView {
    private final PopupWindow mWindow;

    public AttachListPopupView(Context context, XPopup.PopupInfo info, String[] data, int[] iconIds, OnSelectListener listener) {
        super(context, info, data, iconIds, listener);
        mWindow = new PopupWindow(listLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setBackgroundDrawable(new ColorDrawable(0));
        mWindow.setOutsideTouchable(true);
        mWindow.setFocusable(!info.touchThrough);
        mWindow.setElevation(8);
    }

    /** Gravity of the items' text, e.g. Gravity.CENTER. */
    public AttachListPopupView setContentGravity(int gravity) {
        for (int i = 0; i < listLayout.getChildCount(); i++) {
            ((TextView) listLayout.getChildAt(i)).setGravity(gravity);
        }
        return this;
    }

    @Override
    public AttachListPopupView show() {
        View anchor = popupInfo.atView;
        int x = 0;
        if (popupInfo.centerHorizontal) {
            listLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            x = (anchor.getWidth() - listLayout.getMeasuredWidth()) / 2;
        }
        // The window appears at once, where PopupWindow places it. XPopup animates an attach popup
        // in and chooses above or below atView by the room left on screen.
        mWindow.showAsDropDown(anchor, x, 0);
        return this;
    }

    @Override
    public void dismiss() {
        mWindow.dismiss();
    }

    @Override
    public boolean isShow() {
        return mWindow.isShowing();
    }
}
