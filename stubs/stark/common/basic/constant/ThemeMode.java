// Stand-in for the stark base SDK (not served): light or night look of a screen.
package stark.common.basic.constant;

public enum ThemeMode {
    LIGHT, NIGHT
}
