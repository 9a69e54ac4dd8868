package app.shape;

/**
 * A part of a field code that an update may treat apart (see RecordType.getUpdateStatus).
 */
public interface ArgumentNode {
}
