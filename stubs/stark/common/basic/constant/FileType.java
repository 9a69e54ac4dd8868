// Stand-in for the stark base SDK (not served): the kind of a file; OTHER is any file not listed.
package stark.common.basic.constant;

public enum FileType {
    IMAGE, VIDEO, AUDIO, APK, OTHER
}
