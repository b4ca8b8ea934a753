// Stand-in for the vendor framework's own resources (package 0x02, "androidhwext") that the app names by number or
// looks up by name. No apk built here can hold package 0x02, so this table gives each of them a plain value: theme
// attributes resolve to a dimension or a colour, an integer, a stock drawable, a stock dialog theme and standard
// interpolators. The shadows next to this file answer these ids and hand every other id to Robolectric.
package vendor.res;

import android.util.TypedValue;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import java.util.HashMap;
import java.util.Map;

final class VendorResources {
    static final String PACKAGE_NAME = "androidhwext";

    private static final int PACKAGE_ID = 0x02;

    // type ids of the resources this stand-in makes up itself (the app never names a dimen or colour by number)
    private static final int DIMEN_TYPE = 0x02050000;

    private static final int COLOR_TYPE = 0x02070000;

    // attribute the app looks up by name: getIdentifier("colorDialogBg", "attr", "androidhwext")
    private static final int COLOR_DIALOG_BG_ATTR = 0x0201ff01;

    // theme attribute -> resource it points to
    private static final Map<Integer, Integer> ATTRS = new HashMap<>();

    private static final Map<Integer, Float> DIMENS_DP = new HashMap<>();

    private static final Map<Integer, Integer> COLORS = new HashMap<>();

    private static final Map<Integer, Integer> INTEGERS = new HashMap<>();

    private static final Map<Integer, Integer> STOCK_DRAWABLES = new HashMap<>();

    private static final Map<Integer, Integer> STOCK_STYLES = new HashMap<>();

    // interpolator -> control points of its cubic Bezier curve
    private static final Map<Integer, float[]> CURVES = new HashMap<>();

    private static final Map<String, Integer> NAMES = new HashMap<>();

    static {
        dimenAttr(0x020100c8, 16f); // next-button dimension of the float-window guide
        dimenAttr(0x020100cb, 8f); // editor top padding
        dimenAttr(0x020100cd, 8f); // editor bottom padding
        dimenAttr(0x020100d8, 12f); // gap between stacked guide buttons
        dimenAttr(0x020100f3, 16f); // standard corner radius (dock panel, task cards)
        dimenAttr(0x020100f4, 24f); // larger corner radius
        dimenAttr(0x0201011a, 16f); // floating-window corner radius
        ATTRS.put(COLOR_DIALOG_BG_ATTR, COLOR_TYPE | (COLOR_DIALOG_BG_ATTR & 0xffff));
        COLORS.put(COLOR_TYPE | (COLOR_DIALOG_BG_ATTR & 0xffff), 0xffffffff);
        NAMES.put("attr/colorDialogBg", COLOR_DIALOG_BG_ATTR);
        INTEGERS.put(0x020b0001, 5); // split-mode pane width in tenths of the screen: half
        STOCK_DRAWABLES.put(0x02030335, android.R.drawable.ic_menu_more); // "more" icon of the editor
        STOCK_STYLES.put(0x0206002b, com.android.internal.R.style.Theme_DeviceDefault_Dialog_Alert_DayNight);
        CURVES.put(0x02080004, new float[] {0.33f, 0f, 0.67f, 1f}); // ease in and out
        CURVES.put(0x02080006, new float[] {0.4f, 0f, 0.2f, 1f}); // Material standard (fast out, slow in)
    }

    private VendorResources() {
    }

    private static void dimenAttr(int attr, float dp) {
        int dimen = DIMEN_TYPE | (attr & 0xffff);
        ATTRS.put(attr, dimen);
        DIMENS_DP.put(dimen, dp);
    }

    static boolean isVendor(int id) {
        return (id >>> 24) == PACKAGE_ID;
    }

    /**
     * Fills out with the value of a vendor dimen, colour or integer; false if id is none of these.
     */
    static boolean getValue(int id, TypedValue out) {
        if (DIMENS_DP.containsKey(id)) {
            set(out, id, TypedValue.TYPE_DIMENSION,
                    TypedValue.createComplexDimension(DIMENS_DP.get(id), TypedValue.COMPLEX_UNIT_DIP));
        } else if (COLORS.containsKey(id)) {
            set(out, id, TypedValue.TYPE_INT_COLOR_ARGB8, COLORS.get(id));
        } else if (INTEGERS.containsKey(id)) {
            set(out, id, TypedValue.TYPE_INT_DEC, INTEGERS.get(id));
        } else {
            return false;
        }
        return true;
    }

    /**
     * Resolves a vendor theme attribute like a theme would; false if attr is not one of them.
     */
    static boolean resolveAttribute(int attr, TypedValue out, boolean resolveRefs) {
        Integer target = ATTRS.get(attr);
        if (target == null) {
            return false;
        }
        if (resolveRefs) {
            return getValue(target, out);
        }
        set(out, 0, TypedValue.TYPE_REFERENCE, target);
        return true;
    }

    private static void set(TypedValue out, int id, int type, int data) {
        out.type = type;
        out.data = data;
        out.resourceId = id;
        out.assetCookie = 0;
        out.string = null;
        out.changingConfigurations = 0;
        out.density = 0;
    }

    /**
     * Stock drawable standing in for a vendor drawable, or 0.
     */
    static int stockDrawable(int id) {
        return STOCK_DRAWABLES.getOrDefault(id, 0);
    }

    /**
     * Stock theme standing in for a vendor theme, or 0.
     */
    static int stockStyle(int id) {
        return STOCK_STYLES.getOrDefault(id, 0);
    }

    /**
     * Interpolator standing in for a vendor interpolator, or null if id is not one of them.
     */
    static Interpolator interpolator(int id) {
        float[] curve = CURVES.get(id);
        return curve == null ? null : new PathInterpolator(curve[0], curve[1], curve[2], curve[3]);
    }

    /**
     * Id of a vendor resource looked up by "type/name", or 0.
     */
    static int identifier(String type, String name) {
        return NAMES.getOrDefault(type + "/" + name, 0);
    }
}
