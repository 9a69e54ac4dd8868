/*
 * A NodeContainer subtype that declares no members of its own.
 */
package app.shape;

public class FallbackRunContainer extends NodeContainer {

}
