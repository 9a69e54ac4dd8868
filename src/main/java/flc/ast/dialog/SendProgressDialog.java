/*
 * Shows progress for an outgoing transfer. initView and onStart register this dialog as
 * TransferableSendManager's send listener. Each count callback sets the bar's maximum and
 * position. When every item is sent, the dialog sets hasSuccess, dismisses itself and notifies its
 * listener if one is set. onStop removes both send listeners from the shared manager.
 */
package flc.ast.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.stark.file.transfer.core.Transferable;
import com.stark.file.transfer.core.TransferableSendManager;

import cylxx.bbxh.kiet.R;

import flc.ast.databinding.DialogProgressStyleBinding;

import stark.common.basic.base.BaseSmartDialog;

public class SendProgressDialog extends BaseSmartDialog<DialogProgressStyleBinding> implements TransferableSendManager.ISendListener {





    public SendProgressDialog(@NonNull Context context) {
        super(context);
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_progress_style;
    }

    @Override
    public void initView(View view) {
        mDataBinding.tvTitle.setText(R.string.file_transfer_text);
        TransferableSendManager sendManager = TransferableSendManager.getInstance();
        sendManager.setSendListener(this);
        // This per-item listener is cleared again in onStop together with the main send listener.
        sendManager.setSendListener1(new TransferableSendManager.ISendListener1() {
            @Override
            public void onCompleteItem(Transferable item, boolean isStart) {

            }
        });


    }

    @Override
    protected void onStart() {
        super.onStart();
        TransferableSendManager.getInstance().setSendListener(this);
    }

    @Override
    protected void onStop() {
        TransferableSendManager sendManager = TransferableSendManager.getInstance();
        sendManager.setSendListener(null);
        sendManager.setSendListener1(null);
        super.onStop();
    }

    public boolean hasSuccess;

    @Override
    public void onCompleteCount(int totalCount, int currentCount) {
        // The maximum is reapplied on every callback, so the bar follows the current total. For
        // example, total 5 with current 3 shows three fifths.
        mDataBinding.sbProgress.setMax(totalCount);
        mDataBinding.sbProgress.setProgress(currentCount);
        if (totalCount == currentCount) {
            // Set before dismiss, so the flag is already true while dismissal runs. It is never
            // set on a partial transfer.
            hasSuccess = true;
            dismiss();

            // The dialog closes at completion even when no listener is set.
            if (listener != null) {

                listener.onSendComplete();
            }

        }
    }



    private SendProgressDialog.SendCompleteListener listener;

    public void setListener(SendProgressDialog.SendCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * 完成监听器
     */
    public interface SendCompleteListener {

        void onSendComplete();

    }


}
