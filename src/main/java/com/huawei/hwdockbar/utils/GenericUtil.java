/*
 * Copies an untyped list or set into a new ArrayList or HashSet, casting each element with
 * Class.cast. A null source yields an empty collection, null elements pass through unchanged, and
 * an element of another type throws ClassCastException.
 */
package com.huawei.hwdockbar.utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 泛型工具类
 */
public class GenericUtil {
    /**
     * castList
     *
     * @return List<T>
     */
    public static <T> List<T> castList(List<?> sourceList, Class<T> classType) {
        List<T> desList = new ArrayList<>();
        if (sourceList != null) {
            for (Object obj : sourceList) {
                desList.add(classType.cast(obj));
            }
        }
        return desList;
    }

    /**
     * castSet
     *
     * @return Set<T>
     */
    public static <T> Set<T> castSet(Set<?> sourceSet, Class<T> classType) {
        Set<T> desSet = new HashSet<>();
        if (sourceSet != null) {
            for (Object obj : sourceSet) {
                desSet.add(classType.cast(obj));
            }
        }
        return desSet;
    }
}
