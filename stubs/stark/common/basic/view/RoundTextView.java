// Stand-in for the stark base SDK (not served): the plain view under the SDK's name.
package stark.common.basic.view;

import android.content.Context;
import android.util.AttributeSet;

public class RoundTextView extends androidx.appcompat.widget.AppCompatTextView {
    public RoundTextView(Context context) {
        super(context);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
