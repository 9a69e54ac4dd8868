// Stand-in for the stark base SDK (not served): the plain view under the SDK's name.
package stark.common.basic.view;

import android.content.Context;
import android.util.AttributeSet;

public class StkEditText extends androidx.appcompat.widget.AppCompatEditText {
    public StkEditText(Context context) {
        super(context);
    }

    public StkEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
