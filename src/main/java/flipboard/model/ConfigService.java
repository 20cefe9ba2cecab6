package flipboard.model;

/**
 * The config of a social service.
 */
public class ConfigService {
    public final String id;

    public ConfigService(String id) {
        this.id = id;
    }
}
