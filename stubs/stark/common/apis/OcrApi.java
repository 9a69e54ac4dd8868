// Stand-in for the stark API module's card OCR (not served): reads the card's text with the local
// tesseract (com.stark.imgocr.api.ImgOcrApi) and takes the fields from it, as the remote service
// would. Labels are read in English or Chinese.
package stark.common.apis;

import android.graphics.Bitmap;

import androidx.lifecycle.LifecycleOwner;

import com.stark.imgocr.api.ImgOcrApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stark.common.apis.base.OcrBankCardRet;
import stark.common.apis.base.OcrIdCardRet;
import stark.common.basic.retrofit.BaseApi;

public class OcrApi {
    private static final Pattern LABEL = Pattern.compile("(?i)(姓名|性别|民族|出生|住址|公民身份号码"
            + "|\\bname\\b|\\bsex\\b|\\bgender\\b|\\bnation\\b|\\bethnicity\\b|\\bbirth\\b|\\bborn\\b"
            + "|\\baddress\\b|\\bid\\s*no\\b\\.?)\\s*[:：]?\\s*");
    private static final Pattern ID_NUMBER = Pattern.compile("\\d{15,17}[\\dXx]?");
    private static final Pattern CARD_NUMBER = Pattern.compile("\\d{13,19}");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECKS = "10X98765432";

    /** Answers an OcrIdCardRet (idcard_number_type -1 when the picture shows no ID number). */
    public void identifyIdCard(LifecycleOwner owner, Bitmap bitmap, BaseApi.IObserverCallback callback) {
        ApiManager.call(owner, () -> parseIdCard(ImgOcrApi.recognizeText(bitmap)), callback);
    }

    /** Answers an OcrBankCardRet, or null when the picture shows no card number. */
    public void identifyBankCard(LifecycleOwner owner, Bitmap bitmap, BaseApi.IObserverCallback callback) {
        ApiManager.call(owner, () -> parseBankCard(ImgOcrApi.recognizeText(bitmap)), callback);
    }

    private static OcrIdCardRet parseIdCard(String text) {
        OcrIdCardRet ret = new OcrIdCardRet();
        String number = null;
        for (String line : text.split("\n")) {
            // Each label's value runs to the next label on the line or to its end.
            Matcher m = LABEL.matcher(line);
            List<int[]> spans = new ArrayList<>();
            while (m.find()) {
                spans.add(new int[]{m.start(), m.end()});
            }
            for (int i = 0; i < spans.size(); i++) {
                int end = i + 1 < spans.size() ? spans.get(i + 1)[0] : line.length();
                String label = line.substring(spans.get(i)[0], spans.get(i)[1]).trim().toLowerCase(Locale.ROOT);
                String value = line.substring(spans.get(i)[1], end).trim();
                if (label.startsWith("name") || label.startsWith("姓名")) ret.name = value;
                else if (label.startsWith("sex") || label.startsWith("gender") || label.startsWith("性别")) ret.sex = value;
                else if (label.startsWith("nation") || label.startsWith("ethnicity") || label.startsWith("民族")) ret.nation = value;
                else if (label.startsWith("birth") || label.startsWith("born") || label.startsWith("出生")) ret.birth = value;
                else if (label.startsWith("address") || label.startsWith("住址")) ret.address = value;
            }
            Matcher n = ID_NUMBER.matcher(line.replaceAll("\\s", ""));
            if (number == null && n.find()) {
                number = n.group().toUpperCase(Locale.ROOT);
            }
        }
        if (number == null) {
            ret.idcard_number_type = -1;
        } else if (!validIdNumber(number)) {
            ret.idcard_number_type = 0;
        } else {
            ret.idcard_number = number;
            boolean birthBad = ret.birth != null && !number.substring(6, 14).equals(birthDigits(ret.birth));
            boolean sexBad = ret.sex != null && isMale(ret.sex) != ((number.charAt(16) - '0') % 2 == 1);
            ret.idcard_number_type = birthBad && sexBad ? 2 : birthBad ? 3 : sexBad ? 4 : 1;
        }
        return ret;
    }

    /** 18 characters whose last is the ISO 7064 check of the first 17. */
    private static boolean validIdNumber(String number) {
        if (number.length() != 18 || number.substring(0, 17).indexOf('X') >= 0) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (number.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return ID_CHECKS.charAt(sum % 11) == number.charAt(17);
    }

    /** yyyyMMdd from a date written with any separators, e.g. "1990 1 5" or "1990年1月5日". */
    private static String birthDigits(String birth) {
        Matcher m = Pattern.compile("\\d+").matcher(birth);
        List<Integer> parts = new ArrayList<>();
        while (m.find() && parts.size() < 3) {
            parts.add(Integer.parseInt(m.group()));
        }
        return parts.size() < 3 ? "" : String.format(Locale.ROOT, "%04d%02d%02d", parts.get(0), parts.get(1), parts.get(2));
    }

    private static boolean isMale(String sex) {
        return sex.toUpperCase(Locale.ROOT).startsWith("M") || sex.startsWith("男");
    }

    private static OcrBankCardRet parseBankCard(String text) {
        String number = null;
        String bank = null;
        for (String line : text.split("\n")) {
            Matcher m = CARD_NUMBER.matcher(line.replaceAll("[\\s-]", ""));
            if (number == null && m.find()) {
                number = m.group();
            }
            if (bank == null && (line.toUpperCase(Locale.ROOT).contains("BANK") || line.contains("银行"))) {
                bank = line.trim();
            }
        }
        if (number == null) {
            return null;
        }
        OcrBankCardRet ret = new OcrBankCardRet();
        ret.bank_card_number = number;
        ret.bank_name = bank;
        return ret;
    }
}
