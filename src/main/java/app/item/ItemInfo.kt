/*
 * Plain holder for an item's summary text, image links, brand, category and timestamp.
 */
package app.item

class ItemInfo(){
    var timestamp: Long = 0

    var itemId: String? = null
    var summary: String = ""
    var imageUrl: String? = null
    var thumbnailUrl: String? = null
    var brand: String? = null
    var category: String? = null
}
