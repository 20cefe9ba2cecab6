/*
 * Action bar shown under a feed item: it binds a FeedItem and Section to flip, like and more
 * buttons, a social-count line, an attribution view and a caption. bind stores the item and
 * section, looks up a ConfigService and sets visibility and click handlers. When the item counts
 * as a Flipboard item, attach and detach add and remove observers on primaryItem and
 * itemForFlipboardLike, whose callbacks post to the main thread to refresh the social text or
 * button styles. The inverted flag recolors the children, and each measure pass decides whether
 * the caption and comment box show.
 */
package flipboard.gui.section

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import flipboard.abtest.FlipButtonVariant
import flipboard.activities.CommentaryActivity
import flipboard.activities.FlipboardActivity
import flipboard.app.R
import flipboard.gui.FLChameleonImageView
import flipboard.gui.FLTextView
import flipboard.gui.IconButton
import flipboard.gui.bindView
import flipboard.gui.decorations.CommentBoxDecorationView
import flipboard.model.ConfigService
import flipboard.model.FeedItem
import flipboard.service.FlipboardManager
import flipboard.service.Section
import flipboard.toolbox.ColorUtil
import flipboard.toolbox.Format
import flipboard.util.ActivityUtil
import flipboard.util.ButtonStyle
import flipboard.util.FLTextUtil
import flipboard.util.LikeHelper

class ItemActionBar : LinearLayout, FeedItem.CommentaryChangedObserver {
    private val flipIconButton: IconButton by bindView(R.id.item_action_bar_flip_icon_button)
    private val flipButton: FLChameleonImageView by bindView(R.id.item_action_bar_flip_button)
    private val likeButton: FLChameleonImageView by bindView(R.id.item_action_bar_like_button)
    private val moreButton: FLChameleonImageView by bindView(R.id.item_action_bar_more_button)
    private val socialTextView: FLTextView by bindView(R.id.item_action_bar_social_text)
    val attribution: ItemActionBarAttribution by bindView(R.id.item_action_bar_attribution)
    private val captionView: FLTextView by bindView(R.id.item_action_bar_caption)
    val commentBoxDecorationView: CommentBoxDecorationView by bindView(R.id.item_action_bar_comment_box)
    /**
     * Bound item; null until bind runs, and the click handlers and observer hooks do nothing
     * without it.
     */
    var item: FeedItem? = null
    var section: Section? = null
    /**
     * Set only by bind; updateButtons returns early while this is null, so the inverted setter
     * restyles no buttons before the first bind.
     */
    private var configService: ConfigService? = null
    /**
     * Decides whether the attach and detach hooks touch observers; it keeps the value from the
     * last bind.
     */
    private var isFlipboardItem: Boolean = false
    /**
     * Separate observer for the like item, so like changes restyle buttons while commentary
     * changes on primaryItem update the social text.
     */
    private val flipboardLikeObserver = object : FeedItem.CommentaryChangedObserver {
        override fun onCommentaryChanged(item: FeedItem) {
            FlipboardManager.getInstance().postOnMainThread { this@ItemActionBar.updateButtons() }
        }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        LayoutInflater.from(context).inflate(R.layout.item_action_bar, this)
        orientation = LinearLayout.VERTICAL
        setBackgroundResource(R.drawable.rich_item_grey_selector)
    }

    /**
     * Registers observers only for Flipboard items, using the item and flag set by an earlier
     * bind, then refreshes the counts to catch changes made while detached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (isFlipboardItem) {
            val feedItem = item
            if (feedItem != null) {
                feedItem.primaryItem.addObserver(this)
                updateSocialText(feedItem.primaryItem)
            }
            item?.itemForFlipboardLike?.addObserver(flipboardLikeObserver)
        }
    }

    /**
     * Mirrors onAttachedToWindow so the feed items do not keep references to a detached view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        if (isFlipboardItem) {
            val feedItem = item ?: return
            if (feedItem.primaryItem != null) {
                feedItem.primaryItem.removeObserver(this)
            }
            item?.itemForFlipboardLike?.removeObserver(flipboardLikeObserver)
        }
    }

    override fun onCommentaryChanged(item: FeedItem) {
        FlipboardManager.getInstance().postOnMainThread { updateSocialText(item) }
    }

    /**
     * Runs on every measure pass, so the caption and comment box visibility follow the space
     * offered rather than what setCaption last set.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var showCommentBox = false
        // 400dp in pixels; at a density of 2.0 this is 800px, so a height spec of 900px with a
        // non-empty caption shows both views, and 700px hides them.
        val maxCommentaryWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 400f, resources.displayMetrics)
        if (MeasureSpec.getSize(heightMeasureSpec) > maxCommentaryWidth && captionView.text.isNotEmpty()) {
            showCommentBox = true
        }
        captionView.visibility = if (showCommentBox) View.VISIBLE else View.GONE
        showCommentBoxDecoration = showCommentBox
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    // Index 0 is the flip action: the plain flip button, or the labelled icon button when a label is set.
    operator fun get(itemId: Int): View? {
        return when (itemId) {
            0 -> if (FlipButtonVariant.getTextResId() == 0) flipButton else flipIconButton
            else -> null
        }
    }

    /**
     * Safe to call again on a recycled view: observers move from the old item to the new one, and
     * every child's visibility and listener is set on each call.
     */
    fun bind(section: Section, item: FeedItem) {
        // Rebound while attached, as in list recycling: the previous item's observers go first.
        val previous = this.item
        if (isAttachedToWindow && isFlipboardItem && previous != null) {
            previous.primaryItem.removeObserver(this)
            previous.itemForFlipboardLike?.removeObserver(flipboardLikeObserver)
        }
        this.item = item
        this.section = section
        // Falls back to the "flipboard" config when the item reports no social service name.
        configService = FlipboardManager.getInstance().getConfigService(item.socialServiceName() ?: "flipboard")

        // Both flip buttons carry the bound item as their tag, so anything reading the tag gets
        // the current item.
        flipIconButton.tag = item
        flipButton.tag = item

        // Exactly one flip control can show: the plain button when the variant has no label
        // resource (0), the labelled button otherwise, and neither when canShareLink is false.
        SectionViewUtil.setVisible(likeButton, item.itemForFlipboardLike != null)
        SectionViewUtil.setVisible(flipButton, item.canShareLink && FlipButtonVariant.getTextResId() == 0)
        val showFlipIconButton = item.canShareLink && FlipButtonVariant.getTextResId() != 0
        flipIconButton.visibility = if (showFlipIconButton) View.VISIBLE else View.GONE
        if (showFlipIconButton) {
            flipIconButton.setText(FlipButtonVariant.getTextResId())
        }

        updateButtons()

        // This must be computed before attach so onAttachedToWindow registers observers; a rebind
        // while attached registers them for the new item here.
        isFlipboardItem = item.primaryItem.socialId != null
                || item.primaryItem.service == "flipboard"

        if (isFlipboardItem) {
            if (isAttachedToWindow) {
                item.primaryItem.addObserver(this)
                item.itemForFlipboardLike?.addObserver(flipboardLikeObserver)
            }
            updateSocialText(item.primaryItem)
        }

        if (item.canReply) {
            socialTextView.visibility = View.VISIBLE
            socialTextView.setOnClickListener { v ->
                val intent = CommentaryActivity.getCommentaryActivityIntent(context, item, section)
                context.startActivity(intent)
            }
        } else {
            // INVISIBLE rather than GONE keeps the text's space in the layout, so rows line up
            // whether or not replies are allowed.
            socialTextView.visibility = View.INVISIBLE
            socialTextView.setOnClickListener(null)
        }

        // Item attribution takes precedence over status attribution; with neither, the view is
        // removed from the layout.
        if (item.hasItemActionBarAttribution()) {
            attribution.visibility = View.VISIBLE
            attribution.bindItem(section, item)
        } else if (item.isStatus) {
            attribution.visibility = View.VISIBLE
            attribution.bindStatus(section, item)
        } else {
            attribution.visibility = View.GONE
        }
        // Formatted with the inverted value at bind time; the inverted setter later recolors
        // captionView but does not reformat this text.
        val caption = FLTextUtil.formatText(item.captionText, null, null, null, "layout", inverted, FlipboardManager.getInstance().getTextFormatConfig()).toString()
        setCaption(item, caption)
        likeButton.setOnClickListener { openFlipboardLike() }
        moreButton.setOnClickListener { showMoreMenu() }
    }

    fun setCaption(item: FeedItem?, caption: String?) {
        captionView.text = caption
        // A null caption hides the comment box at once; a non-null one may still be hidden by the
        // next onMeasure.
        showCommentBoxDecoration = caption != null
        val section = section
        // The caption opens commentary only when item, section and text are all present; otherwise
        // any old listener is cleared.
        if (item != null && section != null && caption != null) {
            captionView.setOnClickListener { v ->
                val activity = v.context
                val intent = CommentaryActivity.getCommentaryActivityIntent(activity, item, section)
                activity.startActivity(intent)
            }
        } else {
            captionView.setOnClickListener(null)
        }
    }

    var inverted: Boolean = false
        set(inverted) {
            // Ignores writes of the current value, so repeated binds in the same theme do no
            // recoloring work.
            if (inverted != field) {
                field = inverted
                updateButtons()

                val color = ColorUtil.getColor(context, if (inverted) R.color.white else R.color.black)
                socialTextView.setTextColor(color)
                attribution.inverted = this.inverted
                captionView.setTextColor(color)
                captionView.applyInverted(inverted)
                commentBoxDecorationView.inverted = inverted
            }
        }

    var showCommentBoxDecoration: Boolean = false
        set(show) {
            field = show
            commentBoxDecorationView.visibility = if (show) View.VISIBLE else View.GONE
        }

    /**
     * Builds the line from the comment and like counts, joined by the inline separator.
     */
    private fun updateSocialText(feedItem: FeedItem) {
        val commentary = feedItem.commentary
        val parts = listOf(
                CountFormatter.format(resources, commentary.getCountForType("comments"),
                        R.string.comment_single_inline_format, R.string.comments_multiple_inline_format),
                CountFormatter.format(resources, commentary.getCountForType("likes"),
                        R.string.liked_this_inline_n_person_format, R.string.liked_this_inline_n_people_format))

        // Null or empty parts are dropped, so with one non-empty part no separator appears, and
        // with none the placeholder below is shown.
        val collection = parts.filter { element -> !element.isNullOrEmpty() }
        val separator = context.resources.getString(R.string.attribution_inline_activity_separator)
        val socialText = collection.joinToString(separator)

        // For Twitter items the placeholder is the reply title with the capitalized service name
        // ("Twitter"); every other service gets the write-a-caption prompt.
        val placeholderText = if ("twitter" == feedItem.socialServiceName()) Format.format(context.getString(R.string.reply_on_service_title), feedItem.socialServiceName()?.capitalize()) else context.getString(R.string.write_a_caption_placeholder)

        socialTextView.text = if (!socialText.isBlank()) socialText else placeholderText
    }

    private fun openFlipboardLike() {
        // The view's context must be a FlipboardActivity; the cast throws otherwise.
        val activity = context as FlipboardActivity

        val section = section
        val item = item

        // Nothing happens unless an item with a like target is bound, and toggleLike also needs a
        // section.
        val suggestedItem = item?.itemForFlipboardLike ?: return

        if (section != null) {
            LikeHelper.toggleLike(activity, section, item, suggestedItem, "layout")
        }
    }

    private fun showMoreMenu() {
        val section = section
        val item = item

        if (section != null && item != null) {
            // The activity is resolved from the view rather than cast from context, and the menu
            // is anchored to the more button.
            ItemMoreMenu.show(ActivityUtil.getActivity(this), moreButton, item, section)
        }
    }

    /**
     * Called from bind, the inverted setter and the like observer, so button styles follow both
     * the theme and the liked state.
     */
    private fun updateButtons() {
        val configService = configService ?: return

        val item = item
        if (item != null) {
            val itemForFlipboardLike = item.itemForFlipboardLike
            if (itemForFlipboardLike != null) {
                ButtonStyle.update(likeButton, inverted, itemForFlipboardLike.isLiked)
            }
        }

        // Flip and more have no toggled state, so only the inverted theme affects their style.
        ButtonStyle.update(flipButton, inverted, false)
        ButtonStyle.update(moreButton, inverted, false)
    }
}
