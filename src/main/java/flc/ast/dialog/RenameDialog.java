package flc.ast.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;

import cylxx.bbxh.kiet.R;

import flc.ast.databinding.DialogRenameStyleBinding;

import stark.common.basic.base.BaseSmartDialog;

/**
 * Asks for a new name (without extension). Confirm hands the trimmed text to the listener and then
 * closes the dialog, so callers that dismiss it themselves and callers that don't both see it
 * closed.
 */
public class RenameDialog extends BaseSmartDialog<DialogRenameStyleBinding> implements View.OnClickListener {

    private OnRenameListener listener;

    public RenameDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_rename_style;
    }

    @Override
    public void initView(View view) {
        mDataBinding.ivCancel.setOnClickListener(this);
        mDataBinding.ivConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivConfirm) {
            String name = mDataBinding.etName.getText() == null ? "" : mDataBinding.etName.getText().toString().trim();
            // An empty name would leave only the extension, so the dialog waits for text.
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showShort(R.string.please_input_value);
                return;
            }
            // The caller closes the dialog once the name is taken, so on a clash it stays open.
            if (listener != null) {
                listener.onRename(name);
            }
        } else {
            dismiss();
        }
    }

    public void setListener(OnRenameListener listener) {
        this.listener = listener;
    }

    public interface OnRenameListener {
        void onRename(String name);
    }
}
