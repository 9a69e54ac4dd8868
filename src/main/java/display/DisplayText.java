package display;

/**
 * A text for one of the calculator's display lines, with the size to show it in (sp). A size of
 * zero or less keeps the size the layout gives the view.
 */
public class DisplayText {
    public final String text;
    public final float textSize;

    public DisplayText(String text, float textSize) {
        this.text = text;
        this.textSize = textSize;
    }
}
