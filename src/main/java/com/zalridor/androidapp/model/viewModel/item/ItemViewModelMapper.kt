/*
 * Turns stored or loaded items into the item screen's ItemViewModel. itemToItemViewModel
 * dispatches on the item's runtime type: TrackedItem and TorlaVoItem go to their own builders, and
 * any other Item gets only shop, id, favourite flag, save date and at most its last price. Both
 * builders share the private helpers that map prices, reviews, related items and specs. Each price
 * is marked as the favourite price by comparing its id with the item's priceIdFav, and related
 * items are split into similar and identical lists by their isIdentical flag.
 */
@file:JvmName("ItemViewModelMapper")

package com.zalridor.androidapp.model.viewModel.item

import app.item.ItemInfo
import app.item.ProductEntry
import app.item.SellerProfile
import app.item.ShopOrder
import app.item.TrackedItem
import app.torlavo.TorlaVoItem
import app.utils.AppUtils
import com.zalridor.androidapp.model.item.Item
import com.zalridor.androidapp.model.item.Price

/**
 * Builds the item screen's view model from a stored or loaded item of either shop.
 */
fun itemToItemViewModel(item: Item): ItemViewModel = when (item) {
    is TrackedItem -> aliModelToItemViewModel(item)
    is TorlaVoItem -> torlavoItemToItemViewModel(item)
    else -> ItemViewModel(
        shop = item.shop,
        id = item.itemId,
        isFav = item.isFav,
        _prices = item.lastPrice?.let { listOf(priceToViewModel(item, it)) } ?: listOf(),
        dateSaved = item.dateSaved
    )
}

/**
 * Every related item lands in exactly one of the two lists; for example, five related items with
 * two flagged identical give three similar and two identical.
 */
fun aliModelToItemViewModel(item: TrackedItem): ItemViewModel {
    val related = item.relatedItems.map { similarToViewModel(it) }
    // nameEng falls back to the title when the item has no English name, so the screen never gets
    // a null English name.
    return ItemViewModel(
        shop = item.shop,
        id = item.itemId,
        name = item.title,
        nameEng = item.nameEng ?: item.title,
        images = item.images,
        isFav = item.isFav,
        _prices = item.prices.map { priceToViewModel(item, it) },
        priceFav = item.priceFav?.let { priceToViewModel(item, it) },
        priceLastSeen = item.priceLastSeen?.let { priceToViewModel(item, it) },
        seller = item.seller?.let { sellerToViewModel(it) },
        feedbacks = item.feedbacks.map { feedbackToViewModel(it) },
        similarItems = related.filter { !it.isIdentical },
        identicalItems = related.filter { it.isIdentical },
        specs = item.attributes.map { specToViewModel(item.itemId, it) },
        dateSaved = item.dateSaved,
        shipping = item.score,
        orders = item.soldCount,
        reviewsCount = item.ratingCount,
        rating = item.rating,
        isAdult = item.isAdult
    )
}

/**
 * Related items come from details and are split the same way as for TrackedItem; seller, specs,
 * shipping and rating fields are not set here.
 */
fun torlavoItemToItemViewModel(item: TorlaVoItem): ItemViewModel {
    val related = item.details.map { similarToViewModel(it) }
    // images holds at most one picture, and it is empty when the item has no image.
    return ItemViewModel(
        shop = item.shop,
        id = item.itemId,
        // This shop's names are kept in brand (Russian or the page title) and category (English).
        name = item.brand,
        nameEng = item.category ?: item.brand,
        images = listOfNotNull(item.image),
        isFav = item.isFav,
        _prices = item.prices.map { priceToViewModel(item, it) },
        priceFav = item.priceFav?.let { priceToViewModel(item, it) },
        priceLastSeen = item.priceLastSeen?.let { priceToViewModel(item, it) },
        feedbacks = item.feedbacks.map { feedbackToViewModel(it) },
        similarItems = related.filter { !it.isIdentical },
        identicalItems = related.filter { it.isIdentical },
        dateSaved = item.dateSaved
    )
}

/** The favourite mark goes on the price that was current when the item became a favourite. */
private fun priceToViewModel(item: Item, price: Price) = PriceViewModel(
    price.date, price.minPrice, price.maxPrice, price.currency,
    item.isFav && item.priceIdFav != null && item.priceIdFav == price.id
)

/**
 * A seller without an id gets an empty string as its id instead of null.
 */
private fun sellerToViewModel(seller: SellerProfile) = SellerViewModel(
    id = seller.sellerId?.toString() ?: "",
    storeNum = seller.followerCount,
    title = seller.sellerTitle,
    age = seller.accountAge,
    generalFeedbackScore = seller.rating,
    negativePercent = seller.threeMonthNegativeRate,
    descriptionScore = seller.descriptionRating,
    communicationScore = seller.communicationRating,
    deliverySpeedScore = seller.shippingRating,
    generalScore = seller.trustScore
)

/** A review, as FeedbackDaoImpl stores it in a ShopOrder. */
private fun feedbackToViewModel(order: ShopOrder) = FeedbackViewModel(
    id = order.id.toString(),
    itemId = order.itemId ?: "",
    authorName = order.authorName ?: "",
    authorCountry = order.authorCountry ?: "",
    stars = order.stars,
    orderInfoList = order.orderInfo,
    feedback = order.feedback ?: "",
    photoList = order.photos,
    date = order.timestamp
)

/** A similar or identical item, as SimilarItemDaoImpl stores it in ItemDetails' fields. */
private fun similarToViewModel(entry: ProductEntry): SimilarItemViewModel {
    // The item's own values come from details; only the seller score and the seller title come
    // from the entry, and sellerTitle stays null when the entry has no seller.
    val details = entry.details
    return SimilarItemViewModel(
        shop = details.shop,
        id = details.description,
        itemName = details.itemId ?: "",
        image = details.productUrl ?: "",
        priceMin = details.minPrice,
        priceMax = details.maxPrice,
        currency = details.currency,
        sellerRating = entry.trustScore,
        orders = details.soldCount,
        reviewsCount = details.createdAt,
        rating = details.rating,
        isAdult = details.available,
        realSale = details.discount,
        sellerTitle = entry.seller?.sellerTitle,
        shippingCost = details.weight,
        isIdentical = details.freeShipping
    )
}

/** A spec, as SpecAliDaoImpl stores it: English name/value in imageUrl/brand, Russian in thumbnailUrl/category. */
private fun specToViewModel(itemId: String, info: ItemInfo): SpecViewModel {
    // The language is read on every call, so specs mapped after a locale change follow the new
    // language.
    val russian = AppUtils.isRussianOrUkrainian()
    // A missing name or value becomes an empty string, so a spec with neither is still built with
    // blank text.
    val name = (if (russian) info.thumbnailUrl else info.imageUrl) ?: ""
    val value = (if (russian) info.category else info.brand) ?: ""
    return SpecViewModel(itemId, name, value)
}
