package app.core;

import app.shape.NodeAlignment;
import app.shape.RowFlow;
import app.shape.SizeRule;
import app.shape.TopLeftGrowth;

/**
 * The snake (flow) algorithm parameters of ECMA-376 21.4.2, as indices into the alphabetical value
 * lists of app.shape.ParamValues, with the standard's defaults.
 */
public final class LayoutParams {
    // bal 0, endCnv 1, fixed 2
    public int breakpoint;
    public int breakpointValue = 32766;
    // ctr 0, off 1
    public int offset = 0;
    // revDir 0, sameDir 1
    public int continueDirection = 1;
    public Object growDirection = new TopLeftGrowth();
    public Object flowDirection = new RowFlow();
    public int horizontalAlign = NodeAlignment.CENTER_H;
    public int verticalAlign = NodeAlignment.MIDDLE_V;
    public Object sizeRule = new SizeRule(0.5f, 0.5f);

    public LayoutParams(int breakpoint) {
        this.breakpoint = breakpoint;
    }
}
