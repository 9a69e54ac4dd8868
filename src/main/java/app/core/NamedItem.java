package app.core;

/**
 * Element with a name, an alias and a label. A name that carries a prefix is
 * stored decoded without its first character and flagged as prefixed.
 */
public class NamedItem extends GraphicElement {



    public boolean prefixed;
    public String alias;
    public String label;
    public String name;

    public NamedItem(FloatRect bounds, String name, String alias, String label)
    {
        super(bounds);


        if ( AxisModel.isPrefixed(name) )
        {
            prefixed = true;
            // The prefix character is dropped before decoding, so the prefixed flag is the only
            // record of it.
            this.name =  NameDecoder.decode( name.substring(1));
        }
        else {
            prefixed = false;
            this.name= name;
        }

        this.alias=alias;
        this.label = label;

    }

    /**
     * Stores name as given without decoding. copy uses this so an already decoded name is not
     * decoded twice.
     */
    public NamedItem(FloatRect bounds, boolean pref,String name, String alias, String label)
    {
        super(bounds);


            prefixed = pref;
            this.name=name;
        this.alias=alias;
        this.label = label;

    }

    @Override
    public final int getKind() {
        return 0;
    }

    @Override
    public final GraphicElement copy() {
        GraphicElement leaf= new NamedItem((FloatRect)bounds, prefixed, name, alias, label);
        // The tag is copied as well as the constructor fields.
        leaf.tag = tag;
        return leaf;
    }

}
