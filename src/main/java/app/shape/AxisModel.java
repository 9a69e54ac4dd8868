package app.shape;

import app.core.FloatRect;

/**
 * The settings of one chart axis. axisType is 0 for a series (depth) axis, 1 for a category axis
 * and 2 for a value axis; dataType 0 means numbers.
 */
public final class AxisModel {
    public int axisType;
    public int dataType;
    public int precision;
    /** The step from the last tick to an extra point past it, on number axes. */
    public double scale = 1;
    public ChartContext context;
    public String title;
    /** The axis extent in the chart's units. */
    public FloatRect bounds = new FloatRect();
    public TitleSettings titleSettings;
    public AxisScaling scaling = new AxisScaling();
    public ValueRange valueRange = new ValueRange(0, 0);
    public AxisFormat formatSettings = new AxisFormat();
    public String formatCode;
    public boolean reversed;
    public boolean textAxis;
    public boolean dateAxis;
    /** The axis crosses between categories rather than on them. */
    public boolean betweenCategories;
    public boolean extraPoint;
    public boolean vertical;
    /** The major unit is chosen from the data rather than set. */
    public boolean autoUnit = true;
    public double majorUnit;
    /** With a fixed step the step count is not divided. */
    public boolean fixedStep;
    public int stepDivisor = 1;
    /** Base of a logarithmic scale; 0 for a linear one. */
    public double logBase;

    public AxisModel(ChartContext context, int axisType) {
        this.context = context;
        this.axisType = axisType;
    }

    public int getDataType() {
        return dataType;
    }

    public int getPrecision() {
        return precision;
    }

    public double getScale() {
        return scale;
    }

    public TitleSettings getTitleSettings() {
        return titleSettings;
    }

    public AxisScaling getScaling() {
        return scaling;
    }

    public ValueRange getValueRange() {
        return valueRange;
    }

    public AxisFormat getFormatSettings() {
        return formatSettings;
    }

    public String getFormatCode() {
        return formatCode;
    }

    public boolean isReversed() {
        return reversed;
    }

    public boolean isTextAxis() {
        return textAxis;
    }

    public boolean isDateAxis() {
        return dateAxis;
    }

    public boolean isBetweenCategories() {
        return betweenCategories;
    }

    public boolean hasExtraPoint() {
        return extraPoint;
    }

    public boolean isVertical() {
        return vertical;
    }

    public boolean isAutoUnit() {
        return autoUnit;
    }

    public double getMajorUnit() {
        return majorUnit;
    }

    public boolean hasFixedStep() {
        return fixedStep;
    }

    public int getStepDivisor() {
        return stepDivisor;
    }
}
