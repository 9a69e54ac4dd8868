package app.core;

/**
 * The parameters an encoding or split was made with; its callers pass it on and read nothing of
 * it.
 */
public class EncodingParams {
}
