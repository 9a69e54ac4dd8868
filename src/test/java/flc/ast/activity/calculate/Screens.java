package flc.ast.activity.calculate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import flc.ast.HomeNav;

/** Moves between the calculator screens as a user would. */
final class Screens {

    /** The screen the activity started last, opened from its intent. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The calculator of Home's tools tab at tool, opened as a user taps its entry. */
    static <T extends Activity> T fromHome(int tool, Class<T> cls) {
        Intent intent = new HomeNav().tapTool(tool);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return HomeNav.open(cls, intent);
    }

    /** The view of the host's fragment at index (the order the host added them). */
    static View page(FragmentActivity host, int index) {
        ShadowLooper.idleMainLooper();
        Fragment fragment = host.getSupportFragmentManager().getFragments().get(index);
        return fragment.requireView();
    }

    /** The text of the last toast (blankj shows it in a view of its own). */
    static String toast() {
        ShadowLooper.idleMainLooper();
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Taps row position of a list, once the list has laid out its rows. */
    static void tapRow(View root, int listId, int position) {
        RecyclerView rv = root.findViewById(listId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }
}
