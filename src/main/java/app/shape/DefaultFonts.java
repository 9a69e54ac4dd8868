package app.shape;

/**
 * The font a document uses where it names none.
 */
public final class DefaultFonts {
    private DefaultFonts() {
    }

    public static String getDefaultName() {
        return "Times New Roman";
    }
}
