package app.shape;

import app.core.RecordInput;
import java.util.ArrayList;

/*
 * Record read from a flag-masked header: each set bit selects a field that is
 * decoded into the inherited property store or into one of the string lists.
 */
public final class ParsedFlags extends PropertyRecord {

    // --- String lists filled from the header ---
    public ArrayList<String> fontNames = new ArrayList<String>();
    public ArrayList<String> fileNames = new ArrayList<String>();
    public ArrayList<String> pathNames = new ArrayList<String>();
    public ArrayList<String> groupNames = new ArrayList<String>();
    public ArrayList<String> ownerNames = new ArrayList<String>();

    /**
     * Parses the record header and its flag-selected fields.
     *
     * @param in the low-level stream positioned at the header start.
     */
    public ParsedFlags(RecordInput in) {
        // Skip the two leading header fields.
        in.readUnsignedShort();
        in.readUnsignedShort();

        // Flags selecting the fields that follow.
        int iFlags = (int) (in.readUnsignedInt() & 0xFFFFFFFFL);

        FieldDecoder decoder = new FieldDecoder(in, properties);
        decoder.flags = iFlags;

        // --- fixed-size fields; some return the count of a string list ---
        decoder.readField(0x1, 4, 31330);
        decoder.readField(0x2, 4, 31005);
        decoder.readField(0x4, 4, 31000);
        // Calls with id 31999 return a count that sizes the string list read under the same flag
        // bit.
        int fontCount = decoder.readField(0x20, 4, 31999);
        decoder.readField(0x40, 1, 31045);
        decoder.readField(0x100, 4, 31335);
        decoder.readField(0x200, 4, 31340);
        decoder.readField(0x800, 4, 31345);
        decoder.readField(0x1000, 4, 31350);
        int fileCount = decoder.readField(0x8000, 4, 31999);
        int fontNameCount = decoder.readField(0x20000, 4, 31999);
        decoder.readField(0x40000, 4, 31010);
        decoder.readField(0x100000, 4, 31355);
        int ownerNameCount = decoder.readField(0x200000, 4, 31999);
        decoder.readField(0x400000, 4, 31360);
        int ownerAddlCount = decoder.readField(0x800000, 4, 31999);
        decoder.readField(0x1000000, 2, 31070);

        // --- flags stored directly as booleans ---
        properties.setFlag(31450, (iFlags & 0x400) != 0);
        properties.setFlag(31455, (iFlags & 0x2000) != 0);
        properties.setFlag(31460, (iFlags & 0x80000) != 0);

        // --- string field ---
        decoder.readString(0x10, 31025);

        // --- string lists ---
        decoder.readStrings(0x20, this.fontNames, fontCount);
        decoder.readStrings(0x8000, this.fileNames, fileCount);
        decoder.readStrings(0x20000, this.pathNames, fontNameCount);
        decoder.readStrings(0x200000, this.groupNames, ownerNameCount);
        decoder.readStrings(0x800000, this.ownerNames, ownerAddlCount);
    }
}
