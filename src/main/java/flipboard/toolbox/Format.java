/*
 * Passes the format and arguments on unchanged to common.util.Strings.format.
 */
package flipboard.toolbox;

public class Format {
    public static String format(String format, Object... args) {
        return common.util.Strings.format(format, args);
    }
}
