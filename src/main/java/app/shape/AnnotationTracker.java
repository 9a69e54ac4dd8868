/*
 * Pairs comment range starts and ends, comments, and editable range starts and ends by id while a
 * document is read; resolveRanges then prunes unpaired or empty ranges and gives each surviving
 * group one fresh id. All add calls must come before resolveRanges. Comment groups sit in rangeMap
 * keyed by source id, editable groups sit in a list, and each new group draws its id from
 * document.nextId().
 */
package app.shape;

import app.core.CommonUtil;
import app.core.IntMap;
import java.util.ArrayList;
import java.util.Objects;

public final class AnnotationTracker {

	public ErrorHandler sink = null;
	public IntMap<CommentRangeInfo> rangeMap = new IntMap<>(0);
	public ArrayList<EditableRangeInfo> editableRanges = new ArrayList<>();
	public Document document = null;
	public ParserContext context = null;

	/**
	 * Resets the document's id counter, so fresh group ids start over for this pass.
	 */
	public AnnotationTracker(Document doc, ParserContext parserContext, ErrorHandler errorHandler) {
		document = doc;
		context = parserContext;
		document.idCounter = 0;
		sink = errorHandler;
	}

	/**
	 * An end whose id has no start yet, or already has an end, loses its node and returns 1;
	 * otherwise it is stored and 0 is returned.
	 */
	public final int addCommentStart(CommentRangeEnd rangeEnd) {
		CommentRangeInfo tmp = getCommentRange(rangeEnd.id);
		if ((tmp.hasEnd()) || (!tmp.hasStart())) {
			rangeEnd.remove();
			return 1;
		}
		tmp.end = rangeEnd;

		return 0;
	}

	/**
	 * A repeated start for an id loses its node and returns 1.
	 */
	public final int addCommentEnd(CommentRangeStart rangeStart) {
		CommentRangeInfo tmp = getCommentRange(rangeStart.id);
		if (tmp.hasStart()) {
			rangeStart.remove();
			return 1;
		}
		tmp.start = rangeStart;
		return 0;
	}

	public final int addEditableStart(EditableRangeEnd rangeEnd) {
		EditableRangeInfo range = findEditableRange(rangeEnd.id);
		if ((range.hasEnd()) || (!range.hasStart())) {
			rangeEnd.remove();
			return 1;
		}
		range.end = rangeEnd;
		return 0;
	}

	public final int addEditableEnd(EditableRangeStart rangeStart) {
		EditableRangeInfo range = findEditableRange(rangeStart.id);
		if (range.hasStart()) {
			rangeStart.remove();
			return 1;
		}
		range.start = rangeStart;
		return 0;
	}

	/**
	 * Only an open group (start with this id, no end yet) matches, so after a range closes, a
	 * start reusing the id opens a new group. A lookup that matches nothing appends an empty
	 * group.
	 */
	public final EditableRangeInfo findEditableRange(int id) {
		EditableRangeInfo target = null;
		for (EditableRangeInfo tmp : editableRanges)
			if ((tmp.hasStart()) && (tmp.start.id == id) && (!tmp.hasEnd())) {
				target = tmp;
				break;
			}
		if (target == null) {
			target = new EditableRangeInfo();
			target.id = document.nextId();
			CommonUtil.add(editableRanges, target);
		}
		return target;
	}

	public final CommentRangeInfo getCommentRange(int id) {
		CommentRangeInfo range = rangeMap.get(id);
		if (range == null) {
			range = new CommentRangeInfo();
			range.id = document.nextId();
			rangeMap.put(id, range, false);
		}
		return range;
	}

	public final int addComment(Comment root) {
		Objects.requireNonNull(root);
		StyleFlags.apply(root);
		// A second comment for the same id gets a fresh id and stays outside the group.
		CommentRangeInfo tmp = getCommentRange(root.id);
		if (tmp.comment != null)
			root.setId(document.nextId());
		else
			tmp.comment = root;
		return 0;
	}

	public final void resolveRanges() {
		for (CommentRangeInfo tmp : rangeMap.values()) {
			if ((tmp.hasStart()) && (!tmp.hasEnd())) {
				logWarning("CommentStart without corresponding CommentEnd was removed.");

				tmp.remove();
			}
			if ((!tmp.hasStart()) && (tmp.hasEnd())) {
				logWarning("CommentEnd without corresponding CommentStart was removed.");

				tmp.remove();
			}
			if ((tmp.comment == null) && (tmp.hasStart()) && (tmp.hasEnd())) {
				logWarning("CommentRange without corresponding Comment was removed.");

				tmp.remove();
			}
			boolean emptyRange = false;
			// Siblings from start are walked; the walk stops at end or at the first node with
			// text, and reaching neither also counts as empty.
			if (tmp.hasEnd() && tmp.hasStart() && tmp.start.getParentNode() == tmp.end.getParentNode()) {
				boolean bool = false;
				for (Node node = tmp.start; node != null; node = node.next)
					if (node == tmp.end) {
						break;
					}

					else if (node.getTextLength() > 0) {
						bool = true;
						break;
					}
				emptyRange = !bool;
			}
			if (emptyRange) {
				logWarning("Empty comment range was removed.");

				tmp.remove();
			} else if ((tmp.comment != null) && (tmp.hasStart())) {
				if ((Node.isLocatedBelow(tmp.comment, tmp.start))) {
					logWarning("Comment range was removed because located below its Comment node.");

					tmp.remove();
				}
			}
			if ((tmp.comment != null) && (context != null) && (tmp.hasStart()) && (tmp.hasEnd())) {
				ParserContext parserContext = context;
				Comment comment = tmp.comment;
				parserContext.comments.add(comment);
			}
			// Comment, start and end all take the group's fresh id so they still match each other.
			if (tmp.comment != null)
				tmp.comment.setId(tmp.id);

			if (tmp.start != null) {
				tmp.start.id = tmp.id;
			}
			if (tmp.end != null)
				tmp.end.id = tmp.id;
		}
		// Walks the map's slots directly, skipping negative hash codes, and throws if the map's
		// version changes meanwhile. Each comment's parentId, a source id, becomes its parent
		// group's fresh id, or -1 when no group has that id.
		IntMap<CommentRangeInfo> map = rangeMap;
		Objects.requireNonNull(map);
		int version = map.version;
		int index = -1;
		while (version == map.version) {
			boolean found;
			// advance to the next occupied slot
			while (true) {
				index++;
				if (index >= map.count) {
					index = -1;
					found = false;
					break;
				}
				if (map.hashCodes[index] >= 0) {
					found = true;
					break;
				}
			}
			if (found) {
				if (index == -1) {
					throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
				}
				CommentRangeInfo tmp = map.entryValues.get(index);
				if (tmp.comment != null) {
					int j;
					CommentRangeInfo parent;
					if (tmp.comment.parentId != -1 && (parent = rangeMap.get(tmp.comment.parentId)) != null) {
						j = parent.id;
					} else {
						j = -1;
					}
					tmp.comment.setParentId(j);
				}
				continue;
			}
			// After the last slot, editable groups get the same unpaired pruning and renumbering,
			// then the method returns.
			for (EditableRangeInfo tmp : editableRanges) {
				if ((tmp.hasStart()) && (!tmp.hasEnd())) {
					logWarning("EditableRangeStart without corresponding EditableRangeEnd was removed.");

					tmp.remove();
				}
				if ((!tmp.hasStart()) && (tmp.hasEnd())) {
					logWarning("EditableRangeEnd without corresponding EditableRangeStart was removed.");

					tmp.remove();
				}
				if (tmp.start != null)
					tmp.start.id = tmp.id;

				if (tmp.end != null)
					tmp.end.id = tmp.id;
			}
			return;
		}
		throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
	}

	public final void logWarning(String str) {
		if (sink != null)
			WarningLogger.warn(16777216, 0, str, sink);
	}

}
