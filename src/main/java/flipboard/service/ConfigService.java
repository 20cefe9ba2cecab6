package flipboard.service;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import common.resources.R;

/**
 * The app config, shipped with the app in res/raw/app_config.json.
 */
public class ConfigService {
    /**
     * Static, so it is shared by every ConfigService instance and loaded at most once per process.
     */
    private static Config config;

    public static class Config {
        public List<ButtonDomainConfig> buttonDomainConfigs = new ArrayList<>();
        /**
         * Unlike the other lists it has no default, so it stays null when the JSON omits it.
         */
        public List<String> buttonAdDomains;
        public List<String> buttonPublisherDomains = new ArrayList<>();
    }

    /** Which links of some shop domains open with Button. */
    public static class ButtonDomainConfig {
        public List<String> domains = new ArrayList<>();
        /** When set, only these hosts of the domains qualify. */
        public List<String> hosts;
        /** When set, a link qualifies only with all of these query parameters. */
        public List<String> requiredQueryParameters;
        public String pubRefParam;
        public boolean requireDisclaimer;

        public boolean shouldOpenWithButton(String domain, String host, Set<String> queryParameterNames) {
            // All checks must pass. A null hosts or requiredQueryParameters list skips that check,
            // an empty hosts list matches nothing, and an empty required list matches every link.
            return domains.contains(domain)
                    && (hosts == null || hosts.contains(host))
                    && (requiredQueryParameters == null || queryParameterNames.containsAll(requiredQueryParameters));
        }
    }

    /**
     * Synchronized so the resource is parsed once. A read failure leaves config null, so the next
     * call tries again.
     */
    public static synchronized Config getConfig() {
        if (config == null) {
            try (Reader reader = new InputStreamReader(AppManager.getInstance().getAppContext().getResources()
                    .openRawResource(R.raw.app_config), StandardCharsets.UTF_8)) {
                // Gson uses Config's no-argument constructor, so lists missing from the JSON keep
                // their initial empty values.
                config = ApiClient.GSON.fromJson(reader, Config.class);
            } catch (java.io.IOException e) {
                throw new IllegalStateException("app config unreadable", e);
            }
        }
        return config;
    }
}
