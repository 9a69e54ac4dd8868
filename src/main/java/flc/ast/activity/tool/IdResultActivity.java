/*
 * Shows an ID-card recognition result handed in through two static fields set before start. Each
 * field is filled into its own format string, with a null field turned into an empty string. Copy
 * joins the six displayed lines with newlines, so the clipboard holds exactly what is on screen.
 */
package flc.ast.activity.tool;

import android.view.View;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;

import cylxx.bbxh.kiet.R;
import flc.ast.BaseAc;
import flc.ast.databinding.ActivityIdResultBinding;
import stark.common.apis.base.OcrIdCardRet;

/**
 * Shows the ID-card photo and the fields read from it; copy puts all the fields on the clipboard.
 */
public class IdResultActivity extends BaseAc<ActivityIdResultBinding> {

    /**
     * Must be non-null before this screen starts; initData reads every field from it.
     */
    public static OcrIdCardRet sIdCardRet;
    public static String sImgPath;

    @Override
    protected int onCreate() {
        return R.layout.activity_id_result;
    }

    @Override
    protected void initView() {
        getStatusBarDark(true);
        mDataBinding.tvBack.setOnClickListener(this);
        mDataBinding.ivCopy.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Glide.with(this).load(sImgPath).into(mDataBinding.ivImg);
        // Each field goes through text(): a null field would otherwise appear as the word "null"
        // in the formatted string.
        mDataBinding.tvName.setText(getString(R.string.id_name_fmt, text(sIdCardRet.name)));
        mDataBinding.tvSex.setText(getString(R.string.id_sex_fmt, text(sIdCardRet.sex)));
        mDataBinding.tvNation.setText(getString(R.string.id_nation_fmt, text(sIdCardRet.nation)));
        mDataBinding.tvBirth.setText(getString(R.string.id_birth_fmt, text(sIdCardRet.birth)));
        mDataBinding.tvAddress.setText(getString(R.string.id_address_fmt, text(sIdCardRet.address)));
        mDataBinding.tvIdNum.setText(getString(R.string.id_number_fmt, text(sIdCardRet.idcard_number)));
    }

    // A field the card did not show is left blank.
    private static String text(String field) {
        return field == null ? "" : field;
    }

    @Override
    protected void onClickCallback(View v) {
        int id = v.getId();
        if (id == R.id.tvBack) {
            finish();
        } else if (id == R.id.ivCopy) {
            // The copy reads the rendered text views, so each line keeps its format text, in the
            // order name, sex, nation, birth, address, number.
            ClipboardUtils.copyText(mDataBinding.tvName.getText() + "\n" + mDataBinding.tvSex.getText() + "\n"
                    + mDataBinding.tvNation.getText() + "\n" + mDataBinding.tvBirth.getText() + "\n"
                    + mDataBinding.tvAddress.getText() + "\n" + mDataBinding.tvIdNum.getText());
            ToastUtils.showShort(R.string.copy_success_tips);
        }
    }
}
