// Stand-in for the vendor framework's interpolators (package 0x02) as loaded with AnimationUtils.loadInterpolator: a
// Robolectric shadow that gives the curves of VendorResources for vendor ids and hands every other id to Robolectric.
package vendor.res;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

@Implements(AnimationUtils.class)
public class ShadowVendorAnimationUtils {
    @Implementation
    protected static Interpolator loadInterpolator(Context context, int id) {
        if (VendorResources.isVendor(id)) {
            Interpolator interpolator = VendorResources.interpolator(id);
            if (interpolator != null) {
                return interpolator;
            }
        }
        return reflector(AnimationUtilsReflector.class).loadInterpolator(context, id);
    }

    @ForType(AnimationUtils.class)
    interface AnimationUtilsReflector {
        @Direct
        @Static
        Interpolator loadInterpolator(Context context, int id);
    }
}
