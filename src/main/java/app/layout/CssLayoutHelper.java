/*
 * Combines two jobs: building layout-diagnostic messages for a LayoutListener, and resolving CSS
 * styles for a StyledElement. The log methods return at once while enabled is true; otherwise they
 * build their text from the static describeBox, describeRange, formatSize and formatPair helpers.
 * Style resolution runs from resolveInline to resolveBorderColors to resolveStyles to
 * buildRuleEntry. Unresolved entries are converted through their PropertyDescriptor in a
 * ConversionContext, and missing border colors are then filled from color by addMissingProperty.
 * Of the StyledElement queries, six throw IllegalStateException and the rest return enabled, a new
 * Extent, or constants.
 */
package app.layout;

import app.diagnostics.LayoutListener;
import app.util.ByteSink;

import java.util.ArrayList;
import java.util.Iterator;

import app.shape.ConversionContext;
import app.shape.RenderContext;
import app.shape.PropertyMap;
import app.shape.CssUnits;
import app.shape.StyleBuilder;
import app.shape.CssStyle;
import app.shape.StyleEntry;
import app.shape.LayoutNode;
import app.shape.NamedRecord;
import app.shape.SourceInfo;
import app.shape.ValueHolder;
import app.shape.NameLookup;
import app.shape.AbstractRecord;
import app.shape.ResolvedEntry;
import app.shape.RecordHeader;
import app.shape.StyleRecord;
import app.shape.CssValue;
import app.shape.FitRule;
import app.shape.PropertyRegistry;
import app.shape.PropertyDescriptor;
import app.shape.GraphicsState;
import app.shape.RecordWriter;
import app.shape.Extent;
import app.shape.StyledElement;
import app.shape.UnresolvedEntry;

import app.core.StringFormatter;
import app.core.PointPacking;
import app.core.MathUtils;
import app.core.TextUtil;

public class CssLayoutHelper implements StyledElement, LayoutListener {
   
       /**
        * Chooses the toString form: 3 prints "screen" or "unsupported", 0 prints the boolean, and
        * any other kind uses Object.toString.
        */
       public final int kind;
   
       /**
        * Read by isEnabled. While true, every log method returns before formatting, and
        * resolveStyles skips the font-size lookup and keeps an em size of 12.
        */
       public boolean enabled;
   
       public CssLayoutHelper(int kind) {
           this.kind = kind;
           // Kind 5 starts disabled, every other kind enabled.
           if (kind != 5) {
               enabled = true;
           }
       }
   
       /**
        * Sets both fields directly, so kind 5 can start enabled here, unlike the single-argument
        * constructor.
        */
       public CssLayoutHelper(boolean enabled, int kind) {
           this.kind = kind;
           this.enabled = enabled;
       }
   
       public void logLayoutFinished(GraphicsState box) {
           if (this.enabled) {
               return;
           }
           // The third placeholder is "" when the text fits and "NOT " otherwise, giving "text
           // fit" or "text NOT fit".
           StringFormatter.format("{0}: Layout finished. Result size {1}, text {2}fit", describeBox(box), formatSize(box.resultSize), box.textFits ? "" : "NOT ");
       }
   
       public void logRuleApplied(FitRule po, float oldValue, float newValue) {
           if (this.enabled) {
               return;
           }
           StringFormatter.format("Applying rule to {0}. Range from {1} to {2}", describeRange(po), oldValue, newValue);
       }
   
       public void logLayoutStart(GraphicsState box, float w, float h) {
           if (this.enabled) {
               return;
           }
           StringFormatter.format("{0}: Start layout to size {1}", describeBox(box), formatPair(w, h));
       }
   
       /**
        * Builds "id, typeName-text". A null box gives "null", and a box with no source record uses
        * "null" as its text.
        */
       public static String describeBox(GraphicsState box) {
           if (box == null) {
               return "null";
           }
           String text;
           AbstractRecord record = box.content.source;
           if (record != null) {
               // A NamedRecord is printed whole. Any other record is cast to ValueHolder, so a
               // record of a third type throws ClassCastException.
               NamedRecord original = (NamedRecord) (!NamedRecord.class.isInstance(record) ? null : record);
               if (original != null) {
                   text = original.toString();
               } else {
                   String str = ((ValueHolder) record).toString();
                   // Keeps the first two and last two characters: "abcdef" becomes "ab..ef", since
                   // the end index works out to the length. A string shorter than two characters
                   // makes substring throw.
                   text = StringFormatter.format("{0}..{1}", str.substring(0, 2), str.substring(str.length() - 2, str.length() - 2 + 2));
               }
           } else {
               text = "null";
           }
           return StringFormatter.format("{0}, {1}-{2}", box.id, NameLookup.typeNames.getName(box.content.typeCode, ""), text);
       }
   
       public void logScaling(GraphicsState box, long originalSize, long newSize) {
           if (this.enabled) {
               return;
           }
           StringFormatter.format("{0}: Scaling algorithm from {1} to {2}", describeBox(box), formatSize(originalSize), formatSize(newSize));
       }
   
       /**
        * The int cast keeps the low 32 bits as the float bits of x, and PointPacking.unpackY
        * supplies y from the same long.
        */
       public static String formatSize(long size) {
           return formatPair(Float.intBitsToFloat((int) size), PointPacking.unpackY(size));
       }
   
       public static String formatPair(float start, float end) {
           // Both coordinates go through the F2 specifier inside "(x;y)".
           return StringFormatter.format("({0:F2};{1:F2})", start, end);
       }
   
       /**
        * Mode 2 gives only the quoted target name. Otherwise the result is 'target-mode, plus
        * -qualifier when it has text and -optionName when option is non-zero. With qualifier "a"
        * and option 0 this gives 'target-mode-a'.
        */
       public static String describeRange(FitRule range) {
           if (range.mode == 2) {
               return StringFormatter.format("\'{0}\'", NameLookup.targetName(range.target));
           }
           StringBuilder sb = new StringBuilder();
           ByteSink.appendFormat(sb, "\'{0}-{1}", NameLookup.targetName(range.target), NameLookup.modeName(range.mode));
           if (TextUtil.hasText(range.qualifier)) {
               sb.append("-");
               String str = range.qualifier;
               if (str != null) {
                   sb.append(str);
               }
           }
           if (range.option != 0) {
               sb.append("-");
               sb.append(NameLookup.optionName(range.option));
           }
           return sb.append("\'").toString();
       }
   
       @Override
       public boolean isEnabled() {
           return this.enabled;
       }
   
       @Override
       public boolean isComplex() {
           return false;
       }
   
       @Override
       public RecordWriter getWriter() {
           return null;
       }
   
       @Override
       public boolean isSelected() {
           return false;
       }
   
       /**
        * getName, getText, getIndex, measure, getSourceInfo and getExtent all throw, so callers
        * must not ask this object for element data.
        */
       @Override
       public String getName() {
           throw new IllegalStateException();
       }
   
       @Override
       public String getText() {
           throw new IllegalStateException();
       }
   
       @Override
       public int getIndex() {
           throw new IllegalStateException();
       }
   
       @Override
       public int measure(RenderContext ce, StyleRecord ctx) {
           throw new IllegalStateException();
       }
   
       @Override
       public SourceInfo getSourceInfo() {
           throw new IllegalStateException();
       }
   
       @Override
       public boolean isVisible() {
           return true;
       }
   
       @Override
       public boolean isEmpty() {
           return false;
       }
   
       @Override
       public boolean isLocked() {
           return false;
       }
   
       /**
        * Returns a new Extent on each call, while getExtent throws.
        */
       @Override
       public Extent createExtent() {
           return new Extent();
       }
   
       @Override
       public boolean isNested() {
           return false;
       }
   
       @Override
       public Extent getExtent() {
           throw new IllegalStateException();
       }
   
       @Override
       public boolean isHeader() {
           return false;
       }
   
       @Override
       public boolean isFooter() {
           return false;
       }
   
       @Override
       public RecordHeader getStart() {
           return null;
       }
   
       @Override
       public String toString() {
           switch (this.kind) {
               case 3:
                   return this.enabled ? "screen" : "unsupported";
               case 0:
                   return Boolean.toString(this.enabled);
               default:
                   return super.toString();
           }
       }
   
       // Adds the property with the given value unless the style already defines it.
       public static void addMissingProperty(StyleBuilder css, CssValue ce, String selector) {
           // An existing entry wins, so an explicitly set property is never overwritten.
           if (css.properties.get(selector) != null) {
               return;
           }
           PropertyDescriptor key = PropertyRegistry.lookup(selector);
           ResolvedEntry rule = new ResolvedEntry(key, ce, false, ce);
           css.addRule(rule);
           // css.properties is read only after ensureWritable, which follows addRule.
           css.ensureWritable();
           PropertyMap intermediateList = css.properties;
           // Flag bit 1 is ORed in and the other bits are kept, so flags 4 become 5.
           int propType = intermediateList.getFlags(selector);
           intermediateList.setFlags(selector, propType | 1);
       }
   
       public CssStyle resolveBorderColors(CssStyle base, CssStyle parent, CssStyle rootCss, boolean active) {
           // Resolution happens first, so the color value copied below is already resolved.
           CssStyle list = resolveStyles(base, parent, rootCss, active);
           StyleEntry colorRule = list.properties.get("color");
           // This check only decides whether to rebuild; addMissingProperty still tests each side
           // on its own. With top and left set, only right and bottom are added.
           boolean hasAllCornersDefined = list.properties.get("border-top-color") != null && list.properties.get("border-right-color") != null && list.properties.get("border-bottom-color") != null && list.properties.get("border-left-color") != null;
           // Missing border colors fall back to the text color.
           if (colorRule != null && !hasAllCornersDefined) {
               StyleBuilder builder = new StyleBuilder(list);
               addMissingProperty(builder, colorRule.value, "border-top-color");
               addMissingProperty(builder, colorRule.value, "border-right-color");
               addMissingProperty(builder, colorRule.value, "border-bottom-color");
               addMissingProperty(builder, colorRule.value, "border-left-color");
               list = builder.build();
           }
           return list;
       }
   
       public CssStyle resolveInline(CssStyle base) {
           // Resolves with no parent, no root and active false, so contexts carry null styles.
           return resolveBorderColors(base, null, null, false);
       }
   
       public CssStyle resolveStyles(CssStyle base, CssStyle parent, CssStyle rootCss, boolean active) {
           // An empty style returns the shared CssStyle.EMPTY instead of base.
           if (base.getCount() == 0) {
               return CssStyle.EMPTY;
           }
           ArrayList<UnresolvedEntry> list = new ArrayList<>();
           ArrayList<StyleEntry> explicitList = new ArrayList<>();
           Iterator<StyleEntry> iter = base.iterator();
           while (iter.hasNext()) {
               StyleEntry item = iter.next();
               // Only UnresolvedEntry items are sorted into the two lists; other entry types are
               // skipped and stay in base as they were.
               UnresolvedEntry ruleItem = (UnresolvedEntry) (!UnresolvedEntry.class.isInstance(item) ? null : item);
               if (ruleItem == null) {
                   continue;
               }
               // Entries whose value is already resolved go to explicitList and are copied later;
               // the rest need conversion.
               if (!ruleItem.value.resolved) {
                   list.add(ruleItem);
               } else {
                   explicitList.add(item);
               }
           }
           // When base has no UnresolvedEntry items, it is returned unchanged and no builder is
           // made.
           if (list.size() == 0 && explicitList.size() == 0) {
               return base;
           }
           // Relative values are resolved against the style's own font size, 12 when it has none.
           double emSize = 12.0d;
           if (!this.enabled) {
               StyleEntry rule = base.properties.get("font-size");
               if (rule != null) {
                   UnresolvedEntry virtualRule = (UnresolvedEntry) (!UnresolvedEntry.class.isInstance(rule) ? null : rule);
                   // The font-size entry is converted with a context whose em size is 0.0, then
                   // turned into points. A NaN result falls back to 12 below.
                   emSize = CssUnits.toPoints((virtualRule != null ? buildRuleEntry(virtualRule, new ConversionContext(rootCss, parent, 0.0d, active)) : rule).value.getDimension());
                   if (MathUtils.isNaN(emSize)) {
                       emSize = 12.0d;
                   }
               }
           }
           // A single context, carrying the em size found above, serves every unresolved entry.
           ConversionContext translationContext = new ConversionContext(rootCss, parent, emSize, active);
           StyleBuilder builder = new StyleBuilder(base);
           Iterator<StyleEntry> iter2 = explicitList.iterator();
           while (iter2.hasNext()) {
               StyleEntry i = iter2.next();
               // Resolved entries are appended as copies rather than shared with base.
               builder.append(i.copy());
           }
           Iterator<UnresolvedEntry> iter3 = list.iterator();
           while (iter3.hasNext()) {
               UnresolvedEntry ruleItem2 = iter3.next();
               ResolvedEntry buffer = buildRuleEntry(ruleItem2, translationContext);
               // ensureWritable runs before each put. Putting by descriptor key replaces any entry
               // under that key, so the converted entry takes the place of the unresolved one.
               builder.ensureWritable();
               builder.properties.put(buffer.descriptor.key, buffer);
           }
           CssStyle css = builder.build();
           return css;
       }
   
       public static ResolvedEntry buildRuleEntry(UnresolvedEntry ruleItem, ConversionContext translationContext) {
           // The descriptor is looked up from the property name, and it does the unit conversion.
           PropertyDescriptor key = PropertyRegistry.lookup(ruleItem.propertyName);
           CssValue value = key.resolve(ruleItem.value, translationContext);
           // Keeps the important flag, and passes the unconverted value as the last argument
           // beside the converted one.
           return new ResolvedEntry(key, value, ruleItem.important, ruleItem.value);
       }
   
       public static void visitTree(LayoutNode tree) {
           // Walks depth first, with each parent before its children, calling describeBox on every
           // node's box. The recursion depth equals the tree depth.
           describeBox(tree.box);
           Iterator<LayoutNode> iter = tree.children.iterator();
           while (iter.hasNext()) {
               LayoutNode i = iter.next();
               visitTree(i);
           }
       }
}
