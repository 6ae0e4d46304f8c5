/*
 * Holds a seller's nullable rating figures and turns each one into a drawable, color or string
 * resource id, or into formatted text, for display. It also writes them to and reads them from an
 * Android Parcel. The methods based on generalScore mostly share one gate. The score is graded
 * only when it is present and the feedback count is either unknown or at least 10; otherwise they
 * return a neutral result (the "0" icons, purple colors, "?%" or the unknown strings). The
 * description, communication and delivery subscores are banded at 4.5, 4.0 and 3.8, generalScore
 * at 90/70/50, and the feedback count at 1100/500/300. getReliabilityLevelDesc also depends on the
 * private isYoung check. writeToParcel and CREATOR.createFromParcel must keep the same field
 * order, with a 1/0 presence flag before each nullable value.
 */
package com.zalridor.androidapp.model.viewModel.item

import android.content.res.Resources
import android.os.Parcel
import android.os.Parcelable
import com.zalridor.androidapp.R
import java.util.Locale

/**
 * Seller information with ratings and helpers mapping them to texts, icons and colors.
*/
class SellerViewModel (
        val id:                             String,
        val storeNum:                       Long?,
        val title:                          String = "",
        private val age:                    Float?,
        val generalFeedbackScore:           Long?,
        private val negativePercent:        Float?,
        private val descriptionScore:       Float?,
        private val communicationScore:     Float?,
        private val deliverySpeedScore:     Float?,
        val generalScore:                   Float?
                       ) : Parcelable {

    /**
    * Method returns integer id of seller icon by general score; the default icon when the score is unknown or there are fewer than 10 feedbacks
    */
    fun getMainIcon ():Int {
        // A null feedback count does not block grading; only a known count below 10 does. Example:
        // score 75 with 12 feedbacks gives ic_smile_3, while the same score with 9 feedbacks gives
        // ic_smile_0. A negative score matches no branch and also falls to the default.
        if (generalScore != null) {
            if ((generalFeedbackScore == null) || (generalFeedbackScore!! >= 10)) {
                when {
                    generalScore!! >= 90 -> return R.drawable.ic_smile_4
                    generalScore!! >= 70 -> return R.drawable.ic_smile_3
                    generalScore!! >= 50 -> return R.drawable.ic_smile_2
                    generalScore!! >= 0  -> return R.drawable.ic_smile_1
                }
            }
        }
        return R.drawable.ic_smile_0
    }

    /**
    * Method returns integer id of inactive seller icon by general score; the default icon when the score is unknown or there are fewer than 10 feedbacks
    */
    fun getMainIconInactive ():Int {
        // Uses the same gate and bands as getMainIcon with the inactive drawables, so threshold
        // changes have to be made in both places.
        if (generalScore != null) {
            if ((generalFeedbackScore == null) || (generalFeedbackScore!! >= 10)) {
                when {
                    generalScore!! >= 90 -> return R.drawable.ic_smile_4_inactive
                    generalScore!! >= 70 -> return R.drawable.ic_smile_3_inactive
                    generalScore!! >= 50 -> return R.drawable.ic_smile_2_inactive
                    generalScore!! >= 0  -> return R.drawable.ic_smile_1_inactive
                }
            }
        }
        return R.drawable.ic_smile_0_inactive
    }

    /**
    * Method returns integer id of big seller icon by general score; the default icon when the score is unknown or there are fewer than 10 feedbacks
    */
    fun getMainIconBig ():Int {
        // Same gate and bands as getMainIcon, returning the big seller drawables; example: score
        // 50 with unknown feedback count gives ic_seller_2_big.
        if (generalScore != null) {
            if ((generalFeedbackScore == null) || (generalFeedbackScore!! >= 10)) {
                when {
                    generalScore!! >= 90 -> return R.drawable.ic_seller_4_big
                    generalScore!! >= 70 -> return R.drawable.ic_seller_3_big
                    generalScore!! >= 50 -> return R.drawable.ic_seller_2_big
                    generalScore!! >= 0  -> return R.drawable.ic_seller_1_big
                }
            }
        }
        return R.drawable.ic_seller_0_big
    }

    /**
     * Scores of 90 and up and of 70 to 90 both map to green, so only three graded colors exist.
     * Purple means ungraded: null score, fewer than 10 known feedbacks, or a negative score.
     */
    fun getSellerColor (): Int {
        if (generalScore != null) {
            if ((generalFeedbackScore == null) || (generalFeedbackScore!! >= 10)) {
                when {
                    generalScore!! >= 90 -> return R.color.green_01_active
                    generalScore!! >= 70 -> return R.color.green_01_active
                    generalScore!! >= 50 -> return R.color.orange_01_active
                    generalScore!! >= 0  -> return R.color.red_01_active
                }
            }
        }
        return R.color.purple_01_active
    }

    /**
     * Inactive counterpart of getSellerColor with identical gate and bands.
     */
    fun getSellerColorInactive (): Int {
        if (generalScore != null) {
            if ((generalFeedbackScore == null) || (generalFeedbackScore!! >= 10)) {
                when {
                    generalScore!! >= 90 -> return R.color.green_01_inactive
                    generalScore!! >= 70 -> return R.color.green_01_inactive
                    generalScore!! >= 50 -> return R.color.orange_01_inactive
                    generalScore!! >= 0  -> return R.color.red_01_inactive
                }
            }
        }
        return R.color.purple_01_inactive
    }

    /**
     * Only two graded bands here: 70 and up is green, 0 up to 70 is red. Example: 69.9 gives
     * red_02 even though getSellerColor gives orange for it.
     */
    fun getSellerBackgroundColor (): Int {
        if (generalScore != null) {
            if ((generalFeedbackScore == null) || (generalFeedbackScore!! >= 10)) {
                when {
                    generalScore!! >= 70 -> return R.color.green_06
                    generalScore!! >= 0  -> return R.color.red_02
                }
            }
        }
        return R.color.purple_02
    }

    /**
     * Applies the same gate as the icons, inverted. toInt truncates, so 89.9 renders "89%", while
     * getReliabilityLevelTitle rounds the same score to 90. A negative score is printed as a
     * number here, although the icon and color methods treat it as ungraded.
     */
    fun getGeneralScoreString ():String = if (  (generalScore == null) || ((generalFeedbackScore != null) && (generalFeedbackScore!! < 10))  ) "?%" else generalScore?.toInt().toString() + "%"

    /**
     * Bands on the raw feedback count. Example: 500 and 1099 both give neutral_good, and 1100
     * gives good. A negative count matches no branch and gets the unknown icon.
     */
    fun getGeneralFeedbackScoreIcon (): Int {
        when {
            generalFeedbackScore == null -> return R.drawable.ic_circle_unknown
            generalFeedbackScore!! >= 1100 -> return R.drawable.ic_circle_good
            generalFeedbackScore!! >= 500 -> return R.drawable.ic_circle_neutral_good
            generalFeedbackScore!! >= 300 -> return R.drawable.ic_circle_neutral_bad
            generalFeedbackScore!! >= 0 -> return R.drawable.ic_circle_bad
        }
        return R.drawable.ic_circle_unknown
    }

    /**
     * A null percent is reported as all satisfied, while getNegativePercentIcon shows unknown for
     * null. Otherwise the text shows 100 minus the negative percent with two decimals. Locale.US
     * keeps the decimal separator a dot. Example: 3.5 becomes "96.50" followed by the
     * seller_satisfied string, and 0.8 reads as all satisfied.
     */
    fun getNegativePercentDescription (resources: Resources): String {
        if ((negativePercent == null) || (negativePercent!! < 1f))
            return resources.getString(R.string.seller_satisfied_all)
        else
            return String.format(Locale.US, "%.2f", (100f - negativePercent!!)) + resources.getString(R.string.seller_satisfied)
    }

    /**
     * Lower is better. Example: 10 is bad, 5 is neutral_bad, 4.9 is neutral_good, and anything
     * below 2, negatives included, falls through to the good icon.
     */
    fun getNegativePercentIcon (): Int {
        when {
            negativePercent == null   -> return R.drawable.ic_circle_unknown
            negativePercent!! >= 10f  -> return R.drawable.ic_circle_bad
            negativePercent!! >= 5f   -> return R.drawable.ic_circle_neutral_bad
            negativePercent!! >= 2f   -> return R.drawable.ic_circle_neutral_good
        }
        return R.drawable.ic_circle_good
    }

    /**
     * From 1 upward the age is truncated to an integer and concatenated between two strings. The
     * second string is chosen by whether that integer is exactly 1. Example: 2.7 yields
     * age_high_one + "2" + age_high_two_l, and 1.9 yields age_high_one + "1" + age_high_two_g. A
     * negative age reads as unknown.
     */
    fun getAgeDescription (resources: Resources): String {
        when {
            age == null -> return resources.getString(R.string.age_unknown)
            age!! >= 1 -> {
                val word = resources.getString( if (age!!.toInt() == 1) R.string.age_high_two_g else R.string.age_high_two_l)
                return resources.getString(R.string.age_high_one) + age!!.toInt() + word
            }
            age!! >= 0.75f -> return resources.getString(R.string.age_medium_good)
            age!! >= 0.5f -> return resources.getString(R.string.age_medium_bad)
            age!! >= 0 -> return resources.getString(R.string.age_low)
        }
        return resources.getString(R.string.age_unknown)
    }

    /**
     * Same bands as getAgeDescription (1, 0.75, 0.5, 0); keep the two in step. Example: 0.6 gives
     * neutral_bad.
     */
    fun getAgeIcon (): Int {
        when {
            age == null -> return R.drawable.ic_circle_unknown
            age!! >= 1 -> return R.drawable.ic_circle_good
            age!! >= 0.75f -> return R.drawable.ic_circle_neutral_good
            age!! >= 0.5f -> return R.drawable.ic_circle_neutral_bad
            age!! >= 0 -> return R.drawable.ic_circle_bad
        }
        return R.drawable.ic_circle_unknown
    }

    /**
     * Example: 3.9 is at least 3.8 but below 4.0, so it gives item_as_described_medium_bad. A
     * negative score matches no branch and gives the unknown text.
     */
    fun getDescriptionScoreDescription (resources: Resources): String {
        when {
            descriptionScore == null -> return resources.getString(R.string.item_as_described_unknown)
            descriptionScore!! >= 4.5f -> return resources.getString(R.string.item_as_described_high)
            descriptionScore!! >= 4.0f -> return resources.getString(R.string.item_as_described_medium_good)
            descriptionScore!! >= 3.8f -> return resources.getString(R.string.item_as_described_medium_bad)
            descriptionScore!! >= 0f -> return resources.getString(R.string.item_as_described_low)
        }
        return resources.getString(R.string.item_as_described_unknown)
    }

    /**
     * Icon bands are identical to getDescriptionScoreDescription, so text and icon stay consistent
     * only if both are edited together.
     */
    fun getDescriptionScoreIcon (): Int {
        when {
            descriptionScore == null -> return R.drawable.ic_circle_unknown
            descriptionScore!! >= 4.5f -> return R.drawable.ic_circle_good
            descriptionScore!! >= 4.0f -> return R.drawable.ic_circle_neutral_good
            descriptionScore!! >= 3.8f -> return R.drawable.ic_circle_neutral_bad
            descriptionScore!! >= 0f -> return R.drawable.ic_circle_bad
        }
        return R.drawable.ic_circle_unknown
    }

    /**
     * Same 4.5/4.0/3.8/0 bands as the description score, applied to communicationScore; negative
     * values read as unknown.
     */
    fun getCommunicationScoreDescription (resources: Resources): String {
        when {
            communicationScore == null -> return resources.getString(R.string.communication_unknown)
            communicationScore!! >= 4.5f -> return resources.getString(R.string.communication_high)
            communicationScore!! >= 4.0f -> return resources.getString(R.string.communication_medium_good)
            communicationScore!! >= 3.8f -> return resources.getString(R.string.communication_medium_bad)
            communicationScore!! >= 0f -> return resources.getString(R.string.communication_low)
        }
        return resources.getString(R.string.communication_unknown)
    }

    /**
     * Icon counterpart of getCommunicationScoreDescription with the same bands.
     */
    fun getCommunicationScoreIcon (): Int {
        when {
            communicationScore == null -> return R.drawable.ic_circle_unknown
            communicationScore!! >= 4.5f -> return R.drawable.ic_circle_good
            communicationScore!! >= 4.0f -> return R.drawable.ic_circle_neutral_good
            communicationScore!! >= 3.8f -> return R.drawable.ic_circle_neutral_bad
            communicationScore!! >= 0f -> return R.drawable.ic_circle_bad
        }
        return R.drawable.ic_circle_unknown
    }

    /**
     * Same 4.5/4.0/3.8/0 bands applied to deliverySpeedScore; example: 4.0 gives
     * shipping_speed_medium_good.
     */
    fun getDeliverySpeedScoreDescription (resources: Resources): String {
        when {
            deliverySpeedScore == null -> return resources.getString(R.string.shipping_speed_unknown)
            deliverySpeedScore!! >= 4.5f -> return resources.getString(R.string.shipping_speed_high)
            deliverySpeedScore!! >= 4.0f -> return resources.getString(R.string.shipping_speed_medium_good)
            deliverySpeedScore!! >= 3.8f -> return resources.getString(R.string.shipping_speed_medium_bad)
            deliverySpeedScore!! >= 0f -> return resources.getString(R.string.shipping_speed_low)
        }
        return resources.getString(R.string.shipping_speed_unknown)
    }

    /**
     * Icon counterpart of getDeliverySpeedScoreDescription with the same bands.
     */
    fun getDeliverySpeedScoreIcon (): Int {
        when {
            deliverySpeedScore == null -> return R.drawable.ic_circle_unknown
            deliverySpeedScore!! >= 4.5f -> return R.drawable.ic_circle_good
            deliverySpeedScore!! >= 4.0f -> return R.drawable.ic_circle_neutral_good
            deliverySpeedScore!! >= 3.8f -> return R.drawable.ic_circle_neutral_bad
            deliverySpeedScore!! >= 0f -> return R.drawable.ic_circle_bad
        }
        return R.drawable.ic_circle_unknown
    }

    /**
     * Appends the raw count in parentheses to the band text. Example: 750 gives rating_medium_good
     * + " (750)". The bands match getGeneralFeedbackScoreIcon.
     */
    fun getFeedbackScoreDescription (resources: Resources): String {
        when {
            generalFeedbackScore == null   -> return resources.getString(R.string.rating_unknown)
            generalFeedbackScore!! >= 1100 -> return resources.getString(R.string.rating_high)         + " (" + generalFeedbackScore + ")"
            generalFeedbackScore!! >= 500  -> return resources.getString(R.string.rating_medium_good) + " (" + generalFeedbackScore + ")"
            generalFeedbackScore!! >= 300  -> return resources.getString(R.string.rating_medium_bad)  + " (" + generalFeedbackScore + ")"
            generalFeedbackScore!! >= 0    -> return resources.getString(R.string.rating_low)         + " (" + generalFeedbackScore + ")"
        }
        return resources.getString(R.string.rating_unknown)
    }

    // A seller younger than a year with enough feedbacks, high scores and few negative reviews
    private fun isYoung () : Boolean {
        // These two nulls are checked first. The remaining nullable fields are checked at the
        // start of the && chain below, and && short-circuits, so no !! there runs on a null.
        if ((generalFeedbackScore == null) || (descriptionScore == null))
            return false

        // There are two qualifying branches. Age in [0.5, 1) needs at least 300 feedbacks, and age
        // below 0.5 needs at least 500. Both need all three subscores at 4.5 or above and the
        // negative percent under 5. Example: age 0.3 with 400 feedbacks is false, and age 0.7 with
        // 400 feedbacks and top subscores is true.
        return (age != null) && (communicationScore != null) && (deliverySpeedScore != null) && (negativePercent != null) && (
                (  (age!! >= 0.5f) && (age!! < 1f) && (generalFeedbackScore!! >= 300f) && (descriptionScore!! >= 4.5f) && (communicationScore!! >= 4.5f) && (deliverySpeedScore!! >= 4.5f) && (negativePercent!! < 5f)   ) ||
                (  (age!! < 0.5f) && (generalFeedbackScore!! >= 500f) && (descriptionScore!! >= 4.5f) && (communicationScore!! >= 4.5f) && (deliverySpeedScore!! >= 4.5f) && (negativePercent!! < 5f)   ) )
    }

    /**
     * The branch test uses the raw score, but the inserted number is rounded. Example: 89.6 fails
     * the 90 test and so takes title_reliability_level, yet it is formatted as "90".
     */
    fun getReliabilityLevelTitle (resources: Resources): String {
        when {
            (generalScore == null) || ((generalFeedbackScore != null) && (generalFeedbackScore!! < 10))
                    -> return resources.getString(R.string.title_reliability_level_unknown)
            generalScore!! >= 90
                    -> return resources.getString(R.string.title_reliability_level_high, Math.round(generalScore!!).toString())
            generalScore!! >= 0
                    -> return resources.getString(R.string.title_reliability_level, Math.round(generalScore!!).toString())
        }
        return resources.getString(R.string.title_reliability_level_unknown)
    }

    /**
     * isYoung is tested before the score bands, so a qualifying seller gets the young text even
     * with a score of 95. The gate above still needs a non-null score, because isYoung itself
     * never reads generalScore.
     */
    fun getReliabilityLevelDesc (resources: Resources): String {
        when {
            (generalScore == null) || ((generalFeedbackScore != null) && (generalFeedbackScore!! < 10))
            -> return resources.getString(R.string.desc_reliability_level_unknown)
            isYoung()
            -> return resources.getString(R.string.desc_reliability_level_young)
            generalScore!! >= 90
            -> return resources.getString(R.string.desc_reliability_level_high)
            generalScore!! >= 70
            -> return resources.getString(R.string.desc_reliability_level_medium_good)
            generalScore!! >= 50
            -> return resources.getString(R.string.desc_reliability_level_medium_bad)
            generalScore!! >= 0
            -> return resources.getString(R.string.desc_reliability_level_low)
        }
        return resources.getString(R.string.desc_reliability_level_unknown)
    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    override fun describeContents(): Int  = 0

    /**
     * Each nullable field is written as an int flag 1 followed by its value, or as a lone flag 0.
     * The order here must match the constructor argument order that createFromParcel reads.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(id)
            if (storeNum != null) {
                writeInt(1)
                writeLong(storeNum!!)
            }
            else
                writeInt(0)
            writeString(title)
            if (age != null) {
                writeInt(1)
                writeFloat(age!!)
            }
            else
                writeInt(0)
            if (generalFeedbackScore != null) {
                writeInt(1)
                writeLong(generalFeedbackScore!!)
            }
            else
                writeInt(0)
            if (negativePercent != null) {
                writeInt(1)
                writeFloat(negativePercent!!)
            }
            else
                writeInt(0)
            if (descriptionScore != null) {
                writeInt(1)
                writeFloat(descriptionScore!!)
            }
            else
                writeInt(0)
            if (communicationScore != null) {
                writeInt(1)
                writeFloat(communicationScore!!)
            }
            else
                writeInt(0)
            if (deliverySpeedScore != null) {
                writeInt(1)
                writeFloat(deliverySpeedScore!!)
            }
            else
                writeInt(0)
            if (generalScore != null) {
                writeInt(1)
                writeFloat(generalScore!!)
            }
            else
                writeInt(0)
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Kotlin evaluates constructor
     * arguments left to right, so each presence flag is consumed before its value. The !! on id
     * and title matches writeToParcel, which always writes them from non-null properties.
     */
    companion object CREATOR : Parcelable.Creator<SellerViewModel> {

        override fun createFromParcel(parcel: Parcel): SellerViewModel {

            return with(parcel) {
                SellerViewModel(
                        readString ()!!,

                        if (readInt() == 0) null
                        else                readLong(),

                        readString ()!!,

                        if (readInt() == 0) null
                        else                readFloat(),

                        if (readInt() == 0) null
                        else                readLong(),

                        if (readInt() == 0) null
                        else                readFloat(),

                        if (readInt() == 0) null
                        else                readFloat(),

                        if (readInt() == 0) null
                        else                readFloat(),

                        if (readInt() == 0) null
                        else                readFloat(),

                        if (readInt() == 0) null
                        else                readFloat()
                )
            }
        }

        /**
         * Returns an array of the requested size with every slot null, as the Parcelable.Creator
         * contract expects.
         */
        override fun newArray(size: Int): Array<SellerViewModel?> = arrayOfNulls(size)
    }
}
