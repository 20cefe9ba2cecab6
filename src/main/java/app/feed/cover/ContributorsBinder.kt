/*
 * Receives each contributor list from an Rx stream, formats it with the item view's context and
 * writes the text into the holder's contributors view.
 */
package app.feed.cover

import app.util.ResourceHelper
import flipboard.gui.section.cover.Contributor
import flipboard.util.ContributorsFormatter
import io.reactivex.functions.Consumer

/**
 * Binds contributors to the view
 */
internal class ContributorsBinder<T>(private val holder: CoverHolder) : Consumer<List<Contributor>> {
    override fun accept(contributors: List<Contributor>) {
        ResourceHelper.setText(holder.viewModel.contributorsView, ContributorsFormatter.format(contributors, holder.viewModel.itemView.context))
    }
}
