/*
 * Treats null and empty collections alike, returning true for either; any collection type is
 * accepted through the raw Collection parameter.
 */
package com.box.assistant.util;

import java.util.Collection;

public class CollectionUtil {

    public static boolean isNullOrEmpty(Collection collection) {
        if (null == collection || collection.isEmpty()) {
            return true;
        }
        return false;
    }

}
