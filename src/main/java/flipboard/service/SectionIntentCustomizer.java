/*
 * Captures four values when built and writes them as extras on an intent, so one customizer can be
 * applied to several intents.
 */
package flipboard.service;

import android.content.Intent;

/**
 * Puts how a section was opened on the section screen's intent.
 */
public class SectionIntentCustomizer {
    final boolean openedFromSeneca;
    final boolean isPartnerMagazine;
    final boolean fromInternalLink;
    final String redirectURL;

    SectionIntentCustomizer(boolean openedFromSeneca, boolean isPartnerMagazine, boolean fromInternalLink, String redirectURL) {
        this.openedFromSeneca = openedFromSeneca;
        this.isPartnerMagazine = isPartnerMagazine;
        this.fromInternalLink = fromInternalLink;
        this.redirectURL = redirectURL;
    }

    public void customize(Intent intent) {
        intent.putExtra("openedFromSeneca", openedFromSeneca);
        intent.putExtra("isPartnerMagazine", isPartnerMagazine);
        // The field fromInternalLink is stored under the key "from", not under its own name.
        intent.putExtra("from", fromInternalLink);
        intent.putExtra("redirectURL", redirectURL);
    }
}
