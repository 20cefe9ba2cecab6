/*
 * Joins the contributors' names with ", ", e.g. names "A" and "B" give "A, B"; an empty list gives
 * an empty string.
 */
package flipboard.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import flipboard.gui.section.cover.Contributor;

public class ContributorsFormatter {
    /** The contributors' names, comma separated. */
    public static CharSequence format(List<Contributor> contributors, Context context) {
        List<String> names = new ArrayList<>();
        for (Contributor contributor : contributors) {
            names.add(contributor.getName());
        }
        return TextUtils.join(", ", names);
    }
}
