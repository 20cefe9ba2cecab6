/*
 * Writes messages to the Android log under "FL/" followed by a name; the shared main logger uses
 * "FL/main". A message is run through String.format only when arguments are given.
 */
package flipboard.util;

import android.util.Log;

/**
 * Writes formatted messages to the Android log under a tag.
 */
public class Logger {
    public enum Level { DEBUG, INFO, WARNING }

    public static final Logger main = new Logger("main");

    private final String tag;

    private Logger(String name) {
        // create("feed") and forTag("feed") both give the tag "FL/feed".
        this.tag = "FL/" + name;
    }

    public static Logger create(String name) {
        return new Logger(name);
    }

    public static Logger forTag(String tag) {
        return new Logger(tag);
    }

    public static void log(Level level, String format, Object... args) {
        main.write(level, format, args);
    }

    /** The first length characters of text, or text when it is shorter. */
    public static String shorten(int length, String text) {
        // E.g. shorten(3, "abcdef") is "abc", shorten(10, "abc") is "abc", and null stays null.
        return text == null || text.length() <= length ? text : text.substring(0, length);
    }

    public void debug(String format, Object... args) {
        write(Level.DEBUG, format, args);
    }

    public void info(String format, Object... args) {
        write(Level.INFO, format, args);
    }

    public void warning(String format, Object... args) {
        write(Level.WARNING, format, args);
    }

    private void write(Level level, String format, Object... args) {
        // With no arguments the text is logged as is, so a literal % in a plain message needs no
        // escaping.
        String message = args.length == 0 ? format : String.format(format, args);
        // DEBUG maps to Log.DEBUG, INFO to Log.INFO and WARNING to Log.WARN.
        Log.println(level == Level.DEBUG ? Log.DEBUG : level == Level.INFO ? Log.INFO : Log.WARN, tag, message);
    }
}
