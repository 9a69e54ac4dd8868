/*
 * Checks the audio picker. With one file on the device, it lists that file for each editor type,
 * and a pick starts the matching editor with the file's path and closes the picker. With no audio,
 * it shows only the empty view. AudioKit prepares the device before each test. The list loads
 * asynchronously, so each check first waits on the adapter or on a view.
 */
package flc.ast.activity.audio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cylxx.bbxh.kiet.R;

import flc.ast.activity.SelectAudioActivity;

@RunWith(RobolectricTestRunner.class)
public class SelectAudioActivityTest {

    @Before
    public void setUp() {
        AudioKit.setUpDevice();
    }

    @Test
    public void listsTheDeviceAudioAndOpensTheEditorOfEachTypeWithThePick() throws Exception {
        String path = AudioKit.wav("song.wav", 1, true);
        // The editors are listed in the order of types 3 to 8, so type - 3 indexes this array:
        // type 3 expects the mix editor and type 8 the change editor.
        Class<?>[] editors = {AudioMixActivity.class, AudioClipsActivity.class, AudioSpeedActivity.class,
                AudioMergeActivity.class, AudioFormatActivity.class, AudioChangeActivity.class};
        for (int type = 3; type <= 8; type++) {
            SelectAudioActivity select = AudioKit.select(type);
            RecyclerView list = select.findViewById(R.id.rvAudio);
            // Waiting for the one item keeps the empty-view check from racing the load.
            AudioKit.await(() -> list.getAdapter().getItemCount() == 1);
            assertEquals(View.GONE, select.findViewById(R.id.emptyView).getVisibility());
            AudioKit.pick(select, 0);
            // getNextStartedActivity removes the intent it returns, so each pass reads the intent
            // of its own pick.
            Intent intent = shadowOf(select).getNextStartedActivity();
            assertEquals(editors[type - 3].getName(), intent.getComponent().getClassName());
            assertEquals(path, intent.getStringExtra("path"));
            // After handing the pick on, the picker finishes itself.
            assertEquals(true, select.isFinishing());
        }
    }

    @Test
    public void showsTheEmptyViewWithoutDeviceAudio() throws Exception {
        SelectAudioActivity select = AudioKit.select(4);
        // With no audio written, the empty view appears once loading ends, while the list and the
        // confirm bar stay gone.
        AudioKit.await(() -> select.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, select.findViewById(R.id.rvAudio).getVisibility());
        assertEquals(View.GONE, select.findViewById(R.id.llConfirm).getVisibility());
    }
}
