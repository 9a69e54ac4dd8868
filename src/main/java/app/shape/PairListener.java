/*
 * Callback that receives two PairItem values at once through onPair.
 */
package app.shape;

public interface PairListener
{
    void onPair(final PairItem first, final PairItem second);
}
