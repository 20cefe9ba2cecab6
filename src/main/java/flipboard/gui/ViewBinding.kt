package flipboard.gui

import android.view.View

/**
 * A view found by id the first time it is read.
 */
fun <V : View> View.bindView(id: Int): Lazy<V> = lazy(LazyThreadSafetyMode.NONE) {
    // Unsynchronized, so read it on the UI thread; a missing id throws.
    findViewById<V>(id) ?: throw IllegalStateException("View ID $id for '$this' not found.")
}
