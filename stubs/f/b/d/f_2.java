// Stand-in for the obfuscated RxJava 2 Function (f.b.d.f).
package f.b.d;

public interface f_2<T, R> extends io.reactivex.functions.Function<T, R> {
}
