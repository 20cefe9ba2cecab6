// Stand-in for the obfuscated RxJava 2 Consumer (f.b.d.e).
package f.b.d;

public interface e_2<T> extends io.reactivex.functions.Consumer<T> {
}
