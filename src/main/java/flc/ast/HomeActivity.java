package flc.ast;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import cylxx.bbxh.kiet.R;

import flc.ast.adapter.MadeAdapter;
import flc.ast.databinding.ActivityHomeBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.FileItem;

import util.FilePathUtil;
import util.StorageUtil2;

/**
 * The launcher: a tools tab, a create tab with the editors and the works list, and a files tab.
 */
public class HomeActivity extends BaseAc<ActivityHomeBinding> {

    private MadeAdapter mWorkAdapter;

    @Override
    public int onCreate() {
        return R.layout.activity_home;
    }

    @Override
    public void initView() {
        getStatusBarDark(true);
        mDataBinding.tvTabTool.setOnClickListener(this);
        mDataBinding.tvTabCreate.setOnClickListener(this);
        mDataBinding.tvTabFile.setOnClickListener(this);
        mDataBinding.rvCreate.setLayoutManager(new GridLayoutManager(mContext, 4));
        mDataBinding.rvWork.setLayoutManager(new LinearLayoutManager(mContext));
        mWorkAdapter = new MadeAdapter();
        mDataBinding.rvWork.setAdapter(mWorkAdapter);
        mWorkAdapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        selectTab(mDataBinding.tvTabCreate);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadWorks();
    }

    @Override
    public void onClickCallback(View v) {
        selectTab(v);
    }

    private void selectTab(View tab) {
        mDataBinding.tvTabTool.setSelected(tab == mDataBinding.tvTabTool);
        mDataBinding.tvTabCreate.setSelected(tab == mDataBinding.tvTabCreate);
        mDataBinding.tvTabFile.setSelected(tab == mDataBinding.tvTabFile);
        mDataBinding.llCreate.setVisibility(tab == mDataBinding.tvTabCreate ? View.VISIBLE : View.GONE);
    }

    // Everything the editors saved into MyWork, newest first.
    private void loadWorks() {
        List<File> files = FilePathUtil.listFiles(StorageUtil2.getRootPath() + "/MyWork");
        List<FileItem> items = new ArrayList<>();
        if (files != null) {
            files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File file : files) {
                if (file.isFile()) {
                    items.add(new FileItem(file.getPath()));
                }
            }
        }
        mDataBinding.tvNoWork.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        mWorkAdapter.setList(items);
    }
}
