/*
 * Waits for a section's end message, then stops observing and starts a sync of that section,
 * reporting its completion to a SyncFinishedObserver.
 */
package flipboard.service;

import common.util.Observer;

class SectionEndListener implements Observer<Section, Section.Message, Object> {
    final SectionSyncer syncer;

    SectionEndListener(SectionSyncer syncer) {
        this.syncer = syncer;
    }

    @Override
    public void onEvent(Section sender, Section.Message message, Object arg) {
        if (message.isEndMessage()) {
            sender.removeObserver(this);
            syncer.sync(sender).subscribe(new SyncFinishedObserver(this));
        }
    }
}
