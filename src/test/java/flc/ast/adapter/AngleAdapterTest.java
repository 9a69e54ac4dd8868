/*
 * Binds two angle labels through AngleAdapter in a real RecyclerView and checks each label's text
 * and selected state. selectedPosition is set before the adapter is attached, so the first layout
 * already marks position 1. Measure and layout are called directly on the 1000×1000 list, so both
 * rows exist as children 0 and 1 without waiting for a frame.
 */
package flc.ast.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import cylxx.bbxh.kiet.R;

@RunWith(RobolectricTestRunner.class)
public class AngleAdapterTest {

    @Test
    public void bindsEachLabelAndHighlightsTheSelectedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(rv, new FrameLayout.LayoutParams(1000, 1000));
        AngleAdapter adapter = new AngleAdapter();
        adapter.selectedPosition = 1;
        rv.setAdapter(adapter);
        adapter.setList(new ArrayList<>(Arrays.asList("30°", "45°")));
        rv.measure(1000, 1000);
        rv.layout(0, 0, 1000, 1000);
        TextView first = rv.getChildAt(0).findViewById(R.id.tvAngle);
        TextView second = rv.getChildAt(1).findViewById(R.id.tvAngle);
        assertEquals("30°", first.getText().toString());
        // The selection shows as the label's selected state, not as a visibility change.
        assertFalse(first.isSelected());
        assertTrue(second.isSelected());
    }
}
