/*
 * Shape that adds nothing to ShapeBase and forwards both constructors, from parent ShapeData or
 * from a DataReader.
 */
package app.shape;

import app.core.DataReader;
import app.core.ShapeData;

public final class PositionedShape extends ShapeBase
{
    public PositionedShape(ShapeData parent)
    { super(parent); }

    public PositionedShape(DataReader create)
    { super(create); }
}
