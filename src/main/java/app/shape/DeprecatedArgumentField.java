/*
 * Field record whose text is its first switch argument. It always reports itself supported and
 * optional, and parses switch values with SwitchTypes.parse. All four methods are marked
 * deprecated.
 */
package app.shape;

public class DeprecatedArgumentField extends RecordType implements TextArgumentSource, SwitchParser
{
    @Override
    @Deprecated
    public String getText()
    {
        return getSwitches().getArgument(0);
    }

    @Override
    @Deprecated
    public boolean isSupported()
    {
        return true;
    }

    @Override
    @Deprecated
    public boolean isOptional()
    {
        return true;
    }

    @Override
    @Deprecated
    public int parseValue(String switchValue)
    {
        return SwitchTypes.parse(switchValue);
    }
}
