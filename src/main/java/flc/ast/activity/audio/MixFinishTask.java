/*
 * Runnable that finishes an audio mix for AudioMixActivity: it dismisses the progress dialog and
 * opens the preview on the output path, leaving the mix screen open.
 */
package flc.ast.activity.audio;

public class MixFinishTask implements Runnable {

    public final AudioMixActivity.MixCallback task;

    public final String outputPath;

    public MixFinishTask(AudioMixActivity.MixCallback task, String outputPath) {
        this.task = task;
        this.outputPath = outputPath;
    }

    @Override
    public void run() {
        task.activity.mProgressDialog.dismiss();
        AudioPreviewActivity.start(task.activity, outputPath);
    }
}
