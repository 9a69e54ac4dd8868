/*
 * Wraps a node value and passes equality, hashing and text on to it, so two holders match when
 * their wrapped values are equal.
 */
package app.shape;

import app.core.NodeValue;

public class ValueHolder extends AbstractRecord {
    
    public NodeValue wrappedValue;
    
    public ValueHolder(NodeValue v) {
        this.wrappedValue = v;
    }
    
    public boolean equals(Object obj) {
        if(null == obj) {
            return false;
        }
        else if(this == obj) {
            return true;
        }
        else if(obj.getClass() != ValueHolder.class) {
            return false;
        }

        ValueHolder other = (ValueHolder)obj;
        // A null wrapped value makes equals, hashCode and toString throw.
        return wrappedValue.equals(other.wrappedValue);
    }

    public int hashCode() {
        return wrappedValue.hashCode();
    }
    
    public String toString() {
        return wrappedValue.toString();
    }
}
