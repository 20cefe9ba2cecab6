/*
 * Encodes text as UTF-8 form data, so a space becomes a plus sign.
 */
package common.util;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class UrlCoder {
    public static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }
}
