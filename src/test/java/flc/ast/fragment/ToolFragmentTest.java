/*
 * Checks under Robolectric that a freshly constructed HomeNav's home view starts with its vipView
 * element set to GONE.
 */
package flc.ast.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cylxx.bbxh.kiet.R;
import flc.ast.HomeNav;

@RunWith(RobolectricTestRunner.class)
public class ToolFragmentTest {

    @Test
    public void homeHidesTheVipEntryWhileTheUserIsUnpaid() {
        assertEquals(View.GONE, new HomeNav().home.findViewById(R.id.vipView).getVisibility());
    }
}
