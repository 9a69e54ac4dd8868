/*
 * Callback that receives one FieldEntry per visit call.
 */
package app.shape;

public interface FieldVisitor {

	void visit(FieldEntry entry);
}
