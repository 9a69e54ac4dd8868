package editorapi;

/**
 * Reports a video conversion: progress while it runs, then the converted file or the reason it
 * failed.
 */
public interface TransferCallback {
    void onProgress(int progress);

    void onSuccess(String newFilePath);

    void onFailure(String errInfo);
}
