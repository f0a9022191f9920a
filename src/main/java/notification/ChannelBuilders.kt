/*
 * Builds the default notification channel builder from the factory, wired to the shared core
 * component.
 */
package notification

import app.core.CoreComponent

fun buildDefaultChannel(): NotificationChannelBuilder =
    ChannelBuilderFactory.get()
        .coreComponent(
            CoreComponent.instance,
        )
        .build()
