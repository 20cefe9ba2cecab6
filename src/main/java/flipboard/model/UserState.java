package flipboard.model;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The user's hidden story URLs and muted authors.
 */
public class UserState {
    public final Set<String> hiddenURLs = new HashSet<>();
    /**
     * Author objects are matched by equals and hashCode.
     */
    public final Set<Object> mutedAuthors = new HashSet<>();

    /** True when the URL was not hidden yet. */
    public boolean addHiddenURL(String url) {
        return hiddenURLs.add(url);
    }

    /** True when any of the authors was muted. */
    public boolean unmuteAuthors(List<?> authors) {
        // Authors that were not muted are ignored.
        return mutedAuthors.removeAll(authors);
    }
}
