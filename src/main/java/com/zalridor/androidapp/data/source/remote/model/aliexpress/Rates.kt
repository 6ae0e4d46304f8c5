/*
 * Gson model for a currency-rate payload, holding two nullable metadata strings and one Float rate
 * per lowercase currency code. Each field is mapped from its JSON key by @SerializedName. @Expose
 * only matters when Gson is built to exclude fields without it. Because the class has a
 * no-argument constructor, a rate missing from the JSON keeps its 0f default, so an absent
 * currency reads as zero rather than null.
 */
package com.zalridor.androidapp.data.source.remote.model.aliexpress

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Rates {

    /**
     * The metadata strings stay null when their keys are absent, unlike the rates below.
     */
    @SerializedName("ratename")
    @Expose
    var ratename: String? = null

    @SerializedName("updated")
    @Expose
    var updated: String? = null

    /**
     * All rates are Float, so values keep about seven significant digits.
     */
    @SerializedName("usd")
    @Expose
    var usd = 0f

    @SerializedName("gbp")
    @Expose
    var gbp = 0f

    @SerializedName("aud")
    @Expose
    var aud = 0f

    @SerializedName("azn")
    @Expose
    var azn = 0f

    @SerializedName("ars")
    @Expose
    var ars = 0f

    @SerializedName("cad")
    @Expose
    var cad = 0f

    @SerializedName("brl")
    @Expose
    var brl = 0f

    @SerializedName("bob")
    @Expose
    var bob = 0f

    @SerializedName("uah")
    @Expose
    var uah = 0f

    /**
     * Named try_ because try is a Kotlin keyword, and the annotation still binds it to the JSON
     * key "try".
     */
    @SerializedName("try")
    @Expose
    var try_ = 0f

    @SerializedName("uzs")
    @Expose
    var uzs = 0f

    @SerializedName("zar")
    @Expose
    var zar = 0f

    @SerializedName("ils")
    @Expose
    var ils = 0f

    @SerializedName("inr")
    @Expose
    var inr = 0f

    @SerializedName("eur")
    @Expose
    var eur = 0f

    @SerializedName("iqd")
    @Expose
    var iqd = 0f

    @SerializedName("crc")
    @Expose
    var crc = 0f

    @SerializedName("clp")
    @Expose
    var clp = 0f

    @SerializedName("krw")
    @Expose
    var krw = 0f

    @SerializedName("cop")
    @Expose
    var cop = 0f

    @SerializedName("xcd")
    @Expose
    var xcd = 0f

    @SerializedName("lkr")
    @Expose
    var lkr = 0f

    @SerializedName("mxn")
    @Expose
    var mxn = 0f

    @SerializedName("mdl")
    @Expose
    var mdl = 0f

    @SerializedName("dzd")
    @Expose
    var dzd = 0f

    @SerializedName("mad")
    @Expose
    var mad = 0f

    @SerializedName("ghs")
    @Expose
    var ghs = 0f

    @SerializedName("xof")
    @Expose
    var xof = 0f

    @SerializedName("tnd")
    @Expose
    var tnd = 0f

    @SerializedName("pkr")
    @Expose
    var pkr = 0f

    @SerializedName("rub")
    @Expose
    var rub = 0f

    @SerializedName("sar")
    @Expose
    var sar = 0f

    @SerializedName("gel")
    @Expose
    var gel = 0f

    @SerializedName("kzt")
    @Expose
    var kzt = 0f

    @SerializedName("ngn")
    @Expose
    var ngn = 0f

    @SerializedName("pln")
    @Expose
    var pln = 0f

    @SerializedName("pen")
    @Expose
    var pen = 0f

}
