package app.shape;

import java.util.ArrayList;

/**
 * A field code read as Word reads it: the field name, then arguments and switches.
 */
public final class FieldSwitches {
    /** The field name; empty for an empty code. */
    public String name = "";
    public final ArrayList<String> arguments = new ArrayList<>();
    /** Each argument as the code writes it, quotes and all. */
    public final ArrayList<String> writtenArguments = new ArrayList<>();
    public final ArrayList<String> switchNames = new ArrayList<>();
    /** The argument of each switch, null for none. */
    public final ArrayList<String> switchArguments = new ArrayList<>();

    /**
     * Items are apart by white space. An item in quotes may hold spaces; in it \" stands for a
     * quote and \\ for a backslash. A switch is a backslash and one char ("\p", "\*"); it takes the
     * next item as its argument when its kind is 2 (SwitchTypes.parse, else parser's parseValue).
     */
    public static FieldSwitches parse(String code, SwitchParser parser) {
        FieldSwitches result = new FieldSwitches();
        boolean named = false;
        // The switch waiting for its argument, or -1.
        int pending = -1;
        int i = 0;
        int n = code.length();
        while (true) {
            while (i < n && Character.isWhitespace(code.charAt(i))) {
                i++;
            }
            if (i >= n) {
                break;
            }
            char c = code.charAt(i);
            if (c == '\\' && i + 1 < n && named) {
                String sw = code.substring(i, i + 2);
                i += 2;
                int kind = SwitchTypes.parse(sw);
                if (kind == 0 && parser != null) {
                    kind = parser.parseValue(sw);
                }
                result.switchNames.add(sw);
                result.switchArguments.add(null);
                pending = kind == 2 ? result.switchNames.size() - 1 : -1;
                continue;
            }
            StringBuilder item = new StringBuilder();
            int from = i;
            if (c == '"') {
                for (i++; i < n && code.charAt(i) != '"'; i++) {
                    char d = code.charAt(i);
                    if (d == '\\' && i + 1 < n && (code.charAt(i + 1) == '"' || code.charAt(i + 1) == '\\')) {
                        d = code.charAt(++i);
                    }
                    item.append(d);
                }
                i++;
            } else {
                for (; i < n && !Character.isWhitespace(code.charAt(i)); i++) {
                    item.append(code.charAt(i));
                }
            }
            if (!named) {
                result.name = item.toString();
                named = true;
            } else if (pending >= 0) {
                result.switchArguments.set(pending, item.toString());
                pending = -1;
            } else {
                result.arguments.add(item.toString());
                result.writtenArguments.add(code.substring(from, Math.min(i, n)));
            }
        }
        return result;
    }

    /** The argument at index, or null. */
    public String getArgument(int index) {
        return index < arguments.size() ? arguments.get(index) : null;
    }

    /** Switch names are told apart without regard to case. */
    public boolean hasSwitch(String name) {
        for (String sw : switchNames) {
            if (sw.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    /** The arguments of each switch of that name, in code order. */
    public ArrayList<String> getSwitchArguments(String name) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < switchNames.size(); i++) {
            if (switchNames.get(i).equalsIgnoreCase(name)) {
                list.add(switchArguments.get(i));
            }
        }
        return list;
    }
}
