// Stand-in for the stark file-transfer module (not served): sends the chosen items over a TCP
// socket. The sender listens on this phone's Wi-Fi (or other network) address; its QR code carries
// "address:port", and the receiver connects to it (TransferableReceiveManager).
// On the socket: the item count (int), then per item its TransferableType name (UTF) and
// - FILE: name (UTF), FileType name (UTF), length (long), the bytes;
// - CONTACT: the count (int), then name and phone (UTF) of each;
// after each item the receiver answers one byte once it has saved it.
package com.stark.file.transfer.core;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.blankj.utilcode.util.Utils;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.rxjava3.schedulers.Schedulers;
import stark.common.basic.bean.ContactInfo;

public class TransferableSendManager {
    private static final String TAG = "TransferableSend";
    private static TransferableSendManager sInstance;

    private ISendListener mSendListener;
    private ISendListener1 mSendListener1;
    private ServerSocket mServer;
    private Socket mSocket;

    public static synchronized TransferableSendManager getInstance() {
        if (sInstance == null) sInstance = new TransferableSendManager();
        return sInstance;
    }

    public void setSendListener(ISendListener listener) {
        mSendListener = listener;
    }

    public void setSendListener1(ISendListener1 listener) {
        mSendListener1 = listener;
    }

    /**
     * Listens for one receiver and sends it the items. Returns "address:port" for the QR code, or
     * null when this phone has no network address or can't listen.
     */
    public synchronized String startSend(List<Transferable> transferables) {
        stop();
        InetAddress address = deviceAddress();
        if (address == null) return null;
        try {
            mServer = new ServerSocket(0, 1, address);
        } catch (IOException e) {
            Log.w(TAG, "can't listen on " + address, e);
            return null;
        }
        ServerSocket server = mServer;
        List<Transferable> items = new ArrayList<>(transferables);
        Schedulers.io().scheduleDirect(() -> serve(server, items));
        return address.getHostAddress() + ":" + server.getLocalPort();
    }

    /** Stops listening, and stops a transfer under way. */
    public synchronized void stop() {
        closeQuietly(mServer);
        closeQuietly(mSocket);
        mServer = null;
        mSocket = null;
    }

    private void serve(ServerSocket server, List<Transferable> items) {
        try (Socket socket = server.accept()) {
            synchronized (this) {
                mSocket = socket;
            }
            // One receiver per code.
            server.close();
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            DataInputStream in = new DataInputStream(socket.getInputStream());
            int total = items.size();
            out.writeInt(total);
            for (int i = 0; i < total; i++) {
                Transferable item = items.get(i);
                post(() -> {
                    if (mSendListener1 != null) mSendListener1.onCompleteItem(item, true);
                });
                write(out, item);
                in.readByte();
                int count = i + 1;
                post(() -> {
                    if (mSendListener1 != null) mSendListener1.onCompleteItem(item, false);
                    if (mSendListener != null) mSendListener.onCompleteCount(total, count);
                });
            }
        } catch (IOException e) {
            Log.w(TAG, "sending stopped", e);
        }
    }

    private static void write(DataOutputStream out, Transferable item) throws IOException {
        out.writeUTF(item.getTransferType().name());
        if (item instanceof FileInfo) {
            FileInfo info = (FileInfo) item;
            File file = new File(info.getPath());
            out.writeUTF(info.getName());
            out.writeUTF(info.getFileType().name());
            out.writeLong(file.length());
            try (InputStream in = new FileInputStream(file)) {
                copy(in, out, file.length());
            }
        } else {
            List<ContactInfo> list = ((TfContactInfo) item).getContactInfoList();
            out.writeInt(list.size());
            for (ContactInfo contact : list) {
                out.writeUTF(contact.getName() == null ? "" : contact.getName());
                out.writeUTF(contact.getPhone() == null ? "" : contact.getPhone());
            }
        }
        out.flush();
    }

    /** Copies length bytes; fewer is an error. */
    static void copy(InputStream in, OutputStream out, long length) throws IOException {
        byte[] buf = new byte[8192];
        while (length > 0) {
            int n = in.read(buf, 0, (int) Math.min(buf.length, length));
            if (n < 0) throw new IOException("stream ended " + length + " bytes early");
            out.write(buf, 0, n);
            length -= n;
        }
    }

    /** The Wi-Fi address; off Wi-Fi, the first IPv4 address of a network interface that is up. */
    private static InetAddress deviceAddress() {
        WifiManager wifi = (WifiManager) Utils.getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        int ip = info == null ? 0 : info.getIpAddress();
        try {
            if (ip != 0) {
                // WifiInfo keeps the address low byte first.
                return InetAddress.getByAddress(new byte[]{(byte) ip, (byte) (ip >> 8), (byte) (ip >> 16), (byte) (ip >> 24)});
            }
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) continue;
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address) return address;
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "no network address", e);
        }
        return null;
    }

    /** Runs on the main thread; listeners are read when it runs. */
    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        try {
            if (closeable != null) closeable.close();
        } catch (IOException ignored) {
        }
    }

    public interface ISendListener {
        void onCompleteCount(int totalCount, int currentCount);
    }

    public interface ISendListener1 {
        /** isStart: true when the item starts going out, false once the receiver has it. */
        void onCompleteItem(Transferable item, boolean isStart);
    }
}
