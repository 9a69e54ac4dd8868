// Stand-in for the stark base SDK (not served): the dialog base that binds a layout.
package stark.common.basic.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/** The layout is bound and initView runs inside the first show(), before the dialog appears. */
public abstract class BaseSmartDialog<DB extends ViewDataBinding> extends Dialog {
    protected DB mDataBinding;

    public BaseSmartDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected abstract int getLayoutId();

    protected abstract void initView(android.view.View view);

    protected boolean canceledOnTouchOutside() {
        return false;
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void show() {
        if (mDataBinding == null) {
            mDataBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), getLayoutId(), null, false);
            setContentView(mDataBinding.getRoot());
            setCanceledOnTouchOutside(canceledOnTouchOutside());
            Window window = getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(getGravity());
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            initView(mDataBinding.getRoot());
        }
        super.show();
    }
}
