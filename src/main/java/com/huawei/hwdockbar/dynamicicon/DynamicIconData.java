package com.huawei.hwdockbar.dynamicicon;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.huawei.hwdockbar.utils.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * the data of calendar need for updating itself.
 */
public class DynamicIconData {
    /**
     * Set only in the constructor: a resource name, a numeric content value and a draw offset.
     */
    private String mDrawableName;

    /**
     * For the calendar this is the 1-based day of month or day of week. drawIconWithText treats
     * values below 1 specially.
     */
    private int mContent;

    private int mLeft;

    private int mTop;

    /**
     * Constructor.
     *
     * @param drawableName mDrawableName
     * @param content mContent
     * @param left mLeft
     * @param top mTop
     */
    public DynamicIconData(String drawableName, int content, int left, int top) {
        mDrawableName = drawableName;
        mContent = content;
        mLeft = left;
        mTop = top;
    }

    /**
     * get a drawable according to package name & drawable name.
     *
     * @param res app's Resources
     * @param packageName package name
     * @param drawableName drawable name
     * @return the drawable according to package name & drawable name
     */
    public static Drawable getDrawable(Resources res, String packageName, String drawableName) {
        // Returns null when the resource is missing or the lookup fails, so callers must check for
        // null.
        Drawable drawable = null;
        try {
            drawable = getDynamicDrawable(res, packageName, drawableName);
        } catch (Resources.NotFoundException e) {
            Log.e("DynamicIconData", "Get drawable Resources not FoundException");
        }
        return drawable;
    }

    /**
     * method reflect Resources#getDrawableForDynamic(String, String).
     *
     * @param resources instance of Resources.
     * @param pkgName target package name.
     * @param resourceName target resource name.
     * @return target of dynamic icon.
     */
    public static Drawable getDynamicDrawable(Resources resources, String pkgName, String resourceName) {
        Drawable drawable = null;

        try {
            // The method is looked up at runtime. If it does not exist, NoSuchMethodException is
            // logged and null is returned.
            Class<?> resourcesClass = Class.forName("android.content.res.Resources");
            /*
             * resources 在本项目中的定义为: android.content.res.Resources，
             * getDrawableForDynamic 赋为整个方法体的名权，pkgName 和 resourceName 为整体方法体的参数名称
             * */
            Method getDrawableDynamicMethod = resourcesClass.getMethod("getDrawableForDynamic", String.class, String.class);
            Object obj = getDrawableDynamicMethod.invoke(resources, pkgName, resourceName);
            // A null result or a result that is not a Drawable leaves drawable null.
            if (obj instanceof Drawable) {
                drawable = (Drawable) obj;
            }
        } catch (ClassNotFoundException e) {
            Log.e("DynamicIconData", "Con not find method getDrawableForDynamic ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("DynamicIconData", "Con not find method getDrawableForDynamic NoSuchMethodException");
        } catch (IllegalArgumentException e) {
            Log.e("DynamicIconData", "Con not find method getDrawableForDynamic IllegalArgumentException");
        } catch (IllegalAccessException e) {
            Log.e("DynamicIconData", "Con not find method getDrawableForDynamic IllegalAccessException");
        } catch (InvocationTargetException e) {
            Log.e("DynamicIconData", "Con not find method getDrawableForDynamic InvocationTargetException");
        }
        return drawable;
    }

    @Override
    public String toString() {
        return mDrawableName + ":" + mLeft + ", " + mTop + ", " + mContent;
    }

    public String getDrawableName() {
        return mDrawableName;
    }

    public int getLeft() {
        return mLeft;
    }

    public int getTop() {
        return mTop;
    }

    public int getContent() {
        return mContent;
    }
}
