/*
 * Checks that NmTokenType trims an assigned value into the attribute's surface, and that
 * parseNmtoken returns null for valid and invalid tokens alike while it logs errors, prefixed with
 * the attribute name, on the reader. It also checks that cloneWithType keeps the token type and
 * takes the new kind.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class NmTokenTypeTest {

    @Test
    public void nmtokenValuesAreTrimmedAndChecked() {
        AttributeDef attr = new AttributeDef("role");
        NmTokenType type = new NmTokenType(new ParseContext(), attr, 0, true, false);
        ParseReader reader = new ParseReader();

        type.applyValue(new ValueHolder(reader, "  x-ray.1 "));
        assertEquals("x-ray.1", attr.surface);
        assertNull(type.parseNmtoken(reader, "ab".toCharArray(), 0, 2, true));
        assertEquals(0, reader.errors.size());

        assertNull(type.parseNmtoken(reader, "a b".toCharArray(), 0, 3, true));
        // Three spaces log the empty-value error, not a bad-character one, so the reader ends with
        // exactly two errors.
        assertNull(type.parseNmtoken(reader, "   ".toCharArray(), 0, 3, true));
        assertEquals("role: ' ' not valid NMTOKEN character", reader.errors.get(0));
        assertEquals("role: Empty NMTOKEN value", reader.errors.get(1));

        AttributeDatatype copy = type.cloneWithType(2);
        assertEquals(8, copy.getTokenType());
        assertEquals(2, copy.kind);
    }
}
