/*
 * Pairs a standalone static helper, parseIntList, with a chained hash table keyed by ByteString.
 * buckets holds each slot's first entry index, next links entries in the same slot, and hashes,
 * keys and values are parallel per-entry storage. insert creates storage lazily through
 * initialize, grows it with grow once every entry slot is used, and adds or replaces entries;
 * indexOf and get2 read them. The table methods cast the shared fields to arrays, so they work
 * only in modes 0 and 1, not on instances built by the mode 2 or mode 3 constructors.
 */
package app.core;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import app.shape.NumberParser;
import java.util.ArrayList;

/**
 * Shares its fields between several layouts selected by {@code mode}: modes 0 and 1 hold a
 * hash table keyed by {@link ByteString}, mode 2 holds text settings and mode 3 a bounding box.
 */
public final class IndexedHashMap<TValue> {
    /**
     * A missing key or blank value appends the fixed list 5, 8, 6, 1. Otherwise each
     * space-separated item is parsed with 0 as the default, and results are appended to whatever
     * the list already holds.
     */
    public static void parseIntList(SortedStringMap<String> styles,
                                    String key, ArrayList<Integer> ranges) {
        if (styles.indexOfKey(key) < 0 || !TextUtil.hasText(styles.get(key))) {
            ranges.add(5);      ranges.size();
            ranges.add(8);      ranges.size();
            ranges.add(6);      ranges.size();
            ranges.add(1);      ranges.size();
            return;
        }
        for (String rangeText : TextUtil.split(styles.get(key), ' ')) {
            ranges.add(NumberParser.DEFAULT.parseInt(rangeText, 0));
            ranges.size();
        }
    }

    /**
     * In the table modes this holds, per slot, the index of the first entry in its chain, with -1
     * for an empty slot.
     */
    public Object buckets;
    public Object hashes;
    public Object next;
    public Object keys;
    public Object values;
    /**
     * Number of entry slots handed out so far, and the next fresh index; grow runs when it reaches
     * the array length.
     */
    public int used;
    /**
     * Incremented on every add or replace, so 0 means insert has never stored a value.
     */
    public int version;
    /**
     * Start and length of a free list threaded through next; insert reuses these slots before
     * taking fresh ones.
     */
    public int freeHead;
    public int freeCount;
    public int mode;

    /**
     * Only sets the mode; the arrays stay null until the first insert.
     */
    public IndexedHashMap(byte initial, int mode) {
        this.mode = mode;
        Guards.requireNonNegative(0, "capacity");
    }

    public IndexedHashMap(int kind) {
        // Kind 2 fills the fields with fixed starting values and two empty lists instead of hash
        // storage.
        if (kind == 2) {
            mode = 2;
            buckets = "";
            hashes = "";
            used = 2;
            version = 0;
            freeHead = 1;
            freeCount = 3;
            values = new ArrayList<>();
            next = new ArrayList<>();
            return;
        }
        // every kind other than 1 and 2 ends up as mode 0
        mode = kind == 1 ? 1 : 0;
        Guards.requireNonNegative(0, "capacity");
    }

    /**
     * Builds a mode 3 instance that shares other's grid and corner references. The casts throw
     * unless other's fields hold those types or are null.
     */
    public IndexedHashMap(IndexedHashMap<?> other) {
        mode = 3;
        buckets = (BitMatrix) other.buckets;
        hashes = (ResultPoint) other.hashes;
        next = (ResultPoint) other.next;
        keys = (ResultPoint) other.keys;
        values = (ResultPoint) other.values;
        used = other.used;
        version = other.version;
        freeHead = other.freeHead;
        freeCount = other.freeCount;
    }

    /**
     * Stores a grid and four corners, filling one missing side from the other. With width 100,
     * topLeft (10,5), bottomLeft (12,80) and no right side, the right corners become (99,5) and
     * (99,80), giving used 10, version 99, freeHead 5 and freeCount 80. Both sides missing throws
     * NotFoundException.
     */
    public IndexedHashMap(BitMatrix grid, ResultPoint topLeft, ResultPoint bottomLeft,
                          ResultPoint topRight, ResultPoint bottomRight) throws NotFoundException {
        mode = 3;
        boolean leftMissing = topLeft == null || bottomLeft == null;
        boolean rightMissing = topRight == null || bottomRight == null;
        if (leftMissing && rightMissing) {
            throw NotFoundException.getNotFoundInstance();
        }
        if (leftMissing) {
            topLeft = new ResultPoint(0.0F, topRight.getY());
            bottomLeft = new ResultPoint(0.0F, bottomRight.getY());
        } else if (rightMissing) {
            int width = grid.getWidth();
            topRight = new ResultPoint(width - 1, topLeft.getY());
            bottomRight = new ResultPoint(width - 1, bottomLeft.getY());
        }
        buckets = grid;
        hashes = topLeft;
        next = bottomLeft;
        keys = topRight;
        values = bottomRight;
        used = (int) Math.min(topLeft.getX(), bottomLeft.getX());
        version = (int) Math.max(topRight.getX(), bottomRight.getX());
        freeHead = (int) Math.min(topLeft.getY(), topRight.getY());
        freeCount = (int) Math.max(bottomLeft.getY(), bottomRight.getY());
    }

    @SuppressWarnings("unchecked")
    private void initialize() {
        int size = MathUtils.nextPrime(0);
        int[] newBuckets = new int[size];
        buckets = newBuckets;
        for (int i = 0; i < size; ++i) {
            // -1 marks an empty chain, which the lookup loops stop on.
            newBuckets[i] = -1;
        }
        hashes = new int[size];
        next = new int[size];
        if (mode == 0) {
            keys = new NodeKey[size];
        } else {
            keys = new ByteString[size];
        }
        // values is pre-filled with nulls, because ArrayList.set only accepts indexes below the
        // current size.
        values = new ArrayList<TValue>(size);
        for (int i = 0; i < size; ++i) {
            ListUtils.add((ArrayList<TValue>) values, null);
        }
        freeHead = -1;
    }

    @SuppressWarnings("unchecked")
    private void grow() {
        // Entries keep their indexes, but chains must be rebuilt because the bucket count changes.
        // The stored hash codes are reused rather than recomputed.
        int size = MathUtils.nextPrime(used * 2);
        int[] newBuckets = new int[size];
        for (int i = 0; i < size; ++i) {
            newBuckets[i] = -1;
        }

        int[] newHashCodes = new int[size];
        ArrayUtil.copy((int[]) hashes, 0, newHashCodes, 0, used);
        int[] newNext = new int[size];

        if (mode == 0) {
            NodeKey[] newKeys = new NodeKey[size];
            ArrayUtil.copy((NodeKey[]) keys, 0, newKeys, 0, used);
            keys = newKeys;
        } else {
            ByteString[] newKeys = new ByteString[size];
            ArrayUtil.copy((ByteString[]) keys, 0, newKeys, 0, used);
            keys = newKeys;
        }

        // values grows from used, which equals the old size when grow runs, up to the new size.
        for (int i = used; i < size; ++i) {
            ListUtils.add((ArrayList<TValue>) values, null);
        }

        for (int i = 0; i < used; ++i) {
            // Each entry is pushed onto the head of its chain, so within a chain later indexes
            // come first.
            int bucket = newHashCodes[i] % size;
            newNext[i] = newBuckets[bucket];
            newBuckets[bucket] = i;
        }

        buckets = newBuckets;
        hashes = newHashCodes;
        next = newNext;
    }

    public boolean isEmpty() {
        return used == 0;
    }

    public boolean isNeverWritten() {
        return version == 0;
    }

    public int indexOf(ByteString key) {
        int[] bucketArray = (int[]) buckets;
        if (bucketArray != null) {
            // Clearing the sign bit keeps the remainder non-negative: a hash of -5 becomes
            // 0x7FFFFFFB before the % step.
            int hashCode = key.hash & 0x7FFFFFFF;
            for (int i = bucketArray[hashCode % bucketArray.length]; i >= 0; i = ((int[]) next)[i]) {
                if (((int[]) hashes)[i] == hashCode && ByteString.sameContent(((ByteString[]) keys)[i], key)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    public TValue get2(ByteString key) {
        final int index;
        // Null both when the key is absent and when its stored value is null.
        if ((index = indexOf(key)) >= 0) {
            return ((ArrayList<TValue>) values).get(index);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public void insert(ByteString key, TValue value, boolean add) {
        if (buckets == null) {
            initialize();
        }

        int hashCode = key.hash & 0x7FFFFFFF;
        int[] bucketArray = (int[]) buckets;
        for (int i = bucketArray[hashCode % bucketArray.length]; i >= 0; i = ((int[]) next)[i]) {
            if (((int[]) hashes)[i] == hashCode && ByteString.sameContent(((ByteString[]) keys)[i], key)) {
                if (add) {
                    throw new IllegalStateException("A value with the specified key has already been added.");
                }
                ((ArrayList<TValue>) values).set(i, value);
                ++version;
                return;
            }
        }

        int index;
        if (freeCount > 0) {
            index = freeHead;
            freeHead = ((int[]) next)[index];
            --freeCount;
        } else {
            // Fresh storage is needed only when every slot up to the array length is in use.
            if (used == ((int[]) hashes).length) {
                grow();
            }
            index = used;
            ++used;
        }

        int[] currentBuckets = (int[]) buckets;
        // The slot is computed after any grow, since grow changes the bucket count; the new entry
        // then becomes the head of that slot's chain.
        int i = hashCode % currentBuckets.length;
        ((int[]) hashes)[index] = hashCode;
        ((int[]) next)[index] = currentBuckets[i];
        ((ByteString[]) keys)[index] = key;
        ((ArrayList<TValue>) values).set(index, value);
        ((int[]) buckets)[i] = index;
        ++version;
    }

    public boolean isFreeListEmpty() {
        return freeCount == 0;
    }
}
