package app.shape;

import java.util.HashMap;
import app.core.LineReader;
import app.core.MapUtil;
import app.core.ByteSource;
import app.core.ResourceLoader;
import app.core.StringUtil;

public final class TextWarpPresets implements PresetSource
{
    public static volatile HashMap<String, String> presets;
    public static Object lock;
    
    public static HashMap<String, String> loadPresets() {
        final ByteSource resourceStream = ResourceLoader.open("Aspose.Words.Resources.PresetTextWarpDefinitions.xml", Document.class);
        String line = null;
        final LineReader reader = new LineReader(resourceStream);
        try {
            final HashMap<String, String> hashMap = new HashMap<String, String>(190);
            // skip the two header lines
            reader.readLine();
            reader.readLine();
            // Reading stops at the closing root tag or at end of stream, whichever comes first.
            while ((line = reader.readLine()) != null && !StringUtil.startsWith(line, "</presetTextWarpDefinitions>", 5)) {
                final int start = StringUtil.indexOf(line, "<", 5);
                final int end = StringUtil.indexOf(line, ">", 5);
                // The key is the text between the first '<' and the first '>', as substring(start
                // + 1, end); the value is the whole line.
                MapUtil.put(hashMap, line.substring(start + 1, end - start - 1 + start + 1), line);
            }
            return hashMap;
        }
        finally {
            // Runs even when reading throws.
            reader.close();
        }
    }
    
    static {
        TextWarpPresets.lock = new Object();
    }
}
