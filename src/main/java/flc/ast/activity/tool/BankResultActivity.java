/*
 * Shows a bank-card recognition result that the caller puts in the two static fields before
 * starting the screen. The photo is loaded from sImgPath with Glide, and the bank name and card
 * number are read from the result. Copy takes the number from the result object, not from the text
 * view.
 */
package flc.ast.activity.tool;

import android.view.View;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;

import cylxx.bbxh.kiet.R;
import flc.ast.BaseAc;
import flc.ast.databinding.ActivityBankResultBinding;
import stark.common.apis.base.OcrBankCardRet;

/**
 * Shows the bank-card photo, the bank and the card number; copy puts the number on the clipboard.
 */
public class BankResultActivity extends BaseAc<ActivityBankResultBinding> {

    /**
     * Must be non-null before this screen starts, because initData and the copy tap both read its
     * fields.
     */
    public static OcrBankCardRet sOcrBankCardRet;
    public static String sImgPath;

    @Override
    protected int onCreate() {
        return R.layout.activity_bank_result;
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
        mDataBinding.tvBankName.setText(sOcrBankCardRet.bank_name);
        mDataBinding.tvCardNumber.setText(sOcrBankCardRet.bank_card_number);
    }

    @Override
    protected void onClickCallback(View v) {
        int id = v.getId();
        if (id == R.id.tvBack) {
            finish();
        } else if (id == R.id.ivCopy) {
            ClipboardUtils.copyText(sOcrBankCardRet.bank_card_number);
            ToastUtils.showShort(R.string.copy_success_tips);
        }
    }
}
