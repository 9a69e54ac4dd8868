// Stand-in for the stark file-transfer module's scan screen (not served), on the ZXingLite capture
// screen's hooks (getLayoutId, initUI, getViewfinderViewId, onScanResultFailure). The camera is a
// device: the frame it scans is the picture in the file that the system property
// "stark.camera.picture" names, read once when the screen starts and decoded with zxing core.
package com.stark.file.transfer.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.king.zxing.ViewfinderView;
import com.stark.file.transfer.core.TransferableReceiveManager;

import java.util.Collections;

import cylxx.bbxh.kiet.R;
import io.reactivex.rxjava3.schedulers.Schedulers;

public abstract class BaseReceiveScanQrActivity1 extends AppCompatActivity {
    public static final String PICTURE_PROPERTY = "stark.camera.picture";

    protected ViewfinderView mViewfinderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initUI();
    }

    public abstract int getLayoutId();

    public int getViewfinderViewId() {
        return R.id.viewfinderView;
    }

    /** Starts the camera. Without a picture nothing is scanned, as with a camera pointed at nothing. */
    public void initUI() {
        String path = System.getProperty(PICTURE_PROPERTY);
        if (path == null) return;
        Handler main = new Handler(Looper.getMainLooper());
        Schedulers.io().scheduleDirect(() -> {
            String text = decode(path);
            main.post(() -> onScanResult(text));
        });
    }

    /** A code that is a sender's address starts receiving; anything else is a failed scan. */
    private void onScanResult(String text) {
        if (isFinishing()) return;
        if (TransferableReceiveManager.parseAddress(text) != null) {
            goFileReceiveActivity(text.trim());
        } else {
            onScanResultFailure();
        }
    }

    public void onScanResultFailure() {
    }

    /** serviceIp: the sender's "address:port". */
    public abstract void goFileReceiveActivity(String serviceIp);

    /** The QR code's text, or null when the picture holds none. */
    private static String decode(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            return new QRCodeReader().decode(image, Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        } catch (ReaderException e) {
            Log.i("ReceiveScanQr", "no QR code in " + path);
            return null;
        }
    }
}
