/*
 * Each implementation supplies one BookingModels through create(); nothing else is required of it.
 */
package services

/** A provider that load() finds through java.util.ServiceLoader. */
interface ServiceImpl {
    fun create(): BookingModels
}
