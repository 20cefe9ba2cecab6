/*
 * Passes a playing flag to registered Kotlin function listeners, in the order they were added. The
 * copy-on-write list lets a listener add or remove listeners during post without disturbing the
 * loop in progress.
 */
package flipboard.service;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Tells its listeners when playback starts or stops; listeners are removed by equality.
 */
public class PlaybackStateObservable {
    /**
     * Duplicates are kept: a listener added twice is called twice, and one remove takes out only
     * its first copy.
     */
    private final List<Function1<? super Boolean, Unit>> listeners = new CopyOnWriteArrayList<>();

    public void addListener(Function1<? super Boolean, Unit> listener) {
        listeners.add(listener);
    }

    public void removeListener(Function1<? super Boolean, Unit> listener) {
        listeners.remove(listener);
    }

    public void post(boolean playing) {
        for (Function1<? super Boolean, Unit> listener : listeners) {
            listener.invoke(playing);
        }
    }
}
