package flipboard.gui.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.os.Bundle

/**
 * A dialog with a title and one button that closes it.
 */
class SimpleDialog : DialogFragment() {
    /**
     * Both ids must be set before the dialog is created.
     */
    var titleRes: Int = 0
    var positiveButtonRes: Int = 0

    /**
     * A null listener lets the button just dismiss the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            AlertDialog.Builder(activity).setTitle(titleRes).setPositiveButton(positiveButtonRes, null).create()
}
