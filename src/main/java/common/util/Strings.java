/*
 * Formats through String.format in the default locale, passing the arguments through unchanged.
 */
package common.util;

public class Strings {
    public static String format(String format, Object... args) {
        return String.format(format, args);
    }
}
