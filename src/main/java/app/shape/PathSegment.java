/*
 * Base class for a box that holds child boxes. It paints its own frame and then each child in list
 * order. layout runs a fixed sequence: lay out the children, schedule pending work, measure,
 * optionally roll back history and repeat after prepareLayout, then position, lay out connectors,
 * do one more pending round if needed, and compute the size. Subclasses supply the abstract hooks.
 * begin and finish run only when layout goes past the early exits.
 */
package app.shape;

import app.core.Logger;
import app.core.PackedPoint;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class PathSegment extends GraphicsState
{
  public PathSegment(LayoutOwner paramLayoutOwner)
  {
    super(paramLayoutOwner);
    this.boxSize = 0L;
    this.children = new ArrayList();
  }

  @Override
  public final void paint(PaintCanvas paramPaintContext)
  {
    // The frame is drawn first so children paint over it.
    drawFrame(getFrame(), paramPaintContext);
    Iterator localIterator = this.children.iterator();
    while (localIterator.hasNext())
    {
      GraphicsState localBox = (GraphicsState)localIterator.next();
      localBox.paint(paramPaintContext);
    }
  }

  /**
   * Hook that lets a subclass skip layout. Returning false gives a zero measured size.
   */
  public boolean canLayout()
  {
    return true;
  }

  @Override
  public final void layout()
  {
    this.state.clear();
    // Width and height are packed into one long. The x value is read back from the low 32 bits
    // with intBitsToFloat.
    this.boxSize = PackedPoint.pack(this.width.value, this.height.value);

    if (!layoutEnv.tracer.silenced)
    {
      layoutEnv.tracer.logLayoutStart(this, Float.intBitsToFloat((int)this.boxSize), PackedPoint.getY(this.boxSize));
    }
    this.layoutDone = false;

    // If either dimension is zero or negative, layout stops early with a zero size, and neither
    // begin nor finish is called. For example, width 100 with height 0 stops here.
    boolean bool = !(Float.intBitsToFloat((int)this.boxSize) <= 0.0F) && !(PackedPoint.getY(this.boxSize) <= 0.0F);
    if (!bool || !canLayout())
    {
      this.measuredSize = 0L;
      layoutEnv.tracer.logLayoutFinished(this);
      return;
    }

    begin();

    // This history mark is kept so a relayout can roll history back to where layout started.
    int mark = layoutEnv.history.mark();
    layoutChildren();
    layoutPending();
    measureContent();

    // A finished segment reports zero size and returns without calling finish.
    if (isFinished())
    {
      this.measuredSize = 0L;
      layoutEnv.tracer.logLayoutFinished(this);
      return;
    }

    if (needsRelayout())
    {
      // History is rolled back before the second pass, so entries recorded during the first pass
      // do not build up.
      layoutEnv.history.reset(mark);
      this.layoutDone = true;
      prepareLayout();
      layoutChildren();
      layoutPending();
      measureContent();
    }

    positionChildren();
    layoutConnectors();

    // A second pending round means children were laid out again, so measurement, positioning and
    // connectors are all redone once.
    if (layoutPending())
    {
      measureContent();
      positionChildren();
      layoutConnectors();
    }

    this.measuredSize = computeSize();

    // set only when every child has it set
    this.hasOverflow = true;
    // With no children, hasOverflow stays true.
    Iterator localIterator = this.children.iterator();
    while (localIterator.hasNext())
    {
      GraphicsState localBox = (GraphicsState)localIterator.next();
      if (!localBox.hasOverflow)
      {
        this.hasOverflow = false;
        break;
      }
    }

    finish();
    layoutEnv.tracer.logLayoutFinished(this);
  }

  public void begin()
  {
  }

  public abstract void prepareLayout();

  public void finish()
  {
  }

  public abstract void measureContent();

  public abstract void positionChildren();

  public abstract long computeSize();

  public abstract boolean needsRelayout();

  public abstract boolean isFinished();

  /**
   * Resets the shared state, lets each child lay itself out, and then restores history to its
   * earlier mark. Children's history entries therefore do not outlive this call.
   */
  public final void layoutChildren()
  {
    if (!layoutEnv.tracer.silenced)
    {
      Logger.info("{0}: Laying out children", LayoutTracer.describeBox(this));
    }
    int mark = layoutEnv.history.mark();

    this.state.clear();
    this.state.prepare();
    Iterator localIterator = this.children.iterator();
    while (localIterator.hasNext())
    {
      GraphicsState localBox = (GraphicsState)localIterator.next();
      localBox.layoutSelf();
    }
    layoutEnv.history.reset(mark);
  }

  /**
   * Same reset-and-restore pattern as layoutChildren, but it calls connect on each child.
   */
  public final void layoutConnectors()
  {
    if (!layoutEnv.tracer.silenced)
    {
      Logger.info("{0}: Laying out connectors", LayoutTracer.describeBox(this));
    }
    int mark = layoutEnv.history.mark();

    this.state.clear();
    this.state.prepare();
    Iterator localIterator = this.children.iterator();
    while (localIterator.hasNext())
    {
      GraphicsState localBox = (GraphicsState)localIterator.next();
      localBox.connect();
    }
    layoutEnv.history.reset(mark);
  }

  /**
   * Handles the false pending list first and then the true list. Each non-empty list is handed to
   * the owner's scheduler and followed by a full child layout. Returns whether either one ran.
   */
  public final boolean layoutPending()
  {
    boolean bool = false;
    if (this.state.pending(false).size() > 0)
    {
      ((LayoutOwner)this.state.owner).scheduler.schedule(this.state.pending(false));
      layoutChildren();
      bool = true;
    }

    if (this.state.pending(true).size() > 0)
    {
      ((LayoutOwner)this.state.owner).scheduler.schedule(this.state.pending(true));
      layoutChildren();
      bool = true;
    }
    return bool;
  }

  public long boxSize = 0L;
  public ArrayList<GraphicsState> children = new ArrayList<>();
}
