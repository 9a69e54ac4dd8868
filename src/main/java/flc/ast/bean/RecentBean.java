package flc.ast.bean;

/**
 * A recent-files entry. Type: 1 picture, video or audio, 2 apk, 3 contact (path holds the phone
 * number, name the contact's name), 4 zip, 5 folder.
 */
public class RecentBean {
    private int type;
    private String path;
    private String name;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
