// Stand-in for Retrofit's RxJava 2 call adapter (retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory),
// imported from the package unnamed: unnamed.Retrofit always answers with an Observable.
package unnamed;

public final class RxJava2CallAdapterFactory {
    public static RxJava2CallAdapterFactory create() {
        return new RxJava2CallAdapterFactory();
    }
}
