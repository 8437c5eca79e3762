/*
 * Has one method that returns the numbers a message goes to, as plain strings.
 */
package app.quasavel.ui;

/**
 * Gives a compose view the numbers to send to.
 */
public interface RecipientProvider {
    String[] getRecipientNumbers();
}
