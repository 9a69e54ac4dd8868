/*
 * Cell height strategy whose minimum height is always 30.
 */
package app.shape;

public class DefaultCellHeight extends CellHeightStrategy
{
    @Override
    public int getMinHeight()
    {
        return 30;
    }
}
