package flc.ast.activity.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import cylxx.bbxh.kiet.R;
import stark.common.apis.ApiManager;
import stark.common.apis.base.OcrBankCardRet;

/** J5: the tools tab's bank-card entry, from the camera shot to the result screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BankResultActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // ToolFragment case 4: shoot, save the shot, recognise it, open the result with what came back.
    private List<Object> shootAndRecognize(AppCompatActivity host) throws Exception {
        List<Object> answer = new ArrayList<>();
        ShotCameraFactory.takeIdBankOne(host, bitmaps -> {
            File png = new File(tmp.getRoot(), "card.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmaps.get(0).compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            ApiManager.ocrApi().identifyBankCard(host, bitmaps.get(0), (success, msg, result) -> {
                answer.add(result);
                if (success && result != null) {
                    BankResultActivity.sOcrBankCardRet = (OcrBankCardRet) result;
                    BankResultActivity.sImgPath = png.getPath();
                    host.startActivity(new Intent(host, BankResultActivity.class));
                }
            });
        });
        ToolTests.waitFor(() -> !answer.isEmpty());
        return answer;
    }

    @Test
    public void readsTheCardNumberShowsItAndCopiesIt() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ToolTests.cameraPicture(tmp.getRoot(), "EXAMPLE BANK", "6222 0212 3456 7890 128", "VALID THRU 12/30");
        shootAndRecognize(host);

        Intent next = shadowOf(host).getNextStartedActivity();
        BankResultActivity screen = Robolectric.buildActivity(BankResultActivity.class, next).setup().get();
        assertEquals("6222021234567890128", ((TextView) screen.findViewById(R.id.tvCardNumber)).getText().toString());
        assertEquals("EXAMPLE BANK", ((TextView) screen.findViewById(R.id.tvBankName)).getText().toString());

        screen.findViewById(R.id.ivCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("6222021234567890128", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        ToolTests.waitFor(() -> "Copied".equals(ToolTests.latestToast()));
    }

    @Test
    public void aPictureWithoutACardNumberAnswersNoCard() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ToolTests.cameraPicture(tmp.getRoot(), "EXAMPLE BANK");
        assertNull(shootAndRecognize(host).get(0));
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
