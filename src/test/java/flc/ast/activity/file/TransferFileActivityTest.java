/*
 * End-to-end Robolectric test of file transfer between two screens in the same process, with
 * native graphics so QR bitmaps are real. A fake provider serves one picture and one contact, and
 * Wi-Fi reports the loopback address. The sender picks the picture and the contact and shows a QR
 * code. That bitmap is saved and its path is put into a system property, which the scan screen
 * reads as its camera image. The receiver then connects, both screens finish, and Home lists the
 * two items as recent. A second test covers an empty send, a code that is not an address, and an
 * unreachable sender; tearDown clears the property between tests.
 */
package flc.ast.activity.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.stark.file.transfer.base.BaseReceiveScanQrActivity1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import cylxx.bbxh.kiet.R;
import flc.ast.FakeMediaStore;
import flc.ast.HomeNav;
import flc.ast.bean.RecentBean;
import store.RecentBeanStore;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransferFileActivityTest {

    /**
     * Static because Robolectric creates the Phone provider itself, so the provider cannot reach
     * the test instance; setUp assigns it before any query runs.
     */
    private static File sPicture;

    /** The phone's media store and contacts: one picture and one contact. */
    public static class Phone extends FakeMediaStore {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Any URI whose path contains "images" yields one row holding the picture's path, and
            // the contacts authority yields one row of name and number. Every other URI yields an
            // empty cursor. Values fill the projection's columns by position.
            if (uri.getPath().contains("images")) {
                cursor.addRow(new Object[]{sPicture.getPath()});
            } else if (ContactsContract.AUTHORITY.equals(uri.getAuthority())) {
                cursor.addRow(new Object[]{"Anna", "555 0100"});
            }
            return cursor;
        }
    }

    @Before
    public void setUp() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        // The same provider class is registered under both the media and the contacts authorities.
        Robolectric.buildContentProvider(Phone.class).create("media");
        Robolectric.buildContentProvider(Phone.class).create(ContactsContract.AUTHORITY);
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        // A solid red 16×16 image; its PNG bytes are later compared with the received file.
        bitmap.eraseColor(Color.RED);
        sPicture = png(bitmap, "picture.png");
        // The phone is on Wi-Fi at the loopback address.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // The loopback address lets the receiver reach the sender's server inside this same
        // process.
        shadowOf(wifi).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf((WifiManager) app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
    }

    @After
    public void tearDown() {
        // Cleared so a later test does not scan a leftover picture.
        System.clearProperty(BaseReceiveScanQrActivity1.PICTURE_PROPERTY);
    }

    @Test
    public void aPictureAndAContactSentAreReceivedAndListedAsRecent() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA);
        // Home's files tab: transfer, then send in its dialog.
        HomeNav nav = new HomeNav();
        TransferFileActivity sender = HomeNav.open(TransferFileActivity.class, transfer(nav, R.id.ivSend));
        // Picks the first row of page 0 (the picture), switches the tab strip to tab 4, and picks
        // its first row (the contact).
        tapRow(page(sender, 0), 0);
        tapRow(sender.findViewById(R.id.rvTab), 4);
        tapRow(page(sender, 4), 0);
        sender.findViewById(R.id.tvSend).performClick();
        // With items chosen, send reveals the QR panel.
        assertEquals(View.VISIBLE, sender.findViewById(R.id.llQr).getVisibility());

        // The receiving phone's camera sees the code on the sending screen.
        Bitmap qr = ((BitmapDrawable) ((ImageView) sender.findViewById(R.id.ivQr)).getDrawable()).getBitmap();
        // The sender's QR bitmap becomes the picture the scan screen decodes.
        System.setProperty(BaseReceiveScanQrActivity1.PICTURE_PROPERTY, png(qr, "qr.png").getPath());
        // The receiving side: transfer, then receive; the scan screen answers Home's files tab.
        Intent scan = transfer(nav, R.id.ivReceiver);
        FileScanQrActivity receiver = HomeNav.open(FileScanQrActivity.class, scan);
        // Both screens finish once the transfer completes.
        waitFor(() -> receiver.isFinishing() && sender.isFinishing());

        assertEquals(Activity.RESULT_OK, shadowOf(receiver).getResultCode());
        // The scan result only reaches Home when it is handed back explicitly; Home then adds the
        // received items to its recent list.
        shadowOf(nav.home).receiveResult(scan, Activity.RESULT_OK, shadowOf(receiver).getResultIntent());
        RecyclerView rv = nav.recent();
        assertEquals(2, rv.getChildCount());
        assertEquals("picture.png", ((TextView) rv.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        List<RecentBean> recent = RecentBeanStore.getInstance().getCollectList();
        assertEquals(2, recent.size());
        // Type 1 marks the received picture; its bytes must match the original exactly.
        assertEquals(1, recent.get(0).getType());
        File received = new File(recent.get(0).getPath());
        assertEquals("picture.png", received.getName());
        assertArrayEquals(Files.readAllBytes(sPicture.toPath()), Files.readAllBytes(received.toPath()));
        assertEquals(3, recent.get(1).getType());
        assertEquals("Anna", recent.get(1).getName());
        // For the contact, the number is stored as the path.
        assertEquals("555 0100", recent.get(1).getPath());
    }

    @Test
    public void nothingChosenABadCodeAndAnUnreachableSenderReceiveNothing() throws Exception {
        // Built directly, without Home and without permissions, to test sending with nothing
        // chosen.
        TransferFileActivity sender = Robolectric.buildActivity(TransferFileActivity.class).setup().get();
        sender.findViewById(R.id.tvSend).performClick();
        assertEquals(sender.getString(R.string.not_choose_tips), toast());
        assertEquals(View.GONE, sender.findViewById(R.id.llQr).getVisibility());

        // A code that is not a sender's address: the scan fails and no dialog opens.
        System.setProperty(BaseReceiveScanQrActivity1.PICTURE_PROPERTY, qrPng("hello").getPath());
        FileScanQrActivity bad = Robolectric.buildActivity(FileScanQrActivity.class).setup().get();
        // A condition that is never true just runs 20 rounds of 50 ms looper time plus a 10 ms
        // sleep, giving the scan time to act before checking that no dialog opened.
        waitFor(() -> false, 20);
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertFalse(bad.isFinishing());

        // A sender that has gone: nothing is received and the scan screen stays.
        int port;
        // Binds an ephemeral loopback port and closes it at once, leaving a known port with no
        // listener behind it.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        // Encodes "host:port", the form of address this scan expects, pointing at the closed port.
        System.setProperty(BaseReceiveScanQrActivity1.PICTURE_PROPERTY, qrPng(java.net.InetAddress.getLoopbackAddress().getHostAddress() + ":" + port).getPath());
        FileScanQrActivity gone = Robolectric.buildActivity(FileScanQrActivity.class).setup().get();
        waitFor(() -> toast() != null && toast().contains("not reachable"));
        // The dialog that opened stays showing after the failure.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(gone.isFinishing());
        assertTrue(RecentBeanStore.getInstance().getCollectList().isEmpty());
    }

    /** Taps Home's transfer entry and a button of its dialog; returns the screen it started. */
    private static Intent transfer(HomeNav nav, int button) {
        // Files entry 0 opens the transfer dialog; the button chooses send or receive, and the
        // intent Home then starts is returned.
        nav.tapFile(0);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(nav.home).getNextStartedActivity();
    }

    /**
     * Writes into the cache dir; reusing a name overwrites the earlier file.
     */
    private static File png(Bitmap bitmap, String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static File qrPng(String text) throws Exception {
        // zxing returns a BitMatrix, so it is copied pixel by pixel into a 200×200 black-and-white
        // bitmap.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return png(bitmap, "code.png");
    }

    private static View page(FragmentActivity host, int index) {
        // Fragments are taken in the fragment manager's order; requireView throws if that page has
        // no view yet.
        return host.getSupportFragmentManager().getFragments().get(index).requireView();
    }

    /** Taps row position of the list once its rows have loaded. */
    private static void tapRow(View root, int position) {
        // Accepts either the RecyclerView itself (the tab strip) or a page root that holds rvList.
        RecyclerView rv = root instanceof RecyclerView ? (RecyclerView) root : root.findViewById(R.id.rvList);
        waitFor(() -> rv.getAdapter().getItemCount() > position);
        // AT_MOST lets the list take its natural height, which layout then uses.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void waitFor(BooleanSupplier done) {
        // 200 tries of 50 ms looper time plus a 10 ms sleep each; the assertion fails the test if
        // the condition never held.
        waitFor(done, 200);
        assertTrue(done.getAsBoolean());
    }

    /** Runs the main thread and lets the background work go on, until done or tries run out. */
    private static void waitFor(BooleanSupplier done, int tries) {
        for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The real sleep gives background threads time to run between looper rounds.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Idles the looper so a posted toast is shown, then reads its text from the message view.
     */
    private static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }
}
