// Stand-in for the stark base SDK (not served): one MediaStore file row.
package stark.common.basic.media;

import stark.common.basic.bean.SelBean;

public class MediaInfo extends SelBean {
    private final String name;
    private final String path;
    private final String uri;
    private final long size;
    private final long dateModified;

    /** dateModified in milliseconds; uri is the content URI as a string. */
    public MediaInfo(String name, String path, String uri, long size, long dateModified) {
        this.name = name;
        this.path = path;
        this.uri = uri;
        this.size = size;
        this.dateModified = dateModified;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getUri() {
        return uri;
    }

    public long getSize() {
        return size;
    }

    public long getDateModified() {
        return dateModified;
    }
}
