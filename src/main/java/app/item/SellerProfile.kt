/*
 * Holds one seller's ratings and derives a trust score from them. The score is read lazily: when
 * it is null or zero, the getter recomputes it from account age, rating count, negative rate and
 * the three service ratings, using either a fixed top-seller score or a weighted penalty over
 * per-category classifications. Four update methods merge fields from different query results or a
 * SellerModel, and each one stamps updatedAt with the current time.
 */
package app.item

import app.item2.ItemQuery
import app.item2.SellersQuery
import app.item2.SimilarItemsQuery
import com.zalridor.androidapp.data.source.remote.model.aliexpress.SellerModel
import com.zalridor.androidapp.model.SellerRating
import java.util.Calendar

class SellerProfile {

    var sellerId: Long? = null

    var followerCount: Long? = null

    var accountAge: Float? = null

    var rating: Long? = null

    var threeMonthNegativeRate: Float? = null

    var descriptionRating: Float? = null

    var communicationRating: Float? = null

    var shippingRating: Float? = null
    var feedbackCount: Int = 0

    var reviewCount: Long? = null

    var updatedAt: Long = 0

    // Computed on demand when missing or zero
    var trustScore: Float? = null
        get() {
            // A stored 0 counts as missing, so a score that rounds to 0 is recomputed on every
            // read.
            if (field == null || field == 0f) {
                recomputeTrustScore()
            }
            return field
        }

    private fun recomputeTrustScore(){
        // rating is not checked here, so a null rating still reaches the weighted branch, where
        // classifyRating maps it to UnknownGood. Any other missing input leaves the score null.
        if (accountAge == null || threeMonthNegativeRate == null || descriptionRating == null || communicationRating == null || shippingRating == null){
            trustScore = null
        }
        else if (isTopSeller){
            // Top sellers get a fixed score
            trustScore = 70f
        }
        else {
            // Weighted penalty per rating category
            var newtrustScore = 100f - (
                        classifyAccountAge().value * 32 +
                        classifyRating().value * 34 +

                        classifyCommunication().value * 21 +
                        classifyDescription().value * 24 +
                        classifyShipping().value * 26 +


                        classifyNegative().value * 22
                        )

            // The score is clamped so that heavy penalties never go below zero, then rounded half
            // up to a whole number, so 37.5 becomes 38.
            if (newtrustScore < 0f) {
                newtrustScore = 0f
            }

            trustScore = Math.round(newtrustScore).toFloat()
        }
    }

    var sellerTitle: String = ""

    /**
     * Account age of 1 or more is Good, 0.75 up to 1 is NeutralGood, 0.5 up to 0.75 is NeutralBad,
     * and anything lower is Bad; for example, 0.8 gives NeutralGood.
     */
    private fun classifyAccountAge(): SellerRating {

        return if (accountAge == null) {
            SellerRating.Bad
        } else if (accountAge!! >= 1f) {
            SellerRating.Good
        } else if (accountAge!! >= 0.75f) {
            SellerRating.NeutralGood
        } else if (accountAge!! >= 0.5f) {
            SellerRating.NeutralBad
        } else {
            SellerRating.Bad
        }
    }

    /**
     * The communication, shipping and description classifiers share the same cut-offs: 4.5 and up
     * is Good, 4.0 is NeutralGood, 3.8 is NeutralBad, and lower is Bad; for example, 3.9 gives
     * NeutralBad.
     */
    private fun classifyCommunication(): SellerRating{

        return if (communicationRating == null) {
            SellerRating.Bad
        } else if (communicationRating!! >= 4.5f) {
            SellerRating.Good
        } else if (communicationRating!! >= 4.0f) {
            SellerRating.NeutralGood
        } else if (communicationRating!! >= 3.8f) {
            SellerRating.NeutralBad
        } else {
            SellerRating.Bad
        }
    }

    private fun classifyShipping(): SellerRating{

        return if (shippingRating == null) {
            SellerRating.Bad
        } else if (shippingRating!! >= 4.5f) {
            SellerRating.Good
        } else if (shippingRating!! >= 4.0f) {
            SellerRating.NeutralGood
        } else if (shippingRating!! >= 3.8f) {
            SellerRating.NeutralBad
        } else {
            SellerRating.Bad
        }
    }

    private fun classifyDescription(): SellerRating{

        return if (descriptionRating == null) {
            SellerRating.Bad
        } else if (descriptionRating!! >= 4.5f) {
            SellerRating.Good
        } else if (descriptionRating!! >= 4.0f) {
            SellerRating.NeutralGood
        } else if (descriptionRating!! >= 3.8f) {
            SellerRating.NeutralBad
        } else {
            SellerRating.Bad
        }
    }

    /**
     * The rating-count cut-offs are 1100, 500 and 300. Negative values and null both map to
     * UnknownGood rather than Bad; for example, 450 gives NeutralBad.
     */
    private fun classifyRating(): SellerRating{
        return if (this.rating == null) {
            SellerRating.UnknownGood
        } else if (this.rating!! >= 1100) {
            SellerRating.Good
        } else if (this.rating!! >= 500) {
            SellerRating.NeutralGood
        } else if (this.rating!! >= 300) {
            SellerRating.NeutralBad
        } else if (this.rating!! >= 0) {
            SellerRating.Bad
        } else{
            SellerRating.UnknownGood
        }
    }


    /**
     * A higher negative rate is worse, so the order is reversed: 10 or more is Bad, 5 is
     * NeutralBad, 2 is NeutralGood, below 2 is Good, and a null rate counts as Good.
     */
    private fun classifyNegative(): SellerRating{

        return if (threeMonthNegativeRate == null) {
            SellerRating.Good
        } else if (threeMonthNegativeRate!! >= 10f) {
            SellerRating.Bad
        } else if (threeMonthNegativeRate!! >= 5f) {
            SellerRating.NeutralBad
        } else if (threeMonthNegativeRate!! >= 2f) {
            SellerRating.NeutralGood
        } else{
            SellerRating.Good
        }
    }

    /**
     * Two paths qualify: age from 0.5 up to 1 with rating at least 300, or age below 0.5 with
     * rating at least 500. Both also need all three service ratings at 4.5 or more and a negative
     * rate under 5, and an age of 1 or more never qualifies. For example, age 0.6, rating 350, all
     * ratings 4.6 and negative rate 3 qualify.
     */
    private val isTopSeller: Boolean
        get() {

            return if (accountAge == null || rating == null || descriptionRating == null || communicationRating == null || shippingRating == null || threeMonthNegativeRate == null){
                false
            } else{
                (accountAge!! >= 0.5f && accountAge!! < 1f && rating!! >= 300 && descriptionRating!! >= 4.5f && communicationRating!! >= 4.5f && shippingRating!! >= 4.5f && threeMonthNegativeRate!! < 5) ||
                        (accountAge!! < 0.5f && rating!! >= 500 && descriptionRating!! >= 4.5f && communicationRating!! >= 4.5f && shippingRating!! >= 4.5f && threeMonthNegativeRate!! < 5)
            }
        }

    /**
     * A null item or null field keeps the current value, and the name has the HTML apostrophe
     * entity replaced by a plain apostrophe.
     */
    fun updateFromListing(item: ItemQuery.DetailedSeller?) {
        rating = item?.rating?.toLong() ?: rating
        threeMonthNegativeRate = item?.threeMonthNegative?.toFloat() ?: threeMonthNegativeRate
        accountAge = item?.age?.toFloat() ?: accountAge
        descriptionRating = item?.desc?.toFloat() ?: descriptionRating
        communicationRating = item?.comm?.toFloat() ?: communicationRating
        shippingRating = item?.ship?.toFloat() ?: shippingRating
        sellerTitle = item?.name?.let { Regex("&#39;").replace(it, "'") } ?: sellerTitle

        // A supplied overall score replaces the stored one directly; with none, the old score
        // stays and the getter may recompute it.
        trustScore = item?.overall?.toFloat() ?: trustScore
        updatedAt = Calendar.getInstance().timeInMillis
    }

    /**
     * Unlike the rating fields, sellerId and followerCount are filled only while still null, and
     * non-numeric strings parse to null instead of throwing.
     */
    fun updateFromSnapshot(seller: SellersQuery.DetailedSeller?) {
        sellerId = sellerId ?: seller?.adminseq?.toLongOrNull()
        followerCount = followerCount ?: seller?.storenum?.toLongOrNull()
        rating = seller?.rating?.toLong() ?: rating
        threeMonthNegativeRate = seller?.threeMonthNegative?.toFloat() ?: threeMonthNegativeRate
        accountAge = seller?.age?.toFloat() ?: accountAge
        descriptionRating = seller?.desc?.toFloat() ?: descriptionRating
        communicationRating = seller?.comm?.toFloat() ?: communicationRating
        shippingRating = seller?.ship?.toFloat() ?: shippingRating
        sellerTitle = seller?.name?.let { Regex("&#39;").replace(it, "'") } ?: sellerTitle


        trustScore = seller?.overall?.toFloat() ?: trustScore

        updatedAt = Calendar.getInstance().timeInMillis
    }

    fun updateFromUpdate(seller: SimilarItemsQuery.SimilarDetailedSeller?) {
        rating = seller?.rating?.toLong() ?: rating
        threeMonthNegativeRate = seller?.threeMonthNegative?.toFloat() ?: threeMonthNegativeRate
        accountAge = seller?.age?.toFloat() ?: accountAge
        descriptionRating = seller?.desc?.toFloat() ?: descriptionRating
        communicationRating = seller?.comm?.toFloat() ?: communicationRating
        shippingRating = seller?.ship?.toFloat() ?: shippingRating
        sellerTitle = seller?.name?.let { Regex("&#39;").replace(it, "'") } ?: sellerTitle


        trustScore = seller?.overall?.toFloat() ?: trustScore
        updatedAt = Calendar.getInstance().timeInMillis
    }


    /**
     * Within this class, only this method assigns rating without a fallback, so a null model
     * rating clears it; an exception during conversion leaves it untouched. trustScore is not set
     * here.
     */
    fun updateFromModel(sellerModel: SellerModel) {
        try{
            rating = sellerModel.rating?.toLong()
        }
        catch (e: Exception){

        }
        threeMonthNegativeRate = sellerModel.threeMonthNegative?.toFloat() ?: threeMonthNegativeRate
        accountAge = sellerModel.age?.toFloat() ?: accountAge
        descriptionRating = sellerModel.desc?.toFloat() ?: descriptionRating
        communicationRating = sellerModel.comm?.toFloat() ?: communicationRating
        shippingRating = sellerModel.ship?.toFloat() ?: shippingRating
        sellerTitle = sellerModel.name?.let { Regex("&#39;").replace(it, "'") } ?: sellerTitle

        updatedAt = Calendar.getInstance().timeInMillis
    }

    override fun toString(): String {
        return "Seller: id:$sellerId, title:$sellerTitle"
    }

}
