/*
 * Relays a BaseApi result to ComRetResultHandler.handleResult, with the payload cast to
 * JhComRetBean.
 */
package app.callback;

import app.request.ApiCallbackHolder;
import stark.common.apis.juhe.bean.JhComRetBean;
import stark.common.basic.retrofit.BaseApi;

public class ComRetObserverX implements BaseApi.IObserverCallback {

    /**
     * The holder is passed unchanged to the handler with every result.
     */
    public final ApiCallbackHolder callback;

    public ComRetObserverX(ApiCallbackHolder callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(boolean isSucceed, String errorMsg, Object result) {
        // A payload that is not a JhComRetBean throws ClassCastException here.
        ComRetResultHandler.handleResult(isSucceed, errorMsg, (JhComRetBean) result, callback);
    }
}
