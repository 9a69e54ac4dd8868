/*
 * Hosts five transfer fragments switched by a horizontal tab list. On Send, it gathers every
 * fragment's selected Transferables into one list and hands it to the shared
 * TransferableSendManager. startSend returns the address that is drawn as a QR bitmap; a null
 * address stops with a no-network toast. The first start callback opens SendProgressDialog, whose
 * completion closes the screen, and onDestroy stops the manager.
 */
package flc.ast.activity.file;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.stark.file.transfer.core.Transferable;
import com.stark.file.transfer.core.TransferableSendManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cylxx.bbxh.kiet.R;
import flc.ast.BaseAc;
import flc.ast.adapter.TransferTabAdapter;
import flc.ast.databinding.ActivityTransferFileBinding;
import flc.ast.dialog.SendProgressDialog;
import flc.ast.fragment.transfer.AppFragment;
import flc.ast.fragment.transfer.AudioFragment;
import flc.ast.fragment.transfer.BaseTransferFragment;
import flc.ast.fragment.transfer.ContactsFragment;
import flc.ast.fragment.transfer.ImgVideoFragment;
import util.FragmentSwitcher;

/**
 * Chooses pictures, videos, audio, apps and contacts in tabs and sends them. Send shows a QR code
 * with this phone's address; once the receiver has scanned it and connected, SendProgressDialog
 * follows the transfer, and the screen closes when everything has arrived.
 */
public class TransferFileActivity extends BaseAc<ActivityTransferFileBinding> {

    private TransferTabAdapter mTabAdapter;
    /**
     * The fragments are held in tab order, and send casts each one to BaseTransferFragment.
     */
    private List<Fragment> mFragmentList;

    @Override
    protected int onCreate() {
        return R.layout.activity_transfer_file;
    }

    @Override
    protected void initView() {
        getStatusBarDark(true);
        mDataBinding.rvTab.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        mTabAdapter = new TransferTabAdapter();
        mDataBinding.rvTab.setAdapter(mTabAdapter);
        mTabAdapter.setOnItemClickListener(this);
        // Tab titles come from the transfer_tab array, whose order is tied to the fragment list
        // built in initData.
        mTabAdapter.setList(Arrays.asList(getResources().getStringArray(R.array.transfer_tab)));
        mDataBinding.tvBack.setOnClickListener(this);
        mDataBinding.tvSend.setOnClickListener(this);
    }

    /**
     * The order of the adds must match the transfer_tab array: the tab at position N shows the
     * fragment at index N.
     */
    @Override
    protected void initData() {
        mFragmentList = new ArrayList<>();
        mFragmentList.add(ImgVideoFragment.newInstance(false));
        mFragmentList.add(ImgVideoFragment.newInstance(true));
        mFragmentList.add(new AudioFragment());
        mFragmentList.add(new AppFragment());
        mFragmentList.add(new ContactsFragment());
        FragmentSwitcher.attach(getSupportFragmentManager(), mFragmentList, R.id.flContainer, 0);
    }

    @Override
    protected void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // The tab highlight and the shown fragment follow the same position. The whole tab list is
        // redrawn so that the old highlight clears.
        mTabAdapter.selectedPosition = position;
        mTabAdapter.notifyDataSetChanged();
        FragmentSwitcher.select(position, mFragmentList);
    }

    @Override
    protected void onClickCallback(View v) {
        int id = v.getId();
        if (id == R.id.tvBack) {
            onBackPressed();
        } else if (id == R.id.tvSend) {
            send();
        }
    }

    /** Everything chosen in all tabs goes to one receiver. */
    private void send() {
        List<Transferable> list = new ArrayList<>();
        for (Fragment fragment : mFragmentList) {
            // Every fragment in the list must extend BaseTransferFragment or this cast throws. The
            // picks of all tabs are joined in tab order.
            list.addAll(((BaseTransferFragment<?>) fragment).getSelTransferables());
        }
        // When nothing is chosen in any tab, a toast shows and no send starts.
        if (list.isEmpty()) {
            ToastUtils.showShort(R.string.not_choose_tips);
            return;
        }
        // The listener is set before startSend, so it is in place before the transfer can begin.
        TransferableSendManager sendManager = TransferableSendManager.getInstance();
        // The first item starting means the receiver has connected. The progress dialog then takes
        // over both send listeners.
        sendManager.setSendListener1(new TransferableSendManager.ISendListener1() {
            @Override
            public void onCompleteItem(Transferable item, boolean isStart) {
                if (isStart) {
                    showSendDialog();
                }
            }
        });
        String address = sendManager.startSend(list);
        // A null address means there is no network to send over, and the QR code is not drawn.
        if (address == null) {
            ToastUtils.showShort(R.string.transfer_no_network_tips);
            return;
        }
        // The code is 480 pixels square, and llQr is made visible only after the bitmap is set.
        mDataBinding.ivQr.setImageBitmap(createQrCode(address, 480));
        mDataBinding.llQr.setVisibility(View.VISIBLE);
    }

    private void showSendDialog() {
        // Completing the whole transfer finishes this activity, and its onDestroy then stops the
        // manager.
        SendProgressDialog sendDialog = new SendProgressDialog(mContext);
        sendDialog.setListener(new SendProgressDialog.SendCompleteListener() {
            @Override
            public void onSendComplete() {
                finish();
            }
        });
        sendDialog.show();
    }

    /** The QR code of text, black on white, size pixels square. */
    private static Bitmap createQrCode(String text, int size) {
        BitMatrix matrix;
        try {
            // The matrix is encoded at the requested size, size by size. A WriterException is
            // rethrown unchecked, so callers need no try.
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
        // Pixels are row-major at index y*size+x; for 480 that is 230,400 entries, each black
        // where the matrix bit is set.
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }

    @Override
    protected void onDestroy() {
        // The manager is stopped before the base teardown, whether the screen closes by back, by
        // completed transfer or by the system.
        TransferableSendManager.getInstance().stop();
        super.onDestroy();
    }
}
