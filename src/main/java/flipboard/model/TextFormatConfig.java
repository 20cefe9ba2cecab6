package flipboard.model;

/**
 * How item text is formatted for display.
 */
public class TextFormatConfig {
}
