package app.shape;

import app.core.BinaryReader;

/**
 * Called for each item of an offset table with the item's start and end offsets.
 */
public interface ItemCallback {
    void onItem(BinaryReader reader, int start, int end);
}
