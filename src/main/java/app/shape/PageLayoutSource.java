/*
 * Supplies page margins and page size for layout from one document section; both queries ignore
 * their address argument.
 */
package app.shape;

public final class PageLayoutSource extends _PageLayout {

    /**
     * 属于的文档
     */
    public Document document;

    public BoundingBox section;

    public PageLayoutSource(Document document, BoundingBox section) {
        super(0);
        this.document = document;
        this.section = section;
    }

    @Override
    public final BoundingBox getPageMargins(long addr) {

        // Margins are resolved from this document and section by SectionMath with argument 2.
        BoundingBox space = SectionMath.resolveMargins(document, section, 2);

        return space;

    }

    @Override
    public final PageSize getPageSize(long addr) {
        BoundingBox section = this.section;
        // Width, height and scale are truncated to int.
        return new PageSize((int) section.width,
                (int) section.height,
                (int) section.matrix.scale);
    }

}
