package app.tracking

/**
 * Gives code outside dependency injection access to the Tracker.
 */
interface TrackingConfigurationHolder {

    /**
     * A holder object for accessing the [TrackingConfigurationHolder] instance.
     */
    companion object Holder {
        /**
         * Must be assigned before logEvent or setUserProperty run, or the lateinit access throws.
         */
        lateinit var instance: TrackingConfigurationHolder
    }

    fun getTracker(): Tracker
}
