/*
 * Identifies a resource by a name and up to two enum keys, with equality and hashing over all
 * three. When the primary key is a KeyFamily, the stored name is extended with the family's label
 * and, if there is a variant, with the variant's label, each after a slash.
 */
package app.core;

import app.util.BaseNameUtil;

public class ResourceKey implements Named {
    public final String name;
    public final Enum primaryKey;
    public final Enum secondaryKey;

    public ResourceKey(String name, Enum primaryKey, KeyVariant secondaryKey) {
        this.primaryKey = primaryKey;
        this.secondaryKey = secondaryKey;
        String qualifiedName = name;
        boolean isCanonical = primaryKey instanceof KeyFamily;
        if (isCanonical) {
            qualifiedName = BaseNameUtil.concat(name, "/").append(((KeyFamily) primaryKey).descriptor.label).append(secondaryKey != null ? "/" + secondaryKey.descriptor.label : "").toString();
        }
        this.name = qualifiedName;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ResourceKey)) {
            return false;
        }
        ResourceKey o = (ResourceKey) other;
        // Secondary keys match when both are null or they are equal, primary keys are compared the
        // same way, and then the names. The name must be non-null for equals and hashCode to work.
        boolean some = this.secondaryKey == o.secondaryKey || (this.secondaryKey != null && this.secondaryKey.equals(o.secondaryKey));
        boolean result = true;
        if (some) {
            if (!(this.primaryKey == o.primaryKey || (this.primaryKey != null && this.primaryKey.equals(o.primaryKey)))) {
                return false;
            }
            if (!(this.name.equals(o.name))) {
                return false;
            }
            return result;
        }
        result = false;
        return result;
    }

    @Override
    public int hashCode() {
        // Combines the name, primary and secondary hashes with factor 31, counting a null key as
        // 0, so keys that are equal under equals hash alike.
        int p = ((this.name.hashCode() * 31) + (this.primaryKey != null ? this.primaryKey.hashCode() : 0)) * 31;
        Enum secondary = this.secondaryKey;
        return p + (secondary != null ? secondary.hashCode() : 0);
    }
}
