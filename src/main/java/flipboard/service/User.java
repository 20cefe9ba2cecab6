package flipboard.service;

import flipboard.util.Logger;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's user and the sections they have.
 */
public class User {
    public final String uid;
    /**
     * Keyed by sectionId, so adding a section with an existing id replaces the older one.
     * ConcurrentHashMap rejects null keys and null values.
     */
    private final Map<String, Section> sections = new ConcurrentHashMap<>();
    private List<String> recentReportEmails;

    public User(String uid) {
        this.uid = uid;
    }

    public Section getSection(String sectionId) {
        // The null check is needed because ConcurrentHashMap.get throws on a null key.
        return sectionId == null ? null : sections.get(sectionId);
    }

    public void addSection(Section section) {
        sections.put(section.sectionId, section);
    }

    /** Adds the section to the user's sections and records where it was followed from. */
    public void followSection(Section section, boolean notify, boolean sync, String from, Object magazine, Object extra) {
        // Following a section that is already present replaces the stored one, keyed by its id.
        addSection(section);
        Logger.main.info("followed %s from %s", section.sectionId, from);
    }

    public List<String> getRecentReportEmails() {
        return recentReportEmails;
    }

    public void setRecentReportEmails(List<String> recentReportEmails) {
        this.recentReportEmails = recentReportEmails;
    }
}
