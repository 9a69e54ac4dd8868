/*
 * Holds two ints, a drawing group id and a current shape id, read in that order from a
 * BinaryReader or given directly; toString prints both.
 */
package app.shape;

import app.core.BinaryReader;
import app.core.StringUtil;

public final class FileIdentifier {

	public int drawingGroupId;
	public int currentShapeId;

	public FileIdentifier(BinaryReader reader) {
		drawingGroupId = reader.readInt();
		currentShapeId = reader.readInt();
	}

	public FileIdentifier(int drawingGroupId, int currentShapeId) {
		this.drawingGroupId = drawingGroupId;
		this.currentShapeId = currentShapeId;
	}

	@Override
	public final String toString() {
		return StringUtil.format("Fidcl, dgid:{0}, cspidCur:{1}", drawingGroupId, currentShapeId);
	}
}
