/*
 * Holds a resource's name, path, label and type. The constructor takes them in the order name,
 * path, label, type, which differs from the order the fields are declared.
 */
package app.shape;

public final class ResourceDescriptor {
    public String name;
    public ResourceType type;
    public String path;
    public String label;

    public ResourceDescriptor(String resName, String resPath, String resLabel, ResourceType resType) {
        this.name = resName;
        this.path = resPath;
        this.label = resLabel;
        this.type = resType;
    }
}
