// Small replacement for the litesuits android-common Toastor, which is not served: it shows real
// toasts, one at a time.
package com.litesuits.common.assist;

import android.content.Context;
import android.widget.Toast;

public class Toastor {
    private final Context context;
    private Toast toast;

    public Toastor(Context context) {
        this.context = context.getApplicationContext();
    }

    public void showSingletonToast(int resId) {
        show(context.getString(resId), Toast.LENGTH_SHORT);
    }

    public void showSingleLongToast(int resId) {
        show(context.getString(resId), Toast.LENGTH_LONG);
    }

    public void showSingleLongToast(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    private void show(String text, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, text, duration);
        toast.show();
    }
}
