/*
 * Fits axis labels into width limits. fitText shortens a label at spaces or hyphens until its
 * measured width fits. layoutSpan chooses a label's text and layout width before passing it to
 * TextLayout. computeMaxWidth lays out a few representative labels to find the largest label box.
 * computeLineSpacing either returns the stored offset or derives a diagonal extent from the free
 * space and the label rotation, and on that path it lowers lineLimit. lineLimit is shared state:
 * computeStartIndex, computeMaxWidth and countFittable read it, so they see the lowered limit only
 * after computeLineSpacing has run.
 */
package app.shape;

import app.core.FloatRect;
import app.core.LabelKind;
import app.core.ListUtil;
import app.core.MathUtil;
import app.core.NumberUtil;
import app.core.RegexHelper;
import app.core.StringUtil;
import app.core.TextCheck;
import app.util.ByteSink;

public final class LineFitter
{
    /**
     * Maximum character count passed on to label fitting and truncation; it starts at 22, and
     * computeLineSpacing can only lower it, never below 1.
     */
    public int lineLimit;
    /**
     * Returned unchanged by computeLineSpacing whenever the offset path is chosen; the constructor
     * sets it to 0.
     */
    public float offset;
    public ChartStyle context;
    public boolean justified;
    public AxisModel section;
    public double ratio;
    public SeriesModel row;
    public FloatRect bounds;
    
    public LineFitter(final ChartStyle context, final boolean justified, final AxisModel section, final double ratio, final SeriesModel row, final FloatRect bounds) {
        this.lineLimit = 22;
        this.offset = 0.0f;
        this.context = context;
        this.justified = justified;
        this.section = section;
        this.ratio = ratio;
        this.row = row;
        this.bounds = bounds;
    }
    
    /**
     * Returns the packed size of the laid-out first (or last) label that has a non-zero weight;
     * computeLineSpacing reads the low 32 bits of this value as float bits. The category array
     * must not be empty, or the first read fails.
     */
    public final long computeStartIndex(final boolean fromStart, final float maxWidth) {
        // The walk starts at one end and moves inward past zero-weight ticks; if every tick has
        // weight 0, it ends on the tick at the opposite end.
        int index = fromStart ? 0 : (this.section.getCategories().getValues().length - 1);
        TickValue tickValue = this.section.getCategories().getValues()[index];
        if (fromStart) {
            while (tickValue.weight == 0 && index < this.section.getCategories().getValues().length) {
                tickValue = this.section.getCategories().getValues()[index];
                ++index;
            }
        }
        else {
            while (tickValue.weight == 0 && index >= 0) {
                tickValue = this.section.getCategories().getValues()[index];
                --index;
            }
        }
        final int fitText = this.fitText(tickValue.getText(), this.lineLimit, this.section.getTextFormat(), maxWidth, this.section);
        return TextLayout.layoutTick(tickValue, maxWidth, fitText, this.section.getTextFormat(), new DrawStyle(), this.context, false).bounds.packSize();
    }
    
    /**
     * Returns how many characters of text to keep. The incoming length comes back unchanged for
     * null or empty text, for crowded or rotated labels, or when the full text is already narrower
     * than maxWidth.
     */
    public final int fitText(String text, int length, final DataRange textFormat, final float maxWidth, final AxisModel axis) {
        if (StringUtil.isNullOrEmpty(text)) {
            return length;
        }
        final float textWidth = ChartUtil.measureText(text, textFormat, this.context);
        // Crowded means justified labels placed outside the axis while the bounds are taller than
        // half the packed size minus two font sizes; in that case no shortening happens.
        final boolean crowded = this.justified && ChartUtil.isOutside(this.section.getLabelPosition()) && this.bounds.height > ListUtil.toFloat(this.context.packedSize) / 2.0f - this.context.theme.fontSize * 2.0f;
        if (!crowded && !MathUtil.isRotated(axis.getLabelPosition()) && !(textWidth < maxWidth)) {
            length = text.length();
            // The reserve only tightens the test inside the loop below; the first fit check above
            // compares against the full maxWidth.
            float reserve = this.justified ? (1.21f * this.context.theme.fontSize) : 0.0f;
            if (!axis.isVisible()) {
                reserve += ByteSink.unit(7);
            }
            // shorten at spaces or hyphens until the text fits
            while (length > 1) {
                final String trimmed = StringUtil.trimEnd(text, '-');
                // The break keeps a hyphen but drops a space. For example, "North-East region"
                // first cuts at the space (index 10) to "North-East"; if that is still too wide,
                // it cuts after the hyphen to "North-".
                final int breakIndex = Math.max(trimmed.lastIndexOf(32), trimmed.lastIndexOf(45) + 1);
                if (breakIndex > 0) {
                    length = breakIndex;
                }
                else {
                    // With no break point left, the text loses one character per pass. The loop
                    // also stops at length 1 even if the text still does not fit, so the returned
                    // length can exceed the fitting width.
                    length = Math.min(length - 1, trimmed.length());
                }
                text = trimmed.substring(0, length + 0);
                if (ChartUtil.measureText(text, textFormat, this.context) < maxWidth - reserve) {
                    break;
                }
            }
        }
        return length;
    }
    
    /**
     * Returns the largest width and height, packed with ListUtil.pack, over at most three sample
     * labels. These are the widest label that fits under maxWidth and, among labels that do not
     * fit, the one with the most words and the one with the largest measureWords value. Strict
     * comparisons keep the earlier label on ties. If no label has text, the result packs (0, 0).
     */
    public final long computeMaxWidth(final float maxWidth, final boolean dense, final AxisModel axis, final float scale) {
        final TickValue[] values = axis.getCategories().getValues();
        final DataRange textFormat = axis.getTextFormat();
        // [0] widest label that fits, [1] label with the most words, [2] label with the largest word measure
        final TickValue[] candidates = new TickValue[3];
        float maxWordCount = 0.0f;
        float maxShortWidth = 0.0f;
        float maxWordWidth = 0.0f;
        for (final TickValue tickValue : values) {
            if (StringUtil.isNullOrEmpty(tickValue.getText())) {
                continue;
            }
            final RegexHelper pattern = new RegexHelper(TextPatterns.labelPattern, 32);
            float textWidth;
            // Text matching labelPattern is measured through its matches rather than as a whole
            // string.
            if (pattern.isMatch(tickValue.getText())) {
                textWidth = ChartUtil.measureMatches(tickValue.getText(), textFormat, this.context, pattern);
            }
            else {
                textWidth = ChartUtil.measureText(tickValue.getText(), textFormat, this.context);
            }
            if (textWidth < maxWidth) {
                if (textWidth > maxShortWidth) {
                    candidates[0] = tickValue;
                    maxShortWidth = textWidth;
                }
            }
            else {
                final String text = tickValue.getText();
                // Hyphens become "- " before splitting, so hyphenated parts count as separate
                // words.
                final String hyphenated = ChartUtil.hyphenPattern.replace(text, "- ");
                final String[] words = ChartUtil.wordSplitter.split(hyphenated);
                if (words.length > maxWordCount) {
                    candidates[1] = tickValue;
                    maxWordCount = words.length;
                }
                final float wordWidth = ChartUtil.measureWords(hyphenated, textFormat, this.context);
                if (wordWidth > maxWordWidth) {
                    candidates[2] = tickValue;
                    maxWordWidth = wordWidth;
                }
            }
        }
        float maxLabelWidth = 0.0f;
        float maxLabelHeight = 0.0f;
        for (int index = 0; index < 3; ++index) {
            final TickValue candidate = candidates[index];
            if (candidate != null) {
                final LabelPosition position = this.layoutSpan(candidate, maxWidth, dense, 0.0f, scale, this.lineLimit, axis);
                maxLabelWidth = Math.max(position.bounds.width, maxLabelWidth);
                float labelHeight = position.bounds.height;
                // For rotated labels with a shape effect, the axis top and bottom insets are
                // removed from the height.
                if (this.hasOverflowStyle()) {
                    final float top = axis.getInsets().getTop();
                    labelHeight -= axis.getInsets().getBottom() + top;
                }
                maxLabelHeight = Math.max(labelHeight, maxLabelHeight);
            }
        }
        return ListUtil.pack(maxLabelWidth, maxLabelHeight);
    }
    
    /**
     * Builds the text and width for one label, then lays it out. Here the text is cut to lineLimit
     * characters, not to this.lineLimit.
     */
    public final LabelPosition layoutSpan(final TickValue tickValue, final float maxWidth, final boolean dense, final float indent, final float scale, final int lineLimit, final AxisModel axis) {
        final double value = tickValue.getValue();
        DataRange textFormat = axis.getTextFormat();
        final FormatCode numberFormat = axis.getNumberFormat();
        final LabelKind labelKind = (numberFormat == null) ? LabelKind.NONE : LabelStyles.resolve(value, numberFormat.code);
        // For non-default label kinds, the method works on copy() of the axis text format (or a
        // new one) and sets attribute 19 on that, leaving the axis format object itself unchanged.
        if (!labelKind.isDefault()) {
            textFormat = ((textFormat == null) ? new DataRange() : textFormat.copy());
            final CellPolicy policy = CellPolicy.from(labelKind);
            textFormat.getParagraphProperties().getDefaults().getAttributes().set(19, new WrapDirective(policy));
        }
        String text = "";
        if (!axis.hasCustomText() && axis.isCategoryAxis() && tickValue.hasText()) {
            final boolean wrapRotated = this.hasWrapFlag() && MathUtil.isRotated(axis.getLabelPosition());
            final boolean flag13 = axis.getTextFormat().getBodyProperties().hasFlag(13);
            final boolean noWrap = axis.getTextFormat().getBodyProperties().getWrapMode() == 0;
            final boolean unitInterval = MathUtil.equal(1.0, axis.getCategories().interval);
            final float textWidth = ChartUtil.measureText(tickValue.getText(), axis.getTextFormat(), this.context);
            // Hyphens become break points only for category labels wider than maxWidth, and only
            // when the wrap flag, rotation, body flag 13, wrap mode 0 and a category interval of
            // exactly 1 all hold.
            if (wrapRotated && flag13 && noWrap && unitInterval && textWidth > maxWidth) {
                text = tickValue.getText();
                text = ChartUtil.hyphenPattern.replace(text, "- ");
            }
        }
        if (StringUtil.isNullOrEmpty(text)) {
            text = tickValue.getText();
        }
        final int fitText = this.fitText(text, lineLimit, textFormat, maxWidth, axis);
        final float wordWidth = ChartUtil.measureWords(text, textFormat, this.context);
        float labelWidth;
        // Dense layouts size labels from the category count instead of the text. For example, 40
        // categories select 0.17 (more than 36), 30 select 0.22, and 26 or fewer keep 1.0. The
        // width is then the larger of factor × scale and half the width of "iW".
        if (dense && this.isDense()) {
            final int length = axis.getCategories().getValues().length;
            float factor = 1.0f;
            if (length > 200) {
                factor = 0.06f;
            }
            else if (length > 99) {
                factor = 0.106f;
            }
            else if (length > 66) {
                factor = 0.12f;
            }
            else if (length > 50) {
                factor = 0.15f;
            }
            else if (length > 36) {
                factor = 0.17f;
            }
            else if (length > 35) {
                factor = 0.186f;
            }
            else if (length > 34) {
                factor = 0.2f;
            }
            else if (length > 33) {
                factor = 0.21f;
            }
            else if (length > 28) {
                factor = 0.22f;
            }
            else if (length > 26) {
                factor = 0.24f;
            }
            labelWidth = Math.max(ChartUtil.measureString("iW", this.section.getTextFormat(), this.context) / 2.0f, factor * scale);
        }
        else {
            // The section's own rotated, wrapping labels with at most 10 categories use exactly
            // maxWidth; every other case widens the label to at least its word width.
            labelWidth = ((axis == this.section && this.hasWrapFlag() && MathUtil.isRotated(this.section.getLabelPosition()) && !this.isLongText()) ? maxWidth : Math.max(maxWidth, wordWidth));
        }
        return TextLayout.layoutLabel(tickValue, labelWidth, indent, fitText, textFormat, axis.getLabelOffset(), this.context, true);
    }
    
    public final float computeLineSpacing() {
        final boolean horizontal = this.row.isHorizontal();
        boolean useOffset = true;
        // A horizontal row always returns the offset. A vertical, non-justified row always
        // computes the diagonal. A vertical, justified row computes it only in the case tested
        // below.
        if (!horizontal) {
            if (this.justified) {
                if (!this.section.isHidden() && !(this.ratio < 0.0)) {
                    final float startExtent = this.scaleByAngle(Float.intBitsToFloat((int)this.computeStartIndex(true, this.bounds.width)));
                    final float reserve = this.context.theme.fontSize * 3.0f;
                    final float size = Float.intBitsToFloat((int)this.context.packedSize);
                    final Margins margins = this.context.layout.plotArea.frame.margins;
                    final double start = margins.start;
                    final double end = margins.end;
                    final double total = size;
                    // The diagonal is computed only when the first label's angle-scaled extent
                    // fits inside the start margin and the plot area is wider than three font
                    // sizes. For example, with a total of 1000, start 0.1 and end 0.1, startExtent
                    // must be under 100 and 3 × fontSize under 800.
                    useOffset = !(startExtent < start * total && reserve < (1.0 - start - end) * total);
                }
            }
            else {
                useOffset = false;
            }
        }
        if (useOffset) {
            return this.offset;
        }
        final float ellipsisWidth = ChartUtil.measureString("...", this.section.getTextFormat(), this.context);
        final float titleSpace = this.section.getTitleWidth() + (this.section.hasTitle() ? this.section.getTitleGap() : 0.0f);
        // Justified labels use the space beyond the bounds (below them for orientation 0, above
        // them otherwise); other labels use half the bounds height minus the title and its gap.
        final float available = this.justified ? ((this.section.getOrientation() == 0) ? (ListUtil.toFloat(this.context.packedSize) - this.bounds.getBottom()) : this.bounds.top) : (this.bounds.height / 2.0f - titleSpace);
        final float padding = this.justified ? (this.context.theme.fontSize * 0.842f) : (182880.0f + ByteSink.unit(4));
        final float margin = ChartUtil.labelMargin(this.section.getTextFormat(), this.context);
        final Rotation rotation = this.section.getTextFormat().getBodyProperties().getRotation();
        // Without a positive rotation, the diagonal is available × √2 (100 gives about 141.4).
        // With a 30° rotation it is available / sin 30° (100 gives 200). The label margin is then
        // subtracted and the padding added.
        final float diagonal = ((rotation != null && rotation.getDegrees() > 0.0) ? (available / (float)Math.sin(rotation.getRadians())) : ((float)Math.sqrt(available * available * 2.0f))) - margin + padding;
        // The character limit is (diagonal − ellipsis width) divided by half the width of "iW",
        // rounded, and clamped to at least 1 and at most the current limit. For example, (141 −
        // 21) / 10 gives 12, so min(12, 22) = 12.
        this.lineLimit = Math.max(1, Math.min((int)NumberUtil.round((diagonal - ellipsisWidth) / (ChartUtil.measureString("iW", this.section.getTextFormat(), this.context) / 2.0f), 0), this.lineLimit));
        return diagonal;
    }
    
    /**
     * Scales the default font scale by a factor chosen from row orientation, axis type and extent;
     * a vertical row with a value axis gets factor 0.
     */
    public final float computeOffset(final float extent) {
        float factor = 0.0f;
        if (this.row.isHorizontal()) {
            if (this.section.isCategoryAxis()) {
                factor = (this.justified ? 2.1f : 1.3f);
            }
            else {
                // For a value axis, the factor is picked by the first band the extent exceeds. For
                // example, 600000 falls above 530000 and gives 0.32; extents of 150000 or less
                // keep 0. Justified labels add 0.8 on top, even in the 0 bands.
                if (extent > 1000000.0f) {
                    factor = 0.0f;
                }
                else if (extent > 800000.0f) {
                    factor = 0.58f;
                }
                else if (extent > 745000.0f) {
                    factor = 0.26f;
                }
                else if (extent > 740000.0f) {
                    factor = 1.83f;
                }
                else if (extent > 702000.0f) {
                    factor = 0.59f;
                }
                else if (extent > 660000.0f) {
                    factor = 0.46f;
                }
                else if (extent > 630000.0f) {
                    factor = 0.55f;
                }
                else if (extent > 530000.0f) {
                    factor = 0.32f;
                }
                else if (extent > 515000.0f) {
                    factor = 0.1555f;
                }
                else if (extent > 490000.0f) {
                    factor = 0.068f;
                }
                else if (extent > 350000.0f) {
                    factor = -0.053f;
                }
                else if (extent > 150000.0f) {
                    factor = 0.018f;
                }
                if (this.justified) {
                    factor += 0.8f;
                }
            }
        }
        else if (this.section.isCategoryAxis()) {
            factor = (this.justified ? 0.36f : 1.06f);
        }
        return ChartUtil.fontScale(new DataRange(), this.section.scale) * factor;
    }
    
    /**
     * Counts the categories whose text, cut to lineLimit, still has content.
     */
    public final int countFittable() {
        int count = 0;
        final TickValue[] values = this.section.getCategories().getValues();
        for (int length = values.length, index = 0; index < length; ++index) {
            if (TextCheck.hasContent(ChartUtil.truncate(values[index], this.lineLimit))) {
                ++count;
            }
        }
        return count;
    }
    
    public final boolean hasWrapFlag() {
        return this.section.getTextFormat().getBodyProperties().hasFlag(8);
    }
    
    public final boolean hasOverflowStyle() {
        return this.section.getTextFormat().getShapeProperties().getEffect() != null && MathUtil.isRotated(this.section.getLabelPosition());
    }
    
    public final boolean isLongText() {
        return this.section.getCategories().getValues().length > 10;
    }
    
    public final boolean isDense() {
        // Needs more than 10 categories and more than two categories per level, using integer
        // division. For example, 12 values over 4 levels gives 3 (dense), but over 5 levels gives
        // 2 (not dense).
        return this.isLongText() && this.section.getCategories().getValues().length / this.section.getCategories().getLevelCount() > 2;
    }
    
    /**
     * Only a horizontal value axis can wrap, and only when its wrap flag is off or its labels are
     * rotated.
     */
    public final boolean canWrap() {
        return this.section.isHorizontal() && !this.section.isCategoryAxis() && (!this.hasWrapFlag() || MathUtil.isRotated(this.section.getLabelPosition()));
    }
    
    public final boolean isWrapDense() {
        return this.canWrap() && this.isDense();
    }
    
    /**
     * Compares two strings word by word, where each word keeps its trailing whitespace. Without
     * ignoreDigits, only the word lengths are compared after the equality check. With it, words
     * that contain a word character must match once digits are removed. For example, "Q1 2020" and
     * "Q2 2021" both become "Q " and "", so they match.
     */
    public static boolean wordsMatch(final String first, final String second, final boolean ignoreDigits) {
        if (StringUtil.areEqual(first, second)) {
            return true;
        }
        if (first.length() != second.length()) {
            return false;
        }
        final RegexHelper regexHelper = new RegexHelper("(?<=\\s)", 32);
        final String[] firstWords = regexHelper.pattern.split(first);
        final String[] secondWords = regexHelper.pattern.split(second);
        if (firstWords.length != secondWords.length) {
            return false;
        }
        for (int i = 0; i < firstWords.length; ++i) {
            if (firstWords[i].length() != secondWords[i].length()) {
                return false;
            }
            if (ignoreDigits) {
                final String word = firstWords[i];
                if (new RegexHelper("\\w", 0).isMatch(word)) {
                    final String firstWord = firstWords[i];
                    final String stripped = new RegexHelper("\\d", 0).replace(firstWord, "");
                    final String secondWord = secondWords[i];
                    if (!StringUtil.areEqual(stripped, new RegexHelper("\\d", 0).replace(secondWord, ""))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
    
    /**
     * Positive angles under 90° give 1.5 × extent (80 at 45° gives 120). Negative angles above
     * −90°, or any section that is not reversed, give extent / 2 (80 gives 40). A reversed section
     * at other angles gives 0.
     */
    public final float scaleByAngle(final float extent) {
        final Rotation rotation = this.section.getTextFormat().getBodyProperties().getRotation();
        final double degrees = (rotation != null) ? rotation.getDegrees() : 0.0;
        if (degrees > 0.0 && degrees < 90.0) {
            return 1.5f * extent;
        }
        if ((degrees < 0.0 && degrees > -90.0) || !this.section.isReversed()) {
            return extent / 2.0f;
        }
        return 0.0f;
    }
}
