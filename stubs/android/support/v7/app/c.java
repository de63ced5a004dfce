// Stand-in: the name that appcompat's alert dialog had in the build this app's source came from.
// No served package holds that name; this hands on to the platform's AlertDialog.Builder.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class c {

    public static class a {

        private final AlertDialog.Builder builder;

        public a(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public a b(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public a a(DialogInterface.OnClickListener positive) {
            builder.setPositiveButton(android.R.string.ok, positive);
            return this;
        }

        public a b(DialogInterface.OnClickListener negative) {
            builder.setNegativeButton(android.R.string.cancel, negative);
            return this;
        }

        public AlertDialog a() {
            return builder.create();
        }
    }
}
