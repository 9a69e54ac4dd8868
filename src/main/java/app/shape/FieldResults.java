/*
 * Exposes the integer results of a RunTable's field runs as a sequence. A run counts when its name
 * matches the pattern "\\*" through TextUtil.matches and it has a result. Iteration goes through
 * FilteredIterator, which advances in hasNext and converts the current run in next.
 * getFieldResult, getCount and firstValue each rescan the runs from the start. contains calls both
 * getCount and getFieldResult on every step, so it takes quadratic time in the number of runs.
 */
package app.shape;

import app.core.AndroidMatrix;
import app.core.TextUtil;

import java.util.Iterator;

public class FieldResults implements Iterable<Integer> {
    public RunTable table;

    public FieldResults(RunTable table) {
        this.table = table;
    }

    public static boolean isFieldCode(FieldRun run) {
        if (TextUtil.matches(run.name, "\\*") && run.hasResult()) {
            return true;
        }
        return false;
    }

    /**
     * Gets a field result.
     * @param index is the index of the field result among the runs of the table.
     * @return value of the field result, or 0 if there is no such result.
     */
    public int getFieldResult(int index) {
        // Iterate through all runs in table.
        int resultIndex = 0;
        for (FieldRun roo : table.runs) {
            if (isFieldCode(roo)) {
                // index counts only matching runs. Index 0 is the first field-code run, not
                // necessarily the first run of the table.
                if (resultIndex == index) {
                    return ResultConverter.toInt(roo.result.getValue(true));
                }

                resultIndex++;
            }
        }

        // An out-of-range index returns 0, which cannot be told apart from a stored result of 0.
        return 0;
    }

    public final int firstValue() {
        for (final int every : this) {
            // Results whose category is 255 are skipped. If every result is skipped, or there are
            // none, 0 is returned.
            if (ResultConverter.getCategory(every) != 255) {
                return every;
            }
        }
        return 0;
    }

    public final boolean contains(final int value) {
        for (int i = 0; i < getCount(); i++) {
            if (getFieldResult(i) == value) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Iterator<Integer> iterator() {
        return new FilteredIterator(table.runs.iterator());
    }

    public int getCount() {
        int count = 0;
        // Counting consumes a fresh filtered iterator, so each call walks every run.
        for (int result : this) {
            count++;
        }
        return count;
    }

    public static final class FilteredIterator implements Iterator {
        public AndroidMatrix peekable;

        @Override
        public final boolean hasNext() {
            // hasNext itself moves the wrapper forward. Calling it twice without next skips a
            // matching run, so callers must alternate hasNext and next.
            while (peekable.moveNext()) {
                if (FieldResults.isFieldCode((FieldRun) peekable.current)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public final Object next() {
            try {
                // A failed conversion is rethrown wrapped in an unchecked RuntimeException.
                return ResultConverter.toInt(((FieldRun) peekable.current).result.getValue(true));
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }

        public FilteredIterator(Iterator<FieldRun> iterator) {
            peekable = new AndroidMatrix(iterator);
        }
    }
}
