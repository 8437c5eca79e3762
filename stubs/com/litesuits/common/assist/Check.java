// Small replacement for the litesuits android-common Check helper, which is not served: emptiness
// checks for the types the app passes.
package com.litesuits.common.assist;

import java.util.Collection;
import java.util.Map;

public class Check {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
