// Stand-in for the stark file-transfer module (not served): the kinds of item that are sent.
package com.stark.file.transfer.core;

public enum TransferableType {
    FILE, CONTACT
}
