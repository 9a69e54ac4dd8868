/*
 * Shows a progress dialog with an optional title and exposes its seek bar, so callers can drive
 * progress directly. The title must be set before the view is built, and sbProgress stays null
 * until initView runs.
 */
package flc.ast.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import cylxx.bbxh.kiet.R;

import flc.ast.databinding.DialogProgressStyleBinding;

import stark.common.basic.base.BaseSmartDialog;

public class ProgressDialog extends BaseSmartDialog<DialogProgressStyleBinding> {
    public String title;

    public SeekBar sbProgress;


    public ProgressDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_progress_style;
    }

    @Override
    public void initView(View view) {

        // A null or empty title leaves the layout's default text.
        if (!TextUtils.isEmpty(title)) {
            mDataBinding.tvTitle.setText(title);
        }

        sbProgress = mDataBinding.sbProgress;



    }
}
