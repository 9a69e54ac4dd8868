// Stand-in for the stark API module's bank-card OCR result (not served).
package stark.common.apis.base;

public class OcrBankCardRet {
    /** Digits only. */
    public String bank_card_number;
    /** Null when the card names no bank. */
    public String bank_name;
}
