/*
 * Treats a one-finger press that stays near its start and lifts within 150 milliseconds as a tap,
 * and asks the camera control to focus and meter at the lift point. The press state is kept in
 * fields of the shared capture object, and every event, tap or not, is then handed to the scale
 * detector.
 */
package app.scan;

import app.core.GeometryUtils;

/** Touch listener that focuses on a short tap and forwards events to a scale detector. */
public final class FocusTouchListener implements android.view.View.OnTouchListener {
    public final com.king.zxing.b capture;
    public final android.view.ScaleGestureDetector scaleDetector;

    public FocusTouchListener(com.king.zxing.b capture, android.view.ScaleGestureDetector scaleDetector) {
        this.capture = capture;
        this.scaleDetector = scaleDetector;
    }

    @Override
    public final boolean onTouch(android.view.View v, android.view.MotionEvent event) {
        com.king.zxing.b capture = this.capture;
        android.view.ScaleGestureDetector scaleDetector = this.scaleDetector;
        // Events with two or more pointers skip the tap logic and go straight to the scale
        // detector.
        if (event.getPointerCount() == 1) {
            switch (event.getAction()) {
                case android.view.MotionEvent.ACTION_DOWN:
                    capture.s = true;
                    capture.t = event.getX();
                    capture.u = event.getY();
                    capture.r = System.currentTimeMillis();
                    break;

                case android.view.MotionEvent.ACTION_MOVE:
                    // Reassigned on every move, so a finger that strays 20 or more away and comes
                    // back within range counts as a tap again.
                    capture.s = GeometryUtils.distance(capture.t, capture.u, event.getX(), event.getY()) < 20.0f;
                    break;
                case android.view.MotionEvent.ACTION_UP:
                    // Example: pressed at r = 1000 ms, lifting at 1149 focuses because 1150 >
                    // 1149, but lifting at 1150 or later does nothing.
                    if (capture.s && capture.r + 150 > System.currentTimeMillis()) {
                        float x = event.getX();
                        float y = event.getY();
                        // When f is null the tap is dropped without focusing.
                        if (capture.f != null) {
                            logging.Logger.log("startFocusAndMetering:" + x + "," + y);
                            androidx.camera.core.MeteringPoint point = capture.d.getMeteringPointFactory().createPoint(x, y);
                            capture.f.getCameraControl().startFocusAndMetering(new androidx.camera.core.FocusMeteringAction.Builder(point).build());
                        }
                    }
                    break;
            }
        }
        // The scale detector's return value becomes this listener's return value.
        return scaleDetector.onTouchEvent(event);
    }
}
