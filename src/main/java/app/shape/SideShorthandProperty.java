package app.shape;

import java.util.ArrayList;
import java.util.List;

/**
 * A shorthand of four side longhands (top, right, bottom, left) taking one to four values as CSS
 * does: one for all sides, two for top/bottom and right/left, three for top, right/left and
 * bottom.
 */
public abstract class SideShorthandProperty extends CssPropertyDefinition {
    /** The longhand names: top, right, bottom, left. */
    public final String[] sides;

    protected SideShorthandProperty(String name, String top, String right, String bottom, String left) {
        super(name, false, null);
        this.sides = new String[] {top, right, bottom, left};
    }

    /** One to four values, none of them a comma. */
    @Override
    public TokenListValue parse(TokenList tokens, boolean exactTokensOnly) {
        if (tokens.getCount() < 1 || tokens.getCount() > 4) {
            return null;
        }
        for (CssToken t : tokens.items) {
            if (t.type == 7) {
                return null;
            }
        }
        return new TokenListValue(tokens);
    }

    /** The four longhand declarations the shorthand's value stands for. */
    public List<PropertyDeclaration> expand(TokenListValue value) {
        List<CssToken> v = value.tokens.items;
        // Index of the value for top, right, bottom, left, by how many values are given.
        int[][] pick = {{0, 0, 0, 0}, {0, 1, 0, 1}, {0, 1, 2, 1}, {0, 1, 2, 3}};
        List<PropertyDeclaration> result = new ArrayList<>(4);
        for (int side = 0; side < 4; side++) {
            TokenList one = new TokenList(1);
            one.add(v.get(pick[v.size() - 1][side]));
            result.add(new PropertyDeclaration(sides[side], new TokenListValue(one)));
        }
        return result;
    }
}
