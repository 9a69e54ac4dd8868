/*
 * Draws a grey bar for the whole track, a translucent band for the chosen range with solid handles
 * at its two edges, and a thin white line at the play position. Times map linearly from
 * milliseconds to pixels across the padded width. A press near a handle drags that edge, a press
 * between the handles shifts the range at its fixed length, and any other press is ignored. Every
 * move is measured from the times and finger position saved at the press, so rounding does not
 * build up, and a cancel restores those saved times.
 */
package flc.ast.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * An audio track bar: the chosen range between a start and an end handle, and the play position,
 * all in milliseconds. Dragging a handle moves that edge, dragging between them moves the whole
 * range; the listener hears the result when the finger lifts. The range stays inside the duration
 * and at least one second long (or the whole track when it is shorter).
 */
public class TrackView extends View {

    /**
     * The shortest allowed range in milliseconds. moveTo caps it at the duration, so a 600 ms
     * track can still be fully selected.
     */
    private static final long MIN_RANGE = 1000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * 12 dp in pixels, computed once; it sets the inset at both ends, the drawn handle width and
     * how far a press can be from a handle and still grab it.
     */
    private final float mHandleWidth;

    private long mDuration;
    private long mStartTime;
    private long mEndTime;
    private long mPlayTime;
    private TrackListener mListener;

    /** 1 start handle, 2 end handle, 3 whole range, 0 nothing. */
    private int mDragging;
    /**
     * The finger x and the range at the press; moves are measured from these, and a cancel
     * restores them.
     */
    private float mDownX;
    private long mDownStart;
    private long mDownEnd;

    public TrackView(Context context) {
        this(context, null);
    }

    public TrackView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mHandleWidth = 12 * getResources().getDisplayMetrics().density;
    }

    /** Sets the track length; the range becomes the whole track. */
    public void setDuration(int duration) {
        // A negative duration becomes 0, which turns touch off and puts every position at the left
        // end.
        mDuration = Math.max(0, duration);
        mStartTime = 0;
        mEndTime = mDuration;
        invalidate();
    }

    public long getDuration() {
        return mDuration;
    }

    public void setPlayTime(int playTime) {
        // Not clamped here; onDraw clamps the value to 0..duration when drawing.
        mPlayTime = playTime;
        invalidate();
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    /**
     * Stored as given, without the checks against the duration or the other edge that dragging
     * applies.
     */
    public void setmStartTime(long startTime) {
        mStartTime = startTime;
        invalidate();
    }

    public void setmEndTime(long endTime) {
        mEndTime = endTime;
        invalidate();
    }

    public void setListener(TrackListener listener) {
        mListener = listener;
    }

    /**
     * Inset by half a handle so that a handle at time 0 is drawn fully within the padded area.
     */
    private float left() {
        return getPaddingLeft() + mHandleWidth / 2;
    }

    private float span() {
        // Kept at least 1 so that a tiny or not-yet-measured width never divides by zero in
        // toTime.
        return Math.max(1, getWidth() - getPaddingRight() - mHandleWidth / 2 - left());
    }

    private float toX(long time) {
        // Example: with a span of 300 px and a duration of 60000 ms, time 15000 maps to left + 300
        // * 15000 / 60000 = left + 75 px.
        return mDuration <= 0 ? left() : left() + span() * time / mDuration;
    }

    private long toTime(float dx) {
        // The inverse of toX for a distance, not a position: 30 px on a 300 px span of 60000 ms
        // gives 6000 ms, truncated toward zero.
        return (long) (dx / span() * mDuration);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        mPaint.setColor(Color.parseColor("#DDDDDD"));
        mRect.set(left(), top, left() + span(), bottom);
        canvas.drawRect(mRect, mPaint);
        float startX = toX(mStartTime);
        float endX = toX(mEndTime);
        mPaint.setColor(Color.parseColor("#806C5CE7"));
        mRect.set(startX, top, endX, bottom);
        canvas.drawRect(mRect, mPaint);
        mPaint.setColor(Color.parseColor("#6C5CE7"));
        mRect.set(startX - mHandleWidth / 2, top, startX + mHandleWidth / 2, bottom);
        canvas.drawRect(mRect, mPaint);
        mRect.set(endX - mHandleWidth / 2, top, endX + mHandleWidth / 2, bottom);
        canvas.drawRect(mRect, mPaint);
        // The play time is clamped to the track so that an out-of-range value draws at one end.
        float playX = toX(Math.min(Math.max(mPlayTime, 0), mDuration));
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(playX - 1, top, playX + 1, bottom, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false with no track or when disabled, so the touch goes elsewhere.
        if (mDuration <= 0 || !isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toStart = Math.abs(x - toX(mStartTime));
                float toEnd = Math.abs(x - toX(mEndTime));
                // A handle is grabbed within two handle widths of its edge, and the nearer edge
                // wins. On a tie, a press left of the start edge takes the start and any other
                // press takes the end: with both edges at 100 px, pressing at 95 drags the start
                // and pressing at 105 drags the end, so the handles can be pulled apart.
                if (Math.min(toStart, toEnd) <= mHandleWidth * 2) {
                    mDragging = toStart < toEnd || (toStart == toEnd && x < toX(mStartTime)) ? 1 : 2;
                } else if (x > toX(mStartTime) && x < toX(mEndTime)) {
                    mDragging = 3;
                } else {
                    mDragging = 0;
                    // Returning false for the press means the rest of this gesture is not
                    // delivered to this view.
                    return false;
                }
                mDownX = x;
                mDownStart = mStartTime;
                mDownEnd = mEndTime;
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(x);
                return true;
            case MotionEvent.ACTION_UP:
                // The final position is applied before reporting, so the listener gets the times
                // at lift.
                moveTo(x);
                report();
                mDragging = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging != 0) {
                    // A cancelled drag restores the range from the press and reports nothing.
                    mStartTime = mDownStart;
                    mEndTime = mDownEnd;
                    invalidate();
                }
                mDragging = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        // Example: with a 600 ms duration the gap is 600, so the handles cannot come closer than
        // the whole track.
        long gap = Math.min(MIN_RANGE, mDuration);
        long delta = toTime(x - mDownX);
        if (mDragging == 1) {
            // The start is kept in 0..end - gap. For example, with the end at 5000 and the start
            // at 1000 at the press, a drag of +6000 ms gives min(7000, 4000) = 4000.
            mStartTime = Math.max(0, Math.min(mDownStart + delta, mEndTime - gap));
        } else if (mDragging == 2) {
            // The end is kept in start + gap..duration, the mirror of the start case.
            mEndTime = Math.min(mDuration, Math.max(mDownEnd + delta, mStartTime + gap));
        } else if (mDragging == 3) {
            // The length comes from the press. The start is clamped so the end cannot pass the
            // duration: with length 2000, duration 10000 and start 1000 dragged +9000, the start
            // becomes min(10000, 8000) = 8000 and the end 10000.
            long length = mDownEnd - mDownStart;
            mStartTime = Math.max(0, Math.min(mDownStart + delta, mDuration - length));
            mEndTime = mStartTime + length;
        }
        invalidate();
    }

    private void report() {
        if (mListener == null) {
            return;
        }
        // This runs before onTouchEvent resets mDragging, and mDragging is what picks the
        // callback.
        if (mDragging == 1) {
            mListener.onStartChanged(mStartTime);
        } else if (mDragging == 2) {
            mListener.onEndChanged(mEndTime);
        } else if (mDragging == 3) {
            mListener.onRangeChanged(mStartTime, mEndTime);
        }
    }

    /** Times in milliseconds. */
    public interface TrackListener {
        void onStartChanged(long start);

        void onEndChanged(long end);

        void onRangeChanged(long start, long end);
    }
}
