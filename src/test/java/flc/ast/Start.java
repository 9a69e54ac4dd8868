/*
 * Opens the home screen under Robolectric with native graphics, forces its window to a fixed 1080
 * by 1920 size, renders it into a bitmap and saves that as a PNG. It then walks the same view tree
 * and prints every visible non-empty text. Measure, layout and draw must run in that order before
 * anything is saved or read. The printing happens only after the file is written.
 */
package flc.ast;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: launches HomeActivity as Android would, draws its window to
 * target/screens/home.png and prints the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // On a device blankj's own provider initialises its Utils before any screen starts.
        Utils.init(RuntimeEnvironment.getApplication());
        // setup() runs create, start and resume; visible() attaches the window, so the decor view
        // has a full hierarchy to measure and draw.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        View root = home.getWindow().getDecorView();
        // Without measure and layout the decor view keeps a zero size and draws nothing; EXACTLY
        // fixes the window at 1080x1920 whatever screen Robolectric emulates.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // The bitmap matches the laid-out size, so the whole window fits with nothing cropped.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/home.png");
        // mkdirs creates target/screens on the first run; when the folder already exists it
        // returns false, and that result is not checked.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Home window drawn to " + out.getPath());
        printTexts(root);
    }

    /**
     * Pre-order walk: a view's own text is printed before its children, and children in index
     * order. A view that is not VISIBLE is skipped with its whole subtree. Buttons are TextView
     * subclasses, so their labels are printed too.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
