package apicallback;

import stark.common.basic.retrofit.BaseApi;

/**
 * The app's callback for the stark recognition APIs: onResult(success, msg, result) on the main
 * thread, result null on failure.
 */
public interface ApiCallbackHolder extends BaseApi.IObserverCallback {
}
