/*
 * Response to a URL shortening call. getLongUrl returns the url held in meta, or null when there
 * is no meta.
 */
package flipboard.model.flapresponse;

import core.model.BaseModel;

public class ShortenURLResponse extends FlipboardBaseResponse {
    public Meta meta;
    public String result;

    public String getLongUrl() {
        return meta != null ? meta.url : null;
    }

    public static class Meta extends BaseModel {
        public String url;
    }
}
