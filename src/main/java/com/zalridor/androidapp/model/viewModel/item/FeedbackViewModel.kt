/*
 * A record of one rating entry for an item (author name and country, star count, order details,
 * text, photo list and a Long date) that can be passed between Android components through a
 * Parcel. writeToParcel writes the nine fields in a fixed order, and Creator.createFromParcel
 * reads them back in exactly that order, so the two must always be changed together. equals and
 * hashCode both cover all nine fields, which gives the class value equality.
 */
package com.zalridor.androidapp.model.viewModel.item

import android.os.Parcel
import android.os.Parcelable

class FeedbackViewModel(
    val id: String,
    val itemId: String,
    val authorName: String,
    val authorCountry: String,
    val stars: Int,
    val orderInfoList: List<String>,
    val feedback: String,
    val photoList: List<String>,
    val date: Long
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FeedbackViewModel> = Creator()
    }

    class Creator : Parcelable.Creator<FeedbackViewModel> {
        override fun createFromParcel(parcel: Parcel): FeedbackViewModel {
            with(parcel) {
                // The argument order mirrors writeToParcel: four strings, an int, a string list, a
                // string, another string list, then a long. Each !! throws if a null is read,
                // instead of building an object with null fields.
                return FeedbackViewModel(
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readInt(),
                    createStringArrayList()!!,
                    readString()!!,
                    createStringArrayList()!!,
                    readLong()
                )
            }
        }

        override fun newArray(size: Int): Array<FeedbackViewModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        // 0 because no file descriptors are written.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            writeString(itemId)
            writeString(authorName)
            writeString(authorCountry)
            writeInt(stars)
            writeStringList(orderInfoList)
            writeString(feedback)
            writeStringList(photoList)
            writeLong(date)
        }
    }

    /**
     * Lists are compared element by element, so two entries with the same photos in a different
     * order are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FeedbackViewModel) return false

        if (id != other.id) return false
        if (itemId != other.itemId) return false
        if (authorName != other.authorName) return false
        if (authorCountry != other.authorCountry) return false
        if (stars != other.stars) return false
        if (orderInfoList != other.orderInfoList) return false
        if (feedback != other.feedback) return false
        if (photoList != other.photoList) return false
        if (date != other.date) return false

        return true
    }

    /**
     * Uses the same fields as equals, so equal objects get equal hashes. Int overflow wraps around
     * silently, and stars is added directly rather than through hashCode().
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + itemId.hashCode()
        result = 31 * result + authorName.hashCode()
        result = 31 * result + authorCountry.hashCode()
        result = 31 * result + stars
        result = 31 * result + orderInfoList.hashCode()
        result = 31 * result + feedback.hashCode()
        result = 31 * result + photoList.hashCode()
        result = 31 * result + date.hashCode()
        return result
    }

}
