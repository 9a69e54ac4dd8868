/*
 * Casting home screen: it opens the audio, picture and video picker screens and shows whether a
 * cast device is connected. Connection state comes in through two broadcasts registered in
 * initView, one for success and one for disconnect. Each updates the tips text and the selected
 * state of the status icon. Both receivers are unregistered in onDestroy, so registration and
 * removal must stay paired. Picture and video casting share PicVideoCastActivity, which they open
 * with a different type flag and a limit of nine.
 */
package flc.ast.activity.cast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;

import cylxx.bbxh.kiet.R;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivityCastScreenBinding;

import stark.common.basic.utils.FastClickUtil;

public class CastScreenActivity extends BaseAc<ActivityCastScreenBinding> {

    @Override
    public int onCreate() {
        return R.layout.activity_cast_screen;
    }

    @Override
    public void initView() {
        getStartEvent1(mDataBinding.event1Container);
        getStatusBarDark(false);

        mDataBinding.tvBack.setOnClickListener(this);
        mDataBinding.llAudioCast.setOnClickListener(this);
        mDataBinding.llVideoCast.setOnClickListener(this);
        mDataBinding.llPicCast.setOnClickListener(this);
        mDataBinding.ivConnectState.setOnClickListener(this);
        mDataBinding.tvConnectTips.setOnClickListener(this);

        IntentFilter intentFilter = new IntentFilter("sample.broadcast.castSuccess");
        registerAppReceiver(broadcastReceiver, intentFilter);

        IntentFilter intentFilter2 = new IntentFilter("sample.broadcast.castDisconnect");
        registerAppReceiver(broadcastReceiver2, intentFilter2);
    }

    /**
     * Android 13 (TIRAMISU) added the flag argument. RECEIVER_NOT_EXPORTED stops other apps from
     * delivering these actions, and older versions use the two-argument overload.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(receiver, filter);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.tvBack:
                onBackPressed();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onClickCallback(View view) {
        switch (view.getId()) {
            case R.id.llAudioCast:
                startActivity(AudioCastActivity.class);
                break;
            case R.id.llPicCast:
                // false selects picture mode, and 9 caps how many items can be picked.
                PicVideoCastActivity.start(mContext, false, 9);
                break;
            case R.id.llVideoCast:
                PicVideoCastActivity.start(mContext, true, 9);
                break;
        }
    }

    // Shows the connected device name once casting has started
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a castSuccess extra equal to "1" updates the screen. The castName extra is
            // appended to the tips text, and a missing name is appended as "null" by string
            // concatenation.
            String temp = intent.getStringExtra("castSuccess");
            if ("1".equals(temp)) {
                mDataBinding.tvConnectTips.setText(getString(R.string.connect_cast_tips) + intent.getStringExtra("castName"));
                mDataBinding.ivConnectState.setSelected(true);
            }
        }
    };
    // Resets the connection state once casting has stopped
    public BroadcastReceiver broadcastReceiver2 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only when castDisconnect equals "2". A missing or different value leaves the
            // display as it is.
            String temp = intent.getStringExtra("castDisconnect");
            if ("2".equals(temp)) {
                mDataBinding.tvConnectTips.setText(R.string.no_connect_service_tips);
                mDataBinding.ivConnectState.setSelected(false);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers were registered on mContext in initView, so they are unregistered from
        // that same context.
        mContext.unregisterReceiver(broadcastReceiver);
        mContext.unregisterReceiver(broadcastReceiver2);
    }
}
