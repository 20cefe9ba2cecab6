/*
 * Immutable link naming a section by its remote id, with a display title.
 */
package flipboard.model;

/**
 * A link to a section.
 */
public class ValidSectionLink {
    public final String remoteid;
    public final String title;

    public ValidSectionLink(String remoteid, String title) {
        this.remoteid = remoteid;
        this.title = title;
    }
}
