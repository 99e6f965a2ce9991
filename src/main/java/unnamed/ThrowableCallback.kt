/*
 * Abstract callback taking a nullable Throwable; subclasses define the handling.
 */
package unnamed

abstract class ThrowableCallback : Function1<Throwable?, Unit> {
    abstract override fun invoke(throwable: Throwable?)
}
