/*
 * Shows a sync-complete dialog with an OK button on the syncer's activity, but only while that
 * activity is in the foreground; otherwise it does nothing.
 */
package flipboard.service;

import common.resources.R;
import flipboard.gui.dialog.SimpleDialog;

class SyncCompleteDialogRunnable implements Runnable {
    final SectionSyncer syncer;

    SyncCompleteDialogRunnable(SectionSyncer syncer) {
        this.syncer = syncer;
    }

    @Override
    public void run() {
        if (syncer.activity.isInForeground()) {
            SimpleDialog dialog = new SimpleDialog();
            dialog.setTitleRes(R.string.sync_complete);
            dialog.setPositiveButtonRes(R.string.ok_button);
            dialog.show(syncer.activity.getDialogFragmentManager(), "success");
        }
    }
}
