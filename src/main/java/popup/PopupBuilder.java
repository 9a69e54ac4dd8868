package popup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup window built from fields: set context and either contentView or layoutId (or call
 * setContentView), the focus and dim fields, then apply() before showing it. T is the concrete
 * popup type, returned by the builder calls.
 */
@SuppressWarnings("unchecked")
public class PopupBuilder<T extends PopupBuilder<T>> extends PopupWindow {

    /** Vertical gravities of showAtAnchorView, relative to the anchor. */
    public static final int V_CENTER = 0, V_ABOVE = 1, V_BELOW = 2, V_ALIGN_TOP = 3, V_ALIGN_BOTTOM = 4;
    /** Horizontal gravities of showAtAnchorView, relative to the anchor. */
    public static final int H_CENTER = 0, H_LEFT = 1, H_RIGHT = 2, H_ALIGN_LEFT = 3, H_ALIGN_RIGHT = 4;

    public Context context;
    public View contentView;
    public int layoutId;
    /** Focusable and closed by a tap outside it. */
    public boolean focusAndOutsideEnable;
    /** Dims the activity's window behind the popup by dimValue (0..1) while it shows. */
    public boolean backgroundDimEnable;
    public float dimValue = 0.7f;

    private ViewGroup mDimParent;

    public T setContentView(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
        this.contentView = null;
        return (T) this;
    }

    /** Inflates the layout on the first call; later calls only re-apply focus and dim. */
    public T apply() {
        if (contentView == null && layoutId != 0) {
            contentView = LayoutInflater.from(context).inflate(layoutId, null, false);
        }
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(focusAndOutsideEnable);
        setOutsideTouchable(focusAndOutsideEnable);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return (T) this;
    }

    public View findViewById(int id) {
        return getContentView() == null ? null : getContentView().findViewById(id);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        dim();
    }

    /** Places the popup by the anchor as the gravities say, moved by x and y pixels. */
    public void showAtAnchorView(View anchor, int vGravity, int hGravity, int x, int y) {
        View content = getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = content.getMeasuredWidth();
        int h = content.getMeasuredHeight();
        // Offsets are from the anchor's bottom-left corner, as showAsDropDown takes them.
        int yoff;
        switch (vGravity) {
            case V_ABOVE: yoff = -(anchor.getHeight() + h); break;
            case V_BELOW: yoff = 0; break;
            case V_ALIGN_TOP: yoff = -anchor.getHeight(); break;
            case V_ALIGN_BOTTOM: yoff = -h; break;
            default: yoff = -(anchor.getHeight() + h) / 2; break;
        }
        int xoff;
        switch (hGravity) {
            case H_LEFT: xoff = -w; break;
            case H_RIGHT: xoff = anchor.getWidth(); break;
            case H_ALIGN_LEFT: xoff = 0; break;
            case H_ALIGN_RIGHT: xoff = anchor.getWidth() - w; break;
            default: xoff = (anchor.getWidth() - w) / 2; break;
        }
        super.showAsDropDown(anchor, xoff + x, yoff + y, Gravity.NO_GRAVITY);
        dim();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mDimParent != null) {
            mDimParent.getOverlay().clear();
            mDimParent = null;
        }
    }

    private void dim() {
        Activity activity = activity(context);
        if (!backgroundDimEnable || activity == null || mDimParent != null) {
            return;
        }
        mDimParent = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        ColorDrawable dim = new ColorDrawable(Color.BLACK);
        dim.setBounds(0, 0, mDimParent.getWidth(), mDimParent.getHeight());
        dim.setAlpha((int) (255 * dimValue));
        mDimParent.getOverlay().add(dim);
    }

    private static Activity activity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
