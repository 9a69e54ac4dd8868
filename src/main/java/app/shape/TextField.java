/*
 * A FieldInfo that carries only its code text. getResult always returns null, because it has no
 * result range.
 */
package app.shape;

/**
 * A plain text value.
 */
public final class TextField implements FieldInfo {
    public final String code;

    public TextField(String code) {
        this.code = code;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public NodeRange getResult() {
        return null;
    }
}
