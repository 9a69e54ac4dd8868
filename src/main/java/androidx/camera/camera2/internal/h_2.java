/*
 * Supplies future bodies for three camera operations, each bound to a target and one argument: a
 * Camera2CameraImpl with a string, a capture pipeline with a request builder, or a focus metering
 * control with an action. When a completer is attached, the stored pair and the completer go to
 * the matching static method, whose return value is passed back.
 */
package androidx.camera.camera2.internal;

import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.impl.CaptureConfig;
import androidx.concurrent.futures.CallbackToFutureAdapter;

// The field a selects which call attachCompleter() makes.
public final class h_2 implements CallbackToFutureAdapter.Resolver {
    public final int a;
    public final Object b;
    public final Object c;

    public h_2(Camera2CameraImpl camera2CameraImpl, String str) {
        this.a = 0;
        this.b = camera2CameraImpl;
        this.c = str;
    }

    public h_2(Camera2CapturePipeline.Pipeline pipeline, CaptureConfig.Builder builder) {
        this.a = 1;
        this.b = pipeline;
        this.c = builder;
    }

    public h_2(FocusMeteringControl focusMeteringControl, FocusMeteringAction focusMeteringAction) {
        this.a = 2;
        this.b = focusMeteringControl;
        this.c = focusMeteringAction;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        switch (this.a) {
            case 0:
                return Camera2CameraImpl.b((Camera2CameraImpl) this.b, (String) this.c, completer);
            case 1:
                return Camera2CapturePipeline.Pipeline.b((Camera2CapturePipeline.Pipeline) this.b, (CaptureConfig.Builder) this.c, completer);
            // Reached for a of 2, so only the FocusMeteringControl constructor leads here.
            default:
                return FocusMeteringControl.h((FocusMeteringControl) this.b, (FocusMeteringAction) this.c, completer);
        }
    }
}
