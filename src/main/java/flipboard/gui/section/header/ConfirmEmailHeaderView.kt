package flipboard.gui.section.header

import flipboard.service.FlipboardManager

/**
 * The prompt to confirm the account's e-mail address.
 */
object ConfirmEmailHeaderView {
    /** Remembers that the prompt was handled. */
    @JvmStatic
    fun markHandled() {
        // apply() saves in the background, not waiting for the disk write.
        FlipboardManager.instance.preferences.edit().putBoolean("confirm_email_handled", true).apply()
    }
}
