/*
 * Reads seven values from a PropertyTable by fixed keys, converting four (posX, posY, sizeX,
 * scaleOffset) with toLength and three (sizeY, rotationAngle, alphaRatio) with toRatio.
 */
package app.shape;

import app.core.PropertyTable;

public final class PictureCrop {

	public float posX;
	public float posY;
	public float sizeX;
	public float sizeY;
	public float scaleOffset;
	public float rotationAngle;
	public float alphaRatio;

	public PictureCrop(PropertyTable reader) {
		posX = ValueConverter.toLength(reader.getValue(8));
		posY = ValueConverter.toLength(reader.getValue(4));
		sizeX = ValueConverter.toLength(reader.getValue(15));
		sizeY = ValueConverter.toRatio(reader.getValue(16));
		scaleOffset = ValueConverter.toLength(reader.getValue(13));
		rotationAngle = ValueConverter.toRatio(reader.getValue(62));
		alphaRatio = ValueConverter.toRatio(reader.getValue(17));
	}
}
