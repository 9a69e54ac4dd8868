/*
 * Frame over an item source and view whose count is the size of its item list.
 */
package app.shape;

public final class ListFrame extends FrameBase {
    public ListFrame(ItemSource list, ItemView view, FrameOwner owner) {
        super(list, view, owner);
    }

    @Override
    public final int getCount() {
        return getItems().size();
    }
}
