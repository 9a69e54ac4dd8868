/*
 * Binds recent entries to one row layout, choosing the look by the entry's type code. Type 1 shows
 * a Glide thumbnail for images and videos and a fixed drawable otherwise. Type 2 shows an APK's
 * own icon, types 4 and 5 show fixed drawables, and type 3 is a text entry with a letter badge.
 * Types 1, 2, 4 and 5 then reach a shared tail that reads the name, date and size from the file
 * path; type 3 and unknown codes return before it.
 */
package flc.ast.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import cylxx.bbxh.kiet.R;

import flc.ast.bean.RecentBean;
import flc.ast.databinding.ItemRecentlyStyleBinding;

import stark.common.basic.adapter.BaseDBRVAdapter;
import stark.common.basic.utils.MimeUtils;

import util.DateFormatUtil;
import util.FilePathUtil;

public class RecentlyAdapter extends BaseDBRVAdapter<RecentBean, ItemRecentlyStyleBinding> {

    public RecentlyAdapter() {
        super(R.layout.item_recently_style, 0);
    }

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemRecentlyStyleBinding> holder, RecentBean recentBean) {
        super.convert(holder, recentBean);
        ItemRecentlyStyleBinding dataBinding = holder.getDataBinding();

        // Rows are recycled, so each bind first resets the views that type 3 hides; ivThumb is set
        // by the branches instead.
        dataBinding.textIcon.setVisibility(View.GONE);
        dataBinding.ivIcon.setVisibility(View.VISIBLE);
        dataBinding.tvSize.setVisibility(View.VISIBLE);

        switch (recentBean.getType()) {
            case 1:
                if (MimeUtils.isImgMimeType(recentBean.getPath()) || MimeUtils.isVideoMimeType(recentBean.getPath())) {
                    dataBinding.ivIcon.setVisibility(View.GONE);
                    dataBinding.ivThumb.setVisibility(View.VISIBLE);
                    Glide.with(getContext()).load(recentBean.getPath()).into(dataBinding.ivThumb);
                } else {
                    dataBinding.ivIcon.setImageResource(0);
                    dataBinding.ivThumb.setVisibility(View.GONE);
                    dataBinding.ivIcon.setImageResource(R.drawable.ayinpin);
                }
                break;
            case 2: {
                dataBinding.ivIcon.setImageResource(0);
                dataBinding.ivThumb.setVisibility(View.GONE);
                // Load the icon of the apk archive at the path
                Context context = getContext();
                String path = recentBean.getPath();
                PackageManager packageManager = context.getPackageManager();
                // Parses the archive file without installing it; a file that cannot be parsed
                // gives null, and the icon is then cleared.
                PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
                Drawable drawable;
                if (packageArchiveInfo != null) {
                    ApplicationInfo applicationInfo = packageArchiveInfo.applicationInfo;
                    // loadIcon looks up resources through these paths, so for an archive that is
                    // not installed they must point at the file itself.
                    applicationInfo.sourceDir = path;
                    applicationInfo.publicSourceDir = path;
                    // A large icon can exhaust memory while decoding; that error is logged and the
                    // row shows no icon instead of crashing the list.
                    try {
                        drawable = applicationInfo.loadIcon(packageManager);
                    } catch (OutOfMemoryError e) {
                        Log.e("ApkIconLoader", e.toString());
                        drawable = null;
                    }
                } else {
                    drawable = null;
                }
                dataBinding.ivIcon.setImageDrawable(drawable);
                break;
            }
            case 3:
                dataBinding.textIcon.setVisibility(View.VISIBLE);//文字
                dataBinding.ivThumb.setVisibility(View.GONE);
                dataBinding.ivIcon.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(recentBean.getName())) {
                    // Takes the first character: for example, a name of "Notes" shows "N". With a
                    // null or empty name, the letter is not set on this bind.
                    dataBinding.tvFirstChar.setText(recentBean.getName().substring(0, 1));
                }
                dataBinding.tvName.setText(recentBean.getName());
                dataBinding.tvDetail.setText(recentBean.getPath());
                dataBinding.tvSize.setVisibility(View.GONE);
                dataBinding.ivIcon.setImageResource(0);
                dataBinding.ivThumb.setVisibility(View.GONE);
                // Returns before the shared tail, which would otherwise overwrite the name and
                // detail with values read from the file path.
                return;
            case 4:
                dataBinding.ivIcon.setImageResource(0);
                dataBinding.ivThumb.setVisibility(View.GONE);
                dataBinding.ivIcon.setImageResource(R.drawable.ayasuobao);
                break;
            case 5:
                dataBinding.ivIcon.setImageResource(0);
                dataBinding.ivThumb.setVisibility(View.GONE);
                dataBinding.ivIcon.setImageResource(R.drawable.awenjian);
                break;
            default:
                // An unknown type code binds only the reset visibility, leaving the name, detail
                // and size as they were.
                return;
        }

        dataBinding.tvName.setText(FilePathUtil.getFileName(recentBean.getPath()));
        dataBinding.tvDetail.setText(DateFormatUtil.format(FilePathUtil.getLastModified(recentBean.getPath()), "yyyy-MM-dd"));
        dataBinding.tvSize.setText(FilePathUtil.getSize(recentBean.getPath()));
    }
}
