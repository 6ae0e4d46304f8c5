/*
 * Lists supported currencies, each constant holding its code text, which toString returns and the
 * companion's get maps back to a constant. Printing and lookup are inverse for every listed code,
 * so a printed value can be read back with get.
 */
package com.zalridor.androidapp.model

enum class CurrencyCode(val code: String) {
    USD("USD"),
    EUR("EUR"),
    RUB("RUB"),
    UAH("UAH"),
    ARS("ARS"),
    AUD("AUD"),
    AZN("AZN"),
    BOB("BOB"),
    BRL("BRL"),
    CAD("CAD"),
    CLP("CLP"),
    COP("COP"),
    CRC("CRC"),
    DZD("DZD"),
    GBP("GBP"),
    GEL("GEL"),
    GHS("GHS"),
    ILS("ILS"),
    INR("INR"),
    IQD("IQD"),
    KRW("KRW"),
    KZT("KZT"),
    LKR("LKR"),
    MAD("MAD"),
    MDL("MDL"),
    MXN("MXN"),
    NGN("NGN"),
    PEN("PEN"),
    PKR("PKR"),
    PLN("PLN"),
    SAR("SAR"),
    TND("TND"),
    TRY("TRY"),
    UZS("UZS"),
    XCD("XCD"),
    XOF("XOF"),
    ZAR("ZAR");

    /**
     * Returns the code rather than relying on name, so printing and string interpolation yield for
     * example "EUR".
     */
    override fun toString(): String {
        return code
    }

    companion object {
        /**
         * Matches exactly and case-sensitively: "GBP" gives GBP, while "gbp", an unlisted code or
         * null give null.
         */
        fun get(value: String?): CurrencyCode? =
            when (value) {
                "USD" -> USD
                "EUR" -> EUR
                "RUB" -> RUB
                "UAH" -> UAH
                "ARS" -> ARS
                "AUD" -> AUD
                "AZN" -> AZN
                "BOB" -> BOB
                "BRL" -> BRL
                "CAD" -> CAD
                "CLP" -> CLP
                "COP" -> COP
                "CRC" -> CRC
                "DZD" -> DZD
                "GBP" -> GBP
                "GEL" -> GEL
                "GHS" -> GHS
                "ILS" -> ILS
                "INR" -> INR
                "IQD" -> IQD
                "KRW" -> KRW
                "KZT" -> KZT
                "LKR" -> LKR
                "MAD" -> MAD
                "MDL" -> MDL
                "MXN" -> MXN
                "NGN" -> NGN
                "PEN" -> PEN
                "PKR" -> PKR
                "PLN" -> PLN
                "SAR" -> SAR
                "TND" -> TND
                "TRY" -> TRY
                "UZS" -> UZS
                "XCD" -> XCD
                "XOF" -> XOF
                "ZAR" -> ZAR
                else -> null
            }
    }
}
