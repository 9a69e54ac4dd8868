package app.shape;

/**
 * The substitution rules of a document's font settings, in the order FontResolver tries them.
 */
public final class SubstitutionRules {
    public final FontNameSubstitutionRule fontNameRule = new FontNameSubstitutionRule();
    /** The families fontconfig would match, as the caller sets them; the system's fontconfig is not read. */
    public final SubstitutionTable fontConfigTable = new SubstitutionTable();
    public final SubstitutionTable substitutionTable = new SubstitutionTable();
    public final DefaultFontSubstitutionRule defaultFontRule = new DefaultFontSubstitutionRule();
}
