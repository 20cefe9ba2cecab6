package core.util.rx;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer with empty methods; subclasses override what they need.
 */
public class ObserverAdapter<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T value) {
    }

    /**
     * Errors are silently dropped unless a subclass overrides this.
     */
    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
