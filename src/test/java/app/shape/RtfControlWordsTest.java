/*
 * Tests that control words are found only by the exact, case-sensitive word including its
 * backslash, and that registering a word again replaces its kind. The table is static, so the last
 * call leaves \title at kind 8 for any later tests.
 */
package app.shape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class RtfControlWordsTest {

    @Test
    public void controlWordsAreFoundByWholeExactWord() {
        assertEquals(0, RtfControlWords.find("\\rtf").kind);
        assertEquals(7, RtfControlWords.find("\\generator").kind);
        assertEquals("\\s", RtfControlWords.find("\\s").word);
        assertNull(RtfControlWords.find("\\RTF"));
        assertNull(RtfControlWords.find("rtf"));

        RtfControlWords.register("\\title", 99);
        assertEquals(99, RtfControlWords.find("\\title").kind);
        RtfControlWords.register("\\title", 8);
    }
}
