/*
 * Checks that signature-line properties are written only after one is set. The output is then one
 * self-closing element in which unset booleans read "f" and unset strings "". It also checks that
 * FormatSettings ignores empty names, copies independently and rejects a negative alignment.
 */
package app.shape;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SignatureLineTest {

    @Test
    public void signatureLineIsWrittenOnceAPropertyIsSet() {
        XmlWriter writer = new XmlWriter();
        SignatureLineProperties line = new SignatureLineProperties(writer);
        // Nothing has been set yet, so write emits nothing at all.
        line.write();
        assertEquals("", writer.toString());

        line.setProperty(1983, true);
        line.setProperty(1923, "A. <Signer>");
        line.setProperty(1980, true);
        line.write();
        // Attribute values are XML-escaped, so the angle brackets of the signer text come out as
        // &lt; and &gt;.
        assertEquals("<o:signatureline o:addlxml=\"\" allowcomments=\"f\" id=\"\" issignatureline=\"t\" provid=\"\""
                + " showsigndate=\"t\" o:signinginstructions=\"\" signinginstructionsset=\"f\" o:sigprovurl=\"\""
                + " o:suggestedsigner=\"A. &lt;Signer&gt;\" o:suggestedsigner2=\"\" o:suggestedsigneremail=\"\"/>",
                writer.toString());
    }

    @Test
    public void formatSettingsKeepTheirRules() {
        FormatSettings s = new FormatSettings();
        // The empty name is ignored, so "Heading" stays. The copy then gets its own level, leaving
        // the source at 0, and carries the default width 1440.
        s.setName("Heading");
        s.setName("");
        assertEquals("Heading", s.name);
        FormatSettings copy = s.copy();
        copy.setLevel(2);
        assertEquals(0, s.level);
        assertEquals(1440, copy.width);
        try {
            s.setAlignment(-1);
            throw new AssertionError("-1 accepted");
        } catch (IllegalArgumentException expected) {
        }
    }
}
