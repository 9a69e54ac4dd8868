// Stand-in for the stark file-transfer module (not served): a file to send, or one received and
// saved on this phone.
package com.stark.file.transfer.core;

import android.net.Uri;

import java.io.File;

import stark.common.basic.constant.FileType;

public class FileInfo implements Transferable {
    private final String path;
    private final String name;
    private final FileType fileType;

    /** name is the file name the receiver saves it under. */
    public FileInfo(String path, String name, FileType fileType) {
        this.path = path;
        this.name = name;
        this.fileType = fileType;
    }

    @Override
    public TransferableType getTransferType() {
        return TransferableType.FILE;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public FileType getFileType() {
        return fileType;
    }

    /** The file:// uri of the file. */
    public String getUriStr() {
        return Uri.fromFile(new File(path)).toString();
    }
}
