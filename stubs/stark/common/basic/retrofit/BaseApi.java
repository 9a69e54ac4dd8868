// Stand-in for the stark base SDK's network helper (not served): only the callback through which
// its API calls answer.
package stark.common.basic.retrofit;

public class BaseApi {

    /** One answer per call, on the main thread: success, a message, and the result or null. */
    public interface IObserverCallback {
        void onResult(boolean success, String msg, Object data);
    }
}
