// Stand-in for androidx.lifecycle:lifecycle-common-java8:2.3.1's DefaultLifecycleObserver (served,
// but not in the offline cache this build uses; replace this file by that artifact in pom.xml):
// a lifecycle observer whose callbacks default to doing nothing. FullLifecycleObserver is the
// package-private interface of lifecycle-common that the runtime dispatches to.
package androidx.lifecycle;

import androidx.annotation.NonNull;

public interface DefaultLifecycleObserver extends FullLifecycleObserver {

    @Override
    default void onCreate(@NonNull LifecycleOwner owner) {
    }

    @Override
    default void onStart(@NonNull LifecycleOwner owner) {
    }

    @Override
    default void onResume(@NonNull LifecycleOwner owner) {
    }

    @Override
    default void onPause(@NonNull LifecycleOwner owner) {
    }

    @Override
    default void onStop(@NonNull LifecycleOwner owner) {
    }

    @Override
    default void onDestroy(@NonNull LifecycleOwner owner) {
    }
}
