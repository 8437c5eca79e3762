/*
 * Opens the soft keyboard for a given view.
 */
package app.quasavel.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {
    /**
     * Focuses the view and opens the soft keyboard on it.
     */
    public static void showKeyboard(Context context, View view) {
        // The input method shows the keyboard for the focused view, so focus comes first.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
