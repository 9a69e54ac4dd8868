// Stand-in for the stark camera kit's height measure screen (a camera device, not served): a plain
// screen that says so.
package com.stark.camera.kit.height;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class AltimeterDefActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Height measure: needs the camera of a device");
        setContentView(text);
    }
}
