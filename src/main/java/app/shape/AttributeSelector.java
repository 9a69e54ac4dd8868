package app.shape;

/**
 * A CSS attribute selector: [name op "value"].
 */
public abstract class AttributeSelector {
    public final SelectorContext context;
    public final String attributeName;
    /** The operator as written, e.g. "$=". */
    public final String operator;
    public final String value;

    protected AttributeSelector(SelectorContext context, String attributeName, String operator, String value) {
        this.context = context;
        this.attributeName = attributeName;
        this.operator = operator;
        this.value = value;
    }

    /** Whether the element at the given position among its siblings matches. */
    public abstract boolean matches(StyledElement element, int index);

    @Override
    public String toString() {
        return "[" + attributeName + operator + "\"" + value + "\"]";
    }
}
