// Stand-in for the stark API module's plant recognition result (not served).
package stark.common.apis.base;

public class PlantRecRet {
    public String name;
    /** Confidence, 0 to 1. */
    public double score;
}
