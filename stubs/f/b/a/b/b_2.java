// Stand-in for the obfuscated RxAndroid AndroidSchedulers (f.b.a.b.b): the main-thread scheduler.
package f.b.a.b;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class b_2 {
    private static final Scheduler MAIN = Schedulers.from(command -> new Handler(Looper.getMainLooper()).post(command));

    /** main-thread scheduler */
    public static Scheduler a() {
        return MAIN;
    }
}
