// Stand-in for AndroidX appcompat AlertDialog: the framework android.app.AlertDialog; the Builder is the
// framework builder with the chained setters returning this Builder type.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Unlike AppCompat, where Builder.create returns this class, this class has no instances; create
 * and show come from the framework builder and give an android.app.AlertDialog.
 */
public class AlertDialog {
    private AlertDialog() {
    }

    public static class Builder extends android.app.AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }

        @Override public Builder setTitle(CharSequence title) { super.setTitle(title); return this; }
        @Override public Builder setMessage(int messageId) { super.setMessage(messageId); return this; }
        @Override public Builder setMessage(CharSequence message) { super.setMessage(message); return this; }
        @Override public Builder setIcon(int iconId) { super.setIcon(iconId); return this; }

        @Override
        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            super.setPositiveButton(textId, listener);
            return this;
        }

        @Override
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            super.setPositiveButton(text, listener);
            return this;
        }

        @Override
        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            super.setNegativeButton(textId, listener);
            return this;
        }

        @Override
        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            super.setNegativeButton(text, listener);
            return this;
        }
    }
}
