// Stand-in for the stark base SDK's language codes (not served): the languages that its speech and
// translation APIs take.
package stark.common.other;

public enum LanCode {
    AUTO("Auto detect"),
    ZH("Chinese"),
    EN("English"),
    JA("Japanese"),
    KO("Korean"),
    FR("French"),
    DE("German"),
    ES("Spanish"),
    RU("Russian");

    private final String mName;

    LanCode(String name) {
        mName = name;
    }

    /** The name shown to the user. */
    public String getName() {
        return mName;
    }
}
