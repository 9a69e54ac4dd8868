/*
 * Receives transferred items from a sender, records each one in RecentBeanStore, and shows count
 * progress on the seek bar. initView connects to serverIp and registers this dialog as the receive
 * manager's listener. onStart re-registers it and onStop unregisters it, so callbacks reach the
 * dialog only while it is started. onGetTotalReceiveCount sets the bar's maximum, and each
 * onCompleteCount moves the bar. When the counts match, the dialog closes after 500 ms and
 * notifies its listener.
 */
package flc.ast.dialog;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.stark.file.transfer.core.FileInfo;
import com.stark.file.transfer.core.TfContactInfo;
import com.stark.file.transfer.core.Transferable;
import com.stark.file.transfer.core.TransferableReceiveManager;
import com.stark.file.transfer.core.TransferableType;

import java.util.List;

import cylxx.bbxh.kiet.R;

import flc.ast.bean.RecentBean;
import flc.ast.databinding.DialogProgressStyleBinding;

import store.RecentBeanStore;

import stark.common.basic.base.BaseSmartDialog;
import stark.common.basic.bean.ContactInfo;
import stark.common.basic.constant.FileType;

import util.UriFileUtils;

public class ReceiverProgressDialog extends BaseSmartDialog<DialogProgressStyleBinding> implements TransferableReceiveManager.IReceiveListener {


    /**
     * Must be set before the view is built, because initView connects to this address.
     */
    public String serverIp;



    public ReceiverProgressDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_progress_style;
    }

    @Override
    public void initView(View view) {
        mDataBinding.tvTitle.setText(getContext().getString(R.string.file_receive_tips));

        TransferableReceiveManager receiveManager = TransferableReceiveManager.getInstance();
        receiveManager.setListener(this);
        // The listener is registered before connecting, so callbacks arriving right after the
        // connection already reach this dialog.
        receiveManager.connectSender(serverIp);
    }

    @Override
    protected void onStart() {
        super.onStart();
        TransferableReceiveManager.getInstance().setListener(this);
    }

    @Override
    protected void onStop() {
        // The singleton manager's listener is cleared, so a stopped dialog gets no more receive
        // callbacks.
        TransferableReceiveManager.getInstance().setListener(null);
        super.onStop();
    }

    public boolean hasSuccess;

    @Override
    public void onCompleteCount(int totalCount, int currentCount) {
        // Progress is measured against the maximum set in onGetTotalReceiveCount. For example,
        // with a max of 4 and currentCount 2 the bar is half full.
        mDataBinding.sbProgress.setProgress(currentCount);
        // Completion is acted on only when a listener is set. Without one, the dialog stays open
        // at full progress.
        if (totalCount == currentCount && listener != null) {
            //已完成
            {
                // Posting on the seek bar runs the close on its UI thread and keeps the filled bar
                // visible for half a second.
                mDataBinding.sbProgress.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();

                        listener.onReceiveComplete();

                    }
                }, 500L);
            }
        }
    }


    @Override
    public void onReceivedTransferable(@NonNull Transferable transferable) {
        TransferableType transferType = transferable.getTransferType();
        if (transferType == TransferableType.FILE) {
            //收到文件
            FileInfo fileInfo = (FileInfo) transferable;
            // Type codes: 1 for image, video or audio, 2 for APK, 3 for contacts, and 4 (which the
            // recent list opens with the file opener) for any other file.
            if (fileInfo.getFileType() == FileType.IMAGE || fileInfo.getFileType() == FileType.VIDEO || fileInfo.getFileType() == FileType.AUDIO) {
                mCurrentType = 1;
            } else if (fileInfo.getFileType() == FileType.APK) {
                mCurrentType = 2;
            } else {
                mCurrentType = 4;
            }
            RecentBean recentBean = new RecentBean();
            recentBean.setType(mCurrentType);
            // The transferred Uri string is resolved to a local file, and its absolute path is
            // stored so the recent list can open it.
            recentBean.setPath(UriFileUtils.getFileFromUri(Uri.parse(fileInfo.getUriStr())).getAbsolutePath());
            RecentBeanStore.getInstance().add(recentBean);

        } else if (transferType == TransferableType.CONTACT) {
            //收到联系人
            mCurrentType = 3;
            TfContactInfo contactSendItem = (TfContactInfo) transferable;
            List<ContactInfo> list = contactSendItem.getContactInfoList();


            Log.e("test", "onReceivedTransferable: " + list.size());

            // Each contact becomes its own recent entry, with the phone number kept in the path
            // field. An empty contact list adds nothing.
            for (ContactInfo contactInfo : list) {
                RecentBean recentBean = new RecentBean();
                recentBean.setType(mCurrentType);
                recentBean.setName(contactInfo.getName());
                recentBean.setPath(contactInfo.getPhone());
                RecentBeanStore.getInstance().add(recentBean);
            }

        }
    }

    @Override
    public void onGetTotalReceiveCount(int count) {
        mDataBinding.sbProgress.setMax(count);
    }



    /**
     * Holds the type code of the last received item. Each new transferable overwrites it before it
     * is stored on a bean.
     */
    private int mCurrentType;


    private ReceiverProgressDialog.ReceiveCompleteListener listener;

    public void setListener(ReceiverProgressDialog.ReceiveCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * 完成监听器
     */
    public interface ReceiveCompleteListener {

        void onReceiveComplete();

    }
}
