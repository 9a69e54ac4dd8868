// Stand-in for the stark base SDK (not served): asks Android for permissions and calls back once
// they are granted. "stark.permission.*" names stand for the media permissions of the platform.
package stark.common.basic.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class StkPermissionHelper {
    private final List<String> mPermissions = new ArrayList<>();
    private final boolean mManageStorage;
    private ACallback mCallback;

    private StkPermissionHelper(boolean manageStorage) {
        mManageStorage = manageStorage;
    }

    public static StkPermissionHelper permission(String... permissions) {
        StkPermissionHelper helper = new StkPermissionHelper(false);
        for (String permission : permissions) {
            helper.mPermissions.addAll(platform(permission));
        }
        return helper;
    }

    /** All-files access (Android 11+), or the storage permissions before it. */
    public static StkPermissionHelper reqManageExternalStoragePermission() {
        StkPermissionHelper helper = new StkPermissionHelper(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            helper.mPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return helper;
    }

    private static List<String> platform(String permission) {
        List<String> list = new ArrayList<>();
        boolean media = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
        switch (permission) {
            case "stark.permission.ACCESS_IMAGE_VIDEO":
                if (media) {
                    list.add(Manifest.permission.READ_MEDIA_IMAGES);
                    list.add(Manifest.permission.READ_MEDIA_VIDEO);
                } else {
                    list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                break;
            case "stark.permission.ACCESS_AUDIO":
                list.add(media ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE);
                break;
            case "stark.permission.ACCESS_ALL_MEDIA":
                list.addAll(platform("stark.permission.ACCESS_IMAGE_VIDEO"));
                list.addAll(platform("stark.permission.ACCESS_AUDIO"));
                break;
            default:
                list.add(permission);
        }
        return list;
    }

    /** The reason shown to the user; the system's own dialog shows here. */
    public StkPermissionHelper reqPermissionDesc(String desc) {
        return this;
    }

    public StkPermissionHelper callback(ACallback callback) {
        mCallback = callback;
        return this;
    }

    public void request() {
        Activity activity = ActivityUtils.getTopActivity();
        if (mManageStorage && !Environment.isExternalStorageManager()) {
            if (activity != null) {
                activity.startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        Uri.parse("package:" + activity.getPackageName())));
            }
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(com.blankj.utilcode.util.Utils.getApp(), permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (mCallback != null) mCallback.onGranted();
        } else if (activity instanceof FragmentActivity) {
            RequestFragment fragment = new RequestFragment();
            fragment.helper = this;
            fragment.permissions = missing.toArray(new String[0]);
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, "stk_permission").commitNow();
        }
    }

    public abstract static class ACallback {
        public abstract void onGranted();

        public void onDenied() {
        }
    }

    /** Asks for the permissions and reports the answer. */
    public static class RequestFragment extends Fragment {
        StkPermissionHelper helper;
        String[] permissions;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                getParentFragmentManager().beginTransaction().remove(this).commit();
                return;
            }
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            boolean granted = results.length > 0;
            for (int result : results) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (helper.mCallback != null) {
                if (granted) helper.mCallback.onGranted();
                else helper.mCallback.onDenied();
            }
            getParentFragmentManager().beginTransaction().remove(this).commit();
        }
    }
}
