/*
 * Runs the launcher's three tabs: the tool and file tabs are two fragments added once and then
 * shown or hidden, while the create tab is a layout in this activity holding a grid of thirteen
 * entries and the list of saved works. initView must set up both adapters before initData fills
 * the create grid and selects the tool tab. Every tab tap goes through selectTab, which sets each
 * tab's selected state and visibility together. Each onResume reloads the works from the MyWork
 * folder, so files saved by an editor appear on return; tapping a work opens a preview chosen by
 * its MIME type, and a create entry starts the editor or tool its position maps to.
 */
package flc.ast;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import cylxx.bbxh.kiet.R;

import flc.ast.activity.ChooseAlbumActivity;
import flc.ast.activity.PicPreviewActivity;
import flc.ast.activity.SelectAudioActivity;
import flc.ast.activity.VideoPreviewActivity;
import flc.ast.activity.audio.AudioPreviewActivity;
import flc.ast.activity.cast.CastScreenActivity;
import flc.ast.adapter.MadeAdapter;
import flc.ast.adapter.TabAdapter;
import flc.ast.bean.FuncBean;
import flc.ast.databinding.ActivityHomeBinding;
import flc.ast.fragment.ManagerFragment;
import flc.ast.fragment.ToolFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.FileItem;

import stark.common.basic.utils.MimeUtils;

import util.FilePathUtil;
import util.StorageUtil2;

/**
 * The launcher: the tools and files tabs are fragments switched by hide/show; the create tab
 * holds the editors nothing else starts, the cast entry and the works list.
 */
public class HomeActivity extends BaseAc<ActivityHomeBinding> {

    // SelectAudioActivity types in audio_tool order: speed, merge, clip, format, voice change, mix.
    private static final int[] AUDIO_TYPES = {5, 6, 4, 7, 8, 3};

    private final ToolFragment mToolFragment = new ToolFragment();
    private final ManagerFragment mManagerFragment = new ManagerFragment();
    private TabAdapter mCreateAdapter;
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
        mCreateAdapter = new TabAdapter();
        mDataBinding.rvCreate.setAdapter(mCreateAdapter);
        mCreateAdapter.setOnItemClickListener(this);
        mDataBinding.rvWork.setLayoutManager(new LinearLayoutManager(mContext));
        mWorkAdapter = new MadeAdapter();
        mDataBinding.rvWork.setAdapter(mWorkAdapter);
        mWorkAdapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        // Both fragments are added once with the manager hidden, so tab switches only toggle
        // visibility; commitNow makes isHidden current before selectTab runs at the end of this
        // method.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.flContainer, mToolFragment)
                .add(R.id.flContainer, mManagerFragment)
                .hide(mManagerFragment)
                .commitNow();
        List<FuncBean> entries = new ArrayList<>();
        entries.add(new FuncBean(R.drawable.home_photo_edit, getString(R.string.home_photo_edit), false));
        entries.add(new FuncBean(R.drawable.home_video_edit, getString(R.string.home_video_edit), false));
        entries.add(new FuncBean(R.drawable.home_puzzle, getString(R.string.home_puzzle), false));
        entries.add(new FuncBean(R.drawable.home_poster, getString(R.string.home_poster), false));
        entries.add(new FuncBean(R.drawable.home_music_album, getString(R.string.home_music_album), false));
        entries.add(new FuncBean(R.drawable.home_effects, getString(R.string.home_effects), false));
        // audio_tool must hold at least six names in the AUDIO_TYPES order, since it, audioIcons
        // and AUDIO_TYPES are all read with the same index i.
        String[] audio = getResources().getStringArray(R.array.audio_tool);
        int[] audioIcons = {R.drawable.home_audio_speed, R.drawable.home_audio_merge, R.drawable.home_audio_clip,
                R.drawable.home_audio_format, R.drawable.home_audio_change, R.drawable.home_audio_mix};
        for (int i = 0; i < AUDIO_TYPES.length; i++) {
            entries.add(new FuncBean(audioIcons[i], audio[i], false));
        }
        // The cast entry lands at position 12, after six editors and six audio tools, and takes
        // the second file_arr name as its label.
        entries.add(new FuncBean(R.drawable.home_cast, getResources().getStringArray(R.array.file_arr)[1], false));
        mCreateAdapter.setList(entries);
        selectTab(mDataBinding.tvTabTool);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume rather than once, so a work saved on another screen shows when
        // the user comes back.
        loadWorks();
    }

    @Override
    public void onClickCallback(View v) {
        selectTab(v);
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // A work that is none of audio, video or image opens nothing.
        if (adapter == mWorkAdapter) {
            String path = mWorkAdapter.getItem(position).path;
            if (MimeUtils.isAudioMimeType(path)) {
                AudioPreviewActivity.start(this, path);
            } else if (MimeUtils.isVideoMimeType(path)) {
                VideoPreviewActivity.start(mContext, path);
            } else if (MimeUtils.isImgMimeType(path)) {
                PicPreviewActivity.start(mContext, path);
            }
            return;
        }
        // Create entries: six picture and video editors, six audio tools, then cast.
        switch (position) {
            case 0:
                ChooseAlbumActivity.start(mContext, false, 2, 1);
                break;
            case 1:
                ChooseAlbumActivity.start(mContext, true, 1, 1);
                break;
            case 2:
                ChooseAlbumActivity.start(mContext, false, 9, 9);
                break;
            case 3:
                ChooseAlbumActivity.start(mContext, false, 10, 9);
                break;
            case 4:
                ChooseAlbumActivity.start(mContext, false, 11, 9);
                break;
            case 5:
                ChooseAlbumActivity.start(mContext, false, 12, 1);
                break;
            case 12:
                startActivity(CastScreenActivity.class);
                break;
            default:
                // Positions 6 to 11 map to AUDIO_TYPES[0] to [5]; position 8, the clip entry,
                // gives type 4.
                SelectAudioActivity.start(mContext, AUDIO_TYPES[position - 6], false);
        }
    }

    private void selectTab(View tab) {
        mDataBinding.tvTabTool.setSelected(tab == mDataBinding.tvTabTool);
        mDataBinding.tvTabCreate.setSelected(tab == mDataBinding.tvTabCreate);
        mDataBinding.tvTabFile.setSelected(tab == mDataBinding.tvTabFile);
        // The create tab has no fragment; its layout is shown or hidden directly.
        mDataBinding.llCreate.setVisibility(tab == mDataBinding.tvTabCreate ? View.VISIBLE : View.GONE);
        show(mToolFragment, tab == mDataBinding.tvTabTool);
        show(mManagerFragment, tab == mDataBinding.tvTabFile);
    }

    private void show(Fragment fragment, boolean shown) {
        // A transaction runs only when the state must change: shown true while hidden, or shown
        // false while visible; otherwise nothing is committed.
        if (shown == fragment.isHidden()) {
            if (shown) {
                getSupportFragmentManager().beginTransaction().show(fragment).commitNow();
            } else {
                getSupportFragmentManager().beginTransaction().hide(fragment).commitNow();
            }
        }
    }

    // Everything the editors saved into MyWork, newest first.
    private void loadWorks() {
        // A missing folder gives null here, which leaves the list empty and shows the no-work
        // text.
        List<File> files = FilePathUtil.listFiles(StorageUtil2.getRootPath() + "/MyWork");
        List<FileItem> items = new ArrayList<>();
        if (files != null) {
            // Descending by modification time: a file changed later sorts before an earlier one.
            files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File file : files) {
                // Folders inside MyWork are left out of the list.
                if (file.isFile()) {
                    items.add(new FileItem(file.getPath()));
                }
            }
        }
        mDataBinding.tvNoWork.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        mWorkAdapter.setList(items);
    }
}
