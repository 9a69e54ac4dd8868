/*
 * One HomeNav serves both taps. ToolTests.open fails unless each tap's intent names the expected
 * activity class.
 */
package flc.ast.activity.tool;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.stark.camera.kit.angle.AngleMeasureActivity;
import com.stark.camera.kit.height.AltimeterDefActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import flc.ast.HomeNav;

/** Angle and height measure open the camera kit's screens once the camera is granted. */
@RunWith(RobolectricTestRunner.class)
public class CameraKitTest {

    @Test
    public void angleAndHeightMeasureOpenTheirScreens() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HomeNav nav = new HomeNav();
        ToolTests.open(nav.tapFunc(8), AngleMeasureActivity.class);
        ToolTests.open(nav.tapFunc(9), AltimeterDefActivity.class);
    }
}
