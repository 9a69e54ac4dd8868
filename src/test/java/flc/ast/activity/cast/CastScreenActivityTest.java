/*
 * Tests the cast screens against the Media provider, registered under the media authority, and
 * against CastDevice, whose connect, disconnect and getReceived calls let the test act as the
 * receiving device. Screens open from their intents. Each tap first moves the clock on by a
 * second, so no tap falls within a second of the last. The album lists load off the main thread,
 * so tapRow polls them before tapping. The tests cover the connection label, the order in which
 * picks reach the device, the empty-pick tip, the pick limit, removal from the selected strip, and
 * the audio confirm bar.
 */
package flc.ast.activity.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.stark.cast.CastDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import cylxx.bbxh.kiet.R;
import flc.ast.FakeMediaStore;
import flc.ast.HomeNav;
import stark.common.basic.utils.FastClickUtil;

@RunWith(RobolectricTestRunner.class)
public class CastScreenActivityTest {

    /** A media store holding three pictures, one video and one audio. */
    public static class Media extends FakeMediaStore {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The columns follow the requested projection. The uri path picks the media kind:
            // video, audio, or else pictures.
            MatrixCursor cursor = new MatrixCursor(projection);
            String path = uri.getPath();
            List<String> rows = path.contains("video") ? Arrays.asList("/sdcard/DCIM/v1.mp4")
                    : path.contains("audio") ? Arrays.asList("/sdcard/Music/a1.mp3")
                    : Arrays.asList("/sdcard/DCIM/p1.jpg", "/sdcard/DCIM/p2.jpg", "/sdcard/DCIM/p3.jpg");
            for (int i = 0; i < rows.size(); i++) {
                MatrixCursor.RowBuilder row = cursor.newRow();
                // RowBuilder.add by name skips any column the projection did not ask for, so one
                // builder serves every query. Ids count from 1, and every row has size 2048 and a
                // duration of 65000 ms.
                row.add(MediaStore.MediaColumns._ID, i + 1).add(MediaStore.MediaColumns.DATA, rows.get(i))
                        .add(MediaStore.MediaColumns.SIZE, 2048).add(MediaStore.Video.Media.DURATION, 65000);
            }
            return cursor;
        }
    }

    @Before
    public void mediaStore() throws ReflectiveOperationException {
        Utils.init(RuntimeEnvironment.getApplication());
        // The clock starts again for each test; the last tap of the one before must not count.
        Field lastClick = FastClickUtil.class.getDeclaredField("sLastClick");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        // Registers Media under the authority media, so that MediaStore queries reach it.
        Robolectric.buildContentProvider(Media.class).create("media");
    }

    private static void tap(Activity a, int id) {
        // The clock moves a second before each click, and idling the looper afterwards runs the
        // work the click posted.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The screen the activity started last, opened from its intent. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Taps a row once the list has loaded it (the loading runs on an IO thread). */
    private static void tapRow(Activity a, int listId, int position) throws InterruptedException {
        RecyclerView rv = a.findViewById(listId);
        // Polls up to 100 times at 20 ms, about two seconds. Idling the main looper lets the
        // results of the IO thread reach the adapter.
        for (int i = 0; i < 100 && (rv.getAdapter().getItemCount() <= position); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        layOut(rv);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Lays a list out on a phone-sized screen, so that its rows have views. */
    private static void layOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void connectingShowsTheDeviceNameAndDisconnectingShowsItIsGone() {
        CastScreenActivity home = HomeNav.open(CastScreenActivity.class, new HomeNav().tapCreate(12));
        CastDevice.connect(RuntimeEnvironment.getApplication(), "Living room TV");
        ShadowLooper.idleMainLooper();
        // The tips show the name passed to connect, and the state icon is selected.
        assertEquals("Connected to Living room TV", text(home, R.id.tvConnectTips));
        assertTrue(home.findViewById(R.id.ivConnectState).isSelected());

        CastDevice.disconnect(RuntimeEnvironment.getApplication());
        ShadowLooper.idleMainLooper();
        assertEquals(home.getString(R.string.no_connect_service_tips), text(home, R.id.tvConnectTips));
        assertFalse(home.findViewById(R.id.ivConnectState).isSelected());
    }

    @Test
    public void twoPicturesAVideoAndAnAudioReachTheDeviceInOrder() throws InterruptedException {
        CastScreenActivity home = HomeNav.open(CastScreenActivity.class, new HomeNav().tapCreate(12));
        // getReceived also keeps items from earlier tests, so only the items after before are
        // checked.
        int before = CastDevice.getReceived().size();

        tap(home, R.id.llPicCast);
        PicVideoCastActivity pictures = next(home, PicVideoCastActivity.class);
        // Rows tapped in the order 1 then 0 send p2 before p1, so the device gets picks in the
        // order chosen, not in grid order.
        tapRow(pictures, R.id.rvAlbum, 1);
        tapRow(pictures, R.id.rvAlbum, 0);
        assertEquals("Confirm (2)", text(pictures, R.id.tvConfirm));
        tap(pictures, R.id.tvConfirm);

        tap(home, R.id.llVideoCast);
        PicVideoCastActivity videos = next(home, PicVideoCastActivity.class);
        tapRow(videos, R.id.rvAlbum, 0);
        tap(videos, R.id.tvConfirm);

        tap(home, R.id.llAudioCast);
        AudioCastActivity audio = next(home, AudioCastActivity.class);
        tapRow(audio, R.id.rvAudioList, 0);
        assertEquals(View.VISIBLE, audio.findViewById(R.id.llConfirm).getVisibility());
        tap(audio, R.id.tvConfirm);

        List<String> received = CastDevice.getReceived();
        // Pictures come first, then the video, then the audio, each in pick order.
        assertEquals(Arrays.asList("/sdcard/DCIM/p2.jpg", "/sdcard/DCIM/p1.jpg", "/sdcard/DCIM/v1.mp4",
                "/sdcard/Music/a1.mp3"), received.subList(before, received.size()));
    }

    @Test
    public void nothingChosenShowsTheTipAndTheLimitStopsAnExtraPick() throws InterruptedException {
        int before = CastDevice.getReceived().size();
        // With false the picker lists pictures, and 1 caps the picks at one, as the toast below
        // shows.
        PicVideoCastActivity.start(RuntimeEnvironment.getApplication(), false, 1);
        PicVideoCastActivity pictures = Robolectric.buildActivity(PicVideoCastActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        tap(pictures, R.id.tvConfirm);
        // Confirming with nothing chosen only shows not_choose_tips, and the selected strip stays
        // hidden.
        assertEquals(pictures.getString(R.string.not_choose_tips), toast());
        assertEquals(View.GONE, pictures.findViewById(R.id.llSelected).getVisibility());

        tapRow(pictures, R.id.rvAlbum, 0);
        tapRow(pictures, R.id.rvAlbum, 1);
        // The second pick exceeds the cap of one. It is refused with a toast, the count stays at
        // 1, and nothing reaches the device.
        assertEquals("You can choose up to 1 items", toast());
        assertEquals("Confirm (1)", text(pictures, R.id.tvConfirm));
        assertEquals(before, CastDevice.getReceived().size());

        // Deleting the strip's last picture, which comes first in the grid, leaves the other one chosen.
        PicVideoCastActivity.start(RuntimeEnvironment.getApplication(), false, 2);
        PicVideoCastActivity two = Robolectric.buildActivity(PicVideoCastActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // Picking grid rows 1 then 0 puts p2 at strip row 0 and p1 at strip row 1. Deleting strip
        // row 1 therefore removes p1, which is grid row 0.
        tapRow(two, R.id.rvAlbum, 1);
        tapRow(two, R.id.rvAlbum, 0);
        RecyclerView strip = two.findViewById(R.id.rvSelected);
        layOut(strip);
        strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivDelete).performClick();
        assertEquals("Confirm (1)", text(two, R.id.tvConfirm));

        // The audio screen shows its confirm only after a pick.
        AudioCastActivity audio = Robolectric.buildActivity(AudioCastActivity.class).setup().get();
        assertEquals(View.GONE, audio.findViewById(R.id.llConfirm).getVisibility());
    }
}
