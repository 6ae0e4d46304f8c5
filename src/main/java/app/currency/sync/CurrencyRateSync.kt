/*
 * Refreshes stored AliExpress currency rates in two passes that share the updatedCodes list.
 * syncRates first fetches rate rows from the backend and writes the values from the "usd" row into
 * local currency entities. It records each non-USD code that came with a nonzero rate. If the user
 * is logged in, it then loads one reference item for each remaining local currency, USD included,
 * and divides each price by the USD price to get that currency's rate.
 */
package app.currency.sync

import com.zalridor.androidapp.data.source.remote.model.aliexpress.Rates
import com.zalridor.androidapp.model.Currency
import com.zalridor.androidapp.model.CurrencyCode
import com.zalridor.androidapp.util.Shop
import app.api.AliExpressItemLoader
import app.api.ZalridorRepository
import app.item.TrackedItem
import app.migration.ItemRepository
import prefs.PreferenceStore
import com.zalridor.androidapp.App
import config.AppConfig
import io.reactivex.Completable
import io.reactivex.Observable

class CurrencyRateSync(
    private val localSource: ItemRepository,
    private val backendSource: ZalridorRepository,
    private val aliexpressSource: AliExpressItemLoader,
    sharedPreferenceHelper: PreferenceStore
) {
    /**
     * Holds the codes whose rate the backend supplied in the current sync; it is cleared at the
     * start of each sync. USD is never added, so a local USD entity is never filtered out of the
     * item pass.
     */
    private val updatedCodes = ArrayList<String>()

    /**
     * Writes only when the currency already has a local entity and the rate is positive, so a zero
     * or negative value leaves the stored rate unchanged.
     */
    private fun storeRate(code: CurrencyCode, rate: Float, shop: Shop) {
        localSource.getCurrencyEntity(code)?.let { entity ->
            if (rate > 0) {
                entity.setRate(shop, rate)
                localSource.saveCurrency(entity)
            }
        }
    }

    /**
     * Does nothing for a null or empty list, or when no row has ratename "usd"; only that one row
     * is read, and each of its fields goes to the matching currency.
     */
    private fun applyRates(shop: Shop, list: List<Rates>?) {
        if (!list.isNullOrEmpty()) {
            list.firstOrNull { it.ratename == "usd" }?.let { model ->
                storeTrackedRate(CurrencyCode.USD, model.usd, shop)
                storeTrackedRate(CurrencyCode.RUB, model.rub, shop)
                storeTrackedRate(CurrencyCode.UAH, model.uah, shop)
                storeTrackedRate(CurrencyCode.EUR, model.eur, shop)
                storeTrackedRate(CurrencyCode.ARS, model.ars, shop)
                storeTrackedRate(CurrencyCode.AUD, model.aud, shop)
                storeTrackedRate(CurrencyCode.AZN, model.azn, shop)
                storeTrackedRate(CurrencyCode.BOB, model.bob, shop)
                storeTrackedRate(CurrencyCode.BRL, model.brl, shop)
                storeTrackedRate(CurrencyCode.CAD, model.cad, shop)
                storeTrackedRate(CurrencyCode.CLP, model.clp, shop)
                storeTrackedRate(CurrencyCode.COP, model.cop, shop)
                storeTrackedRate(CurrencyCode.CRC, model.crc, shop)
                storeTrackedRate(CurrencyCode.DZD, model.dzd, shop)
                storeTrackedRate(CurrencyCode.GBP, model.gbp, shop)
                storeTrackedRate(CurrencyCode.GEL, model.gel, shop)
                storeTrackedRate(CurrencyCode.GHS, model.ghs, shop)
                storeTrackedRate(CurrencyCode.ILS, model.ils, shop)
                storeTrackedRate(CurrencyCode.INR, model.inr, shop)
                storeTrackedRate(CurrencyCode.IQD, model.iqd, shop)
                storeTrackedRate(CurrencyCode.KRW, model.krw, shop)
                storeTrackedRate(CurrencyCode.KZT, model.kzt, shop)
                storeTrackedRate(CurrencyCode.LKR, model.lkr, shop)
                storeTrackedRate(CurrencyCode.MAD, model.mad, shop)
                storeTrackedRate(CurrencyCode.MDL, model.mdl, shop)
                storeTrackedRate(CurrencyCode.MXN, model.mxn, shop)
                storeTrackedRate(CurrencyCode.NGN, model.ngn, shop)
                storeTrackedRate(CurrencyCode.PEN, model.pen, shop)
                storeTrackedRate(CurrencyCode.PKR, model.pkr, shop)
                storeTrackedRate(CurrencyCode.PLN, model.pln, shop)
                storeTrackedRate(CurrencyCode.SAR, model.sar, shop)
                storeTrackedRate(CurrencyCode.TND, model.tnd, shop)
                storeTrackedRate(CurrencyCode.TRY, model.try_, shop)
                storeTrackedRate(CurrencyCode.UZS, model.uzs, shop)
                storeTrackedRate(CurrencyCode.XCD, model.xcd, shop)
                storeTrackedRate(CurrencyCode.XOF, model.xof, shop)
                storeTrackedRate(CurrencyCode.ZAR, model.zar, shop)
            }
        }
    }

    private fun storeTrackedRate(code: CurrencyCode, rate: Float, shop: Shop) {
        // A zero rate is not recorded, so that currency is priced again from the reference item;
        // storeRate is still called and then skips it.
        if (code != CurrencyCode.USD && rate != 0f) {
            updatedCodes.add(code.code)
        }
        storeRate(code, rate, shop)
    }

    fun syncRates(): Completable {
        // The reference item id is read once per call and reused for every currency request.
        val itemId = AppConfig.instance.getSyncRateItemId()
        return backendSource.getRates(Shop.AliExpress)
            .doOnSuccess { list ->
                updatedCodes.clear()
                applyRates(Shop.AliExpress, list)
            }
            .flatMapObservable {
                // When logged out, no currency is emitted, toList yields an empty list and only
                // the backend rates remain.
                if (App.app.appComponent.getConfig().isLoggedIn) {
                    Observable.fromIterable(
                        localSource.getCurrencies()
                            .filter { !updatedCodes.contains(it.code) }
                    )
                } else {
                    Observable.fromIterable(emptyList<Currency>())
                }
            }
            // load the reference item priced in each remaining currency
            .concatMap { currency ->
                TrackedItem().let { item ->
                    item.itemId = itemId
                    // Blocks the current thread for two seconds before each item request; because
                    // concatMap runs the requests one after another, N currencies take at least 2N
                    // seconds.
                    Thread.sleep(2_000)
                    // A failed item load is dropped by onErrorResumeNext, but a code that
                    // CurrencyCode.get cannot map throws and fails the whole Completable.
                    CurrencyCode.get(currency.code)?.let { code ->
                        aliexpressSource.loadItemFromAliexpress(item, localSource, code).toObservable()
                            .onErrorResumeNext(Observable.empty())
                            .flatMap(ItemInfoMapper)
                    } ?: throw Throwable("CurrencyCode is not supported")
                }
            }
            .doOnError(ErrorLogger)
            .toList()
            .doOnSuccess { itemInfoList ->
                if (itemInfoList.isNotEmpty()) {
                    // Items without a lastPrice are skipped, and only max (priceAmount) is used.
                    // Example: USD at 10.0 and EUR at 9.2 give EUR a rate of 0.92, and USD itself
                    // gets 1.0. With no USD price the sync fails; because this throw comes after
                    // doOnError, ErrorLogger never sees it.
                    itemInfoList.mapNotNull { itemInfo ->
                        itemInfo.itemAliModel.lastPrice?.let { price ->
                            CurrencyCode.get(price.currencyCode)?.let { code ->
                                Price(code, price.originalPrice, price.priceAmount)
                            } ?: throw Throwable("CurrencyCode is not supported")
                        }
                    }.let { priceList ->
                        // each rate is the item's price relative to its USD price
                        priceList.firstOrNull { price -> price.currency == CurrencyCode.USD }?.let { usd ->
                            priceList.forEach { price ->
                                storeRate(price.currency, (price.max / usd.max).toFloat(), Shop.AliExpress)
                            }
                        } ?: throw Throwable("CurrencyCode USD is skipped")
                    }
                }
            }
            .ignoreElement()
    }

    /**
     * Pairs a currency with the item's originalPrice as min and its priceAmount as max.
     */
    data class Price(val currency: CurrencyCode, val min: Double, val max: Double)
}
