/*
 * Tests how CoverPresenter wires cover views to a handler. Each test builds fresh views in a new
 * DetailActivity and an item that can be liked and shared. The handler records every callback as a
 * string in calls, so the tests compare the call order as a list. present() builds the presenter
 * and then attaches itemView as the activity's content. Replacing the content later detaches it,
 * which shows which updates stop while the view is off screen. Contributor updates go through
 * CoverHolder and Section.events, and playback state goes through FlipboardManager's observable.
 */
package app.feed.cover;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import app.resources.R;
import flipboard.AppTest;
import flipboard.activities.DetailActivity;
import flipboard.gui.section.cover.Contributor;
import flipboard.model.FeedItem;
import flipboard.model.SectionCoverItem;
import flipboard.model.ValidSectionLink;
import flipboard.model.flapresponse.CommentaryStats;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CoverTest extends AppTest {
    private final List<String> calls = new ArrayList<>();
    private final CoverActions.ActionHandler handler = new CoverActions.ActionHandler() {
        public void onActionClick() { calls.add("action"); }
        public void openLink(ValidSectionLink link) { calls.add("open " + link.remoteid); }
        // The string ends with whether the anchor was itemView, so "overflow i1true" means
        // itemView was passed as the anchor.
        public void showOverflow(FeedItem item, View anchor) { calls.add("overflow " + item.id + (anchor == itemView)); }
        public void toggleLike(FeedItem item, FeedItem likeItem) { calls.add("like " + item.id); }
        public void flip(FeedItem item, View anchor) { calls.add("flip " + item.id + (anchor == itemView)); }
    };
    private Activity activity;
    private final Section section = new Section("s1", null, "Cats", "flipboard", null, false);
    private FeedItem item;
    private FrameLayout itemView;
    private TextView contributors;
    private View actionButton;
    private View overflowButton;
    private ImageView likeButton;
    private View flipButton;
    private View itemOverflowButton;

    @Before
    public void createViews() {
        activity = Robolectric.buildActivity(DetailActivity.class).setup().get();
        itemView = new FrameLayout(activity);
        contributors = new TextView(activity);
        actionButton = new View(activity);
        overflowButton = new View(activity);
        likeButton = new ImageView(activity);
        flipButton = new View(activity);
        itemOverflowButton = new View(activity);
        item = new FeedItem();
        item.id = "i1";
        item.canLike = true;
        item.canShareLink = true;
        item.sourceURL = "https://news.example/a";
    }

    private CoverPresenter present(BaseCoverItem coverItem) {
        // The presenter is always built with the tint 0xFF00FF00, which later shows up as the like
        // button's SRC_IN color filter.
        CoverPresenter presenter = new CoverPresenter(coverItem, handler, itemView, contributors, actionButton, overflowButton, likeButton, flipButton, itemOverflowButton, 0xFF00FF00);
        // Setting itemView as the content attaches it after the presenter exists, so listeners
        // that depend on attachment start here.
        activity.setContentView(itemView);
        return presenter;
    }

    private CoverSectionItem cover(ValidSectionLink link) {
        // A null link yields a cover with nothing to open on an item tap.
        return new CoverSectionItem(new SectionCoverItem<>("s1", item, link), section);
    }

    @Test
    public void tapsReachTheHandler() {
        present(cover(new ValidSectionLink("mag9", "Nine")));
        itemView.performClick();
        actionButton.performClick();
        overflowButton.performClick();
        likeButton.performClick();
        flipButton.performClick();
        itemOverflowButton.performClick();
        // The overflow button and the item overflow button both reach showOverflow with itemView
        // as the anchor.
        assertEquals(List.of("open mag9", "action", "overflow i1true", "like i1", "flip i1true", "overflow i1true"), calls);
        calls.clear();
        present(cover(null));
        itemView.performClick();
        // With no link, a tap on the item calls nothing.
        assertTrue(calls.isEmpty());
    }

    @Test
    public void likeButtonFollowsLikeStateWhileAttached() {
        item.isLiked = true;
        present(cover(null));
        assertEquals(R.drawable.ic_like_filled, shadowOf(likeButton.getDrawable()).getCreatedFromResId());
        item.isLiked = false;
        CommentaryStats stats = new CommentaryStats();
        stats.likeCount = 1;
        // Setting new commentary while the view is attached redraws the like icon from the item's
        // now-unliked state.
        item.setCommentary(stats);
        assertEquals(R.drawable.ic_like, shadowOf(likeButton.getDrawable()).getCreatedFromResId());
        assertEquals(new PorterDuffColorFilter(0xFF00FF00, PorterDuff.Mode.SRC_IN), likeButton.getDrawable().getColorFilter());
        // Replacing the content detaches itemView, so the like change below leaves the icon as it
        // was.
        activity.setContentView(new View(activity));
        item.isLiked = true;
        item.setCommentary(new CommentaryStats());
        assertEquals(R.drawable.ic_like, shadowOf(likeButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void bindHidesButtonsWithoutTargets() {
        item.canLike = false;
        item.sourceURL = null;
        present(cover(null));
        // canLike false and a null sourceURL hide both buttons, and a click on the hidden like
        // button reaches no handler.
        assertEquals(View.GONE, likeButton.getVisibility());
        assertEquals(View.GONE, flipButton.getVisibility());
        likeButton.performClick();
        assertTrue(calls.isEmpty());
    }

    @Test
    public void contributorsFollowTheirSectionUpdates() {
        new CoverHolder(present(cover(null)));
        section.contributors.add(new Contributor("Ann"));
        section.contributors.add(new Contributor("Bo"));
        Section other = new Section("s2", null, "Dogs", "flipboard", null, false);
        other.contributors.add(new Contributor("Cy"));
        // Only the Updated event for this cover's own section is applied. The plain event and the
        // update for the other section are ignored, so Cy never appears.
        Section.events.onNext(new Section.SectionEvent.Updated(section));
        Section.events.onNext(new Section.SectionEvent(section));
        Section.events.onNext(new Section.SectionEvent.Updated(other));
        // Idling lets the updates posted to the main looper run before the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ann, Bo", contributors.getText().toString());
    }

    @Test
    public void playbackCoverListensOnlyWhileAttached() {
        present(new PlaybackCoverItem(new SectionCoverItem<>("s1", item, null)));
        // Playback starting activates the action button while the cover is attached.
        FlipboardManager.instance.getPlaybackStateObservable().post(true);
        assertTrue(actionButton.isActivated());
        activity.setContentView(new View(activity));
        FlipboardManager.instance.getPlaybackStateObservable().post(false);
        // After detaching, the false state is ignored and the button stays activated.
        assertTrue(actionButton.isActivated());
    }
}
