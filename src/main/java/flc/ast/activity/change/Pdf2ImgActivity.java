/*
 * Lists the PDF documents found on the device, lets the user pick one, converts its pages to
 * images, and opens ChangeResultActivity with the image paths. getData queries documents in the
 * background and fills the list or shows the empty view. A row tap records the selection in
 * mCurrentIndex and mChoosePath and reveals the confirm button. Confirm runs pdf2Img, which drives
 * a progress dialog from the converter's start and end callbacks.
 */
package flc.ast.activity.change;

import app.util.ListProgressUtil;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.stark.pdf.lib.model.IPdf2ImgListener;
import com.stark.pdf.lib.model.PdfUtil;

import cylxx.bbxh.kiet.R;

import flc.ast.BaseAc;
import flc.ast.adapter.PdfAdapter;
import flc.ast.databinding.ActivityPdf2ImgBinding;
import flc.ast.dialog.ProgressDialog;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import stark.common.basic.media.MediaLoader;
import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.RxUtil;

import util.DateFormatUtil;

public class Pdf2ImgActivity extends BaseAc<ActivityPdf2ImgBinding> {
    private PdfAdapter mPdfAdapter;
    /**
     * Selected row, starting at 0. Each tap clears the flag at this index before marking the new
     * row.
     */
    private int mCurrentIndex = 0;
    /**
     * Stays null until a row is tapped. Confirm refuses to convert while it is empty.
     */
    private String mChoosePath;
    /**
     * Conversion progress, separate from the loading dialog used by showDialog.
     */
    private ProgressDialog mProgressDialog;

    @Override
    public int onCreate() {
        return R.layout.activity_pdf2_img;
    }

    @Override
    public void initData() {
        getData();
    }

    @Override
    public void initView() {
        getStatusBarDark(true);
        mDataBinding.tvTitle.setOnClickListener(this);
        mProgressDialog = new ProgressDialog(mContext);
        mDataBinding.rvPdf.setLayoutManager(new LinearLayoutManager(mContext));
        mPdfAdapter = new PdfAdapter();
        mDataBinding.rvPdf.setAdapter(mPdfAdapter);
        mPdfAdapter.setOnItemClickListener(this);
        mDataBinding.tvConfirm.setOnClickListener(this);
    }

    private void getData() {
        // The loading dialog is shown before the query and closed 500 ms after the results are
        // applied.
        showDialog(getString(R.string.load_ing_text));

        List<String> types = new ArrayList<>();
        types.add("application/pdf");
        RxUtil.create(new RxUtil.Callback<List>() {
            @Override
            public void doBackground(ObservableEmitter<List> emitter) {
                // Only the "application/pdf" MIME type is queried.
                emitter.onNext(MediaLoader.loadDoc(types));
            }

            @Override
            public void accept(List t) {
                // A null or empty result shows the empty view and leaves the adapter unchanged.
                if (!ListProgressUtil.isNullOrEmpty(t)) {
                    mDataBinding.rvPdf.setVisibility(View.VISIBLE);
                    mDataBinding.llEmpty.setVisibility(View.GONE);
                    mPdfAdapter.setList(t);
                } else {
                    mDataBinding.rvPdf.setVisibility(View.GONE);
                    mDataBinding.llEmpty.setVisibility(View.VISIBLE);
                }
                dismissDialog(500L);
            }
        });
    }

    private void pdf2Img(String chooseDocPath) {
        mProgressDialog.show();
        // With a maximum of 100, the progress values act as percentages.
        mProgressDialog.sbProgress.setMax(100);
        mProgressDialog.sbProgress.setProgress(0);
        PdfUtil.pdf2Img(chooseDocPath, new IPdf2ImgListener() {
            @Override
            public void onEnd(int i, final List<String> list) {
                // On completion the bar jumps to 100. The dialog stays for 800 ms before closing
                // and moving on.
                dismissDialog();
                mProgressDialog.sbProgress.setProgress(100);
                mProgressDialog.sbProgress.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss();
                        if (!ListProgressUtil.isNullOrEmpty(list)) {
                            Random r = new Random();
                            // The name uses year, month, day, hour and minute, plus "_" and a
                            // random 0 to 999.
                            String dateStr = DateFormatUtil.format(System.currentTimeMillis(), "yyyyMMddHHmm") + '_' + r.nextInt(1000);
                            // The image paths are passed on as an ArrayList together with the
                            // generated name.
                            ChangeResultActivity.start(mContext, true, dateStr, "", (ArrayList<String>) list);
                        } else {
                            // Shown when the conversion produced no images.
                            ToastUtils.showShort(R.string.pdf_no_photo_hint);
                        }
                    }
                }, 800);

            }

            @Override
            public void onStart() {
                // nextInt(51) shows 0 to 50 while the conversion runs.
                int progress = new Random().nextInt(51);
                mProgressDialog.sbProgress.setProgress(progress);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (!FastClickUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.tvTitle:
                    onBackPressed();
                    break;
                default:
                    super.onClick(v);
                    break;
            }
        }
    }

    @Override
    public void onClickCallback(View view) {
        // Conversion starts only after a row has been chosen.
        if (view.getId() == R.id.tvConfirm) {
            if (!TextUtils.isEmpty(mChoosePath)) {
                pdf2Img(mChoosePath);
            } else {
                ToastUtils.showShort(R.string.please_choose_file_first_hint);
            }
        }
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // notifyDataSetChanged redraws every row, so both the old and the new selection update.
        mPdfAdapter.getItem(mCurrentIndex).setSelected(false);
        mPdfAdapter.getItem(position).setSelected(true);
        mPdfAdapter.notifyDataSetChanged();
        mCurrentIndex = position;
        mChoosePath = mPdfAdapter.getItem(position).getPath();
        // The bottom bar with the confirm button appears from the first selection on.
        mDataBinding.llBottom.setVisibility(View.VISIBLE);
        mDataBinding.tvConfirm.setText(R.string.confirm_text);
    }
}
