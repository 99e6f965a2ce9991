// Stand-in for Retrofit's RxJava 2 call adapter under the minified name the zh SDK calls (fa3.d() = create()).
package unnamed;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class fa3 {
    public static RxJava2CallAdapterFactory d() {
        return RxJava2CallAdapterFactory.create();
    }
}
