package org.ta.easy.instances;

/**
 * The customer of one service as the legacy database (table user) holds it. Every text is ""
 * when absent.
 */
public class Customer {
    private String phone = "";
    private String code = "";

    public Customer() {
    }

    public Customer(String phone, String code) {
        this.phone = orEmpty(phone);
        this.code = orEmpty(code);
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    public String getPhone() {
        return phone;
    }

    /** The sign-in code; "" when the customer never signed in. */
    public String getCode() {
        return code;
    }
}
