package com.huawei.hwdockbar.utils;

import android.icu.text.AlphabeticIndex;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Index section of an app label under the current locale, as an A-Z launcher index shows it: "A"
 * for "Alarm", the pinyin initial for a Chinese name under a Chinese locale. Used to sort the
 * cached apps.
 */
public class SectionLocaleUtils {
    /**
     * Section of labels that sort before the first letter (digits, symbols).
     */
    private static final String SECTION_BEFORE_LETTERS = "#";

    private static final SectionLocaleUtils INSTANCE = new SectionLocaleUtils();

    private Locale mLocale;

    private AlphabeticIndex.ImmutableIndex<String> mIndex;

    private SectionLocaleUtils() {
    }

    public static SectionLocaleUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the section label of the name, never null. An empty or blank name gives "" (no
     * section, sorted last). A name after the last index letter, in a script the locale does not
     * index, gives its own upper-cased first character.
     */
    public String getLabel(String name) {
        if (name == null || TextUtils.isEmpty(name.trim())) {
            return "";
        }
        String trimmed = name.trim();
        AlphabeticIndex.ImmutableIndex<String> index = getIndex();
        AlphabeticIndex.Bucket<String> bucket = index.getBucket(index.getBucketIndex(trimmed));
        if (bucket == null) {
            return "";
        }
        switch (bucket.getLabelType()) {
            case NORMAL:
                return bucket.getLabel();
            case UNDERFLOW:
                return SECTION_BEFORE_LETTERS;
            default:
                return trimmed.substring(0, trimmed.offsetByCodePoints(0, 1)).toUpperCase(Locale.getDefault());
        }
    }

    /**
     * The index is built once per locale and rebuilt when the default locale changes.
     */
    private synchronized AlphabeticIndex.ImmutableIndex<String> getIndex() {
        Locale locale = Locale.getDefault();
        if (mIndex == null || !locale.equals(mLocale)) {
            mIndex = new AlphabeticIndex<String>(locale).addLabels(Locale.ENGLISH).buildImmutableIndex();
            mLocale = locale;
        }
        return mIndex;
    }
}
