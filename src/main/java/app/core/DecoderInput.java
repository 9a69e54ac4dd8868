package app.core;

/**
 * What a decoder is given to decode, by name.
 */
public final class DecoderInput {
    public final String name;

    public DecoderInput(String name) {
        this.name = name;
    }
}
