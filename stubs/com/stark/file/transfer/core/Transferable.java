// Stand-in for the stark file-transfer module (not served): one item sent from one phone to
// another, a file (FileInfo) or a set of contacts (TfContactInfo).
package com.stark.file.transfer.core;

public interface Transferable {
    TransferableType getTransferType();
}
