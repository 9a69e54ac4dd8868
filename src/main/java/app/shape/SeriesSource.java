package app.shape;

/** A source whose points are filled in memory, as trendlines build theirs. */
public final class SeriesSource extends Source {
    @Override
    public Source copy() {
        SeriesSource source = new SeriesSource();
        source.range = range == null ? null : range.copy();
        return source;
    }
}
