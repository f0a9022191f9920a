/*
 * Either field may be null; RideData.title falls back from model to booking code.
 */
package ride

data class RideVehicle(val licensePlate: String?, val model: String?)
