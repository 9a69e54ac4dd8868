/*
 * Tracks nested block containers while styled elements are turned into text nodes. openBlock gives
 * each element that hasOwnSpacing accepts a fresh nonzero frame id. It copies the element's
 * borders, padding and margins into the frame's properties, pushes the frame on blockStack and
 * tags the current node with property 0x631. applyStyles and fixupNode tag later nodes with the
 * innermost frame, and closeBlock pops it. A frame and its missing ancestors reach the document's
 * frame list only if closeBlock finds a node still using it. openBlock and closeBlock must be
 * paired per element, since both gate on hasOwnSpacing.
 */
package app.shape;

import app.core.ArrayStack;
import app.core.Color;
import app.core.Guid;
import app.core.IntMap;
import app.core.KeySet;
import app.core.MathUtil;
import app.core.StringLookup;
import app.util.ByteSink;

public final class BlockquoteHandler
{
	/**
	 * Side indexes shared by both border passes; per openBlock's switches 0 is bottom, 1 left, 2
	 * right and 3 top, so this visits top, right, bottom, left.
	 */
	public static int[] sideOrder = { 3, 2, 0, 1 };
	/**
	 * Index 0 is body, 1 blockquote and 2 div; hasOwnSpacing and openBlock branch on these
	 * indexes.
	 */
	public static final StringLookup BLOCK_TAGS = new StringLookup("body", "blockquote", "div");

	/**
	 * Frames opened and not yet closed; the top is the innermost block and becomes the parent of
	 * the next frame opened.
	 */
	public ArrayStack<BlockFrame> blockStack = new ArrayStack<>();
	/**
	 * Every frame opened, by id, so closeBlock can still reach an ancestor that was never added to
	 * the document.
	 */
	public IntMap<BlockFrame> frameMap = new IntMap<>(0);
	/**
	 * Every id openBlock has issued, checked so a new random id is never reused; the stored value
	 * is null.
	 */
	public IntMap<Object> usedIds = new IntMap<>(0);

	/**
	 * Paragraph nodes that keep their 0x631 tag in closeBlock even while the walker is active.
	 */
	public KeySet<TextNode> handledNodes = new KeySet<>();
	/**
	 * When set, closeBlock, openBlock, fixupNode and applyStyles each return at once.
	 */
	public boolean disabled;

	public BlockquoteHandler(boolean disable)
	{
		this.disabled = disable;
	}

	/**
	 * Tags the node with the frame id; with applyFirstLines it also drops the node's own values
	 * for the four ids setBoxProperty writes, plus four more.
	 */
	public static void applyBlockStyles(TextNode input, BlockFrame frame, boolean applyFirstLines)
	{
		input.props.set(0x631, frame.id);

		if (applyFirstLines)
		{
			input.props.remove(0x550);
			input.props.remove(0x564);
			input.props.remove(0x546);
			input.props.remove(0x55a);
			input.props.remove(0x488);
			input.props.remove(0x47e);
			input.props.remove(0x4b0);
			input.props.remove(0x4c4);
		}
	}

	/**
	 * Index 1 or 2 answers true at once and any other nonzero index answers false. Only index 0
	 * (body) reaches the style checks. There a visible side border with positive width, an auto or
	 * non-tiny margin (specified or computed), or any declared border color answers true.
	 */
	public static boolean hasOwnSpacing(StyledElement style)
	{
		int i = BLOCK_TAGS.indexOf(style.getElement().getName());
		if (i != 0)
		{
			return i == 1 || i == 2;
		}

		ComputedStyle computed = style.getComputedStyle();
		for (int i2 : sideOrder)
		{
			BorderInfo tp = BorderInfo.forSide(computed, i2);
			if (tp != null && tp.style != 0 && tp.width > 0)
				return true;
		}

		String[] props = new String[] { "margin-left", "margin-right", "margin-top", "margin-bottom" };
		for (String prop : props)
		{
			if ("auto".equals(computed.getKeyword(prop)))
				return true;

			// A negative-infinity or tiny length does not count, so the computed length is checked
			// as a second chance.
			double d = computed.getLength(prop);
			if (!MathUtil.isNegativeInfinity(d) && !MathUtil.isTiny(d))
				return true;

			d = computed.getComputedLength(prop);
			if (!MathUtil.isNegativeInfinity(d) && !MathUtil.isTiny(d))
				return true;
		}

		props = new String[] { "border-left-color", "border-right-color", "border-top-color", "border-bottom-color" };
		for (String prop : props)
		{
			if (computed.getValue(prop) != null)
				return true;
		}

		return false;
	}

	/**
	 * The same hasOwnSpacing test decides whether a frame is popped, so a call that doesn't match
	 * its openBlock would pop another element's frame. The walk climbs from the current node
	 * through kind-8 parents while they carry this frame's id.
	 */
	public final void closeBlock(TextBuilder text, StyledElement style, StyleWalker walker)
	{
		if (disabled || !hasOwnSpacing(style))
			return;
		blockStack.size();

		BlockFrame frame = blockStack.pop();
		TextNode node = text.getCurrentNode();
		boolean used = false;
		for (; node.props.getBlockId() == frame.id; node = (TextNode) node.parent)
		{
			// While the walker is active, a paragraph keeps its tag only if its parent is kind 5
			// or it is in handledNodes, and otherwise loses it. Every other node counts as a use.
			if (node.isParagraph() && walker.isActive())
			{
				if (node.parent != null && node.parent.getKind() == 5 || handledNodes.map.containsKey(node))
					used = true;
				else
					node.props.remove(0x631);
			}
			else
				used = true;
			if (node.parent == null || node.parent.getKind() != 8)
				break;
		}
		// An unused frame is dropped. A used one is added together with each missing ancestor from
		// frameMap, climbing until parentId is 0, an id openBlock never issues.
		if (used)
		{
			text.document.frames.add(frame);
			while (frame.parentId != 0)
			{
				BlockFrame parentFrame = text.document.frames.find(frame.parentId);
				if (parentFrame != null)
				{
					frame = parentFrame;
					continue;
				}
				frame = frameMap.get(frame.parentId);
				text.document.frames.add(frame);
			}
		}
	}

	public final boolean openBlock(TextBuilder text, StyledElement style)
	{
		if (disabled)
			return false;
		if (!hasOwnSpacing(style))
			return false;

		int index;
		do
		{
			// Random ids are drawn until one is nonzero and unused, since 0 means no parent or no
			// frame.
			index = Math.abs(Guid.newGuid().hashCode());
		}
		while (index == 0 || usedIds.containsKey(index));
		usedIds.put(index, null, true);

		BlockFrame frame = new BlockFrame(index);
		frameMap.put(index, frame, true);

		String name = style.getElement().getName();
		int tag_type = BLOCK_TAGS.indexOf(name);
		// body gives kind 2, blockquote kind 1, and any other index kind 0.
		frame.kind = tag_type == 0 ? 2 : (tag_type == 1 ? 1 : 0);
		// With an empty stack the frame keeps parentId 0.
		if (blockStack.size() > 0)
			frame.parentId = blockStack.peek().id;
		blockStack.push(frame);

		ComputedStyle computed = style.getComputedStyle();
		PropertySet box = frame.getProperties();
		for (int i : sideOrder)
		{
			BorderInfo tp = BorderInfo.forSide(computed, i);
			if (tp == null)
				continue;
			// A hidden or uncolored side gets a fresh line holding only the declared border color,
			// if that is declared as a color value (type 2); otherwise the side is left unset.
			if (tp.hidden || Color.areEqual(tp.color, Color.EMPTY))
			{
				String property;
				switch (i)
				{
					case 0:
						property = "border-bottom-color";
						break;
					case 1:
						property = "border-left-color";
						break;
					case 2:
						property = "border-right-color";
						break;
					case 3:
						property = "border-top-color";
						break;
					default:
						continue;
				}
				StyleDeclaration value = computed.declarations.get(property);
				if (value != null && value.content.get().type == 2)
				{
					Color color = ((ColorValue) value.content.get()).color;
					BorderLine l = new BorderLine();
					l.reset();
					l.color = color;
					setBoxProperty(box, l, i);
				}
				continue;
			}

			BorderLine l;
			String property;
			switch (i)
			{
				case 0:
					l = box.getBottomBorder();
					property = "padding-bottom";
					break;
				case 1:
					l = box.getLeftBorder();
					property = "padding-left";
					break;
				case 2:
					l = box.getRightBorder();
					property = "padding-right";
					break;
				case 3:
					l = box.getTopBorder();
					property = "padding-top";
					break;
				default:
					continue;
			}
			// The shared NONE line is replaced by a new line stored in the box, so applyTo writes
			// into a line this frame owns.
			if (BorderLine.NONE.isSameAs(l))
			{
				l = new BorderLine();
				setBoxProperty(box, l, i);
			}
			tp.applyTo(l);
			// Padding becomes the line's spacing only when the border has width and the padding is
			// a number (type 4), rounded; e.g. 4.6 gives 5.
			if (l.getWidth() != 0)
			{
				StyleDeclaration value = computed.declarations.get(property);
				if (value != null && value.content.get().type == 4)
				{
					l.setSpacing((int) Math.round(((NumberValue) value.content.get()).getNumber()), true);
				}
			}
		}

		ComputedStyle marginStyle = style.getComputedStyle();
		PropertySet marginBox = frame.getProperties();
		applyMargin(marginStyle, "margin-left", 0x638, marginBox);
		applyMargin(marginStyle, "margin-right", 0x639, marginBox);
		applyMargin(marginStyle, "margin-top", 0x63a, marginBox);
		applyMargin(marginStyle, "margin-bottom", 0x63b, marginBox);
		// Only the node current at open time is tagged here; later nodes get the tag through
		// applyStyles.
		text.getCurrentNode().props.set(0x631, frame.id);
		return true;
	}

	/**
	 * Re-tags a kind-8 target whose paragraph already has a frame id. It uses the innermost open
	 * frame when the ids match, and otherwise the document's frame with that id. Only the id is
	 * set.
	 */
	public final void fixupNode(NodeDiff diff)
	{
		if (disabled)
			return;
		if (diff.getChildren().getCount() <= 0 || diff.getParagraph().properties.getFrameId() == 0)
			return;
		if (diff.target == null || diff.target.getKind() != 8)
			return;

		TextNode sdnd = (TextNode) diff.target;
		BlockFrame parent = isInBlock() ? blockStack.peek() : null;
		int parent_id = diff.getParagraph().properties.getFrameId();
		if (parent == null || parent.id != parent_id)
			parent = diff.getDocument().frames.find(parent_id);
		applyBlockStyles(sdnd, parent, false);
	}

	/**
	 * auto gives 0. A negative-infinity specified length falls back to the computed length capped
	 * at 500, unconverted; if that is also negative infinity, nothing is set. Caps are 0x49f0 for
	 * top and bottom and 0x5460 for left and right, so a converted margin-top of 20000 is stored
	 * as 0x49f0.
	 */
	public static void applyMargin(ComputedStyle computed, String property, int prop_id, PropertySet box)
	{
		double margin = 0;
		if (!"auto".equals(computed.getKeyword(property)))
		{
			margin = computed.getLength(property);
			if (MathUtil.isNegativeInfinity(margin))
				margin = Math.min(500, computed.getComputedLength(property));
			else
				margin = ByteSink.convertLength(margin);
		}
		if (!MathUtil.isNegativeInfinity(margin))
		{
			boolean isHorizontal = !"margin-top".equals(property) && !"margin-bottom".equals(property);
			// Negative margins are only kept on the left and right
			if (MathUtil.greaterOrEqual(margin, 0) || isHorizontal)
			{
				boolean isVertical = !"margin-left".equals(property) && !"margin-right".equals(property);
				box.set(prop_id, Math.min(isVertical ? 0x49f0 : 0x5460, MathUtil.toIntSafe(margin)));
			}
		}
	}

	/**
	 * Maps side indexes 0 to 3 to border property ids; any other index sets nothing.
	 */
	public static void setBoxProperty(PropertySet box, BorderLine value, int property)
	{
		int prop_id;
        switch (property)
        {
            case 0:
                prop_id = 0x55a;
                break;
            case 1:
                prop_id = 0x550;
                break;
            case 2:
                prop_id = 0x564;
                break;
            case 3:
                prop_id = 0x546;
                break;
            default:
            	return;
        }
        box.set(prop_id, value);
	}

	/**
	 * Excluded nodes and nodes outside every block are left untouched; others get the innermost
	 * open frame.
	 */
	public final void applyStyles(TextNode sdnd, boolean applyFirstLines)
	{
		if (disabled)
			return;
		if (sdnd.isExcluded())
			return;

		if (isInBlock())
		{
			applyBlockStyles(sdnd, blockStack.peek(), applyFirstLines);
		}
	}

	public final boolean isInBlock()
	{
		return blockStack.size() > 0;
	}
}
