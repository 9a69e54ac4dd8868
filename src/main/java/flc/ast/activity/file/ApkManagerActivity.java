/*
 * Lists every installed non-system package and lets the user uninstall one or view its details.
 * The package names are loaded off the UI work through RxUtil, and each name becomes an ApkBean
 * row. The edit icon turns on edit mode. In edit mode a row tap marks that row as the single
 * selected one, tracked by mCurrentIndex, and a second press of the edit icon asks for
 * confirmation before opening the system uninstall screen. The row is dropped once its package has
 * no install path. Outside edit mode, the more icon opens a popup anchored to it with the app's
 * name, size, path and extension.
 */
package flc.ast.activity.file;

import app.util.ListProgressUtil;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.stark.apkextract.lib.model.AeUtil;

import cylxx.bbxh.kiet.R;

import flc.ast.BaseAc;
import flc.ast.adapter.ApkManagerAdapter;
import flc.ast.bean.ApkBean;
import flc.ast.databinding.ActivityApkManagerBinding;
import flc.ast.dialog.DeleteDialog;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

import popup.AnchorPopup;
import popup.PopupBuilder;

import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.RxUtil;

import util.FilePathUtil;

public class ApkManagerActivity extends BaseAc<ActivityApkManagerBinding> {

    private ApkManagerAdapter mApkManagerAdapter;
    /**
     * Index of the row selected in edit mode. It is reset to 0 after a removal in onResume.
     */
    private int mCurrentIndex;
    private AnchorPopup mEasyPopup;

    @Override
    public int onCreate() {
        return R.layout.activity_apk_manager;
    }

    @Override
    public void initView() {
        getStartEvent1(mDataBinding.rlContainer);
        getStatusBarDark(true);
        mCurrentIndex = 0;
        mDataBinding.tvBack.setOnClickListener(this);
        mDataBinding.rvApk.setLayoutManager(new LinearLayoutManager(mContext));
        mApkManagerAdapter = new ApkManagerAdapter();
        mDataBinding.rvApk.setAdapter(mApkManagerAdapter);
        mApkManagerAdapter.setOnItemClickListener(this);
        mApkManagerAdapter.addChildClickViewIds(R.id.ivMore);
        mApkManagerAdapter.setOnItemChildClickListener(this);
        mDataBinding.ivEdit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        loadApks();
    }

    @Override
    public void onClick(View v) {
        if (!FastClickUtil.isFastClick()) {
            int id = v.getId();
            if (id == R.id.ivEdit) {
                // In edit mode a second press deletes, but only if a row is selected. Otherwise it
                // does nothing.
                if (mApkManagerAdapter.editMode) {
                    if (hasSelApk())
                        showDeleteDialog();
                } else {
                    clickManager();
                }
            } else if (id == R.id.tvBack) {
                // Back first leaves edit mode and only closes the screen when edit mode is already
                // off.
                if (mApkManagerAdapter.editMode) {
                    cancelManager();
                } else {
                    onBackPressed();
                }
            } else {
                super.onClick(v);
            }
        }
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        if (mApkManagerAdapter.editMode) {
            // The previously selected row is cleared first, so at most one row stays selected. For
            // example, tapping row 2 and then row 3 clears row 2, marks row 3, and leaves
            // mCurrentIndex at 3.
            mApkManagerAdapter.getItem(mCurrentIndex).setSelected(false);
            mApkManagerAdapter.getItem(position).setSelected(true);
            mCurrentIndex = position;
            mApkManagerAdapter.notifyDataSetChanged();
        } else {
            // Outside edit mode only a click whose view is the more icon does anything, and taps
            // on the row itself are ignored.
            if (view.getId() == R.id.ivMore) {
                showInfoDialog(mApkManagerAdapter.getItem(position).pkgName, (ImageView) view);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from the system uninstall screen: the selected row goes once its package is gone.
        if (mApkManagerAdapter.editMode && hasSelApk()
                && TextUtils.isEmpty(AppUtils.getAppPath(mApkManagerAdapter.getItem(mCurrentIndex).pkgName))) {
            // The selected row is removed here because the uninstall screen returns to this
            // activity. The index goes back to 0 so it cannot point past the shortened list.
            mApkManagerAdapter.remove(mApkManagerAdapter.getItem(mCurrentIndex));
            mCurrentIndex = 0;
            mApkManagerAdapter.notifyDataSetChanged();
        }
    }

    private void showInfoDialog(String pkgName, ImageView ivMore) {
        PopupBuilder popupBuilder = new AnchorPopup();
        popupBuilder.context = this;
        popupBuilder.contentView = null;
        popupBuilder.layoutId = R.layout.dialog_video_info_style;
        // The popup closes on an outside touch and dims the screen behind it to 0.4. apply() runs
        // before the popup is shown and its views are looked up.
        popupBuilder.focusAndOutsideEnable = true;
        popupBuilder.backgroundDimEnable = true;
        popupBuilder.dimValue = 0.4f;
        popupBuilder.apply();
        mEasyPopup = (AnchorPopup) popupBuilder;
        mEasyPopup.showAtAnchorView(ivMore, 2, 0, 0, 0);

        TextView tvName = (TextView) mEasyPopup.findViewById(R.id.tvName);
        TextView tvSize = (TextView) mEasyPopup.findViewById(R.id.tvSize);
        TextView tvLocation = (TextView) mEasyPopup.findViewById(R.id.tvLocation);
        TextView tvDate = (TextView) mEasyPopup.findViewById(R.id.tvDate);
        TextView tvFormat = (TextView) mEasyPopup.findViewById(R.id.tvFormat);
        TextView tvDuration = (TextView) mEasyPopup.findViewById(R.id.tvDuration);

        String name = AppUtils.getAppName(pkgName);
        String path = AppUtils.getAppPath(pkgName);
        String fileSize = FilePathUtil.getSize(path);

        // An installed app has no duration or date to show, so those rows of the shared layout are
        // hidden.
        tvDuration.setVisibility(View.GONE);
        tvDate.setVisibility(View.GONE);

        // The format shown is the extension of the app's install path, and the size comes from
        // that same file.
        String format = FilePathUtil.getFileExtension(path);
        tvName.setText(name);
        tvSize.setText(fileSize);
        tvLocation.setSelected(true);
        tvLocation.setText(path);
        tvFormat.setText(format);
    }

    private void cancelManager() {
        // Each mode swap changes the edit icon and redraws every row so it matches the mode.
        mDataBinding.ivEdit.setImageResource(R.drawable.axuanze2);
        mApkManagerAdapter.editMode = false;
        mApkManagerAdapter.notifyDataSetChanged();
    }

    private void clickManager() {
        mDataBinding.ivEdit.setImageResource(R.drawable.ashanchuhu);
        mApkManagerAdapter.editMode = true;
        mApkManagerAdapter.notifyDataSetChanged();
    }

    private boolean hasSelApk() {
        // Scans the whole list and returns false for an empty one.
        for (ApkBean apkBean : mApkManagerAdapter.getData()) {
            if (apkBean.isSelected()) {
                return true;
            }
        }
        return false;
    }

    private void loadApks() {
        showDialog(getString(R.string.loading));
        RxUtil.create(new RxUtil.Callback<List<String>>(){
            @Override
            public void accept(List<String> pkgNames) {
                // A null or empty result shows the no-data image and hides the list. The adapter
                // keeps whatever rows it already had.
                if (!ListProgressUtil.isNullOrEmpty(pkgNames)) {
                    mDataBinding.rvApk.setVisibility(View.VISIBLE);
                    mDataBinding.ivNoData.setVisibility(View.GONE);

                    List<ApkBean> apkBeanList = new ArrayList<>();
                    for (String str : pkgNames) {
                        ApkBean apkBean = new ApkBean();
                        // Only the package name is stored, and the adapter and popup look up the
                        // rest from it.
                        apkBean.pkgName = str;
                        apkBeanList.add(apkBean);
                    }
                    mApkManagerAdapter.setList(apkBeanList);
                } else {
                    mDataBinding.rvApk.setVisibility(View.GONE);
                    mDataBinding.ivNoData.setVisibility(View.VISIBLE);
                }
                // The loading dialog is dismissed with a 500 ms argument.
                dismissDialog(500L);
            }

            @Override
            public void doBackground(ObservableEmitter<List<String>> emitter) {
                // Emits the whole list as one item, so accept runs once with every name.
                emitter.onNext(AeUtil.getNoSystemInstalledPackageNames());
            }
        });
    }

    private void showDeleteDialog() {
        DeleteDialog deleteDialog = new DeleteDialog(mContext);
        deleteDialog.setListener(new DeleteDialog.DeleteConfirmListener() {
            @Override
            public void onConfirm() {
                // Confirming only starts the uninstall. The row is not removed until the package
                // is found to be gone.
                uninstallApp();
            }
        });
        deleteDialog.show();
    }

    private void uninstallApp() {
        RxUtil.create(new RxUtil.Callback<Boolean>(){
            @Override
            public void accept(Boolean flag) {
                // The row is removed only when getAppPath returns an empty path for the selected
                // package.
                String path = AppUtils.getAppPath(mApkManagerAdapter.getItem(mCurrentIndex).pkgName);
                if (TextUtils.isEmpty(path)) {
                    // Starting the uninstall screen returns before the user decides, so the
                    // package is usually still present here. In that case the removal is left to
                    // onResume.
                    mApkManagerAdapter.remove(mApkManagerAdapter.getItem(mCurrentIndex));
                    mApkManagerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void doBackground(ObservableEmitter<Boolean> emitter) {
                String pkgName = mApkManagerAdapter.getItem(mCurrentIndex).pkgName;
                // isUninstall is true when the name is null, empty or whitespace. In that case no
                // uninstall screen is opened, but true is still emitted.
                boolean isUninstall = StringUtils.isSpace(pkgName);
                // When the name is not blank, the system uninstall screen is opened. The
                // application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is required.
                if (!isUninstall) {
                    Application app = Utils.getApp();
                    Intent intent = new Intent(Intent.ACTION_DELETE);
                    intent.setData(Uri.parse("package:" + pkgName));
                    app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                emitter.onNext(true);
            }
        });
    }
}
