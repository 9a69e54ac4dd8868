package app.shape;

/**
 * Told when a read value refers to a guide, so that the guides are known to be needed.
 */
public class ReferenceResolver {
    public boolean used;

    public void markUsed() {
        used = true;
    }
}
