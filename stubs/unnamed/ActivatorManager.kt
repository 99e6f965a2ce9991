// Stand-in for the partner pairing manager unnamed.ActivatorManager (not in the first commit): the device
// management's remove manager imports it and calls no member of it.
package unnamed

object ActivatorManager
