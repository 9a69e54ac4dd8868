package util;

import com.blankj.utilcode.util.ClipboardUtils;

public class ClipUtils {

    /** Puts plain text on the system clipboard. */
    public static void copyText(String text) {
        ClipboardUtils.copyText(text);
    }
}
