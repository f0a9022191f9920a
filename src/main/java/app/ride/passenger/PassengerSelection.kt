/*
 * Tags a passenger selection as belonging either to a new booking or to an existing ride
 * identified by its id, in a form that can be written to a Parcel. Each variant writes its own
 * fields, and its CREATOR reads them back in the same order.
 */
package app.ride.passenger

import android.os.Parcel
import android.os.Parcelable

sealed class PassengerSelection : Parcelable {

    data object New : PassengerSelection() {

        override fun describeContents(): Int = 0

        override fun writeToParcel(
            dest: Parcel,
            flags: Int
        ) {
            // The marker int written here is read back and dropped in createFromParcel, which then
            // returns the singleton.
            dest.writeInt(1)
        }

        override fun toString(): String = "New"

        @JvmField
        public val CREATOR = object : Parcelable.Creator<New> {

            override fun createFromParcel(source: Parcel): New {
                source.readInt()
                return New
            }

            override fun newArray(size: Int): Array<out New?> = arrayOfNulls(size)
        }
    }

    data class Existing(val rideId: String) : PassengerSelection() {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(rideId)
        }

        companion object {

            @JvmField
            public val CREATOR = object : Parcelable.Creator<Existing> {

                // `rideId` is a non-null String, so a parcel written by writeToParcel always
                // yields a non-null string here.
                override fun createFromParcel(source: Parcel) =
                    Existing(
                        source.readString()!!
                    )

                override fun newArray(size: Int): Array<out Existing?> = arrayOfNulls(size)
            }
        }
    }
}
