// Stand-in for the stark base SDK (not served): the plain view under the SDK's name.
package stark.common.basic.view;

import android.content.Context;
import android.util.AttributeSet;

public class AdaptionSizeTextView extends androidx.appcompat.widget.AppCompatTextView {
    public AdaptionSizeTextView(Context context) {
        super(context);
    }

    public AdaptionSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
