package core.model;

/**
 * Base of the models parsed from server JSON.
 */
public class BaseModel {
}
