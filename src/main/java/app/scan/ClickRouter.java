/*
 * Adapts one View.OnClickListener class to many screens. Each constructor records the target
 * object and a kind number fixed by its parameter type. onClick switches on that number, casts the
 * target back and calls the matching static handler with the clicked view. The router keeps no
 * other state, so one instance can serve several views of the same target. The kind numbers and
 * the switch cases must stay in step for every target type.
 */
package app.scan;

/** Click dispatch shim: routes View.OnClickListener to the target's static click handler. */
public final class ClickRouter implements android.view.View.OnClickListener {
    /**
     * Set by the constructor and never changed afterwards; every constructor sets a value from 0
     * to 28, so no other value reaches onClick.
     */
    public final int kind;
    /**
     * Held as Object and cast in onClick; the cast chosen by kind always matches the parameter
     * type of the constructor that stored it.
     */
    public final Object target;

    /**
     * Java picks the most specific constructor for the argument's compile-time type, so an object
     * passed through a variable of a supertype listed here receives that supertype's kind. A new
     * target needs a new constructor with an unused number and a matching case before default.
     * Otherwise kind 29, for example, would fall to default, the cast to DefExitAppDialog would
     * fail and a click would throw ClassCastException.
     */
    public ClickRouter(com.king.zxing.CaptureActivity target) { this.kind = 0; this.target = target; }
    public ClickRouter(com.stark.apkextract.lib.ui.AeDefApkInfoActivity target) { this.kind = 1; this.target = target; }
    /**
     * The target here is the AeExportInfo model rather than a screen; the static handler that
     * receives it is declared on AeExportedFragment.
     */
    public ClickRouter(com.stark.apkextract.lib.model.AeExportInfo target) { this.kind = 2; this.target = target; }
    public ClickRouter(com.stark.audio.edit.AudioRetFragment target) { this.kind = 3; this.target = target; }
    public ClickRouter(com.stark.audio.edit.BaseAudioPlayFragment target) { this.kind = 4; this.target = target; }
    public ClickRouter(com.stark.calculator.ci.CiDetailActivity target) { this.kind = 5; this.target = target; }
    /**
     * Kinds 6 and 7 are separate mortgage fragments with separate handlers, so a router made for
     * one never calls the other's code.
     */
    public ClickRouter(com.stark.calculator.mortgage.CommercialFragment target) { this.kind = 6; this.target = target; }
    public ClickRouter(com.stark.calculator.mortgage.GroupFragment target) { this.kind = 7; this.target = target; }
    public ClickRouter(com.stark.camera.kit.angle.AngleMeasureActivity target) { this.kind = 8; this.target = target; }
    public ClickRouter(com.stark.camera.kit.filter.CameraFilterFragment target) { this.kind = 9; this.target = target; }
    public ClickRouter(com.stark.camera.kit.height.AltimeterInputHeightDialog target) { this.kind = 10; this.target = target; }
    public ClickRouter(com.stark.camera.kit.height.AltimeterRetActivity target) { this.kind = 11; this.target = target; }
    public ClickRouter(com.stark.imgocr.ImgOcrCropActivity target) { this.kind = 12; this.target = target; }
    public ClickRouter(com.stark.imgocr.ImgOcrRetFragment target) { this.kind = 13; this.target = target; }
    public ClickRouter(com.stark.jigsaw.pinct.PinChangTuActivity target) { this.kind = 14; this.target = target; }
    public ClickRouter(com.stark.translator.TranslateFragment target) { this.kind = 15; this.target = target; }
    public ClickRouter(com.stark.ve.audio.AudioRenameDialog target) { this.kind = 16; this.target = target; }
    public ClickRouter(com.stark.ve.audio.ExtractAudioOperationFragment target) { this.kind = 17; this.target = target; }
    public ClickRouter(com.stark.ve.base.BaseVideoEditActivity target) { this.kind = 18; this.target = target; }
    public ClickRouter(com.stark.ve.crop.CropOperationFragment target) { this.kind = 19; this.target = target; }
    public ClickRouter(com.stark.ve.cut.CutOperationFragment target) { this.kind = 20; this.target = target; }
    public ClickRouter(com.stark.ve.format.FmtConvertOperationFragment target) { this.kind = 21; this.target = target; }
    public ClickRouter(com.stark.ve.gif.ShowGifActivity target) { this.kind = 22; this.target = target; }
    public ClickRouter(com.stark.ve.reverse.ReverseOperationFragment target) { this.kind = 23; this.target = target; }
    public ClickRouter(com.stark.ve.speed.SpeedOperationFragment target) { this.kind = 24; this.target = target; }
    public ClickRouter(com.stark.video.player.VideoPlayerActivity target) { this.kind = 25; this.target = target; }
    public ClickRouter(flc.ast.fragment.tax.FundFragment target) { this.kind = 26; this.target = target; }
    public ClickRouter(stark.common.basic.agreement.AgreementDialog target) { this.kind = 27; this.target = target; }
    /**
     * This is the highest number in use, and it is served by the default branch rather than its
     * own case.
     */
    public ClickRouter(stark.common.basic.base.DefExitAppDialog target) { this.kind = 28; this.target = target; }

    @Override
    public final void onClick(android.view.View view) {
        // Each case ends in break, so exactly one handler runs per click, receiving the cast
        // target and the clicked view unchanged.
        switch (kind) {
            // Kind 0 calls CaptureActivity's static method a rather than a handleClick method,
            // passing the same two arguments.
            case 0: com.king.zxing.CaptureActivity.a((com.king.zxing.CaptureActivity) target, view); break;
            case 1: com.stark.apkextract.lib.ui.AeDefApkInfoActivity.handleClick((com.stark.apkextract.lib.ui.AeDefApkInfoActivity) target, view); break;
            // The cast is to AeExportInfo, matching constructor kind 2, even though the method is
            // declared on AeExportedFragment.
            case 2: com.stark.apkextract.lib.ui.AeExportedFragment.handleClick((com.stark.apkextract.lib.model.AeExportInfo) target, view); break;
            case 3: com.stark.audio.edit.AudioRetFragment.handleClick((com.stark.audio.edit.AudioRetFragment) target, view); break;
            case 4: com.stark.audio.edit.BaseAudioPlayFragment.handleClick((com.stark.audio.edit.BaseAudioPlayFragment) target, view); break;
            case 5: com.stark.calculator.ci.CiDetailActivity.handleClick((com.stark.calculator.ci.CiDetailActivity) target, view); break;
            case 6: com.stark.calculator.mortgage.CommercialFragment.handleClick((com.stark.calculator.mortgage.CommercialFragment) target, view); break;
            case 7: com.stark.calculator.mortgage.GroupFragment.handleClick((com.stark.calculator.mortgage.GroupFragment) target, view); break;
            case 8: com.stark.camera.kit.angle.AngleMeasureActivity.handleClick((com.stark.camera.kit.angle.AngleMeasureActivity) target, view); break;
            case 9: com.stark.camera.kit.filter.CameraFilterFragment.handleClick((com.stark.camera.kit.filter.CameraFilterFragment) target, view); break;
            case 10: com.stark.camera.kit.height.AltimeterInputHeightDialog.handleClick((com.stark.camera.kit.height.AltimeterInputHeightDialog) target, view); break;
            case 11: com.stark.camera.kit.height.AltimeterRetActivity.handleClick((com.stark.camera.kit.height.AltimeterRetActivity) target, view); break;
            case 12: com.stark.imgocr.ImgOcrCropActivity.handleClick((com.stark.imgocr.ImgOcrCropActivity) target, view); break;
            case 13: com.stark.imgocr.ImgOcrRetFragment.handleClick((com.stark.imgocr.ImgOcrRetFragment) target, view); break;
            case 14: com.stark.jigsaw.pinct.PinChangTuActivity.handleClick((com.stark.jigsaw.pinct.PinChangTuActivity) target, view); break;
            case 15: com.stark.translator.TranslateFragment.handleClick((com.stark.translator.TranslateFragment) target, view); break;
            case 16: com.stark.ve.audio.AudioRenameDialog.handleClick((com.stark.ve.audio.AudioRenameDialog) target, view); break;
            case 17: com.stark.ve.audio.ExtractAudioOperationFragment.handleClick((com.stark.ve.audio.ExtractAudioOperationFragment) target, view); break;
            case 18: com.stark.ve.base.BaseVideoEditActivity.handleClick((com.stark.ve.base.BaseVideoEditActivity) target, view); break;
            case 19: com.stark.ve.crop.CropOperationFragment.handleClick((com.stark.ve.crop.CropOperationFragment) target, view); break;
            case 20: com.stark.ve.cut.CutOperationFragment.handleClick((com.stark.ve.cut.CutOperationFragment) target, view); break;
            case 21: com.stark.ve.format.FmtConvertOperationFragment.handleClick((com.stark.ve.format.FmtConvertOperationFragment) target, view); break;
            case 22: com.stark.ve.gif.ShowGifActivity.handleClick((com.stark.ve.gif.ShowGifActivity) target, view); break;
            case 23: com.stark.ve.reverse.ReverseOperationFragment.handleClick((com.stark.ve.reverse.ReverseOperationFragment) target, view); break;
            case 24: com.stark.ve.speed.SpeedOperationFragment.handleClick((com.stark.ve.speed.SpeedOperationFragment) target, view); break;
            case 25: com.stark.video.player.VideoPlayerActivity.handleClick((com.stark.video.player.VideoPlayerActivity) target, view); break;
            case 26: flc.ast.fragment.tax.FundFragment.handleClick((flc.ast.fragment.tax.FundFragment) target, view); break;
            // Kind 27 has its own case, while kind 28 is reached only through default below.
            case 27: stark.common.basic.agreement.AgreementDialog.handleClick((stark.common.basic.agreement.AgreementDialog) target, view); break;
            // Default serves kind 28, the DefExitAppDialog constructor; since kind only takes
            // values 0 to 28, no other number reaches here.
            default: stark.common.basic.base.DefExitAppDialog.handleClick((stark.common.basic.base.DefExitAppDialog) target, view); break;
        }
    }
}
