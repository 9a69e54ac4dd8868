package popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cylxx.bbxh.kiet.R;

@RunWith(RobolectricTestRunner.class)
public class PopupTest {

    private View anchor(Activity activity) {
        FrameLayout root = new FrameLayout(activity);
        View anchor = new View(activity);
        root.addView(anchor, new FrameLayout.LayoutParams(100, 50));
        activity.setContentView(root);
        return anchor;
    }

    @Test
    public void rowMenuDropsBelowItsAnchorAndFindsItsViews() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View flMore = anchor(activity);
        // The form of ManagerFragment, FileChangeActivity and FolderDetailActivity.
        PopupBuilder<DropDownPopup> builder = new DropDownPopup();
        builder.setContentView(activity, R.layout.item_rv_list_style);
        builder.focusAndOutsideEnable = true;
        builder.apply();
        DropDownPopup popup = (DropDownPopup) builder;
        popup.showAsDropDown(flMore, 0, 1);
        assertTrue(popup.isShowing());
        assertTrue(popup.isFocusable());
        assertEquals("Rename", ((TextView) popup.findViewById(R.id.tvRename)).getText().toString());
        popup.dismiss();
        assertFalse(popup.isShowing());
    }

    @Test
    public void dimmedPopupAtAnchorIsReusedAfterASecondApply() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View ivInfo = anchor(activity);
        // The form of the info popups and AudioFormatActivity's format chooser.
        EasyPopup popup = new EasyPopup();
        popup.context = activity;
        popup.contentView = null;
        popup.layoutId = R.layout.item_rv_list_style;
        popup.focusAndOutsideEnable = true;
        popup.backgroundDimEnable = true;
        popup.dimValue = 0.4f;
        popup.apply();
        View first = popup.findViewById(R.id.tvDelete);
        popup.showAtAnchorView(ivInfo, 2, 0, 0, 0);
        assertTrue(popup.isShowing());
        popup.dismiss();
        popup.apply();
        popup.showAtAnchorView(ivInfo, 2, 0, 0, 0);
        assertSame(first, popup.findViewById(R.id.tvDelete));
        assertTrue(popup.isShowing());
    }
}
