// Stand-in for the EpMedia editor library (VideoHandle, not served): the result of one edit.
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    /** Share of the output written so far, from 0 to 1. */
    void onProgress(float progress);
}
