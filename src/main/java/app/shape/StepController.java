/*
 * Decides whether the current scan frame should be kept and commits it through the session.
 * markDirty and markIfNeeded set the dirty flag, and flush commits only while that flag is set. A
 * commit that rejects the frame ends the selection, refreshes the context and reports a reset,
 * which flush answers by attaching base state and reapplying styles. enabled starts true, is
 * cleared by each commit and is set again by flush only after a reset. pushState and popState save
 * and restore selected frames on a stack.
 */
package app.shape;

import app.core.ElementStack;
import app.core.NodeSet;
import app.core.PsPathWriter;
import app.core.TextUtil;

public final class StepController {

    public boolean enabled;

    public State state;

    public StepController(
        final SessionHost sess,
        final Selector select,
        final ScanContext scan,
        final Listener listener,
        final PsPathWriter reporter,
        final State state,
        final PathInfo path,
        final BlockquoteHandler extras
    ) {
        this.session = sess;
        this.selector = select;
        this.context = scan;
        this.listener = listener;
        this.reporter = reporter;
        this.state = state;
        this.pathInfo = path;
        this.dirty = false;
        this.enabled = true;
        this.stack = new ElementStack<Frame>();
        this.visited = new NodeSet<Frame>();
        this.pending = new NodeSet<Frame>();
        this.tracker = extras;
    }

    /**
     * The checks run in order and the first match decides. With allowMarked a frame already
     * visited is refused, and with allowPending a frame in the pending set is refused. A selected
     * context, a record frame, a root frame, or a nested frame while enabled is accepted.
     * Otherwise the children are checked, and a frame with no children is accepted.
     */
    public final boolean canTake(
        final boolean allowMarked,
        final boolean allowPending
    ) {
        if (allowMarked && isMarked(context.getCurrent())) {
            return false;
        }
        if (
            allowPending
                && pending.map.containsKey(context.getCurrent())
        ) {
            return false;
        }
        if (context.isSelected()) {
            return true;
        }
        // A frame with exactly three marks is accepted when its first child is a RecordHeader and
        // its second a RecordContext, both with code 88.
        if (context.getCurrent().getMarks().getCount() == 3) {
            Element first = context.getCurrent().first;
            Block a = first instanceof RecordHeader
                ? (RecordHeader) first
                : null;
            Element second = context.getCurrent().second;
            Block b = second instanceof RecordContext
                ? (RecordContext) second
                : null;
            if (a != null && b != null
                && a.code == 88
                && b.code == 88) {
                return true;
            }
        }
        if (Checks.isRoot(context.getCurrent())) {
            return true;
        }
        if (Checks.isNested(context.getCurrent())
            && this.enabled) {
            return true;
        }
        // only code blocks with text and without attribute 885 are skipped
        for (
            Element curr = context.getCurrent().first;
            curr != null;
            curr = curr.next
        ) {
            // Any child that is not a qualifying code block refuses the frame at once.
            if (curr.getKind() == 21) {
                CodeBlock code = (CodeBlock) curr;
                if (
                    !TextUtil.isBlank(code.text)
                        && code.attrs.lookup(885) == null
                ) {
                    continue;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * selector.begin runs first. The frame is marked dirty only when the first rule of the
     * listener's RuleSet host is visible or the tracking slot is active.
     */
    public final void markDirty() {
        selector.begin();
        if (((RuleSet) listener.host).get(0).visible || isTrackingSlot()) {
            dirty = true;
        }
    }

    public final boolean commit() {
        selector.begin();
        boolean reset = false;
        // A frame refused by canTake ends the selection and refreshes the context; the returned
        // true tells flush a reset happened.
        boolean save = canTake(true, true);
        if (!save) {
            selector.end();
            context.refresh();
            reset = true;
        }
        dirty = false;
        this.enabled = false;
        // Painter value 1120 is unboxed as an Integer, and the target's counter marker is captured
        // before the state snapshot and session apply.
        int scope = (Integer) ((ValueMap) context.getPainter().values).get(1120);
        MarkerRef preserve = null;
        if (scope != 0
            && pathInfo != null
            && pathInfo.getTarget() != null) {
            MarkerTarget marker = pathInfo
                .getTarget()
                .peekCounter();
            if (marker != null) {
                preserve = marker.ref;
            }
        }
        context.getCurrent().state = (State) state.snapshot();
        // The scope read earlier is written back, along with the preserved marker's index, only
        // when the target has a current index, the scope is nonzero and the frame was kept.
        if (
            pathInfo != null
                && pathInfo.getTarget() != null
                && pathInfo
                .getTarget()
                .currentIndex()
                != -1
                && scope != 0
                && save
        ) {
            ((ValueMap) context
                .getPainter()
                .values).put(
                1120,
                scope
            );
            if (preserve != null) {
                ((ValueMap) context
                    .getPainter()
                    .values).put(
                    1110,
                    preserve.getIndex()
                );
            }
        }
        session.apply(true);
        // The frame's dirty flag is copied from the context after the session has applied.
        context.getCurrent().dirty = context.getDirty();
        return reset;
    }

    /**
     * After a reset commit, base state is attached and enabled restored before the session
     * flushes; styles are reapplied only after the flush.
     */
    public final void flush() {
        if (dirty) {
            boolean completed = commit();
            if (completed) {
                reporter.attachState(
                    context.getCurrent(),
                    StateMark.BASE
                );
                this.enabled = true;
            }
            session.flush();
            if (completed) {
                tracker.applyStyles(
                    context.getCurrent(),
                    false
                );
            }
        }
    }

    public SessionHost session;

    public Selector selector;

    public ScanContext context;

    public Listener listener;

    public PsPathWriter reporter;

    public PathInfo pathInfo;

    public NodeSet<Frame> visited;

    public NodeSet<Frame> pending;

    public boolean dirty;

    public ElementStack<Frame> stack;

    public BlockquoteHandler tracker;

    public final boolean isMarked(Frame entry) {
        return visited.map.containsKey(entry);
    }

    public final void markIfNeeded() {
        if (!dirty && listener.hasPending()) {
            dirty = true;
        }
    }

    /**
     * The current frame is pushed before the new element is selected, so popState can return to
     * it.
     */
    public final void pushState(final Element state) {
        selector.begin();
        context.getCurrent();
        stack.push(context.getCurrent());
        context.select(state);
    }

    /**
     * On an empty stack nothing is restored, although selector.begin still runs.
     */
    public final void popState() {
        selector.begin();
        if (stack.size() > 0) {
            Frame state = stack.pop();
            context.select(state);
        }
    }

    /**
     * True only when the target's anchor frame is its scan's current frame and that scan has a
     * selection.
     */
    public final boolean isTrackingSlot() {
        if (pathInfo != null && pathInfo.getTarget() != null) {
            TrackTarget target = pathInfo.getTarget();
            if (target.anchor != null
                && target.scan.getCurrent() == target.anchor.frame
                && target.scan.isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * While the tracking slot is active the painter is cleared and the context refreshed, unless
     * the target's anchor is fixed.
     */
    public final void resetIfNeeded() {
        if (isTrackingSlot()) {
            boolean anchored = false;
            if (pathInfo != null && pathInfo.getTarget() != null) {
                Anchor anchor = pathInfo.getTarget().anchor;
                anchored = anchor != null && anchor.fixed;
            }
            if (!anchored) {
                context.getPainter().clearAll();
                context.refresh();
            }
        }
    }
}
