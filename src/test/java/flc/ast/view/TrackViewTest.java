/*
 * Drives a TrackView under Robolectric with synthetic drags, then checks which callbacks fire, in
 * what order, and the start and end times left afterwards, including clamping at both track ends
 * and dragging the whole range.
 */
package flc.ast.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrackViewTest {

    /**
     * Sends one drag as three events that share one timestamp: DOWN at fromX, then MOVE and UP at
     * toX, all at y=20 inside the 40 px high view.
     */
    private static void drag(TrackView view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_UP, 1}}) {
            MotionEvent e = MotionEvent.obtain(t, t, step[0], step[1] == 0 ? fromX : toX, 20, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void dragsMoveStartEndAndRangeWithinTheTrackAndReport() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TrackView view = new TrackView(activity);
        // 12 px handles at density 1: the track runs from x=6 to x=1006, 10 ms a pixel.
        view.layout(0, 0, 1012, 40);
        view.setDuration(10000);
        List<String> calls = new ArrayList<>();
        view.setListener(new TrackView.TrackListener() {
            @Override
            public void onStartChanged(long start) {
                calls.add("start " + start);
            }

            @Override
            public void onEndChanged(long end) {
                calls.add("end " + end);
            }

            @Override
            public void onRangeChanged(long start, long end) {
                calls.add("range " + start + "-" + end);
            }
        });
        // Start moves 200 px to 2000 ms. End pushed past the track clamps to 10000. End moved back
        // 300 px gives 7000. Pressing x=506, between the handles, drags the range until end hits
        // 10000, keeping its 5000 ms width. After that, x=506 is the start handle, which is
        // dragged down to 0.
        drag(view, 6, 206);
        drag(view, 1006, 2000);
        drag(view, 1006, 706);
        drag(view, 506, 2006);
        drag(view, 506, 0);
        assertEquals(List.of("start 2000", "end 10000", "end 7000", "range 5000-10000", "start 0"), calls);
        assertEquals(0, view.getStartTime());
        assertEquals(10000, view.getEndTime());
    }
}
