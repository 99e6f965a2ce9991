// Stand-in for Retrofit's RxJava 2 call adapter under the minified name the zh SDK calls (fa3.d() = create()).
package unnamed;

public final class fa3 {
    public static RxJava2CallAdapterFactory d() {
        return RxJava2CallAdapterFactory.create();
    }
}
