// Stand-in for the stark API module's translation (not served): English to Spanish and back by
// Debian's apertium (apertium-eng-spa); other pairs need the remote service, which is not
// reachable here, so those calls fail (see ApiManager).
package stark.common.apis;

import androidx.lifecycle.LifecycleOwner;

import stark.common.basic.retrofit.BaseApi;
import stark.common.other.LanCode;

public class TranslateApi {

    /** Answers the text in the target language, as a String. */
    public void translate(LifecycleOwner owner, String text, LanCode from, LanCode to, BaseApi.IObserverCallback callback) {
        // Auto detect reads the text as the other language of the pair that the target names.
        String pair = to == LanCode.ES && (from == LanCode.EN || from == LanCode.AUTO) ? "eng-spa"
                : to == LanCode.EN && (from == LanCode.ES || from == LanCode.AUTO) ? "spa-eng" : null;
        if (pair == null) {
            ApiManager.unavailable(owner, "translation", callback);
            return;
        }
        // -u: unknown words are kept without apertium's marks.
        ApiManager.call(owner, () -> ApiManager.run(new ProcessBuilder("apertium", "-u", pair), text), callback);
    }
}
