// Stand-in for the stark network SDK (not served): the result callback of its API calls.
package stark.common.basic.retrofit;

public class BaseApi {
    public interface IObserverCallback {
        void onResult(boolean isSucceed, String msg, Object data);
    }
}
