/*
 * Offers a choice between sending and receiving in a dialog pinned to the bottom of the screen. A
 * tap outside closes it without any callback. Each button dismisses the dialog first, then
 * forwards the choice to the listener if one is set: send leads to choosing files and receive
 * leads to scanning.
 */
package flc.ast.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import cylxx.bbxh.kiet.R;

import flc.ast.databinding.DialogTransferStyleBinding;

import stark.common.basic.base.BaseSmartDialog;

public class TransferDialog extends BaseSmartDialog<DialogTransferStyleBinding> implements View.OnClickListener {


    public TransferDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public boolean canceledOnTouchOutside() {
        return true;
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_transfer_style;
    }

    @Override
    public void initView(View view) {
        mDataBinding.ivSend.setOnClickListener(this);
        mDataBinding.ivReceiver.setOnClickListener(this);
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void onClick(View v) {
        // Only the two registered buttons are handled. Any other id does nothing and leaves the
        // dialog open.
        int id = v.getId();
        if (id == R.id.ivReceiver) {
            // The dialog is closed whether or not a listener is set.
            dismiss();
            //扫一扫
            if (listener != null) {
                listener.onEnterScan();
            }
        } else if (id == R.id.ivSend) {
            dismiss();

            //选择文件
            if (listener != null) {
                listener.onChooseFile();
            }
        }
    }

    /**
     * Null until setListener is called. onClick checks it after dismissing.
     */
    private TransferActionListener listener;

    public void setListener(TransferActionListener listener) {
        this.listener = listener;
    }

    public interface TransferActionListener {
        //选择文件
        void onChooseFile();

        //去扫描
        void onEnterScan();

    }

}
