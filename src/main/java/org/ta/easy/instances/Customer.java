package org.ta.easy.instances;

/**
 * The customer of one service as the legacy database (table user) holds it. Every text is ""
 * when absent.
 */
public class Customer {
    private String phone = "";
    private String code = "";
    private String token = "";
    private String firstName = "";
    private String lastName = "";
    private String middleName = "";
    private String email = "";

    public Customer() {
    }

    public Customer(String phone, String code, String token, String firstName, String lastName,
                    String middleName, String email) {
        this.phone = orEmpty(phone);
        this.code = orEmpty(code);
        this.token = orEmpty(token);
        this.firstName = orEmpty(firstName);
        this.lastName = orEmpty(lastName);
        this.middleName = orEmpty(middleName);
        this.email = orEmpty(email);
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

    public String getToken() {
        return token;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getEmail() {
        return email;
    }
}
