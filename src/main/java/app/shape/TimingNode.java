/*
 * Timeline node that wraps a media element, reports its start, duration and anchor adjusted by
 * packed offsets, and writes itself, its children and up to two element trees to a TimelineWriter.
 * The static helpers write each tree as a node holding its header, each sibling element and a
 * footer when present.
 */
package app.shape;

import hb.TimelineWriter;

/**
 * Wraps a timed element and holds the time offsets used when it is written out.
 */
public final class TimingNode extends TimedNode
{
  /**
   * Packed offsets: the start offset is in the low 32 bits, the end offset in the high 32 bits.
   */
  public long offset = 0L;

  public int duration;

  public TimingNode(TimedElement node, long offset, int duration)
  {
    super(node);
    this.offset = offset;
    this.duration = duration;
  }

  @Override
  public final float getStart()
  {
    // Start in seconds: startMillis 2500 with a low offset of 500 gives 2.0.
    return (((TimedElement) node).getStartMillis() - (int) offset) / 1000.0f;
  }

  public final int getAnchorPosition()
  {
    MediaElement p = (MediaElement) node;

    // Integer.MIN_VALUE marks no anchor when the element is suppressed or hidden, or when timing
    // is disabled.
    if (p.isSuppressed() || p.isHidden() || !((TimingSettings) ((DocumentPart) p.document).settings).enabled)
    {
      return Integer.MIN_VALUE;
    }

    int start = ((TimedElement) this.node).getStartMillis() - (int) offset;
    // Half the settings offset for the parent's level: trailing elements anchor that far after
    // their end, others that far before their start, so start 1000 with an offset of 200 gives
    // 900.
    int half = ((TimingSettings) ((DocumentPart) p.document).settings).offsets[((MediaElement) p.parent).getLevel()] / 2;
    return p.isTrailing()
      ? start + ((TimedElement) this.node).getLengthMillis() + half
      : start - half;
  }

  @Override
  public final float getDuration()
  {
    return getEndTime() / 1000.0f;
  }

  public final int getEndTime()
  {
    // End time subtracts the high 32 bits of offset, while start uses the low 32 bits.
    return ((TimedElement) node).getEndMillis() - (int) (offset >> 32);
  }

  @Override
  public final void writeTo(TimelineWriter writer)
  {
    MediaElement media = (MediaElement) node;

    // Writes inside a start/end bracket: children first, then the primary and secondary trees.
    writer.startTiming(this);
    TimedNode.writeChildren(writer, media.firstChild);

    writeTree(writer, media.primaryTree);

    writeTree(writer, media.secondaryTree);

    writer.endTiming(this);
  }

  public static void writeElement(TimelineWriter writer, ElementNode element)
  {
    TimedNode xElement = new TimedNode(element);
    xElement.setDuration(element.getEndMillis() / 1000.0f);

    writer.startNode(xElement);
    TimedNode.writeChildren(writer, element.firstChild);
    writer.endNode(xElement);
  }

  public static void writeTree(TimelineWriter writer, ElementTree tree)
  {
    // A null or hidden tree writes nothing.
    if (tree == null || tree.isHidden())
    {
      return;
    }

    TimedNode xTree = new TimedNode(tree);
    xTree.setDuration(tree.getEndMillis() / 1000.0f);

    writer.startNode(xTree);
    writeElement(writer, tree.getHeader());
    for (TimedElement p = tree.firstChild; p != null; p = ((SiblingElement) p).getNextSibling())
    {
      writeElement(writer, (SiblingElement) p);
    }

    // The footer is written only when present; the header always is.
    if (tree.getFooter() != null && tree.getFooter().isPresent())
    {
      writeElement(writer, tree.getFooter());
    }

    writer.endNode(xTree);
  }
}
