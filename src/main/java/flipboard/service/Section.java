/*
 * Holds a section's fixed description fields, its contributors, a settable source URL and update
 * time, and observers that notifyObservers tells of START and END messages. Separately, the static
 * events subject carries SectionEvents of every section to any subscriber, and toSerialized lets
 * several threads call onNext on it. Both lists are copy-on-write, so they can be read while
 * another thread adds, and an observer may remove itself while being notified.
 */
package flipboard.service;

import common.util.Observer;
import flipboard.gui.section.cover.Contributor;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A section (magazine, topic or feed) and the observers of its loading.
 */
public class Section {
    /** The stream of section events of every section. */
    public static final Subject<SectionEvent> events = PublishSubject.<SectionEvent>create().toSerialized();

    public enum Message {
        START, END;

        /**
         * END is the only message that counts as the end.
         */
        public boolean isEndMessage() {
            return this == END;
        }
    }

    /**
     * The base event carries the section; subscribers can tell an update apart by the Updated
     * subtype.
     */
    public static class SectionEvent {
        public final Section section;

        public SectionEvent(Section section) {
            this.section = section;
        }

        public static class Updated extends SectionEvent {
            public Updated(Section section) {
                super(section);
            }
        }
    }

    public final String sectionId;
    public final String feedType;
    public final String title;
    public final String service;
    public final String imageURL;
    public final boolean isPrivate;
    public final List<Contributor> contributors = new CopyOnWriteArrayList<>();
    private String sourceUrl;
    private long lastUpdateTime;
    private final List<Observer<Section, Message, Object>> observers = new CopyOnWriteArrayList<>();

    public Section(String sectionId, String feedType, String title, String service, String imageURL, boolean isPrivate) {
        this.sectionId = sectionId;
        this.feedType = feedType;
        this.title = title;
        this.service = service;
        this.imageURL = imageURL;
        this.isPrivate = isPrivate;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void addObserver(Observer<Section, Message, Object> observer) {
        observers.add(observer);
    }

    public void removeObserver(Observer<Section, Message, Object> observer) {
        observers.remove(observer);
    }

    /**
     * Iterates a snapshot of the list: an observer added during this loop is not called this time,
     * and one removed during it is still called.
     */
    public void notifyObservers(Message message, Object arg) {
        for (Observer<Section, Message, Object> observer : observers) {
            observer.onEvent(this, message, arg);
        }
    }
}
