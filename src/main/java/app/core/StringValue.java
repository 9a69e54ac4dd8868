package app.core;

/**
 * An ASN.1 value that reads as a string.
 */
public interface StringValue {
    String getText();
}
