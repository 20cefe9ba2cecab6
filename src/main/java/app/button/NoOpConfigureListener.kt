package app.button

import com.usebutton.sdk.Button

/**
 * No-op listener for the Button SDK configuration
 */
internal object NoOpConfigureListener : Button.OnConfigureListener {
    /**
     * The outcome of configuration, including any error, is discarded.
     */
    override fun onComplete(throwable: Throwable?) {
        // no-op
    }
}
