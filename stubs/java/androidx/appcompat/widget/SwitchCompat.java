// Stand-in for AndroidX appcompat widget.SwitchCompat: the framework android.widget.Switch
// (setChecked, isChecked, setOnCheckedChangeListener, toggling on click).
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class SwitchCompat extends Switch {
    public SwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
