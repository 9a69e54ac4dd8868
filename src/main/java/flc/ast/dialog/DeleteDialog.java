/*
 * Delete confirmation built on BaseSmartDialog with the dialog_delete_style layout. initView
 * points both buttons at onClick. The listener can be set at any time before a tap and is notified
 * only after the dialog is dismissed.
 */
package flc.ast.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import cylxx.bbxh.kiet.R;

import flc.ast.databinding.DialogDeleteStyleBinding;

import stark.common.basic.base.BaseSmartDialog;

/**
 * Asks before a delete. Both buttons close the dialog; only confirm calls the listener.
 */
public class DeleteDialog extends BaseSmartDialog<DialogDeleteStyleBinding> implements View.OnClickListener {

    /**
     * Stays null until setListener is called. With no listener, confirm just closes the dialog.
     */
    private DeleteConfirmListener listener;

    public DeleteDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_delete_style;
    }

    @Override
    public void initView(View view) {
        mDataBinding.tvCancel.setOnClickListener(this);
        mDataBinding.tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the listener's work runs with the dialog already closing. It also
        // means a null listener leaves nothing open.
        dismiss();
        if (v.getId() == R.id.tvConfirm && listener != null) {
            listener.onConfirm();
        }
    }

    public void setListener(DeleteConfirmListener listener) {
        this.listener = listener;
    }

    public interface DeleteConfirmListener {
        void onConfirm();
    }
}
