// Stand-in for XPopup (not served): the builder of the list popups the app shows.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.impl.AttachListPopupView;
import com.lxj.xpopup.impl.CenterListPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class XPopup {

    /** Collects the options, then makes a popup with asAttachList or asCenterList. */
    public static class Builder {
        private final Context mContext;
        private final PopupInfo mInfo = new PopupInfo();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder hasShadowBg(boolean hasShadowBg) {
            mInfo.hasShadowBg = hasShadowBg;
            return this;
        }

        /** Touches outside the popup also reach the views below it. */
        public Builder isTouchThrough(boolean touchThrough) {
            mInfo.touchThrough = touchThrough;
            return this;
        }

        /** Kept for the callers; a dismissed popup here holds nothing to release. */
        public Builder isDestroyOnDismiss(boolean destroyOnDismiss) {
            mInfo.destroyOnDismiss = destroyOnDismiss;
            return this;
        }

        public Builder atView(View view) {
            mInfo.atView = view;
            return this;
        }

        public Builder isCenterHorizontal(boolean centerHorizontal) {
            mInfo.centerHorizontal = centerHorizontal;
            return this;
        }

        public Builder isDarkTheme(boolean darkTheme) {
            mInfo.darkTheme = darkTheme;
            return this;
        }

        /** A list shown below atView; iconIds may be null. */
        public AttachListPopupView asAttachList(String[] data, int[] iconIds, OnSelectListener listener) {
            return new AttachListPopupView(mContext, mInfo, data, iconIds, listener);
        }

        /** A titled list in the middle of the screen. */
        public CenterListPopupView asCenterList(CharSequence title, String[] data, OnSelectListener listener) {
            return new CenterListPopupView(mContext, mInfo, title, data, listener);
        }
    }

    /** The builder's options. */
    public static class PopupInfo {
        public boolean hasShadowBg = true;
        public boolean touchThrough;
        public boolean destroyOnDismiss;
        public boolean centerHorizontal;
        public boolean darkTheme;
        public View atView;
    }
}
