// Stand-in for Retrofit's RxJava 2 call adapter under the name the mimemex SDK's local client uses
// (unnamed.AdapterFactory; not in the first commit): unnamed.ServiceFactory answers with Observables.
package unnamed;

public final class AdapterFactory {
    public static AdapterFactory create() {
        return new AdapterFactory();
    }
}
