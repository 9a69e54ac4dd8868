// Stand-in for the stark API module's ID-card OCR result (not served).
package stark.common.apis.base;

public class OcrIdCardRet {
    public String name;
    public String sex;
    public String nation;
    public String birth;
    public String address;
    public String idcard_number;
    /**
     * -1 no ID number found; 0 the number is not valid; 1 the number agrees with sex and birth;
     * 2 it agrees with neither; 3 not with the birth; 4 not with the sex.
     */
    public int idcard_number_type;
}
