// Stand-in for the vendor framework's theme attributes and themes (package 0x02) as seen through
// android.content.res.ResourcesImpl$ThemeImpl: a Robolectric shadow that resolves the vendor theme attributes of
// VendorResources and applies the stock theme standing in for a vendor theme; every other id goes to Robolectric.
package vendor.res;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.util.TypedValue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(className = "android.content.res.ResourcesImpl$ThemeImpl", isInAndroidSdk = false)
public class ShadowVendorThemeImpl {
    @RealObject
    private Object mRealTheme;

    @Implementation
    protected boolean resolveAttribute(int resid, TypedValue outValue, boolean resolveRefs) {
        if (VendorResources.isVendor(resid) && VendorResources.resolveAttribute(resid, outValue, resolveRefs)) {
            return true;
        }
        return reflector(ThemeImplReflector.class, mRealTheme).resolveAttribute(resid, outValue, resolveRefs);
    }

    @Implementation
    protected void applyStyle(int resId, boolean force) {
        if (VendorResources.isVendor(resId) && VendorResources.stockStyle(resId) != 0) {
            resId = VendorResources.stockStyle(resId);
        }
        reflector(ThemeImplReflector.class, mRealTheme).applyStyle(resId, force);
    }

    @ForType(className = "android.content.res.ResourcesImpl$ThemeImpl")
    interface ThemeImplReflector {
        @Direct
        boolean resolveAttribute(int resid, TypedValue outValue, boolean resolveRefs);

        @Direct
        void applyStyle(int resId, boolean force);
    }
}
