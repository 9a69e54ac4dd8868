package flc.ast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import cylxx.bbxh.kiet.R;

/**
 * Starts jobs where a user starts them: HomeActivity, a tab, an entry. Each tap returns the
 * intent of the screen it started, and {@link #open} starts that screen as Android would.
 */
public class HomeNav {
    public final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

    /** Tools tab: recognition and camera entries (func_title order). */
    public Intent tapFunc(int position) {
        return tap(home.findViewById(R.id.rvFunc), position);
    }

    /** Tools tab: calculators (tool_title order). */
    public Intent tapTool(int position) {
        return tap(home.findViewById(R.id.rvTool), position);
    }

    /** Files tab: pictures, videos, documents, audio, apps. */
    public Intent tapClassify(int position) {
        return tap(managerList(R.id.rvClassify), position);
    }

    /** Files tab: transfer, conversion, decompress, compress. */
    public Intent tapFile(int position) {
        return tap(managerList(R.id.rvFunc), position);
    }

    /** Files tab: the recent list. */
    public RecyclerView recent() {
        return laidOut(managerList(R.id.rvRecent));
    }

    /** Create tab: photo edit, video edit, puzzle, poster, music album, effects, the six audio tools
     * (speed, merge, clip, format, voice change, mix), cast. */
    public Intent tapCreate(int position) {
        home.findViewById(R.id.tvTabCreate).performClick();
        return tap(home.findViewById(R.id.rvCreate), position);
    }

    /** Starts the screen of a tapped entry as Android would. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public Intent tap(RecyclerView list, int position) {
        // A user's pause between taps, so that the fast-click guard lets the next one through.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        laidOut(list).getChildAt(position).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        return Shadows.shadowOf(home).getNextStartedActivity();
    }

    /** A list of the files tab, shown first. */
    public RecyclerView managerList(int id) {
        home.findViewById(R.id.tvTabFile).performClick();
        return ((ViewGroup) home.findViewById(R.id.flContainer)).getChildAt(2).findViewById(id);
    }

    public static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv;
    }
}
