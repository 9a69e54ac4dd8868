package util;

import com.blankj.utilcode.util.ConvertUtils;

public class FileSizeUtil {

    /** Bytes in the largest fitting unit with the given decimals: (1536, 1) gives "1.5KB". */
    public static String formatSize(long size, int precision) {
        return ConvertUtils.byte2FitMemorySize(size, precision);
    }
}
