package span;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Builds a styled text for a TextView piece by piece. Style fields set after an append apply to
 * that piece; create() puts the whole text into the view.
 */
public class SpanBuilder {
    private static final int NO_COLOR = 0x01000000;

    /** Colour of the last appended piece; reset for each new piece. */
    public int foregroundColor = NO_COLOR;

    private final TextView mTextView;
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
    private CharSequence mPending;

    public SpanBuilder(TextView textView) {
        mTextView = textView;
    }

    public SpanBuilder append(CharSequence text) {
        flush();
        mPending = text;
        return this;
    }

    public SpanBuilder appendLine() {
        return append("\n");
    }

    public SpannableStringBuilder create() {
        flush();
        if (mTextView != null) {
            mTextView.setText(mBuilder);
        }
        return mBuilder;
    }

    private void flush() {
        if (mPending == null) return;
        int start = mBuilder.length();
        mBuilder.append(mPending);
        if (foregroundColor != NO_COLOR) {
            mBuilder.setSpan(new ForegroundColorSpan(foregroundColor), start, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mPending = null;
        foregroundColor = NO_COLOR;
    }
}
