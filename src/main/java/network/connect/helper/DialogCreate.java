/*
 * Static helpers that show a message with a single positive button. The short form labels the
 * button "OK".
 */
package network.connect.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogCreate {

    public static void Alert(Context context, String message) {
        // A null listener means tapping OK only closes the alert.
        Alert(context, message, "OK", null);
    }

    public static void Alert(Context context, String message, String button, DialogInterface.OnClickListener onClick) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(button, onClick)
                .show();
    }
}
