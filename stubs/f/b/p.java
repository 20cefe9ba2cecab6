// Stand-in for the obfuscated RxJava 2 Observable (f.b.p) the code was written against: each
// called method hands on to io.reactivex.Observable.
package f.b;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class p<T> extends Observable<T> {
    private final ObservableSource<T> source;

    p(ObservableSource<T> source) {
        this.source = source;
    }

    public static <T> p<T> wrap(ObservableSource<T> source) {
        return source instanceof p ? (p<T>) source : new p<>(source);
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(observer);
    }

    /** just */
    public static <T> p<T> b(T value) {
        return wrap(Observable.just(value));
    }

    /** map */
    public <R> p<R> d(Function<? super T, ? extends R> mapper) {
        return wrap(map(mapper));
    }

    /** timeout */
    public p<T> f(long timeout, TimeUnit unit) {
        return wrap(timeout(timeout, unit));
    }

    /** onErrorReturn */
    public p<T> f(Function<? super Throwable, ? extends T> fallback) {
        return wrap(onErrorReturn(fallback));
    }

    /** subscribeOn */
    public p<T> b(Scheduler scheduler) {
        return wrap(subscribeOn(scheduler));
    }

    /** observeOn */
    public p<T> a(Scheduler scheduler) {
        return wrap(observeOn(scheduler));
    }

    /** compose */
    public <R> p<R> a(ObservableTransformer<? super T, ? extends R> transformer) {
        return wrap(compose(transformer));
    }

    /** subscribe */
    public void a(Observer<? super T> observer) {
        subscribe(observer);
    }
}
