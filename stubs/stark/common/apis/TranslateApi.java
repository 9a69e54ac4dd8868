// Stand-in for the stark API module's translation (not served): a remote service, not reachable
// here, so every call fails (see ApiManager).
package stark.common.apis;

import androidx.lifecycle.LifecycleOwner;

import stark.common.basic.retrofit.BaseApi;
import stark.common.other.LanCode;

public class TranslateApi {

    /** Answers the text in the target language, as a String. */
    public void translate(LifecycleOwner owner, String text, LanCode from, LanCode to, BaseApi.IObserverCallback callback) {
        ApiManager.unavailable(owner, "translation", callback);
    }
}
