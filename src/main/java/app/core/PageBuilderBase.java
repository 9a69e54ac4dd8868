/*
 * Visits page content nodes and records them into the current page of a shared DocumentState,
 * while tracking the widest page and the summed height in 96-dpi pixels. beginPage creates the
 * current page, the group and content callbacks add to it, and endPage finishes it and appends it
 * to the page list. Content callbacks therefore have to fall between a beginPage and its endPage.
 */
package app.core;

public abstract class PageBuilderBase extends ContentVisitor {
    public LayoutContext layoutState;
    public RenderJob pageContext;
    public TransformStack pageTransform = new TransformStack(0);
    public DocumentState pageState;

    public PageBuilderBase(RenderJob page, DocumentState state) {
        this.pageContext = page;
        this.pageState = state;
        this.layoutState = new LayoutContext(page.settings.resolver, null);
        // The builder's own transform stack is pushed once, at construction, and visitImage reads
        // its current matrix.
        pushTransform(this.pageTransform);
    }

    public final void drawRoot(RootNode canvas) {
        canvas.drawOn(getSurface());
    }

    @Override
    public final void beginGroup(GroupNode shader) {
        this.pageState.currentPage.openGroup(shader);
    }

    @Override
    public final void endPage(PageNode node) {
        DocumentState state = this.pageState;
        state.currentPage.finish();
        state.pages.add(state.currentPage);
        // Once currentPage is cleared, any content callback made before the next beginPage
        // dereferences null.
        state.currentPage = null;
    }

    @Override
    public final void endGroup(GroupNode viewport) {
        this.pageState.currentPage.closeGroup(viewport);
    }

    @Override
    public final void visitTexture(TextureNode texture) {
        this.pageState.currentPage.addTexture(texture);
    }

    @Override
    public final void visitShape(ShapeNode node) {
        this.pageState.currentPage.addShape(node);
    }

    @Override
    public final void beginPage(PageNode node) {
        DocumentState state = this.pageState;
        // points converted to pixels at 96 dpi
        if (state.maxWidth < MathUtils.toIntSafe((node.getWidth() / 72.0d) * 96.0d)) {
            state.maxWidth = MathUtils.toIntSafe((node.getWidth() / 72.0d) * 96.0d);
        }
        // Heights accumulate from the media box, while width keeps only the maximum: a 792-point
        // page adds 792 / 72 * 96 = 1056 pixels, and a 612-point width gives 816.
        state.totalHeight += MathUtils.toIntSafe((PageHandler.heightOf(node.mediaBox) / 72.0d) * 96.0d);
        state.currentPage = state.newPage();
        state.currentPage.begin(node);
    }

    @Override
    public void visitImage(ImageNode node) {
        ImageNode placed = node.layout(getSurface(), this.layoutState, this.pageTransform.current());
        // Layout may return null, and in that case the image is not recorded.
        if (placed != null) {
            this.pageState.currentPage.addImage(placed);
        }
    }

    @Override
    public final void visitText(TextNode node) {
        // Hidden text is skipped entirely.
        if (node.hidden) {
            return;
        }
        this.pageState.currentPage.addText(node);
    }
}
