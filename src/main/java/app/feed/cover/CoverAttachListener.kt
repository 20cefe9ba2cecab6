/*
 * Adds the presenter's playback-state handler to the global playback observable when the view
 * attaches and removes it when the view detaches. This happens only when the presenter's cover
 * item is a PlaybackCoverItem, checked on each event.
 */
package app.feed.cover

import android.view.View
import flipboard.service.FlipboardManager

/**
 * Listens to playback state changes while the view is attached, for playback cover items
 */
class CoverAttachListener internal constructor(private val presenter: CoverPresenter) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {
        if (presenter.coverItem is PlaybackCoverItem) {
            FlipboardManager.instance.playbackStateObservable.addListener(presenter::onPlaybackStateChanged)
        }
    }

    override fun onViewDetachedFromWindow(view: View) {
        if (presenter.coverItem is PlaybackCoverItem) {
            FlipboardManager.instance.playbackStateObservable.removeListener(presenter::onPlaybackStateChanged)
        }
    }
}
