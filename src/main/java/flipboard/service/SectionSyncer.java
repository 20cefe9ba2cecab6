package flipboard.service;

import flipboard.activities.FlipboardActivity;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Waits for a section to finish loading, stores it with the user's sections, then tells the
 * person the sync is complete.
 */
public class SectionSyncer {
    final FlipboardActivity activity;

    public SectionSyncer(FlipboardActivity activity) {
        this.activity = activity;
    }

    public void start(Section section) {
        // Adding the listener is all start does. The listener is not removed here.
        section.addObserver(new SectionEndListener(this));
    }

    Observable<Section> sync(Section section) {
        // Storing the section and posting Updated happen only on subscription, on an io thread.
        // Section.events is serialized, so calling onNext from there is allowed.
        return Observable.fromCallable(() -> {
            AppManager.getInstance().getUser().addSection(section);
            Section.events.onNext(new Section.SectionEvent.Updated(section));
            return section;
        }).subscribeOn(Schedulers.io());
    }
}
