package app.config

import flipboard.service.FlipboardManager

/**
 * Button settings: whether it is on ("button_enabled") and the live and sandbox app ids.
 */
object ButtonSettings {
    fun liveConfig(): String = "app-live"

    fun sandboxConfig(): String = "app-sandbox"

    /**
     * Defaults to on when the setting has never been stored.
     */
    fun isEnabled(): Boolean = FlipboardManager.instance.preferences.getBoolean("button_enabled", true)
}
