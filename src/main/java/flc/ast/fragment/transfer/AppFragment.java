/*
 * Lists the installed apps that are not flagged as system apps and lets the user tick any of them.
 * Each ticked app becomes a file item that points at its installed package path and is named with
 * the app name plus ".apk". The list is built in doBackground and handed to the adapter in accept,
 * which also toggles the empty hint. Selection is stored in each ApkBean, so getSelTransferables
 * only reads what the taps left there.
 */
package flc.ast.fragment.transfer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.AppUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.stark.file.transfer.core.FileInfo;
import com.stark.file.transfer.core.Transferable;

import java.util.ArrayList;
import java.util.List;

import cylxx.bbxh.kiet.R;
import flc.ast.adapter.ApkManagerAdapter;
import flc.ast.bean.ApkBean;
import flc.ast.databinding.FragmentAppBinding;
import io.reactivex.rxjava3.core.ObservableEmitter;
import stark.common.basic.constant.FileType;
import stark.common.basic.utils.RxUtil;

/**
 * The apps tab of the send screen: installed apps that are not system apps, sent as their apk.
 */
public class AppFragment extends BaseTransferFragment<FragmentAppBinding> {

    /**
     * Holds the ApkBean rows; the selected flags on those beans are the selection.
     */
    private ApkManagerAdapter mAdapter;

    @Override
    protected int onCreate() {
        return R.layout.fragment_app;
    }

    @Override
    protected void initView() {
        mDataBinding.rvList.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ApkManagerAdapter();
        // Edit mode shows each row's selection mark.
        mAdapter.editMode = true;
        mDataBinding.rvList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        RxUtil.create(new RxUtil.Callback<List<ApkBean>>() {
            @Override
            public void doBackground(ObservableEmitter<List<ApkBean>> emitter) {
                List<ApkBean> list = new ArrayList<>();
                // Each app's bean holds only its package name; the path and app name are looked up
                // again at send time.
                for (AppUtils.AppInfo info : AppUtils.getAppsInfo()) {
                    if (!info.isSystem()) {
                        ApkBean bean = new ApkBean();
                        bean.pkgName = info.getPackageName();
                        list.add(bean);
                    }
                }
                emitter.onNext(list);
            }

            @Override
            public void accept(List<ApkBean> list) {
                mAdapter.setList(list);
                // An empty list shows tvNotData in place of the rows.
                mDataBinding.tvNotData.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        ApkBean bean = mAdapter.getItem(position);
        // A tap toggles the flag, so tapping twice deselects; only that row is redrawn.
        bean.setSelected(!bean.isSelected());
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public List<Transferable> getSelTransferables() {
        List<Transferable> list = new ArrayList<>();
        for (ApkBean bean : mAdapter.getData()) {
            if (bean.isSelected()) {
                // The path and name come from AppUtils when this runs, not from the list load; an
                // app named Notes is sent as "Notes.apk".
                list.add(new FileInfo(AppUtils.getAppPath(bean.pkgName), AppUtils.getAppName(bean.pkgName) + ".apk", FileType.APK));
            }
        }
        return list;
    }
}
