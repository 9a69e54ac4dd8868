package app.core;

/**
 * The kind of transform KeyCodec.transform applies to stored bytes.
 */
public final class TransformSpec {
    public final int kind;

    public TransformSpec(int kind) {
        this.kind = kind;
    }
}
