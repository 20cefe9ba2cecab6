/*
 * Response to a section shortening call. It adds a result string and a nested meta object, and
 * getPermalink reads the permalink from meta or returns null when meta is absent.
 */
package flipboard.model.flapresponse;

import core.model.BaseModel;

public class ShortenSectionResponse extends FlipboardBaseResponse {
    public ShortenSectionResponseMeta meta;
    public String result;

    public String getPermalink() {
        return meta != null ? meta.permalink : null;
    }

    public static class ShortenSectionResponseMeta extends BaseModel {
        public String permalink;
    }
}
