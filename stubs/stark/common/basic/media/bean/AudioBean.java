// Stand-in for the stark base SDK (not served): one MediaStore audio row.
package stark.common.basic.media.bean;

import stark.common.basic.bean.SelBean;

public class AudioBean extends SelBean {
    private final String name;
    private final String path;
    private final String uri;
    private final long size;

    /** uri is the content URI as a string. */
    public AudioBean(String name, String path, String uri, long size) {
        this.name = name;
        this.path = path;
        this.uri = uri;
        this.size = size;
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
}
