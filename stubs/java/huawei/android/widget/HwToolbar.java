/*
 * Stand-in for the vendor framework's huawei.android.widget.HwToolbar: a plain android.widget.Toolbar, so that it can be
 * handed to Activity.setActionBar.
 */
package huawei.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toolbar;

public class HwToolbar extends Toolbar {
    public HwToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
