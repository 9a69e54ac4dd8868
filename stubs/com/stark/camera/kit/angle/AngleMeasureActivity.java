// Stand-in for the stark camera kit's angle measure screen (a camera device, not served): a plain
// screen that says so.
package com.stark.camera.kit.angle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import stark.common.basic.utils.IntentUtil;

public class AngleMeasureActivity extends Activity {

    public static void start(Context context) {
        Intent intent = IntentUtil.getIntent(context, AngleMeasureActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Angle measure: needs the camera of a device");
        setContentView(text);
    }
}
