/*
 * A driver known only by a name, which may be null.
 */
package ride

data class RideDriver(val name: String?)
