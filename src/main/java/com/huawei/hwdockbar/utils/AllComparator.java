/*
 * Orders map entries of IconInfo by their label. Null entries and null labels sort last. The rest
 * are ordered by the section label that SectionLocaleUtils derives from each name, with empty
 * section labels last, then by a collator. Ties are broken by whether a name starts with an ASCII
 * letter or digit.
 */
package com.huawei.hwdockbar.utils;

import com.huawei.hwdockbar.cache.IconInfo;

import java.text.Collator;
import java.util.Comparator;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * AllComparator所有对比器
 */
public class AllComparator {
    /**
     * One comparator instance is created per AllComparator and returned by getMapComparator; it
     * uses the enclosing collator.
     */
    private final MapComparator mapComparator = new MapComparator();
    /**
     * The collator is taken for the default locale when this object is constructed, not at each
     * comparison.
     */
    private final Collator collator = Collator.getInstance();

    /**
     * 按照map进行对比
     */
    private class MapComparator implements Comparator<Map.Entry<String, IconInfo>> {
        @Override
        public int compare(final Map.Entry<String, IconInfo> map0, final Map.Entry<String, IconInfo> map1) {
            // Null entries sort after non-null ones; two nulls are equal.
            if (map0 == null && map1 == null) {
                return 0;
            }
            if (map0 == null) {
                return 1;
            }
            if (map1 == null) {
                return -1;
            }
            return compareString(map0.getValue().getLabel(), map1.getValue().getLabel());
        }
    }

    public AllComparator() {
    }

    /**
     * Null strings sort after non-null ones; two empty strings are equal before any section lookup
     * is made.
     */
    private int compareString(final String lhs, final String rhs) {
        if (lhs == null && rhs == null) {
            return 0;
        }

        if (lhs == null) {
            return 1;
        } else if (rhs == null) {
            return -1;
        }

        if ("".equals(lhs) && "".equals(rhs)) {
            return 0;
        }
        SectionLocaleUtils sectionLocaleUtils = SectionLocaleUtils.getInstance();
        String lhsLabel = sectionLocaleUtils.getLabel(lhs);
        String rhsLabel = sectionLocaleUtils.getLabel(rhs);
        // A name whose section label is empty sorts after one with a non-empty label.
        if ("".equals(lhsLabel) && "".equals(rhsLabel)) {
            return 0;
        }

        if ("".equals(lhsLabel)) {
            return 1;
        } else if ("".equals(rhsLabel)) {
            return -1;
        }

        int compared = collator.compare(lhsLabel, rhsLabel);
        // Only when the collator finds both section labels equal does the first-character rule
        // decide.
        if (compared == 0) {
            compared = compareAppName(lhs, rhs);
        }
        return compared;
    }

    private int compareAppName(final String preLhs, final String preRhs) {
        // 首字母特殊处理
        int isContainedLhs = 0;
        if (preLhs.length() > 0) {
            String lhs = preLhs.substring(0, 1);
            if (isMatch(lhs)) {
                isContainedLhs = 1;
            }
        }
        int isContainedRhs = 0;
        if (preRhs.length() > 0) {
            String rhs = preRhs.substring(0, 1);
            if (isMatch(rhs)) {
                isContainedRhs = 1;
            }
        }
        // Example: "9Apps" versus "乐" gives -1, so names starting with a letter or digit come
        // first. When both start that way, the full names are compared by the collator; when
        // neither does, they stay equal.
        if (isContainedLhs == 0 && isContainedRhs == 0) {
            return 0;
        } else if (isContainedLhs != 0 && isContainedRhs == 0) {
            return -1;
        } else if (isContainedLhs == 0 && isContainedRhs != 0) {
            return 1;
        } else {
            return collator.compare(preLhs, preRhs);
        }
    }

    private boolean isMatch(final String str) {
        // With matches() on a one-character string, this accepts exactly one ASCII letter or
        // digit.
        String pattern = "^[0-9a-zA-Z]";
        Pattern p = null;
        try {
            p = Pattern.compile(pattern);
        } catch (PatternSyntaxException e) {
            Log.e("ALLComparator ", "Can't get pattern for [^[0-9a-zA-Z]]");
        }
        if (p != null) {
            return p.matcher(str).matches();
        }
        return false;
    }

    /**
     * map对比器
     *
     * @return 结果
     */
    public Comparator<Map.Entry<String, IconInfo>> getMapComparator() {
        return mapComparator;
    }
}
