/*
 * Holds comment, like and share counts, picks one of them by a type name, and compares two
 * instances by all three counts while accepting null on either side.
 */
package flipboard.model.flapresponse;

import core.model.BaseModel;

public class CommentaryStats extends BaseModel {
    public int commentCount;
    public int likeCount;
    public int shareCount;

    /** The count of "comments", "likes" or "shares"; 0 for another type. */
    public int getCountForType(String type) {
        // Switching on a null type throws NullPointerException, because a String switch calls
        // hashCode before it matches any case.
        switch (type) {
            case "comments":
                return commentCount;
            case "likes":
                return likeCount;
            case "shares":
                return shareCount;
            default:
                return 0;
        }
    }

    public static boolean areEqual(CommentaryStats commentaryStats, CommentaryStats commentaryStats2) {
        // The same reference, including both being null, counts as equal, and exactly one null
        // does not. Otherwise all three counts must match, so counts of 3/1/0 against 3/1/2 give
        // false.
        if (commentaryStats == commentaryStats2) {
            return true;
        }
        if (commentaryStats == null || commentaryStats2 == null) {
            return false;
        }
        return commentaryStats.likeCount == commentaryStats2.likeCount && commentaryStats.commentCount == commentaryStats2.commentCount && commentaryStats.shareCount == commentaryStats2.shareCount;
    }
}
