/*
 * Contract for one text-rewriting step: take a string and return its rewritten form.
 */
package app.quasavel.ui;

public interface Formatter {
    String format(String str);
}
