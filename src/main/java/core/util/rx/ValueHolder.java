package core.util.rx;

/**
 * Carries a value that may be null through a stream.
 */
public class ValueHolder<T> {
    /**
     * May be null; RxJava streams cannot emit null themselves.
     */
    private final T value;

    public ValueHolder(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }
}
