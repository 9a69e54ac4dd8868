/*
 * Runnable that finishes an audio merge for AudioMergeActivity: it dismisses the progress dialog,
 * opens the preview on the output path, then leaves the merge screen through onBackPressed.
 */
package flc.ast.activity.audio;

public class MergeFinishTask implements Runnable {

    public final AudioMergeActivity.MergeCallback task;
    public final String outputPath;

    public MergeFinishTask(AudioMergeActivity.MergeCallback task, String outputPath) {
        this.task = task;
        this.outputPath = outputPath;
    }

    @Override
    public void run() {
        task.activity.mProgressDialog.dismiss();
        AudioPreviewActivity.start(task.activity, outputPath);
        task.activity.onBackPressed();
    }

}
