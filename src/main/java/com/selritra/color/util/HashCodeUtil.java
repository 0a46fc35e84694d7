/*
 * Combines one to six values into a single int hash. Each Object overload turns a null argument
 * into 0, otherwise uses its hashCode(), and hands the results to the int overload with the same
 * number of arguments. The int overloads start with 31 plus the first value. For each later value
 * they multiply the running result by 31 and add that value, so the order of arguments changes the
 * result and int overflow simply wraps.
 */
package com.selritra.color.util;

public final class HashCodeUtil {

    public static int hashCode(Object obj) {
        // A null argument hashes like 0, so hashCode((Object) null) returns 31, the same as
        // hashCode(0).
        return hashCode(obj == null ? 0 : obj.hashCode());
    }

    public static int hashCode(Object obj1, Object obj2) {
        return hashCode(obj1 == null ? 0 : obj1.hashCode(),
                obj2 == null ? 0 : obj2.hashCode());
    }

    public static int hashCode(Object obj1, Object obj2, Object obj3) {
        return hashCode(obj1 == null ? 0 : obj1.hashCode(),
                obj2 == null ? 0 : obj2.hashCode(),
                obj3 == null ? 0 : obj3.hashCode());
    }

    public static int hashCode(Object obj1, Object obj2, Object obj3, Object obj4) {
        return hashCode(obj1 == null ? 0 : obj1.hashCode(),
                obj2 == null ? 0 : obj2.hashCode(),
                obj3 == null ? 0 : obj3.hashCode(),
                obj4 == null ? 0 : obj4.hashCode());
    }

    public static int hashCode(Object obj1, Object obj2, Object obj3, Object obj4, Object obj5) {
        return hashCode(obj1 == null ? 0 : obj1.hashCode(),
                obj2 == null ? 0 : obj2.hashCode(),
                obj3 == null ? 0 : obj3.hashCode(),
                obj4 == null ? 0 : obj4.hashCode(),
                obj5 == null ? 0 : obj5.hashCode());
    }

    public static int hashCode(Object obj1, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6) {
        return hashCode(obj1 == null ? 0 : obj1.hashCode(),
                obj2 == null ? 0 : obj2.hashCode(),
                obj3 == null ? 0 : obj3.hashCode(),
                obj4 == null ? 0 : obj4.hashCode(),
                obj5 == null ? 0 : obj5.hashCode(),
                obj6 == null ? 0 : obj6.hashCode());
    }

    /**
     * Used in two ways: as the offset added to the first value, and as the multiplier applied
     * before each later value is added.
     */
    private static final int PRIME = 31;

    public static int hashCode(int param1) {
        int result = 0;
        // Since result starts at 0, this is just 31 + param1; for example, hashCode(5) returns 36.
        result += PRIME + param1;
        return result;
    }

    public static int hashCode(int param1, int param2) {
        int result = 0;
        result += PRIME + param1;
        // Worked example: hashCode(1, 2) gives 31 + 1 = 32, then 32 * 31 + 2 = 994, while
        // hashCode(2, 1) gives 33 * 31 + 1 = 1024.
        result = PRIME * result + param2;
        return result;
    }

    public static int hashCode(int param1, int param2, int param3) {
        int result = 0;
        result += PRIME + param1;
        result = PRIME * result + param2;
        // With more values the products pass the int range and wrap around, so equal results do
        // not mean equal inputs.
        result = PRIME * result + param3;
        return result;
    }

    public static int hashCode(int param1, int param2, int param3, int param4) {
        int result = 0;
        result += PRIME + param1;
        result = PRIME * result + param2;
        result = PRIME * result + param3;
        result = PRIME * result + param4;
        return result;
    }

    public static int hashCode(int param1, int param2, int param3, int param4, int param5) {
        int result = 0;
        result += PRIME + param1;
        result = PRIME * result + param2;
        result = PRIME * result + param3;
        result = PRIME * result + param4;
        result = PRIME * result + param5;
        return result;
    }

    public static int hashCode(int param1, int param2, int param3, int param4, int param5, int param6) {
        int result = 0;
        result += PRIME + param1;
        result = PRIME * result + param2;
        result = PRIME * result + param3;
        result = PRIME * result + param4;
        result = PRIME * result + param5;
        result = PRIME * result + param6;
        return result;
    }

}
