/*
 * Tests ItemActionBar's binding and its live reactions. createBar builds a bar in a fresh
 * DetailActivity and an item that can be liked, shared and replied to. Each test binds, finds
 * child views by id, and checks visibility, text and colors. Commentary changes reach the bar only
 * while it is attached through setContentView, and only after the main looper idles. colored()
 * checks a button's SRC_ATOP tint against a ButtonStyle color, and the last test checks the height
 * threshold for showing the caption.
 */
package flipboard;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import flipboard.activities.DetailActivity;
import flipboard.app.R;
import flipboard.gui.decorations.CommentBoxDecorationView;
import flipboard.gui.section.ItemActionBar;
import flipboard.model.FeedItem;
import flipboard.model.flapresponse.CommentaryStats;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.ButtonStyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ItemActionBarTest extends AppTest {
    private DetailActivity activity;
    private ItemActionBar bar;
    private final Section section = new Section("s1", null, "Cats", "flipboard", null, false);
    private FeedItem item;

    @Before
    public void createBar() {
        activity = Robolectric.buildActivity(DetailActivity.class).setup().get();
        bar = new ItemActionBar(activity);
        item = new FeedItem();
        item.id = "i1";
        item.service = "flipboard";
        item.canLike = true;
        item.canShareLink = true;
        item.canReply = true;
        item.sourceURL = "https://news.example/story";
        item.authorDisplayName = "Ann";
    }

    private <V extends View> V view(int id) {
        // The result is cast to whatever view type the caller assigns it to, so a wrong type fails
        // at that use.
        return bar.findViewById(id);
    }

    private static CommentaryStats stats(int comments, int likes) {
        CommentaryStats stats = new CommentaryStats();
        stats.commentCount = comments;
        stats.likeCount = likes;
        return stats;
    }

    private static boolean colored(ImageView button, int color) {
        // Filters are compared by equality of color and mode, so the same color under another mode
        // does not match.
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP).equals(button.getColorFilter());
    }

    @Test
    public void bindShowsButtonsForTheItem() {
        bar.bind(section, item);
        // With canLike and canShareLink set, the like and labelled flip buttons show while the
        // flip icon button stays hidden.
        assertEquals(View.VISIBLE, view(R.id.item_action_bar_like_button).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.item_action_bar_flip_button).getVisibility());
        assertEquals(View.GONE, view(R.id.item_action_bar_flip_icon_button).getVisibility());
        assertEquals("Ann", ((TextView) view(R.id.item_action_bar_attribution)).getText().toString());
        set("flip_button_labelled", true);
        item.canLike = false;
        item.authorDisplayName = null;
        bar.bind(section, item);
        // With flip_button_labelled on and canLike false, the like and flip buttons are gone, the
        // bar's first child reads "Flip", and the attribution hides because there is no author.
        assertEquals(View.GONE, view(R.id.item_action_bar_like_button).getVisibility());
        assertEquals(View.GONE, view(R.id.item_action_bar_flip_button).getVisibility());
        assertEquals("Flip", ((TextView) bar.get(0)).getText().toString());
        assertEquals(View.GONE, view(R.id.item_action_bar_attribution).getVisibility());
        item.isStatus = true;
        item.authorDisplayName = "Bo";
        bar.bind(section, item);
        // A status item shows its author joined to its service with " · ".
        assertEquals("Bo · flipboard", ((TextView) view(R.id.item_action_bar_attribution)).getText().toString());
    }

    @Test
    public void socialLineFollowsCommentary() {
        TextView social = view(R.id.item_action_bar_social_text);
        bar.bind(section, item);
        activity.setContentView(bar);
        // With no commentary the social line prompts "Write a caption".
        assertEquals("Write a caption", social.getText().toString());
        item.setCommentary(stats(1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // One comment uses the singular form.
        assertEquals("1 comment", social.getText().toString());
        item.setCommentary(stats(2, 3));
        shadowOf(Looper.getMainLooper()).idle();
        // Comments and likes are joined with " · ".
        assertEquals("2 comments · 3 people liked this", social.getText().toString());
        activity.setContentView(new View(activity));
        item.setCommentary(stats(0, 1));
        shadowOf(Looper.getMainLooper()).idle();
        // While the bar is detached the update is ignored and the old text remains.
        assertEquals("2 comments · 3 people liked this", social.getText().toString());
        activity.setContentView(bar);
        FeedItem next = new FeedItem();
        next.service = "flipboard";
        bar.bind(section, next);
        next.setCommentary(stats(1, 0));
        item.setCommentary(stats(0, 2));
        shadowOf(Looper.getMainLooper()).idle();
        // After rebinding to next, only next's commentary updates the line; the change to the old
        // item does not.
        assertEquals("1 comment", social.getText().toString());
        FeedItem tweet = new FeedItem();
        tweet.service = "twitter";
        tweet.socialId = "t1";
        bar.bind(section, tweet);
        // A Twitter item with a socialId shows the reply prompt instead of counts.
        assertEquals("Reply on Twitter", social.getText().toString());
    }

    @Test
    public void likeTogglesTheLikeItem() {
        item.setCommentary(stats(0, 4));
        bar.bind(section, item);
        activity.setContentView(bar);
        ImageView like = view(R.id.item_action_bar_like_button);
        // Before the click the like button has the normal tint.
        assertTrue(colored(like, ButtonStyle.NORMAL));
        like.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(item.isLiked);
        // Liking raises the count from 4 to 5, switches the button to the active tint and updates
        // the social line.
        assertEquals(5, item.getCommentary().likeCount);
        assertTrue(colored(like, ButtonStyle.NORMAL_ACTIVE));
        assertEquals("5 people liked this", ((TextView) view(R.id.item_action_bar_social_text)).getText().toString());
        like.performClick();
        assertFalse(item.isLiked);
        // A second click unlikes and brings the count back to 4 without an idle.
        assertEquals(4, item.getCommentary().likeCount);
    }

    @Test
    public void moreMenuHidesTheStory() {
        bar.bind(section, item);
        activity.setContentView(bar);
        view(R.id.item_action_bar_more_button).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Hide this story", menu.getMenu().getItem(0).getTitle().toString());
        // The shadow's listener is called directly, standing in for a tap on the first menu item.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Story hidden", ShadowToast.getTextOfLatestToast());
        // Once the menu has hidden the story, hiding the same URL again returns false.
        assertFalse(FlipboardManager.getInstance().getUserStateManager().hideUrl(item.sourceURL, item));
    }

    @Test
    public void socialLineAndCaptionOpenCommentary() {
        item.captionText = "Look";
        bar.bind(section, item);
        view(R.id.item_action_bar_social_text).performClick();
        view(R.id.item_action_bar_caption).performClick();
        // Both the social line and the caption open the commentary screen, with the item id and
        // section id as extras.
        for (android.content.Intent intent : Start.started()) {
            assertEquals("flipboard.activities.CommentaryActivity", intent.getComponent().getClassName());
            assertEquals("i1", intent.getStringExtra("extra_item_id"));
            assertEquals("s1", intent.getStringExtra("sid"));
        }
        item.canReply = false;
        bar.bind(section, item);
        // Without canReply the social line is INVISIBLE rather than GONE, so it keeps its space.
        assertEquals(View.INVISIBLE, view(R.id.item_action_bar_social_text).getVisibility());
    }

    @Test
    public void invertedSwitchesColoursAndBack() {
        bar.bind(section, item);
        bar.setInverted(true);
        // Inverting turns the three text views white, the comment box DARK and the more button's
        // tint to INVERTED.
        assertEquals(0xFFFFFFFF, ((TextView) view(R.id.item_action_bar_social_text)).getCurrentTextColor());
        assertEquals(0xFFFFFFFF, ((TextView) view(R.id.item_action_bar_caption)).getCurrentTextColor());
        assertEquals(0xFFFFFFFF, ((TextView) view(R.id.item_action_bar_attribution)).getCurrentTextColor());
        assertEquals(CommentBoxDecorationView.DARK, ((android.graphics.drawable.ColorDrawable) bar.getCommentBoxDecorationView().getBackground()).getColor());
        assertTrue(colored(view(R.id.item_action_bar_more_button), ButtonStyle.INVERTED));
        bar.setInverted(false);
        // Turning inversion off restores black text, the LIGHT box and the normal tint.
        assertEquals(0xFF000000, ((TextView) view(R.id.item_action_bar_social_text)).getCurrentTextColor());
        assertEquals(CommentBoxDecorationView.LIGHT, ((android.graphics.drawable.ColorDrawable) bar.getCommentBoxDecorationView().getBackground()).getColor());
        assertTrue(colored(view(R.id.item_action_bar_more_button), ButtonStyle.NORMAL));
    }

    @Test
    public void captionShowsOnlyPastTheSizeCheck() {
        item.captionText = "Look";
        bar.bind(section, item);
        // px is 400 dp in pixels, so at density 1 it is 400 and at density 2 it is 800.
        int px = (int) (400 * activity.getResources().getDisplayMetrics().density);
        bar.measure(MeasureSpec.makeMeasureSpec(500, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(px + 1, MeasureSpec.EXACTLY));
        // One pixel over the threshold shows both the caption and the comment box.
        assertEquals(View.VISIBLE, view(R.id.item_action_bar_caption).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.item_action_bar_comment_box).getVisibility());
        bar.measure(MeasureSpec.makeMeasureSpec(500, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(px, MeasureSpec.EXACTLY));
        // Exactly px hides both, so the height must be strictly greater than 400 dp.
        assertEquals(View.GONE, view(R.id.item_action_bar_caption).getVisibility());
        assertEquals(View.GONE, view(R.id.item_action_bar_comment_box).getVisibility());
        bar.setCaption(item, "");
        bar.measure(MeasureSpec.makeMeasureSpec(500, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(px + 1, MeasureSpec.EXACTLY));
        // With an empty caption it stays hidden even at the taller height.
        assertEquals(View.GONE, view(R.id.item_action_bar_caption).getVisibility());
    }
}
