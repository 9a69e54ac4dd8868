/*
 * Declares a function that takes two doubles and returns a double.
 */
package app.shape;

public interface DoubleBinaryOp {

	double apply(double a, double b);
	
}
