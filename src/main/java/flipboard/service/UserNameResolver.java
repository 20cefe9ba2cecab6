/*
 * Takes a list of user search results, uses the first entry, and returns that user's name; an
 * empty list throws. Along the way, it moves the user's email address to the front of the recent
 * report addresses, read from the user or else from preferences, and saves the list back to both.
 */
package flipboard.service;

import android.content.SharedPreferences;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

final class UserNameResolver implements Function<List<JiraClient.User>, String> {
    @Override
    public String apply(List<JiraClient.User> results) {
        if (results.isEmpty()) {
            throw new RuntimeException("No user results");
        }

        JiraClient.User user = results.get(0);
        String emailAddress = user.emailAddress;
        flipboard.util.Logger.main.info("found user %s", emailAddress);

        List<String> addresses = AppManager.getInstance().getUser().getRecentReportEmails();
        if (addresses == null) {
            SharedPreferences preferences = AppManager.getInstance().getPreferences();
            SortedSet<String> defaults = new TreeSet<>();
            addresses = new ArrayList<>(preferences.getStringSet("report_issue_previously_used_email_addresses", defaults));
        }

        // Update the list of email addresses.
        // Move the address to the front of the list.
        if (emailAddress.length() != 0) {
            // An empty address leaves the list unchanged, but the list is still saved below.
            addresses.remove(emailAddress);
            addresses.add(0, emailAddress);
        }

        // Save the updated list.
        SharedPreferences.Editor editor = AppManager.getInstance().getPreferences().edit();
        // The preference copy goes through a TreeSet, so it is sorted and drops the
        // most-recent-first order that the user's list keeps.
        editor.putStringSet("report_issue_previously_used_email_addresses", new TreeSet<>(addresses));
        editor.apply();
        AppManager.getInstance().getUser().setRecentReportEmails(addresses);

        return user.name;
    }
}
