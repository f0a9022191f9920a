/*
 * Builds a NotificationChannelBuilder from a core component set beforehand, so the calls must go
 * get(), coreComponent(), build() in that order.
 */
package notification

import app.core.CoreComponent

/**
 * Builds the notification channel builder from the core component.
 */
class ChannelBuilderFactory private constructor() {
    /**
     * Stays unset until coreComponent is called; calling build() before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var coreComponent: CoreComponent

    fun coreComponent(coreComponent: CoreComponent): ChannelBuilderFactory = apply {
        this.coreComponent = coreComponent
    }

    fun build(): NotificationChannelBuilder = NotificationChannelBuilder(coreComponent.context())

    companion object {
        // Returns a new factory each time, so a core component set on one factory is not seen by
        // another.
        fun get(): ChannelBuilderFactory = ChannelBuilderFactory()
    }
}
