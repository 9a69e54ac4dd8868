/*
 * Builds a tree of MathElement nodes from parser callbacks, using a stack of open elements.
 * openElement attaches each new node to the current top, or makes it the root when nothing is
 * open, then pushes it. closeElement appends any run the parser reads to the still-open top
 * element, and popElement removes the top.
 */
package app.shape;

import app.core.ElementStack;
import app.core.ListUtils;
import app.core.TagNames;

public final class MathElementBuilder extends BasePathParser implements ElementHandler {

	public MathElementBuilder(ElementParser parser) {
		this.parser = parser;
	}

	public static final TagNames MATH_TAGS = new TagNames("oMath", "oMathPara", "rPr");

	public MathElement root;
	public ElementStack<MathElement> stack = new ElementStack<>();
	public ElementParser parser;

	/**
	 * Returns null instead of peeking when no element is open.
	 */
	public final MathElement getCurrent() {
		if (stack.size() == 0)
			return null;
		return stack.peek();
	}

	@Override
	public XmlReader getStream() {
		return parser.reader();
	}

	@Override
	public ElementParser getParser() {
		return parser;
	}

	@Override
	public ItemSource createHandler() {
		return new MathProperties();
	}
	
	@Override
	public void openElement(StartElement start, ItemSource source) {
		MathElement element = new MathElement(start, (MathProperties)source);
		// The first element opened on an empty stack becomes root; later ones become children of
		// the current top.
		if (getCurrent() == null)
			root = element;
		else
			ListUtils.addItem(getCurrent().stack, element);
		stack.push(element);
	}

	@Override
	public void openDefaultElement(StartElement start) {
		openElement(start, new MathProperties());
	}

	@Override
	public void closeElement() {
		// This does not pop, so it should be called before popElement for the run to land in the
		// element being closed.
		MathRun run = MathUtils.readRun((MathParser)parser);
		if (run != null)
			ListUtils.addItem(getCurrent().stack, run);
	}

	@Override
	public void popElement() {
		stack.pop();
	}

	@Override
	public void readProperties(ItemSource source) {
		// Skip everything inside the control properties except the run properties
		while (parser.reader().matchesAt("ctrlPr", 0)) {
			// Index 2 in MATH_TAGS is "rPr", so only run properties are applied; any other tag is
			// stepped over.
			if (MATH_TAGS.indexOf(parser.reader().getName()) == 2)
				MathUtils.applyProperties((MathProperties)source, (MathParser)parser);
			else
				parser.reader().next();
		}
	}
}
