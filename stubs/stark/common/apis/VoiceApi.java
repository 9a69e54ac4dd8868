// Stand-in for the stark API module's speech recognition (not served): a remote service, not
// reachable here, so every call fails (see ApiManager).
package stark.common.apis;

import androidx.lifecycle.LifecycleOwner;

import stark.common.basic.retrofit.BaseApi;
import stark.common.other.LanCode;

public class VoiceApi {

    /** Answers the words spoken in the recording, as a String. */
    public void recognize(LifecycleOwner owner, String audioPath, LanCode lan, BaseApi.IObserverCallback callback) {
        ApiManager.unavailable(owner, "speech recognition", callback);
    }
}
