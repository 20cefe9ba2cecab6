package app.feed.cover

import flipboard.service.Section
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * Keeps the cover's contributors line following the updates of its section.
 */
class CoverHolder(val viewModel: CoverViewModel) {
    /**
     * Binding runs on the main thread; the subscription lasts until someone disposes it.
     */
    val subscription: Disposable = Section.events
            .filter(SectionEventFilter<Any>(this))
            .map(SectionEventMapper<Any, Any>(this))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ContributorsBinder<Any>(this))
}
