/*
 * Turns a stream of ride states into notifications for rides that ended with the Active kind.
 * mapToNotifications maps each state, passing the ended status, image URI and driver name to
 * createNotification. createNotification hands them to buildNotification, which picks a message
 * plus an avatar icon or image for each end reason. Other states emit nothing, so the stream stays
 * silent until an active ride ends. An end reason without a notification is emitted as an empty
 * Optional, and distinctUntilChanged drops consecutive equal results.
 */
package app.factories

import android.net.Uri
import app.analytics.events.StatusA
import app.analytics.events.StatusB
import app.analytics.events.StatusC
import app.analytics.events.StatusD
import app.analytics.events.StatusE
import app.analytics.events.StatusF
import app.analytics.events.StatusG
import app.analytics.events.StatusH
import app.analytics.events.StatusJ
import app.analytics.events.StatusK
import app.analytics.events.StatusL
import commonres.ResourceIds
import java.util.Optional
import ride.RideKind
import ride.RideState
import ride.RideStatus
import snackbar.SnackbarMessage
import text.TextResource

/**
 * The mapper returns a nested Optional. The outer one decides whether mapOptional emits at all,
 * and the inner one carries the possibly null notification, so downstream sees
 * Optional<Notification>. For example, an ArrivalPending end emits Optional.empty(), while an
 * ongoing ride emits nothing.
 */
fun io.reactivex.rxjava3.core.Observable<RideState>.mapToNotifications() =
    mapOptional { rideState ->
        when (rideState) {
            is RideState.ActiveRideState -> {
                when {
                    // Both conditions are needed: an Ended status of another ride kind falls to
                    // the else branch and is dropped, just like an ongoing ride.
                    rideState.status is RideStatus.Ended && rideState.kind == RideKind.Active -> {
                        val notification = createNotification(
                            rideStatus = rideState.status,
                            imageUri = rideState.data.imageUri,
                            driverName = rideState.data.driverName
                        )
                        Optional.of(Optional.ofNullable(notification))
                    }

                    else -> Optional.empty()
                }
            }

            else -> Optional.empty()
        }
    }
        .distinctUntilChanged()


/**
 * Public entry point that returns buildNotification's result unchanged, so an ended status can be
 * turned into a notification outside the stream.
 */
fun createNotification(
    rideStatus: RideStatus.Ended,
    imageUri: Uri?,
    driverName: String?,
): ride.Notification? {
    return buildNotification(rideStatus, imageUri, driverName)
}

/**
 * The when is an expression without else, so it must cover every RideStatus.Ended subtype, and
 * adding a subtype means adding a branch here. Apart from ArrivalPending and ReasonB, the branches
 * differ only in their avatar icon.
 */
private fun buildNotification(
    rideStatus: RideStatus.Ended,
    imageUri: Uri?,
    driverName: String?,
): ride.Notification? = when (rideStatus) {

    // No notification for this end reason, though the stream still emits it as an empty inner
    // Optional.
    RideStatus.Ended.ArrivalPending -> null

    RideStatus.Ended.ReasonA ->
        ride.Notification(
            message = if (!driverName.isNullOrBlank()) {
                TextResource.of(driverName)
            } else {
                TextResource.of(SnackbarMessage.fallback)
            },
            avatarIcon = StatusA
        )


    RideStatus.Ended.Approaching ->
        ride.Notification(
            message = if (!driverName.isNullOrBlank()) {
                TextResource.of(driverName)
            } else {
                TextResource.of(SnackbarMessage.fallback)
            },
            avatarIcon = StatusC
        )


    RideStatus.Ended.ReasonD ->
        ride.Notification(
            message = if (!driverName.isNullOrBlank()) {
                TextResource.of(driverName)
            } else {
                TextResource.of(SnackbarMessage.fallback)
            },
            avatarIcon = StatusD
        )

    RideStatus.Ended.ReasonE ->
        ride.Notification(
            message = if (!driverName.isNullOrBlank()) {
                TextResource.of(driverName)
            } else {
                TextResource.of(SnackbarMessage.fallback)
            },
            avatarIcon = StatusE
        )

    // Only this branch reads imageUri. With an image, the notification shows that image and falls
    // back to the default ride title. Without one, it uses the StatusB avatar and the generic
    // fallback like the other reasons.
    RideStatus.Ended.ReasonB ->
        if (imageUri != null) {
            ride.Notification(
                message = if (!driverName.isNullOrBlank()) {
                    TextResource.of(driverName)
                } else {
                    TextResource.of(ResourceIds.defaultRideTitle)
                },
                image = imageUri
            )
        } else {
            ride.Notification(
                message = if (!driverName.isNullOrBlank()) {
                    TextResource.of(driverName)
                } else {
                    TextResource.of(SnackbarMessage.fallback)
                },
                avatarIcon = StatusB
            )
        }


    RideStatus.Ended.ReasonJ ->
        ride.Notification(
            message = if (!driverName.isNullOrBlank()) {
                TextResource.of(driverName)
            } else {
                TextResource.of(SnackbarMessage.fallback)
            },
            avatarIcon = StatusJ
        )

    RideStatus.Ended.ReasonG ->
        ride.Notification(
            message = if (!driverName.isNullOrBlank()) {
                TextResource.of(driverName)
            } else {
                TextResource.of(SnackbarMessage.fallback)
            },
            avatarIcon = StatusG
        )


    RideStatus.Ended.ReasonK ->
        ride.Notification(
            message = if (!driverName.isNullOrBlank()) {
                TextResource.of(driverName)
            } else {
                TextResource.of(SnackbarMessage.fallback)
            },
            avatarIcon = StatusK
        )


    RideStatus.Ended.ReasonL ->
        ride.Notification(
            message = if (!driverName.isNullOrBlank()) {
                TextResource.of(driverName)
            } else {
                TextResource.of(SnackbarMessage.fallback)
            },
            avatarIcon = StatusL
        )

    RideStatus.Ended.ReasonH ->
        ride.Notification(
            message = if (!driverName.isNullOrBlank()) {
                TextResource.of(driverName)
            } else {
                TextResource.of(SnackbarMessage.fallback)
            },
            avatarIcon = StatusH
        )

    RideStatus.Ended.ReasonF ->
        ride.Notification(
            message = if (!driverName.isNullOrBlank()) {
                TextResource.of(driverName)
            } else {
                TextResource.of(SnackbarMessage.fallback)
            },
            avatarIcon = StatusF
        )

}
