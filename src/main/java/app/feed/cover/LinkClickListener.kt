/*
 * On click, opens the presenter's cover item link through the action handler; the click does
 * nothing when the item has no link.
 */
package app.feed.cover

import android.view.View
import flipboard.model.ValidSectionLink

internal class LinkClickListener(private val presenter: CoverPresenter) : View.OnClickListener {
    override fun onClick(view: View) {
        val link: ValidSectionLink? = presenter.coverItem.link
        if (link != null) {
            presenter.actionHandler.openLink(link)
        }
    }
}
