package language;

import com.blankj.utilcode.util.SPUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stark.common.other.LanCode;

/**
 * The languages offered for translation. Target languages are listed most recently chosen first;
 * that order is kept across starts, and its head is the selected target.
 */
public class LanguageManager {
    private static final String KEY_TARGETS = "trl_target_languages";
    private static List<LanCode> sTargets;

    /** Every language, auto detect first. */
    public static List<LanCode> getSourceLanguages() {
        return new ArrayList<>(Arrays.asList(LanCode.values()));
    }

    /** Every language but auto detect, the most recently chosen first. */
    public static List<LanCode> getTargetLanguages() {
        return new ArrayList<>(targets());
    }

    public static LanCode getSelectedLanguage() {
        return targets().get(0);
    }

    /** Moves the language to the head of the target list; saveLanguages keeps the order. */
    public static void saveSelectedLanguage(LanCode lanCode) {
        targets().remove(lanCode);
        targets().add(0, lanCode);
    }

    public static void saveLanguages() {
        StringBuilder order = new StringBuilder();
        for (LanCode lanCode : targets()) {
            order.append(order.length() == 0 ? "" : ",").append(lanCode.name());
        }
        SPUtils.getInstance().put(KEY_TARGETS, order.toString());
    }

    private static List<LanCode> targets() {
        if (sTargets == null) {
            sTargets = new ArrayList<>();
            for (String name : SPUtils.getInstance().getString(KEY_TARGETS, "").split(",")) {
                if (!name.isEmpty()) {
                    sTargets.add(LanCode.valueOf(name));
                }
            }
            // English first by default, then the rest in their own order.
            if (!sTargets.contains(LanCode.EN)) {
                sTargets.add(0, LanCode.EN);
            }
            for (LanCode lanCode : LanCode.values()) {
                if (lanCode != LanCode.AUTO && !sTargets.contains(lanCode)) {
                    sTargets.add(lanCode);
                }
            }
        }
        return sTargets;
    }
}
