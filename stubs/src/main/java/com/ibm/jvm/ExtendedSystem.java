/* Stand-in for the vendor JVM extension (com.ibm.jvm): this JVM is not resettable; arrays come from
 * java.lang.reflect.Array. */
package com.ibm.jvm;

import java.lang.reflect.Array;

public final class ExtendedSystem {
    private ExtendedSystem() {
    }

    public static boolean isResettableJVM() {
        return false;
    }

    public static Object newArray(Class<?> componentType, int length, Object ownerHint) {
        return Array.newInstance(componentType, length);
    }
}
