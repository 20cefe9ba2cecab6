/*
 * Forwards every click on its view to the presenter's action handler as an action click.
 */
package app.feed.cover

import android.view.View

/**
 * Delegates click events to presenter
 */
internal class ActionClickListener(private val presenter: CoverViewModel) : View.OnClickListener {
    override fun onClick(view: View) {
        presenter.actionHandler.onActionClick()
    }
}
