/*
 * Displays the static description layout with a translucent status bar and a back button, and
 * loads no data.
 */
package flc.ast.activity.calculate;

import android.view.View;

import cylxx.bbxh.kiet.R;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivitySpecDescBinding;

import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.StatusBarUtils;

public class SpecDescActivity extends BaseAc<ActivitySpecDescBinding> {

    @Override
    public int onCreate() {
        return R.layout.activity_spec_desc;
    }

    @Override
    public void initView() {
        StatusBarUtils.setStatusBarTranslate(this);
        StatusBarUtils.setSystemStatusTextColor(false, this);
        mDataBinding.tvBack.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Quick repeat taps are ignored, tvBack leads to onBackPressed, and other views go to the
        // base class.
        if (FastClickUtil.isFastClick()) return;
        int viewId = v.getId();
        if (viewId == R.id.tvBack) {
            onBackPressed();
        } else {
            super.onClick(v);
        }
    }
}
