package flc.ast.activity.tool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.stark.camera.kit.angle.AngleMeasureActivity;
import com.stark.camera.kit.height.AltimeterDefActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stark.common.basic.utils.IntentUtil;
import stark.common.basic.utils.StkPermissionHelper;

/** J9 and J10: angle and height measure open the camera kit's screens once the camera is granted. */
@RunWith(RobolectricTestRunner.class)
public class CameraKitTest {

    @Test
    public void angleAndHeightMeasureOpenTheirScreens() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // ToolFragment cases 8 and 9.
        StkPermissionHelper.permission(Manifest.permission.CAMERA).callback(new StkPermissionHelper.ACallback() {
            @Override
            public void onGranted() {
                AngleMeasureActivity.start(host);
            }
        }).request();
        Intent angle = shadowOf(host).getNextStartedActivity();
        assertEquals(AngleMeasureActivity.class.getName(), angle.getComponent().getClassName());
        Robolectric.buildActivity(AngleMeasureActivity.class, angle).setup();

        StkPermissionHelper.permission(Manifest.permission.CAMERA).callback(new StkPermissionHelper.ACallback() {
            @Override
            public void onGranted() {
                Context context = host;
                context.startActivity(IntentUtil.getIntent(context, AltimeterDefActivity.class));
            }
        }).request();
        Intent height = shadowOf(host).getNextStartedActivity();
        assertEquals(AltimeterDefActivity.class.getName(), height.getComponent().getClassName());
        Robolectric.buildActivity(AltimeterDefActivity.class, height).setup();
    }
}
