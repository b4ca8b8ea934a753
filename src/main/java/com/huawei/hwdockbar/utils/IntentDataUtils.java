/*
 * Null-tolerant readers for Intent extras and Bundle values. Each reader returns its fallback when
 * the container is null. Otherwise it makes one platform read inside a try block, logs any
 * exception through Log.e with the key name, and returns whatever the local held before the
 * failing call: the caller's default or null. The two readers at the end, getInt and getFloat,
 * catch nothing and return zero for a null bundle.
 */
package com.huawei.hwdockbar.utils;

import android.content.Intent;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Common utils for Intent's expand data.
 */
public class IntentDataUtils {
    public static String getIntentStringExtra(Intent intent, String name, String defaultValue) {
        String data = defaultValue;
        if (intent == null) {
            return data;
        }
        try {
            // getStringExtra returns null for an absent key and overwrites defaultValue. The
            // default therefore survives only a null intent or a thrown exception.
            data = intent.getStringExtra(name);
        } catch (BadParcelableException parcelE) {
            // BadParcelableException is a RuntimeException subclass, so it must be caught before
            // the general Exception clause or the code will not compile.
            Log.e("IntentDataUtils ", String
                    .format(Locale.ENGLISH, "getIntentStringExtra BadParcelableException, name=%s", name));
        } catch (Exception parcelE) {
            Log.e("IntentDataUtils ", "getIntentStringExtra parcelable encountered Exception, name = " + name);
        }
        return data;
    }

    public static int getIntentIntExtra(Intent intent, String name, int defaultValue) {
        int data = defaultValue;
        if (intent == null) {
            return data;
        }
        try {
            // Unlike the string reader, the default is passed into getIntExtra itself, so an
            // absent key also yields defaultValue.
            data = intent.getIntExtra(name, defaultValue);
        } catch (BadParcelableException parcelE) {
            Log.e("IntentDataUtils ",
                String.format(Locale.ENGLISH, "getIntentIntExtra BadParcelableException, name=%s", name));
        } catch (Exception parcelE) {
            Log.e("IntentDataUtils ", "getIntentIntExtra parcelable encountered Exception, name = " + name);
        }
        return data;
    }

    public static <T extends Parcelable> T getIntentParcelableExtra(Intent intent, String name) {
        T data = null;
        if (intent == null) {
            return data;
        }
        try {
            // T is erased here, so a value of the wrong Parcelable type is not caught by this try;
            // the cast fails at the caller's assignment instead.
            data = intent.getParcelableExtra(name);
        } catch (BadParcelableException parcelE) {
            Log.e("IntentDataUtils ",
                String.format(Locale.ENGLISH, "getIntentParcelableExtra: BadParcelableException name=%s", name));
        } catch (Exception parcelE) {
            Log.e("IntentDataUtils ", "getIntentParcelableExtra parcelable encountered Exception name = " + name);
        }
        return data;
    }

    public static <T extends Parcelable> T getBundleParcelable(Bundle bundle, String name) {
        T data = null;
        if (bundle == null) {
            return data;
        }
        try {
            data = bundle.getParcelable(name);
        } catch (BadParcelableException parcelE) {
            Log.e("IntentDataUtils ",
                String.format(Locale.ENGLISH, "getBundleParcelable: BadParcelableException name=%s", name));
        } catch (Exception parcelE) {
            Log.e("IntentDataUtils ", "getBundleParcelable parcelable encountered Exception name = " + name);
        }
        return data;
    }

    public static <T extends Parcelable> ArrayList<T> getBundleParcelableArrayList(Bundle bundle, String name) {
        ArrayList<T> result = null;
        if (bundle == null) {
            return result;
        }
        try {
            result = bundle.getParcelableArrayList(name);
        } catch (ArrayIndexOutOfBoundsException eArrayIndex) {
            Log.e("IntentDataUtils ", "getBundleParcelableArrayList. Array index out of boundary.");
        } catch (IndexOutOfBoundsException eIndex) {
            Log.e("IntentDataUtils ", "getBundleParcelableArrayList. Index out of boundary.");
        } catch (Exception e) {
            Log.e("IntentDataUtils ", "getBundleParcelableArrayList. Failed.");
        }
        return result;
    }

    public static int[] getIntArrayExtra(Intent intent, String name) {
        int[] result = null;
        // This is the only reader that also treats a null key as "nothing to read" and returns
        // null without touching the intent.
        if (intent == null || name == null) {
            return result;
        }
        try {
            result = intent.getIntArrayExtra(name);
        } catch (ArrayIndexOutOfBoundsException eArrayIndex) {
            Log.e("IntentDataUtils ", "getIntArrayExtra. Array index out of boundary.");
        } catch (IndexOutOfBoundsException eArrayIndex) {
            Log.e("IntentDataUtils ", "getIntArrayExtra. Index out of boundary.");
        } catch (Exception e) {
            Log.e("IntentDataUtils ", "getIntArrayExtra. Failed.");
        }
        return result;
    }

    public static Bundle getIntentBundleExtra(Intent intent, String name) {
        Bundle bundle = null;
        if (intent == null) {
            return bundle;
        }
        try {
            bundle = intent.getBundleExtra(name);
        } catch (ArrayIndexOutOfBoundsException eArrayIndex) {
            Log.e("IntentDataUtils ", "getIntentBundleExtra. Array index out of boundary.");
        } catch (IndexOutOfBoundsException eArrayIndex) {
            Log.e("IntentDataUtils ", "getIntentBundleExtra. Index out of boundary.");
        } catch (Exception e) {
            Log.e("IntentDataUtils ", "getIntentBundleExtra. Failed.");
        }
        return bundle;
    }

    public static ArrayList<String> getStringArrayList(Bundle bundle, String name) {
        ArrayList<String> result = null;
        if (bundle == null) {
            // Returns null directly, the same value result already holds.
            return null;
        }
        try {
            result = bundle.getStringArrayList(name);
        } catch (ArrayIndexOutOfBoundsException eArrayIndex) {
            Log.e("IntentDataUtils ", "getStringArrayList. Array index out of boundary.");
        } catch (IndexOutOfBoundsException eArrayIndex) {
            Log.e("IntentDataUtils ", "getStringArrayList. Index out of boundary.");
        } catch (Exception e) {
            Log.e("IntentDataUtils ", "getStringArrayList. Failed.");
        }
        return result;
    }

    public static String getBundleString(Bundle bundle, String name, String defaultValue) {
        String result = defaultValue;
        if (bundle == null) {
            return result;
        }
        try {
            // Bundle.getString without a fallback returns null for an absent key, replacing
            // defaultValue just as in getIntentStringExtra.
            result = bundle.getString(name);
        } catch (ArrayIndexOutOfBoundsException eArrayIndex) {
            Log.e("IntentDataUtils ", "getStringArrayList. Array index out of boundary.");
        } catch (IndexOutOfBoundsException eArrayIndex) {
            Log.e("IntentDataUtils ", "getStringArrayList. Index out of boundary.");
        } catch (Exception e) {
            Log.e("IntentDataUtils ", "getStringArrayList. Failed.");
        }
        return result;
    }

    /**
     * get int data from savedInstanceState
     */
    public static int getInt(Bundle savedInstanceState, String name) {
        // Returns 0 for a null bundle. Bundle.getInt also yields 0 for an absent key, so callers
        // cannot tell these cases from a stored zero. Exceptions from getInt propagate.
        if (savedInstanceState == null) {
            Log.w("IntentDataUtils ", "getInt the bundle object is null: " + name);
            return 0;
        }
        return savedInstanceState.getInt(name);
    }

    /**
     * get float data from savedInstanceState
     */
    public static float getFloat(Bundle savedInstanceState, String name) {
        // Mirrors getInt: a null bundle gives 0f, and Bundle.getFloat gives 0f for an absent key.
        if (savedInstanceState == null) {
            Log.w("IntentDataUtils ", "getInt the bundle object is null");
            return 0f;
        }
        return savedInstanceState.getFloat(name);
    }
}
