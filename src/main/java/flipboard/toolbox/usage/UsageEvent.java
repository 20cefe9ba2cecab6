/*
 * Builds a usage event from an action, a category and an optional product type, then collects
 * named values through chained set calls that return the same event. Submitting writes toString to
 * the Android log under the tag "FL/usage"; the immediately flag does not change that.
 */
package flipboard.toolbox.usage;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A usage event with its values; the usage server is not part of this app, so submitting writes
 * the event to the log.
 */
public class UsageEvent {
    public enum EventAction { enter, exit, system_notification, click }

    public enum EventCategory { general, push_message, email, app, item }

    public enum ProductType { notification }

    /**
     * Each constant's name() becomes the value key, e.g. item_id becomes "item_id".
     */
    public enum CommonEventData { type, url, method, time_spent, success, target_id, nav_from, item_id, section_id, page_num, number_items }

    private final EventAction action;
    private final EventCategory category;
    private final ProductType productType;
    /**
     * Keeps values in the order first set; setting a key again replaces its value but keeps its
     * position.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();

    private UsageEvent(EventAction action, EventCategory category, ProductType productType) {
        this.action = action;
        this.category = category;
        this.productType = productType;
    }

    public static UsageEvent create(EventAction action, EventCategory category) {
        return new UsageEvent(action, category, null);
    }

    public static UsageEvent create(EventAction action, EventCategory category, ProductType productType) {
        return new UsageEvent(action, category, productType);
    }

    public UsageEvent set(CommonEventData key, Object value) {
        return set(key.name(), value);
    }

    public UsageEvent set(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public void submit() {
        submit(false);
    }

    public void submit(boolean immediately) {
        Log.i("FL/usage", toString());
    }

    @Override
    public String toString() {
        // E.g. create(click, item) with type set to "like" prints "click item {type=like}"; the
        // product type is inserted only when non-null, as in "system_notification push_message
        // notification {...}".
        return action + " " + category + (productType != null ? " " + productType : "") + " " + values;
    }
}
