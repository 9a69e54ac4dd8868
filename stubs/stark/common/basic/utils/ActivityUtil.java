// Stand-in for the stark base SDK (not served): starts a screen with extras, for a result when a
// request code is given and the context is an activity.
package stark.common.basic.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityUtil {
    public static void startActivityForRet(Context context, Class<?> cls, Bundle extras, Integer requestCode) {
        Intent intent = IntentUtil.getIntent(context, cls);
        if (extras != null) intent.putExtras(extras);
        if (requestCode != null && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }
}
