/*
 * @RawValue leaves the check on T until runtime, when the parcel is written.
 */
package app.search

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/** A field of the ride search given in advance. */
sealed interface Prefill<out T> : Parcelable {
    @Parcelize
    data class Value<out T>(val value: @RawValue T) : Prefill<T>
}
