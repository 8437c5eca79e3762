/*
 * Holds one PhoneNumberInfo for a recipient. The field is final, so a changed contact needs a new
 * Recipient.
 */
package app.quasavel.ui;

/**
 * One recipient typed or picked in the recipients field.
 */
public class Recipient {
    private final PhoneNumberInfo contact;

    public Recipient(PhoneNumberInfo contact) {
        this.contact = contact;
    }

    public PhoneNumberInfo getContact() {
        return contact;
    }
}
