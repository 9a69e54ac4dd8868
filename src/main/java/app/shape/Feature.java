package app.shape;

/**
 * A drawing object of a document (a shape or picture) whose image is being saved.
 */
public class Feature {
}
