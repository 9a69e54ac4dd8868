package app.shape;

import app.core.ByteKey;
import app.core.ByteReader;
import app.core.ImageFormats;
import app.core.PictureDecoder;
import app.core.StringChecks;
import java.util.HashMap;

/*
 * Image shape backed by an {@link ImageBlob}.
 *
 * <p>It reports alpha when the base shape does or when the decoded blob has an
 * alpha channel. The result is cached per content hash, and a failed decode is
 * recorded as "no alpha".
 */
public class AlphaImage extends ShapeView {

    // --- Cache: content-hash → "does this data have alpha?"
    public HashMap<Integer, Boolean> alphaCache = new HashMap<Integer, Boolean>();

    // --- Image data blob ---
    public ImageBlob data;

    /*
     * Stores the source string in the source location, creating the info,
     * entry and location objects as needed.
     */
    @Override
    public final void setSource(String type) {
        // The base class receives the source first, even when no text is given and nothing below
        // changes.
        super.setSource(type);

        // Without text, only an already existing location is updated.
        if (!StringChecks.hasText(type)) {
            // With no text, the method returns unless info, entry and location all exist; when
            // they do, the path is overwritten with the given type.
            SourceInfo info = this.sourceInfo;
            if (info == null) {
                return;
            }
            SourceEntry entry = info.entry;
            if (entry == null || entry.location == null) {
                return;
            }
        }

        // Ensure this.sourceInfo and entry are initialized; create defaults if absent.
        SourceInfo info = this.sourceInfo;
        if (info == null) {
            info = new DefaultSourceInfo();
        }
        // Written back at once, so a newly created info stays on this shape before the entry is
        // attached.
        this.sourceInfo = info;

        SourceEntry entry = info.entry;
        if (entry == null) {
            // Creating an entry needs the parent to be a ShapeDocument; any other parent type
            // makes the cast throw.
            ShapeDocument doc = (ShapeDocument) this.parent;
            entry = new SourceEntry(doc.getKey(), "");
        }

        SourceLocation location = entry.location;
        if (location == null) {
            location = new SourceLocation();
        }
        entry.location = location;

        location.path = type;

        this.sourceInfo.entry = entry;
    }

    @Override
    public final boolean hasAlpha() {
        boolean result = false;

        // Check the base shape first.
        if (!super.hasAlpha()) {
            // A null blob skips the check, so the result is false unless the base shape has alpha.
            if (data != null && data.getBytes() != null) {
                // Key the cache on the content hash of the blob, so the same
                // image content is decoded only once.
                byte[] blob = data.getBytes();
                int hash = new ByteKey(blob).hash;

                if (!alphaCache.containsKey(hash)) {
                    // On failure, record false so this blob is never decoded again.
                    try {
                        byte[] blob2 = data.getBytes();
                        boolean hasAlpha;

                        // Formats 2 and 3 are treated as having alpha without decoding.
                        int fmt = ImageFormats.detectFormat(blob2);
                        if (fmt == 3 || fmt == 2) {
                            hasAlpha = true;
                        } else {
                            // Decode the image and ask its bitmap.
                            ByteReader bis = new ByteReader(blob2, true);
                            int hdr = ImageFormats.readHeader(bis);
                            hasAlpha = PictureDecoder.decode(bis, hdr, null, null, true).bitmap.hasAlpha();
                        }

                        alphaCache.put(hash, hasAlpha);
                    } catch (Exception e) {
                        // Decode failed — record "no alpha" so we never retry this blob.
                        alphaCache.put(hash, Boolean.valueOf(false));
                    }
                }

                // The key is present here, put either by this call or by an earlier one.
                result = alphaCache.get(hash).booleanValue();
            }

            if (!result) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int getKind() {
        return 2;
    }

    /*
     * Copies the shape and gives the copy its own duplicate of the data blob.
     */
    @Override
    public final BaseShape copy(boolean copyChildren, PairListener listener) {
        // The cast needs super.copy to return an AlphaImage.
        AlphaImage result = (AlphaImage) super.copy(copyChildren, listener);

        // Duplicate the data blob; without one the copy keeps what the base copy gave it.
        ImageBlob dataClone = this.data;
        if (dataClone != null) {
            result.data = (ImageBlob) dataClone.duplicate();
        }
        return result;
    }
}
