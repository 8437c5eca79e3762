/*
 * Passes a string through a fixed chain of formatters in array order, each receiving the previous
 * result. The chain holds one PhoneNumberFormatter.
 */
package app.quasavel.ui;

public class Formatters {
    private static final Formatter[] formatters = new Formatter[]{new PhoneNumberFormatter()};

    public static String format(String number) {
        for (Formatter formatter : formatters) {
            number = formatter.format(number);
        }
        return number;
    }
}
