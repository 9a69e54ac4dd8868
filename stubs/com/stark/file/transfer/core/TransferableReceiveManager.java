// Stand-in for the stark file-transfer module (not served): connects to the sender whose QR code
// was scanned and receives its items (the socket format is in TransferableSendManager). Files are
// saved in the app's external files folder "Transfer".
package com.stark.file.transfer.core;

import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.rxjava3.schedulers.Schedulers;
import stark.common.basic.bean.ContactInfo;
import stark.common.basic.constant.FileType;

public class TransferableReceiveManager {
    private static final String TAG = "TransferableReceive";
    private static final Pattern ADDRESS = Pattern.compile("(\\d{1,3}(?:\\.\\d{1,3}){3}):(\\d{1,5})");
    private static TransferableReceiveManager sInstance;

    private IReceiveListener mListener;

    public static synchronized TransferableReceiveManager getInstance() {
        if (sInstance == null) sInstance = new TransferableReceiveManager();
        return sInstance;
    }

    public void setListener(IReceiveListener listener) {
        mListener = listener;
    }

    /** "address:port" as the sender's QR code carries it; null for any other text. */
    public static InetSocketAddress parseAddress(String text) {
        Matcher m = ADDRESS.matcher(text == null ? "" : text.trim());
        if (!m.matches()) return null;
        int port = Integer.parseInt(m.group(2));
        return port < 1 || port > 65535 ? null : new InetSocketAddress(m.group(1), port);
    }

    /** Receives in the background; the listener hears of each item on the main thread. */
    public void connectSender(String serverIp) {
        Schedulers.io().scheduleDirect(() -> receive(serverIp));
    }

    private void receive(String serverIp) {
        try (Socket socket = new Socket()) {
            InetSocketAddress address = parseAddress(serverIp);
            if (address == null) throw new IOException("not a sender address: " + serverIp);
            socket.connect(address, 5000);
            socket.setSoTimeout(30000);
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            int total = in.readInt();
            TransferableSendManager.post(() -> {
                if (mListener != null) mListener.onGetTotalReceiveCount(total);
            });
            for (int i = 0; i < total; i++) {
                Transferable item = read(in);
                out.writeByte(1);
                out.flush();
                int count = i + 1;
                TransferableSendManager.post(() -> {
                    if (mListener == null) return;
                    mListener.onReceivedTransferable(item);
                    mListener.onCompleteCount(total, count);
                });
            }
        } catch (IOException e) {
            Log.w(TAG, "receiving from " + serverIp + " failed", e);
            TransferableSendManager.post(() -> ToastUtils.showShort("Can't receive: the sender is not reachable"));
        }
    }

    private static Transferable read(DataInputStream in) throws IOException {
        if (TransferableType.valueOf(in.readUTF()) == TransferableType.FILE) {
            File file = target(new File(in.readUTF()).getName());
            FileType fileType = FileType.valueOf(in.readUTF());
            long length = in.readLong();
            try (OutputStream out = new FileOutputStream(file)) {
                TransferableSendManager.copy(in, out, length);
            }
            return new FileInfo(file.getPath(), file.getName(), fileType);
        }
        int count = in.readInt();
        List<ContactInfo> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(new ContactInfo(in.readUTF(), in.readUTF()));
        }
        return new TfContactInfo(list);
    }

    /** Transfer/name; when that file exists, name(1), name(2)… before the extension. */
    private static File target(String name) {
        File dir = new File(Utils.getApp().getExternalFilesDir(null), "Transfer");
        dir.mkdirs();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        File file = new File(dir, name);
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, base + "(" + i + ")" + ext);
        }
        return file;
    }

    public interface IReceiveListener {
        void onReceivedTransferable(Transferable transferable);

        void onCompleteCount(int totalCount, int currentCount);

        void onGetTotalReceiveCount(int count);
    }
}
