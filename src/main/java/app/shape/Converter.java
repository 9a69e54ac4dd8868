/*
 * Declares how a record is turned into a style result and into a plain value.
 */
package app.shape;

public interface Converter {
    ResultValue convertToStyle(RecordType record);
    Object convertValue(RecordType record);
}
