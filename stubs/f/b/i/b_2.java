// Stand-in for the obfuscated RxJava 2 Schedulers (f.b.i.b).
package f.b.i;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class b_2 {
    /** io scheduler */
    public static Scheduler b() {
        return Schedulers.io();
    }
}
