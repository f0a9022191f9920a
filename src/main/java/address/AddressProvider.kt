/*
 * Exposes an address formatter through one provider instance held in the companion object.
 */
package address

interface AddressProvider {
    val formatter: AddressFormatter

    companion object {
        /**
         * Must be assigned before its first read, because reading an unset lateinit property
         * throws.
         */
        lateinit var instance: AddressProvider
    }
}
