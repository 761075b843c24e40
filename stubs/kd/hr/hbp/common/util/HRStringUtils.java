package kd.hr.hbp.common.util;

/**
 * Stand-in of the platform's string helper.
 */
public class HRStringUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
