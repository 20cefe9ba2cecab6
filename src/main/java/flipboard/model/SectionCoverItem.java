package flipboard.model;

/**
 * The cover of a section: its item and, when it has one, the link it opens.
 */
public class SectionCoverItem<T> {
    public final String sectionId;
    public final T item;
    /**
     * May be null: the cover need not open a link.
     */
    public final ValidSectionLink link;

    public SectionCoverItem(String sectionId, T item, ValidSectionLink link) {
        this.sectionId = sectionId;
        this.item = item;
        this.link = link;
    }
}
