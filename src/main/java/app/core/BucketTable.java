/*
 * Holds public counters, list ends and parallel arrays for a bucketed table; the constructor
 * leaves every array null.
 */
package app.core;

public final class BucketTable {


    public int count;
    public int threshold;


    public int head;
    public int tail;

    public int[] values;


    public ByteString[] buckets;
    public int[] hashes;
    public int[] next;

    public int[] keys;

    public BucketTable() {
        Guards.requireNonNegative(0, "capacity");

    }


}
