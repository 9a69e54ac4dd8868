/*
 * Forwards a BaseApi result to an ApiCallbackHolder. The payload is cast to JhCharConvertBean, and
 * only its outstr goes on; null data becomes null.
 */
package app.callback;

import app.request.ApiCallbackHolder;
import stark.common.apis.juhe.bean.JhCharConvertBean;
import stark.common.basic.retrofit.BaseApi;

public class CharConvertCallback implements BaseApi.IObserverCallback {

    public final ApiCallbackHolder callback;

    public CharConvertCallback(ApiCallbackHolder callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(boolean isSucceed, String msg, Object data) {
        JhCharConvertBean result = (JhCharConvertBean) data;
        // A null holder drops the result silently, but the cast above still runs, so a payload of
        // another type throws ClassCastException first.
        if (callback != null) {
            callback.onResult(isSucceed, msg, result == null ? null : result.outstr);
        }
    }
}
