package app.shape;

import app.core.ArrayUtil;
import app.core.ByteCollector;
import app.core.ByteUtil;
import app.core.CipherKey;
import app.core.CipherStream;
import app.core.CipherSuite;
import app.core.Colors;
import app.core.CompactCollection;
import app.core.DataStream;
import app.core.DigestAlgorithm;
import app.core.DrawContext;
import app.core.FloatRect;
import app.core.HashAlgorithm;
import app.core.IntKeyMap;
import app.core.IntLookup;
import app.core.IntTable;
import app.core.MathUtil;
import app.core.MiscUtil;
import app.core.Notification;
import app.core.ShapeNode;
import app.core.ShapeView;
import app.core.StreamReader;
import app.core.StrokeStyle;
import app.core.TextEncoding;
import java.util.Arrays;
import java.util.Objects;

/**
 * Behaviour depends on kind, and so does what state holds. 2 holds an IntKeyMap, 4 a
 * ByteCollector, 5 nothing, and 3 (the RecordContext constructor) the context. Every other kind
 * holds a CompactCollection. Methods cast state, so calling one that belongs to another kind
 * throws ClassCastException.
 */
public final class CryptoHandler implements ShapeStyler, RecordReader, StreamDecryptor, StyleListener {
    // Selects the role of this instance and the type of object held in state
    public final int kind;
    public Object state;

    public CryptoHandler(int kind) {
        this.kind = kind;
        if (kind == 2) {
            state = new IntKeyMap<>();
        } else if (kind == 4) {
            state = new ByteCollector();
        } else if (kind != 5) {
            state = new CompactCollection<>(0);
        }
    }

    public CryptoHandler(RecordContext context) {
        kind = 3;
        state = context;
    }

    @Override
    public ShapeNode applyStyle(ShapeNode shape, DrawContext style, ShapeView view, FloatRect bounds) {
        // Until reset receives a non-null style, every call builds a new default stroke. The shape
        // is changed in place and returned.
        shape.stroke = (StrokeStyle)(state != null ? state : new StrokeStyle(Colors.DEFAULT, 0.15f));
        return shape;
    }

    @Override
    public void readRecord(StreamReader reader, int slot, int length) {
        RecordContext context = (RecordContext)state;
        // The entry count before this record is stored becomes the new entry's index and is also
        // written back to the record with recordId.
        int entryIndex = ((EntryTable)context.entries).count();
        int recordId = reader.readInt();
        int flags = reader.readShort() & 0xffff;
        int codePoint = ((IntTable)((IndexHolder)context.indexHolder).index).get(entryIndex);
        int mapped = IntLookup.find(LookupData.INSTANCE.keys, codePoint);
        String name;
        // MIN_VALUE means the code point has no key in the lookup. The name then comes from the
        // name table at codePoint minus one, and mapped becomes 0. Otherwise the name is empty.
        if (mapped == Integer.MIN_VALUE) {
            NameTable names = (NameTable)((NameTableHolder)context.nameHolder).names;
            codePoint--;
            name = names.getName(codePoint);
            mapped = 0;
        } else {
            name = "";
        }
        RecordEntry entry = new RecordEntry(null, entryIndex, name, mapped, flags);
        ((EntryTable)context.entries).set(slot, entry);
        context.recordAt(recordId).entryIndex = entryIndex;
    }

    public static byte[] decryptBlock(CipherStream cipher, byte[] input, int count) {
        Objects.requireNonNull(input, "input");
        byte[] res = new byte[0];
        // A non-positive output size yields an empty array, and a non-positive count yields a
        // zero-length result. The buffer is cut to the bytes actually produced, so s = 32 with len
        // = 16 returns 16 bytes.
        int s = cipher.getOutputSize(count);
        if (s > 0) {
            res = new byte[s];
            int len = count > 0 ? cipher.process(input, count, res) : 0;
            if (len < s) {
                byte[] trimmedRes = new byte[len];
                ArrayUtil.copy(res, 0, trimmedRes, 0, len);
                res = trimmedRes;
            }
        }
        return res;
    }

    @Override
    public final void reset(StrokeStyle style) {
        if (style != null) {
            // The style is copied so that setting its width does not alter the caller's object. A
            // null style keeps the previous state.
            style = style.copy();
            state = style;
            style.width = 0.15f;
        }
    }

    @Override
    public final void decrypt(DataStream source, DataStream target, DataStream workspace, String password) throws ValidationException {
        final long headerSize = 8;
        // The first 8 bytes of the stream come before the header fields.
        source.seek(headerSize);
        StreamReader input = new StreamReader(source);

        int headerLength = input.readInt();
        int flags = input.readInt();
        int headerChecksum = input.readInt();

        int algorithmId = input.readInt();
        int hash = input.readInt();
        int keyLengthInBits = input.readInt();

        int keyInfo = input.readInt();
        int keyDecryptTrials = input.readInt();
        int passwordChecksum = input.readInt();

        // headerLength counts the bytes after itself, and eight int fields take 32. The rest is
        // consumed so the verifier read starts at the right offset. The last 2 bytes are left out
        // of the decoded name.
        int explen = headerLength - 32;
        if (explen != 0) {
            byte[] bytes = input.readBytes(explen);
            String cspName = new String(Encodings.HEADER.decode(bytes, 0, explen - 2));
        }

        EncryptionVerifier rc5header = new EncryptionVerifier(input, true);

        // The flags, algorithm and hash ids are checked only after the header and verifier are
        // fully read. Any other value throws IllegalStateException.
        if (flags != 0x24) {
            throw new IllegalStateException("Unexpected encryption flags.");
        } else if (algorithmId != 0x660E && algorithmId != 0x660F && algorithmId != 0x6610) {
            throw new IllegalStateException("Unexpected encryption algorithm id.");
        } else if (hash != 0x8004) {
            throw new IllegalStateException("Unexpected encryption algorithm hash id.");
        } else {
            byte[] key = computeHash(keyLengthInBits, new DigestAlgorithm(1), password, (byte[]) rc5header.salt);
            CipherKey rc5Key = new CipherKey(CipherSuite.ALGORITHM, key);
            CipherSuite rc5 = new CipherSuite.Builder().build(rc5Key, CipherSuite.MODE);
            // The second argument is the key length in bytes shifted right by 3, so a 16-byte key
            // gives 2.
            CipherStream rc5Filter = new CipherStream(rc5, key.length >> 3);

            byte[] _verifier = (byte[]) rc5header.encryptedVerifier;
            byte[] verifier = decryptBlock(rc5Filter, _verifier, _verifier.length);

            _verifier = (byte[]) rc5header.encryptedVerifierHash;
            byte[] hashedVerifier = decryptBlock(rc5Filter, _verifier, _verifier.length);
            byte[] hashedVerifier2 = MiscUtil.hash(1, verifier, verifier.length);

            // The password is accepted only if the hash of the decrypted verifier matches the
            // decrypted stored hash over verifierHashSize bytes.
            if (!ByteUtil.regionEquals(hashedVerifier, hashedVerifier2, rc5header.verifierHashSize)) {
                throw new ValidationException("The document password is incorrect.");
            } else {
                target.seek(0);
                workspace.seek(0);

                StreamReader targetInput = new StreamReader(target);
                // The target's first 8 bytes hold the plaintext size. The workspace is enlarged
                // through roundUpProduct with 512 for decryption, then cut to exactly targetSize.
                long targetSize = targetInput.readLong();
                workspace.setLength(MathUtil.roundUpProduct(targetSize, 512));

                rc5Filter.decrypt(target, workspace);

                workspace.setLength(targetSize);
                // Both streams are rewound so readers start at offset 0.
                target.seek(0);
                workspace.seek(0);
            }
        }
    }

    public int size() {
        return ((IntKeyMap)state).size;
    }

    public void add(int key, String value) {
        // String entries are keyed by the property's id and int entries by the given key. A
        // repeated key goes to put on the same key.
        Property entry = new StringProperty(key, value);
        ((IntKeyMap)state).put(entry.id, entry);
    }

    public void add(int key, int value) {
        IntProperty entry = new IntProperty(key, value);
        ((IntKeyMap)state).put(key, entry);
    }

    @Override
    public String toString() {
        switch (kind) {
            // Only kind 1 formats its items, joined by "; ". A null item adds no text, but the
            // separator before it is still added once the buffer is non-empty.
            case 1 -> {
                StringBuilder buffer = new StringBuilder();

                for (Object item : ((CompactCollection)state).items()) {
                    AccessRight accessRights = (AccessRight)item;
                    if (buffer.length() > 0) {
                        buffer.append("; ");
                    }

                    if (accessRights != null) {
                        buffer.append((Object)accessRights);
                    }
                }

                return buffer.toString();
            }
            default -> {
                return super.toString();
            }
        }
    }

    // Salted hash iterated 50000 times, then expanded with the 0x36 and 0x5c pads
    public static byte[] computeHash(int rc5KeyLength, HashAlgorithm hash, String password, byte[] verifier) {
        int keyLengthInBytes = (rc5KeyLength / 8);
        final int FIFTY_THOUSAND = 50000;
        // A null password is treated as empty.
        String pw = password != null ? password : "";
        byte[] pwBytes = TextEncoding.instance().getBytes(pw);
        // The salt bytes come first, followed by the password bytes.
        byte[] pwPlusVerifier = new byte[pwBytes.length + verifier.length];
        System.arraycopy(verifier, 0, pwPlusVerifier, 0, verifier.length);
        System.arraycopy(pwBytes, 0, pwPlusVerifier, verifier.length, pwBytes.length);

        pwBytes = pwPlusVerifier;
        int length = pwBytes.length;
        byte[] currHash = MiscUtil.digest(hash, pwBytes, length);
        pwBytes = new byte[currHash.length + 4];
        for (int i = 0; i < FIFTY_THOUSAND; ++i) {
            // Each round hashes a 4-byte round counter followed by the previous hash.
            ByteUtil.writeInt(i, pwBytes, 0);
            System.arraycopy(currHash, 0, pwBytes, 4, currHash.length);
            currHash = MiscUtil.digest(hash, pwBytes, pwBytes.length);
        }

        // The buffer is reused. The final hash covers the last hash followed by four zero bytes.
        System.arraycopy(currHash, 0, pwBytes, 0, currHash.length);
        ByteUtil.writeInt(0, pwBytes, currHash.length);
        currHash = MiscUtil.digest(hash, pwBytes, pwBytes.length);
        byte[] dBuffer = xorPad(hash, (byte)0x36, currHash);
        byte[] kBuffer = xorPad(hash, (byte)0x5c, currHash);

        dBuffer = Arrays.copyOf(dBuffer, dBuffer.length + kBuffer.length);
        System.arraycopy(kBuffer, 0, dBuffer, dBuffer.length - kBuffer.length, kBuffer.length);

        // The key is the first rc5KeyLength / 8 bytes of the two concatenated pad digests, so 128
        // bits gives 16 bytes.
        byte[] key = new byte[keyLengthInBytes];
        ArrayUtil.copy(dBuffer, 0, key, 0, key.length);

        return key;
    }

    public static byte[] xorPad(HashAlgorithm hash, byte byteToFillWith, byte[] filterKey) {
        int blocksize = 64;
        byte[] buffer = new byte[blocksize];

        // The block is 64 bytes. A filterKey longer than 64 throws ArrayIndexOutOfBoundsException,
        // and bytes past its length keep the fill value.
        for (int i = 0; i < buffer.length; ++i) {
            buffer[i] = byteToFillWith;
        }

        for (int i = 0; i < filterKey.length; ++i) {
            buffer[i] = (byte)(0x00FF & buffer[i] ^ 0x00FF & filterKey[i]);
        }

        byte[] currHash = MiscUtil.digest(hash, buffer, buffer.length);
        return currHash;
    }

    @Override
    public void accept(Notification notification) {

    }
}
