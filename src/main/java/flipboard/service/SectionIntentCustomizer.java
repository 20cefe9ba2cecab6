package flipboard.service;

import android.content.Intent;

/**
 * Puts how a section was opened on the section screen's intent.
 */
public class SectionIntentCustomizer {
    final boolean openedFromSeneca;
    final boolean isPartnerMagazine;
    final boolean from;
    final String redirectURL;

    SectionIntentCustomizer(boolean openedFromSeneca, boolean isPartnerMagazine, boolean from, String redirectURL) {
        this.openedFromSeneca = openedFromSeneca;
        this.isPartnerMagazine = isPartnerMagazine;
        this.from = from;
        this.redirectURL = redirectURL;
    }

    public void customize(Intent intent) {
        intent.putExtra("openedFromSeneca", openedFromSeneca);
        intent.putExtra("isPartnerMagazine", isPartnerMagazine);
        intent.putExtra("from", from);
        intent.putExtra("redirectURL", redirectURL);
    }
}
