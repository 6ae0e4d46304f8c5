/*
 * Holds price, reliability and rating bounds for a search or sales screen, reports whether they
 * are untouched and can restore them. It is Parcelable, so it can be passed between Android
 * components. The factory methods fix the rating default for each FilterType, and both isDefault
 * and reset rely on that default.
 */
package com.zalridor.androidapp.model

import android.os.Parcel
import android.os.Parcelable

data class Filter(
        var startPrice: Int = 0,
        var endPrice: Int = 10000,
        var startReliability: Int = 0,
        var endReliability: Int =  100,
        var minPrice: Int = 0,
        var maxPrice: Int = 10000,
        var rating: Int?,
        private val defaultRating: Int,
        val type: FilterType
) : Parcelable {

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Filter> = Filter.Creator()

        @JvmStatic
        fun salesFilter() = Filter(rating = 4, defaultRating = 4, type = FilterType.Sales)

        @JvmStatic
        fun searchFilter(
                startPrice: Int = 0,
                endPrice: Int = 10000,
                minPrice: Int = 0,
                maxPrice: Int = 10000
        ) = Filter(startPrice, endPrice, minPrice = minPrice, maxPrice = maxPrice, rating = null, defaultRating = 0, type = FilterType.Search)
    }

    /**
     * A price bound counts as untouched at either its fixed default or the current limit, so
     * minPrice 50 with startPrice 50 still counts; a null rating also counts.
     */
    val isDefault get() = ((startPrice == 0 || startPrice == minPrice) &&
            (endPrice == 10000 || endPrice == maxPrice) &&
            startReliability == 0 &&
            endReliability == 100 &&
            ((rating != null && rating == defaultRating) || rating == null))

    fun reset() {
        startPrice = 0
        endPrice = 10000
        startReliability = 0
        endReliability = 100
        minPrice = 0
        maxPrice = 10000
        // Search filters have defaultRating 0, so after reset their rating is 0 rather than null,
        // and isDefault still holds.
        rating = defaultRating
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(startPrice)
        parcel.writeInt(endPrice)
        parcel.writeInt(startReliability)
        parcel.writeInt(endReliability)
        parcel.writeInt(minPrice)
        parcel.writeInt(maxPrice)
        // Writes a presence flag, then the rating only when it is non-null, so the number of
        // fields written varies.
        parcel.writeInt(rating?.run { 1 } ?: 0)
        rating?.let {
            parcel.writeInt(it)
        }
        parcel.writeInt(defaultRating)
        parcel.writeString(type.name)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<Filter> {
        /**
         * Reads fields in exactly the order writeToParcel writes them, and reads the rating only
         * when its flag is non-zero.
         */
        override fun createFromParcel(source: Parcel): Filter = Filter(
                startPrice = source.readInt(),
                endPrice = source.readInt(),
                startReliability = source.readInt(),
                endReliability = source.readInt(),
                minPrice = source.readInt(),
                maxPrice = source.readInt(),
                rating = if (source.readInt() != 0) source.readInt() else null,
                defaultRating = source.readInt(),
                type = FilterType.valueOf(source.readString()!!)
        )

        override fun newArray(size: Int): Array<out Filter?> = arrayOfNulls(size)
    }
}
