package kd.bos.dataentity.resource;

/**
 * Stand-in of the platform's resource manager: no translations, the given text is the answer.
 */
public class ResManager {
    public static String loadKDString(String text, String key, String project, Object... args) {
        return text;
    }
}
