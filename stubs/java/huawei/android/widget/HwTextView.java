/*
 * Stand-in for the vendor framework's huawei.android.widget.HwTextView: a plain android.widget.TextView
 * (the app only uses inherited TextView/View members on it).
 */
package huawei.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class HwTextView extends TextView {
    public HwTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
