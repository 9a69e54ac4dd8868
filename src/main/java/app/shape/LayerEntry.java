/*
 * Wraps a host's root node as a layer that takes its bounds and name from the host. The index is
 * resolved through the host's position on every call, while the info is built once on first use
 * and then reused. isActive combines the two with the model's hidden flag.
 */
package app.shape;

import app.core.*;
import java.util.ArrayList;

public class LayerEntry extends LayerBase implements Indexed
{
    public ArrayList<RootNode> nodes;
    public LayerHost host;
    public LayerOwner owner;
    public LayerInfo cachedInfo;

    @Override
    public int getIndex() {
        return this.host.getPosition().resolve().index;
    }

    public LayerEntry(final LayerHost host, final LayerOwner owner, final RootNode rootNode) {
        super(host.getBounds(), rootNode);
        this.owner = owner;
        this.host = host;
        ((LayerBase)this).name = host.getName();
    }

    /**
     * The info is built on the first call and reused afterwards, so later changes to the host's
     * info source are not picked up.
     */
    public final LayerInfo getCachedInfo() {
        if (this.cachedInfo == null) {
            this.cachedInfo = LayerInfo.of(this.host.getInfoSource());
        }
        return this.cachedInfo;
    }

    public final boolean isActive() {
        // Short-circuit order: the index is checked first, then the cached info's visibility, then
        // whether the model is hidden.
        return this.getIndex() == 0 && this.getCachedInfo().isVisible() && !LayerUtils.isHidden((LayerModel)this.host.model);
    }
}
