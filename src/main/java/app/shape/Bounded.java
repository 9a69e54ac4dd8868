/*
 * Declares objects holding a start and an end BoundPoint, plus a reset operation.
 */
package app.shape;

public interface Bounded
{
	void setStart(BoundPoint start);

	BoundPoint getStart();

	void setEnd(BoundPoint end);

	BoundPoint getEnd();

	void reset();
}
