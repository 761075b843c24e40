package kd.hr.hbp.common.util;

/**
 * Stand-in of the platform's object helper.
 */
public class HRObjectUtils {
    public static boolean isEmpty(Object obj) {
        return obj == null || "".equals(obj);
    }
}
