package com.obdatia.view;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a long or short toast with the message on the given context; both calls return at once.
 */
public class DialogFactory {

    public static void showLongToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showShortToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
