/*
 * Chart context that reports type 7 and is always enabled; isEnabled is final.
 */
package app.shape;

public class SimpleNode extends ChartContext
{
    @Override
    public int getType() {
        return 7;
    }
    
    @Override
    public final boolean isEnabled() {
        return true;
    }
}
