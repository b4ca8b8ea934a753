// Stand-in for the vendor framework's resource values (package 0x02) as seen through android.content.res.ResourcesImpl:
// a Robolectric shadow that answers the vendor ids of VendorResources (dimen, colour, integer values; the vendor
// drawable as a stock drawable; the vendor names looked up with getIdentifier) and hands every other id to Robolectric.
package vendor.res;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.ResourcesImpl;
import android.util.TypedValue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowArscResourcesImpl;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(value = ResourcesImpl.class, isInAndroidSdk = false)
public class ShadowVendorResourcesImpl extends ShadowArscResourcesImpl {
    @RealObject
    private ResourcesImpl mRealImpl;

    @Implementation
    protected void getValue(int id, TypedValue outValue, boolean resolveRefs) {
        if (VendorResources.isVendor(id)) {
            if (VendorResources.getValue(id, outValue)) {
                return;
            }
            // A vendor drawable id is read as the value of the stock drawable standing in for it,
            // not as a vendor drawable.
            int stock = VendorResources.stockDrawable(id);
            if (stock != 0) {
                id = stock;
            }
        }
        reflector(ResourcesImplReflector.class, mRealImpl).getValue(id, outValue, resolveRefs);
    }

    @Implementation
    protected void getValueForDensity(int id, int density, TypedValue outValue, boolean resolveRefs) {
        if (VendorResources.isVendor(id)) {
            // Table values are returned as they are, so the density argument is ignored for them,
            // whereas ResourcesImpl picks the entry that matches that density.
            if (VendorResources.getValue(id, outValue)) {
                return;
            }
            int stock = VendorResources.stockDrawable(id);
            if (stock != 0) {
                id = stock;
            }
        }
        reflector(ResourcesImplReflector.class, mRealImpl).getValueForDensity(id, density, outValue, resolveRefs);
    }

    @Implementation
    protected int getIdentifier(String name, String defType, String defPackage) {
        String pkg = defPackage;
        String type = defType;
        String entry = name;
        int colon = entry == null ? -1 : entry.indexOf(':');
        if (colon >= 0) {
            pkg = entry.substring(0, colon);
            entry = entry.substring(colon + 1);
        }
        int slash = entry == null ? -1 : entry.indexOf('/');
        if (slash >= 0) {
            type = entry.substring(0, slash);
            entry = entry.substring(slash + 1);
        }
        if (VendorResources.PACKAGE_NAME.equals(pkg)) {
            int id = VendorResources.identifier(type, entry);
            if (id != 0) {
                return id;
            }
        }
        return reflector(ResourcesImplReflector.class, mRealImpl).getIdentifier(name, defType, defPackage);
    }

    @ForType(ResourcesImpl.class)
    interface ResourcesImplReflector {
        @Direct
        void getValue(int id, TypedValue outValue, boolean resolveRefs);

        @Direct
        void getValueForDensity(int id, int density, TypedValue outValue, boolean resolveRefs);

        @Direct
        int getIdentifier(String name, String defType, String defPackage);
    }
}
