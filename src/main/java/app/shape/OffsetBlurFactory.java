/*
 * Effect factory of kind 1 whose offset uses the family's scale times 0.01 and its level plus 2.
 */
package app.shape;

public final class OffsetBlurFactory extends EffectFactory
{
  @Override
  public final int getKind()
  {
    return 1;
  }

  @Override
  public final EffectOffset offsetFor(EffectFamily family)
  {
    return EffectFamily.create(family, family.scale * 0.01, family.level + 2);
  }
}
