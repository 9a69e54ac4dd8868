/*
 * Resolves relationships of part types 8 and 32 to the single ComplexPart held by the owning
 * PartOwner. Any other type throws IllegalStateException.
 */
package app.shape;

public final class ComplexPartFactory extends PartFactory
{
    @Override
    public final DocumentPart getPart(final RelationshipReader relationship)
    {
        final DocumentPart part;
        switch (relationship.getPartType())
        {
            case 8:
            case 32:
                relationship.advance();
                PartOwner docProps = (PartOwner) this.owner;
                // The part is created and attached on first use, so later relationships of either
                // type get the same instance.
                if (docProps.part == null)
                    docProps.attach(null, null, new ComplexPart(), false);
                part = (ComplexPart) docProps.part;
                break;
            default:
                throw new IllegalStateException("Unexpected part type.");
        }

        return part;
    }
}
