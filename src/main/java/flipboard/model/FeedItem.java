/*
 * Feed item model whose public fields are filled from parsed data. An item may stand in for a
 * primary item, and likes go to that primary item when it allows them. Commentary stats are kept
 * private, and observers registered here are told when new stats differ from the old.
 */
package flipboard.model;

import flipboard.model.flapresponse.CommentaryStats;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An item of a feed: a story, status or franchise of items.
 */
public class FeedItem {
    public interface CommentaryChangedObserver {
        void onCommentaryChanged(FeedItem item);
    }

    public String id;
    public String service;
    public String socialId;
    public String authorDisplayName;
    public String sourceURL;
    public String sourceDomain;
    public String captionText;
    public boolean canShareLink;
    public boolean canReply;
    public boolean canLike;
    public boolean isStatus;
    public boolean isLiked;
    private FeedItem primaryItem;
    public List<FeedItem> items;
    private CommentaryStats commentary = new CommentaryStats();
    /**
     * A copy-on-write list lets observers add or remove themselves during notification without
     * breaking the loop.
     */
    private final List<CommentaryChangedObserver> observers = new CopyOnWriteArrayList<>();

    /** The item this one stands for, or itself. */
    public FeedItem getPrimaryItem() {
        return primaryItem != null ? primaryItem : this;
    }

    public void setPrimaryItem(FeedItem primaryItem) {
        this.primaryItem = primaryItem;
    }

    /** The item a like goes to, or null when there is nothing to like. */
    public FeedItem getItemForFlipboardLike() {
        FeedItem primary = getPrimaryItem();
        // Returns null rather than this item when the primary cannot be liked, even if this item
        // itself could be.
        return primary.canLike ? primary : null;
    }

    public String socialServiceName() {
        return service;
    }

    public boolean canShareUrl() {
        // A shareable link needs both the permission flag and a non-null URL.
        return canShareLink && sourceURL != null;
    }

    public boolean hasItemActionBarAttribution() {
        return !isStatus && authorDisplayName != null;
    }

    public CommentaryStats getCommentary() {
        return commentary;
    }

    /** Observers are told only when the stats changed. */
    public void setCommentary(CommentaryStats commentary) {
        // The comparison runs before assigning. Stats that CommentaryStats.areEqual finds equal
        // still replace the stored object, but no observer is notified.
        boolean changed = !CommentaryStats.areEqual(this.commentary, commentary);
        this.commentary = commentary;
        if (changed) {
            for (CommentaryChangedObserver observer : observers) {
                observer.onCommentaryChanged(this);
            }
        }
    }

    public void addObserver(CommentaryChangedObserver observer) {
        observers.add(observer);
    }

    public void removeObserver(CommentaryChangedObserver observer) {
        observers.remove(observer);
    }
}
