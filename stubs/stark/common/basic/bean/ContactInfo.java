// Stand-in for the stark base SDK (not served): one phone contact, name and number.
package stark.common.basic.bean;

public class ContactInfo extends SelBean {
    private final String name;
    private final String phone;

    public ContactInfo(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
