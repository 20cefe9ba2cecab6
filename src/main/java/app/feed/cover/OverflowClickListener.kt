/*
 * Shows the overflow menu for the cover's item, anchored to the given view and not to the clicked
 * one.
 */
package app.feed.cover

import android.view.View

internal class OverflowClickListener(private val presenter: CoverPresenter, private val anchor: View) : View.OnClickListener {
    override fun onClick(view: View) {
        presenter.actionHandler.showOverflow(presenter.coverItem.item, anchor)
    }
}
