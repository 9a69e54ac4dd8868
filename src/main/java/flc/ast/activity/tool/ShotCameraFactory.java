package flc.ast.activity.tool;

import android.content.Context;

import com.stark.camera.kit.shot.ShotCamera;

import camera.PhotoCaptureCallback;

/**
 * Opens the camera for each recognition tool and hands its shot to the callback. Each mode takes
 * one picture; the card modes are named for the side of the card to shoot.
 */
public class ShotCameraFactory {

    public static void takePlant(Context context, PhotoCaptureCallback callback) {
        take(context, callback);
    }

    public static void takeAnimal(Context context, PhotoCaptureCallback callback) {
        take(context, callback);
    }

    // The front of the ID card, the side with the number.
    public static void takeIdCardN(Context context, PhotoCaptureCallback callback) {
        take(context, callback);
    }

    // One bank card, its number side.
    public static void takeIdBankOne(Context context, PhotoCaptureCallback callback) {
        take(context, callback);
    }

    public static void takeTransfer(Context context, PhotoCaptureCallback callback) {
        take(context, callback);
    }

    private static void take(Context context, PhotoCaptureCallback callback) {
        ShotCamera.take(context, callback::onResult);
    }
}
