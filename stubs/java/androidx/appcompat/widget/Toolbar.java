// Stand-in for AndroidX appcompat widget.Toolbar: the framework android.widget.Toolbar, so that
// AppCompatActivity.setSupportActionBar can install it as the framework action bar.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {
    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
