package app.shape;

import java.util.ArrayList;

/**
 * The results of a chained rule's children, in order.
 */
public final class ResultList {
    public final ArrayList<RuleResult> items = new ArrayList<>();
}
