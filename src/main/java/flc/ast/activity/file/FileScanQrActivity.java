/*
 * Scans a sender's QR code to start receiving files and shows the transfer in a dialog over the
 * scanner. The base class does the scanning and calls goFileReceiveActivity with the decoded
 * server ip, which opens ReceiverProgressDialog; when that dialog reports completion, the activity
 * returns RESULT_OK and finishes.
 */
package flc.ast.activity.file;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.king.zxing.ViewfinderView;
import com.stark.file.transfer.base.BaseReceiveScanQrActivity1;

import cylxx.bbxh.kiet.R;

import flc.ast.dialog.ReceiverProgressDialog;

import stark.common.basic.utils.StatusBarUtils;

public class FileScanQrActivity extends BaseReceiveScanQrActivity1 {

    @Override
    public int getLayoutId() {
        return R.layout.activity_file_scan_qr;
    }

    /**
     * Failed scans are ignored, so the scanner simply stays open.
     */
    @Override
    public void onScanResultFailure() {
    }

    /**
     * hasSuccess and serverIp are set before show(). The completion listener is the only path that
     * returns a result to the caller.
     */
    private void ShowReceiverDialog(String ip) {
        ReceiverProgressDialog receiverDialog = new ReceiverProgressDialog(FileScanQrActivity.this);
        receiverDialog.hasSuccess = false;
        receiverDialog.serverIp = ip;
        receiverDialog.setListener(new ReceiverProgressDialog.ReceiveCompleteListener() {
            @Override
            public void onReceiveComplete() {
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });
        receiverDialog.show();
    }

    @Override
    public void goFileReceiveActivity(String serviceIp) {
        ShowReceiverDialog(serviceIp);
    }

    @Override
    public void initUI() {
        // super.initUI runs first, so the base scanner setup exists before the views are adjusted.
        super.initUI();
        StatusBarUtils.with(FileScanQrActivity.this).init();
        StatusBarUtils.setSystemStatusTextColor(false, FileScanQrActivity.this);

        // Clears the viewfinder's label text; the null check covers a layout that has no
        // viewfinder.
        mViewfinderView = (ViewfinderView) findViewById(getViewfinderViewId());
        if (mViewfinderView != null) {
            mViewfinderView.setLabelText("");
        }
        TextView tvBack = findViewById(R.id.tvBack);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
