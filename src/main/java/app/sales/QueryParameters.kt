/*
 * A Parcelable bundle of one page's query: an optional category, a sort option, an optional filter
 * and a paging token. Fields are written and read in the same fixed order. The sort is stored as
 * its integer code and rebuilt with SortOption.fromCode.
 */
package app.sales

import android.os.Parcel
import android.os.Parcelable
import com.zalridor.androidapp.model.Filter
import com.zalridor.androidapp.model.viewModel.CategoryViewModel
import app.ui.category.SortOption

data class QueryParameters(
    val category: CategoryViewModel?,
    var sort: SortOption,
    val filter: Filter? = null,
    var nextPageToken: String? = null
) : Parcelable {
    /**
     * The read order must match the write order in writeToParcel (category, sort code, filter,
     * token), or the fields would be read into the wrong slots.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(CategoryViewModel::class.java.classLoader),
        SortOption.fromCode(parcel.readInt()),
        parcel.readParcelable(Filter::class.java.classLoader),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(category, flags)
        // Stored as the int code; fromCode on read has to map that code back to the same option.
        parcel.writeInt(sort.code)
        parcel.writeParcelable(filter, flags)
        // writeString accepts null, so a missing token comes back as null.
        parcel.writeString(nextPageToken)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QueryParameters> {
        override fun createFromParcel(parcel: Parcel): QueryParameters {
            return QueryParameters(parcel)
        }

        override fun newArray(size: Int): Array<QueryParameters?> {
            return arrayOfNulls(size)
        }
    }
}
