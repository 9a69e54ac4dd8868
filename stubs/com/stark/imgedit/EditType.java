// Stand-in for the stark image-edit module (com.stark.imgedit, not served): the tool the editor
// opens first.
package com.stark.imgedit;

public enum EditType {
    MAIN
}
