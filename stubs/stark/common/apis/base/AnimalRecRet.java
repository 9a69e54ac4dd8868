// Stand-in for the stark API module's animal recognition result (not served).
package stark.common.apis.base;

public class AnimalRecRet {
    public String name;
    /** Confidence, 0 to 1. */
    public double score;
}
