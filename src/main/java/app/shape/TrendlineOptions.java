package app.shape;

/** The display options of a trendline, created on first use by Trendline.getOptions. */
public final class TrendlineOptions {
}
