package launcher;

import android.content.Context;
import android.content.Intent;

import stark.common.basic.utils.IntentUtil;

/** Starts a screen with one String extra, e.g. (ctx, X.class, "path", path). */
public class ActivityLauncher {

    public static void launch(Context context, Class<?> cls, String key, String value) {
        Intent intent = IntentUtil.getIntent(context, cls);
        intent.putExtra(key, value);
        context.startActivity(intent);
    }

    public static void start(Context context, Class<?> cls, String key, String value) {
        launch(context, cls, key, value);
    }
}
