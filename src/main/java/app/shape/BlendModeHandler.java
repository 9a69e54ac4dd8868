/*
 * Handler that passes merge and combine work to the base class, returns the second node from
 * combine unchanged, and treats flags 0x82 as special on top of the inherited and reserved checks.
 */
package app.shape;

public final class BlendModeHandler extends PropertyHandler
implements MergeHandler
{
  public BlendModeHandler(int code, DocumentStyles doc)
  {
    super(code, doc);
  }

  @Override
  public final void merge(PropertySet g, PropertySet out)
  {
    super.mergeProperties(g, out);
  }

  @Override
  public final TreeNode combine(TreeNode a, TreeNode b, boolean matching, PairListener table)
  {
    super.combineNodes(a, b);
    // no merging here
    return b;
  }

  @Override
  public final boolean isSpecial(int flags, Object sibling, PropertySet any)
  {
    return flags == 0x82 ||
      super.isSpecial(flags, sibling, any) ||
      PropertyHandler.isReserved(flags, sibling);
  }
}
