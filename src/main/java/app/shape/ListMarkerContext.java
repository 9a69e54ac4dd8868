/*
 * Tracks nested list levels during layout. pushCounter reads the painter's current style and
 * attributes to build a ListCounter one level deeper than the top of the stack. popCounter removes
 * it, and once the stack is empty it resets the outer indent and may clear the font cache.
 * registerImage resolves marker images once per name against baseUrl, adds them to the model's
 * feature list and caches the resulting index. Both push and findMarkerStyle read the painter's
 * current style, so each push sees the style of the element being laid out at that moment.
 */
package app.shape;

import app.core.CounterStack;
import app.core.Logger;
import app.core.MapUtil;
import app.core.NumberParser;
import app.core.StyleProvider;
import app.core.TextUtil;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ListMarkerContext
{
  public ListMarkerContext(LayoutTree paramView, Painter paramGraphics, StyleProvider paramUrlResolver, String paramString, double paramDouble, boolean paramBoolean)
  {
    this.context = paramView;
    this.frame = paramGraphics;
    this.styleProvider = paramUrlResolver;
    this.baseUrl = paramString;
    this.counters = new CounterStack<>();
    this.nameToIndex = new HashMap<>();
    this.isOrdered = paramBoolean;
    this.indentWidth = paramDouble;
    this.depth = 0;
    this.fontCache = new StyleCache(this.context.model, 13);
    this.cleared = false;
  }

  /**
   * Scans the registered styles in order and returns the first whose name matches the painter's
   * current list-style-type. Returns null when nothing matches, and pushCounter then falls back to
   * a level-based style.
   */
  public final ListStyle findMarkerStyle()
  {
    String str = this.frame.getStyle().getValue("list-style-type");
    Iterator<ListStyle> localIterator = ListStyle.styles.iterator();
    while (localIterator.hasNext())
    {
      ListStyle localListStyle = localIterator.next();
      if (TextUtil.matches(localListStyle.name, str))
        return localListStyle;
    }
    return null;
  }

  /**
   * Returns null instead of peeking when the stack is empty.
   */
  public final ListCounter peekCounter()
  {
    ListCounter localObject = null;
    if (this.counters.size() > 0)
      localObject = this.counters.peek();
    return localObject;
  }

  /**
   * Depth-first search in child order. The first name node accepted by NameCheck.isValid wins, and
   * so does the first non-empty result from a nested block. Returns "" when nothing qualifies.
   */
  public static String findListStyleName(StyleBlock paramCssBlock)
  {
    String str1 = "";
    Iterator<StyleNode> localIterator = paramCssBlock.children.iterator();
    while (localIterator.hasNext())
    {
      StyleNode localCssNode3 = localIterator.next();
      StyleNameNode localCssName = (StyleNameNode)(StyleNameNode.class.isInstance(localCssNode3) ? localCssNode3 : null);
      if ((localCssName != null) && (NameCheck.isValid(localCssName.name, true)))
      {
        str1 = localCssName.name;
        break;
      }
      StyleBlock localCssBlock = (StyleBlock)(StyleBlock.class.isInstance(localCssNode3) ? localCssNode3 : null);
      if (localCssBlock != null)
      {
        String str2 = findListStyleName(localCssBlock);
        if (!Logger.equal(str2, ""))
        {
          str1 = str2;
          break;
        }
      }
    }
    return str1;
  }

  /**
   * Returns -1 for an empty stack, so the first push gets level 0. After that push this returns 0,
   * and the next push gets level 1.
   */
  public final int currentIndex()
  {
    ListCounter counter = peekCounter();
    if (counter != null)
      return counter.level;
    return -1;
  }

  /**
   * Updates the painter's font set before returning the font for the current writing direction.
   */
  public final FontInfo currentFont()
  {
    boolean bool = this.frame.isRightToLeft();
    FontSet localFontSet;
    if (bool)
    {
      localFontSet = this.frame.getFontSet();
      localFontSet.update();
      return localFontSet.rtlFont;
    }
    localFontSet = this.frame.getFontSet();
    localFontSet.update();
    return localFontSet.ltrFont;
  }

  /**
   * Popping an empty stack does nothing. Cleanup runs whenever the stack ends up empty, even if
   * nothing was popped.
   */
  public final void popCounter()
  {
    if (this.counters.size() > 0)
      this.counters.pop();
    if (this.counters.size() == 0)
    {
      this.markerOffset = 0.0D;
      if (!this.cleared)
        ((HashMap)this.fontCache.entries).clear();
    }
  }

  public final void pushCounter(String paramString, boolean paramBoolean)
  {
    // Clears any box recorded for the previous level before the new level starts.
    this.currentBox = null;
    // The level is read before the push below, so it is one more than the current top.
    int i = currentIndex();
    int level = i + 1;
    ListCounter localListCounter = new ListCounter(level, paramBoolean);
    ListStyle localListStyle = findMarkerStyle();
    // The format comes from the matching named style if there is one, otherwise from the level
    // default. The style field always takes the level default.
    localListCounter.format = (localListStyle == null ? ListStyle.forLevel(paramString, level) : localListStyle).format;
    localListCounter.style = ListStyle.forLevel(paramString, level);
    // The marker is hidden only when list-style-type matches "none".
    localListCounter.hidden = TextUtil.matches(this.frame.getStyle().getValue("list-style-type"), "none");
    String str = this.frame.getAttributes().get("start");
    int k;
    // A missing or negative start attribute becomes 1. For example, "5" gives 5 and "-2" gives 1.
    if ((str == null) || ((k = NumberParser.parseInt(str)) < 0))
      k = 1;
    localListCounter.start = k;
    // the outermost list is indented unless a margin on its start side is set
    if (this.counters.size() == 0)
    {
      boolean bool = this.frame.isRightToLeft();
      FontSet localFontSet = this.frame.getFontSet();
      boolean bool2 = bool ? localFontSet.getSide(1, 1, true).defined : localFontSet.getSide(1, 0, true).defined;
      String str2 = bool ? "margin-right" : "margin-left";
      int i1 = this.frame.getStyle().declared.find(str2) == null ? 0 : 1;
      // With indentWidth 36 and no defined side value or declared margin, the offset is 36.
      // Declaring margin-left on a left-to-right list makes it 0.
      this.markerOffset = (!bool2 && i1 == 0) ? this.indentWidth : 0.0D;
    }
    this.counters.push(localListCounter);
  }

  /**
   * Returns -1 for an empty name or an image that cannot be resolved. A failed resolve is not
   * cached, so a later call tries again. A name seen before returns its stored index without
   * resolving again.
   */
  public final int registerImage(String paramString)
  {
    if (!TextUtil.isNotEmpty(paramString))
      return -1;
    Map<String, Integer> map = this.nameToIndex;
    int i;
    boolean found;
    if ((paramString != null) && map.containsKey(paramString))
    {
      i = map.get(paramString);
      found = true;
    }
    else
    {
      i = 0;
      found = false;
    }
    if (!found)
    {
      byte[] arrayOfByte = this.styleProvider.resolve(this.baseUrl, paramString, false);
      if (arrayOfByte == null)
        return -1;
      LineFeature localElement = new LineFeature(this.context.model, 75);
      localElement.getImage().source.setBytes(arrayOfByte);
      localElement.setMode(0);
      // The index returned by the model's feature list is the value cached and returned for this
      // name.
      i = this.context.model.features.add(localElement);
      MapUtil.put(this.nameToIndex, paramString, i);
      ImageInfo localImageInfo = localElement.getImage().getInfo();
      // The feature is sized from the decoded image's own width and height.
      localElement.setSize(localImageInfo.getWidth(), localImageInfo.getHeight());
    }
    return i;
  }

  /**
   * True only for a string of exactly one character that TableCell does not treat as a break
   * character.
   */
  public static boolean isSimpleMarker(String paramString)
  {
    return (TextUtil.isNotEmpty(paramString)) && (paramString.length() == 1) && (!TableCell.isBreakChar(paramString.charAt(0)));
  }

  /**
   * Indent applied to the outermost list, or 0 when no list is open.
   */
  public double markerOffset;
  public BoxInfo currentBox;
  public LayoutTree context;
  public Painter frame;
  public StyleProvider styleProvider;
  public String baseUrl;
  /**
   * One counter per open list level, with the innermost on top.
   */
  public CounterStack<ListCounter> counters;
  /**
   * Maps an image name to its index in the model's feature list.
   */
  public HashMap<String, Integer> nameToIndex;
  public boolean isOrdered;
  public double indentWidth;
  public int depth;
  public StyleCache fontCache;
  public boolean cleared;
}
