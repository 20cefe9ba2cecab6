package flipboard.service;

import core.util.rx.ObserverAdapter;

/**
 * Shows the sync complete dialog on the main thread when the sync finishes.
 */
class SyncFinishedObserver extends ObserverAdapter<Section> {
    final SectionEndListener listener;

    SyncFinishedObserver(SectionEndListener listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete() {
        // Posted to the main thread because completion can arrive on the io thread that
        // SectionSyncer.sync uses.
        AppManager.getInstance().postOnMainThread(new SyncCompleteDialogRunnable(listener.syncer));
    }

    @Override
    public void onError(Throwable e) {
        // A failure is only logged, and no dialog is shown.
        flipboard.util.Logger.main.warning("section sync failed: %s", e);
    }
}
