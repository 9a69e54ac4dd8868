// Stand-in for the stark API module's image recognition (not served): a remote service, not
// reachable here, so every call fails (see ApiManager).
package stark.common.apis;

import android.graphics.Bitmap;

import androidx.lifecycle.LifecycleOwner;

import stark.common.basic.retrofit.BaseApi;

public class ImgApi {

    /** Answers a List of base.PlantRecRet, best first. */
    public void identifyPlant(LifecycleOwner owner, Bitmap bitmap, BaseApi.IObserverCallback callback) {
        ApiManager.unavailable(owner, "plant recognition", callback);
    }

    /** Answers a List of base.AnimalRecRet, best first. */
    public void identifyAnimal(LifecycleOwner owner, Bitmap bitmap, BaseApi.IObserverCallback callback) {
        ApiManager.unavailable(owner, "animal recognition", callback);
    }
}
