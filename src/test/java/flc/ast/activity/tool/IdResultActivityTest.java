package flc.ast.activity.tool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import cylxx.bbxh.kiet.R;
import stark.common.apis.ApiManager;
import stark.common.apis.base.OcrIdCardRet;

/** J4: the tools tab's ID-card entry, from the camera shot to the result screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IdResultActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // ToolFragment case 3: shoot, recognise; number types -1, 0, 2, 3 and 4 only toast, others open
    // the result screen.
    private OcrIdCardRet shootAndRecognize(AppCompatActivity host, String... cardLines) throws Exception {
        String imgPath = ToolTests.cameraPicture(tmp.getRoot(), cardLines).getPath();
        List<OcrIdCardRet> answer = new ArrayList<>();
        ShotCameraFactory.takeIdCardN(host, bitmaps ->
                ApiManager.ocrApi().identifyIdCard(host, bitmaps.get(0), (success, msg, result) -> {
                    OcrIdCardRet data = (OcrIdCardRet) result;
                    answer.add(data);
                    int code = data.idcard_number_type;
                    if (code != -1 && code != 0 && code != 2 && code != 3 && code != 4) {
                        IdResultActivity.sIdCardRet = data;
                        IdResultActivity.sImgPath = imgPath;
                        host.startActivity(new Intent(host, IdResultActivity.class));
                    }
                }));
        ToolTests.waitFor(() -> !answer.isEmpty());
        return answer.get(0);
    }

    @Test
    public void readsTheFrontOfACardAndShowsItsFields() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        OcrIdCardRet ret = shootAndRecognize(host, "Name ZHANG SAN", "Sex Male  Nation Han",
                "Birth 1990 03 07", "Address 1 MAIN STREET", "ID No 110105199003071239");
        assertEquals(1, ret.idcard_number_type);

        Intent next = shadowOf(host).getNextStartedActivity();
        IdResultActivity screen = Robolectric.buildActivity(IdResultActivity.class, next).setup().get();
        assertEquals("Name: ZHANG SAN", text(screen, R.id.tvName));
        assertEquals("Sex: Male", text(screen, R.id.tvSex));
        assertEquals("Nation: Han", text(screen, R.id.tvNation));
        assertEquals("Birth: 1990 03 07", text(screen, R.id.tvBirth));
        assertEquals("Address: 1 MAIN STREET", text(screen, R.id.tvAddress));
        assertEquals("ID number: 110105199003071239", text(screen, R.id.tvIdNum));
    }

    @Test
    public void theBackOfACardABadNumberAndMismatchesOnlyToast() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The back shows no number: id_empty_tips.
        assertEquals(-1, shootAndRecognize(host, "Issued by CITY POLICE", "Valid 2020.01.01-2030.01.01").idcard_number_type);
        // A wrong check digit: id_illegal_tips.
        assertEquals(0, shootAndRecognize(host, "Name ZHANG SAN", "ID No 110105199003071238").idcard_number_type);
        // A female sex against an odd sequence digit: id_gender_no_equals_tips.
        assertEquals(4, shootAndRecognize(host, "Sex Female", "Birth 1990 03 07", "ID No 110105199003071239").idcard_number_type);
        // Another birth date: id_birth_no_equals_tips.
        assertEquals(3, shootAndRecognize(host, "Sex Male", "Birth 1991 03 07", "ID No 110105199003071239").idcard_number_type);
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    private static String text(IdResultActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
