package app.core;

/**
 * An ASN.1 object identifier in dotted form; the constructor rejects a malformed one.
 */
public final class ObjectIdentifier {
    public final String id;

    public ObjectIdentifier(String id) {
        String[] arcs = id.split("\\.", -1);
        boolean valid = arcs.length >= 2;
        for (int i = 0; valid && i < arcs.length; i++) {
            valid = !arcs[i].isEmpty() && arcs[i].chars().allMatch(Character::isDigit)
                    && (arcs[i].length() == 1 || arcs[i].charAt(0) != '0');
        }
        valid = valid && arcs[0].length() == 1 && arcs[0].charAt(0) <= '2'
                && (arcs[0].charAt(0) == '2' || Long.parseLong(arcs[1]) < 40);
        if (!valid) {
            throw new IllegalArgumentException("string " + id + " not an OID");
        }
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ObjectIdentifier && ((ObjectIdentifier) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
