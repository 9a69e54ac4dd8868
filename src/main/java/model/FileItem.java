package model;

/** A saved work in the MyWork list. */
public class FileItem {
    public String path;

    public FileItem(String path) {
        this.path = path;
    }
}
