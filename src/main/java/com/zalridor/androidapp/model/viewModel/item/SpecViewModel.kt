/*
 * Holds one named specification value for an item and carries it across Android parcels.
 */
package com.zalridor.androidapp.model.viewModel.item

import android.os.Parcel
import android.os.Parcelable

class SpecViewModel(
    val itemId: String,
    val name: String,
    val value: String
) : Parcelable {
    override fun describeContents() = 0
    
    /**
     * Writes the three strings in constructor order; createFromParcel reads them back in that same
     * order and asserts each one non-null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(itemId)
        writeString(name)
        writeString(value)
    }

    class Creator : Parcelable.Creator<SpecViewModel> {
        override fun createFromParcel(source: Parcel) = SpecViewModel(
            source.readString()!!,
            source.readString()!!,
            source.readString()!!
        )

        override fun newArray(size: Int): Array<SpecViewModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SpecViewModel> = Creator()
    }
}
