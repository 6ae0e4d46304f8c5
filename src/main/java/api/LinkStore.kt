package api

/**
 * App-wide holder of the link being opened: the shared link (StartActivity) and the item URL that
 * the item screen opens, read back by analytics as the current item.
 */
class LinkStore {
    var currentItem: String? = null
        private set

    fun saveLink(url: String?) {
        currentItem = url
    }

    fun setCurrentUrl(url: String?) {
        currentItem = url
    }
}
