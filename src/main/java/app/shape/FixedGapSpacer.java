/*
 * Spacer bound to a document whose gap is always a fixed 16 (0x10).
 */
package app.shape;

import app.core.SpacerBase;

public final class FixedGapSpacer extends SpacerBase {
    public FixedGapSpacer(Document document) {
        super(document);
    }

    @Override
    public final int getGap() {
        return 0x10;
    }
}
