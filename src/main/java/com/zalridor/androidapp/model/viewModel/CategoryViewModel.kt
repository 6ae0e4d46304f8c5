/*
 * Holds a selectable category with its id, related ids, name and optional emoji, and makes it
 * Parcelable; reading and writing must keep the same field order.
 */
package com.zalridor.androidapp.model.viewModel

import android.os.Parcel
import android.os.Parcelable

data class CategoryViewModel(
        var id: Long,
        var ids: List<Long> = listOf(),
        var name: String,
        var emoji: String? = null,
        var selected: Boolean = false
) : Parcelable {
    /**
     * A null name is read back as an empty string; ids must have been written as an array, or the
     * non-null assertion throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.createLongArray()!!.toList(),
        parcel.readString()?: "",
        parcel.readString(),
        parcel.readByte() != 0.toByte()
    ) {
    }

    /**
     * The order here must match the parcel constructor; selected is stored as one byte, 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLongArray(ids.toLongArray())
        parcel.writeString(name)
        parcel.writeString(emoji)
        parcel.writeByte(if (selected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android needs to rebuild the object
         * from a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CategoryViewModel> = object : Parcelable.Creator<CategoryViewModel> {
            override fun createFromParcel(parcel: Parcel): CategoryViewModel {
                return CategoryViewModel(parcel)
            }

            override fun newArray(size: Int): Array<CategoryViewModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
