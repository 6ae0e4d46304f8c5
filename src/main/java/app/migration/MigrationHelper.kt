/*
 * Seeds a Room database with hard-coded currency records and updates stored product data, driven
 * by the schema version kept in a preference store. initAndMigrate compares that saved version
 * with fixed thresholds, so each step runs only for installs older than its threshold. It then
 * records the database's current version, so later calls skip the steps already done. Three
 * private methods each parse one fixed day into epoch milliseconds and insert one CurrencyInfo per
 * currency through currencyDao, and seedRatesSep26 also calls the other two.
 */
package app.migration

import app.data.dao.ProductDao
import app.item.TrackedItem
import app.log.Log2
import app.model.CurrencyInfo
import com.zalridor.androidapp.data.source.local.room.RoomDb
import com.zalridor.androidapp.model.CurrencyCode
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import prefs.PreferenceStore

/**
 * Holds no state of its own beyond the two collaborators, so what initAndMigrate does on any call
 * depends only on the stored version.
 */
class MigrationHelper (
    private val sharedPreferenceHelper: PreferenceStore,
    private val roomDb: RoomDb
)
{
    /**
     * Inserts the first group of currencies with one shared timestamp; reached from initAndMigrate
     * for versions below 18 and from seedRatesSep26.
     */
    private fun seedRatesSep29()
    {
        // The time of day and the zone marker are quoted literals, so only year, month and day are
        // parsed as fields. No zone is set on the formatter, so the instant is midnight in the
        // device's default time zone.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T00:00:00.000Z'")

        // On a parse failure the stack trace is printed and the method returns before any insert,
        // so no row in this group is written without a date.
        val rateDate = try
        {
            val date = sdf.parse("2020-09-29T00:00:00.000Z") ?: return
            date.time
        }
        catch (e: ParseException)
        {
            e.printStackTrace()
            return
        }

        run {
            // Each run block builds one CurrencyInfo from the currency's code, hard-coded values
            // and symbols plus the shared rateDate, and hands it to insertCurrency. The blocks are
            // independent, so adding or removing a currency means adding or removing one block.
            val rateDB = CurrencyInfo(CurrencyCode.COP.code, 3830.85f, 3878.3394f, "COL $", "$", true, rateDate)
            roomDb.currencyDao().insertCurrency(rateDB)
        }

        run {
            val rateDB = CurrencyInfo(CurrencyCode.MXN.code, 20.3974f, 22.8793f, "MXP $", "$", true, rateDate)
            roomDb.currencyDao().insertCurrency(rateDB)
        }

        run {
            val rateDB = CurrencyInfo(CurrencyCode.CLP.code, 775.215f, 808.1744f, "CLP $", "$", true, rateDate)
            roomDb.currencyDao().insertCurrency(rateDB)
        }

        run {
            val rateDB = CurrencyInfo(CurrencyCode.BOB.code, 6.905f, 6.9174f, "Bs", "Bs.", true, rateDate)
            roomDb.currencyDao().insertCurrency(rateDB)
        }

        run {
            val rateDB = CurrencyInfo(CurrencyCode.ARS.code, 95.966f, 75.9725f, "AR $", "$", true, rateDate)
            roomDb.currencyDao().insertCurrency(rateDB)
        }

        run {
            val rateDB = CurrencyInfo(CurrencyCode.PEN.code, 3.9582f, 3.5963f, "S/.", "S/", true, rateDate)
            roomDb.currencyDao().insertCurrency(rateDB)
        }

        run {
            val rateDB = CurrencyInfo(CurrencyCode.KZT.code, 428.829f, 429.7716f, "₸", "₸", true, rateDate)
            roomDb.currencyDao().insertCurrency(rateDB)
        }

        run {
            val rateDB = CurrencyInfo(CurrencyCode.UZS.code, 10630.0f, 10293.398f, " сўм", "сўм", false, rateDate)
            roomDb.currencyDao().insertCurrency(rateDB)
        }

        run {
            val rateDB = CurrencyInfo(CurrencyCode.AZN.code, 1.7f, 1.7002f, " man.", "man", false, rateDate)
            roomDb.currencyDao().insertCurrency(rateDB)
        }

        run {
            val rateDB = CurrencyInfo(CurrencyCode.INR.code, 75.9427f, 75.9427f, "₹", "₹", true, rateDate)
            roomDb.currencyDao().insertCurrency(rateDB)
        }

        run {
            val rateDB = CurrencyInfo(CurrencyCode.PLN.code, 3.9274f, 4.0355f, "zł", "zł", false, rateDate)
            roomDb.currencyDao().insertCurrency(rateDB)
        }

        run {
            val rateDB = CurrencyInfo(CurrencyCode.ILS.code, 3.279f, 3.4712f, "₪", "₪", true, rateDate)
            roomDb.currencyDao().insertCurrency(rateDB)
        }

        run {
            val rateDB = CurrencyInfo(CurrencyCode.BRL.code, 5.5887f, 6.0553f, "R $", "$", true, rateDate)
            roomDb.currencyDao().insertCurrency(rateDB)
        }

        run {
            val rateDB = CurrencyInfo(CurrencyCode.MAD.code, 9.2946f, 9.2946f, "Dh ", "Dh ", true, rateDate)
            roomDb.currencyDao().insertCurrency(rateDB)
        }

        run {
            val rateDB = CurrencyInfo(CurrencyCode.TND.code, 2.7692f, 2.7692f, "TD ", "TD ", true, rateDate)
            roomDb.currencyDao().insertCurrency(rateDB)
        }

        run {
            val rateDB = CurrencyInfo(CurrencyCode.CRC.code, 600.803f, 600.803f, "₡", "₡", true, rateDate)
            roomDb.currencyDao().insertCurrency(rateDB)
        }

        run {
            val rateDB = CurrencyInfo(CurrencyCode.MDL.code, 18.06f, 16.8061f, "L", "L", true, rateDate)
            roomDb.currencyDao().insertCurrency(rateDB)
        }

        run {
            val rateDB = CurrencyInfo(CurrencyCode.DZD.code, 134.663f, 129.5413f, "DA ", "DA ", true, rateDate)
            roomDb.currencyDao().insertCurrency(rateDB)
        }

        run {
            val rateDB = CurrencyInfo(CurrencyCode.PKR.code, 166.0277f, 166.0277f, "₨ ", "₨ ", true, rateDate)
            roomDb.currencyDao().insertCurrency(rateDB)
        }
    }

    /**
     * Same pattern as seedRatesSep29 for a second group of currencies on the same day; reached
     * from initAndMigrate for versions below 22 and from seedRatesSep26.
     */
    private fun seedMoreRatesSep29()
    {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T00:00:00.000Z'")

        // Same parse-or-return guard as above; a failure here skips only this group and leaves
        // rows already inserted by other methods in place.
        val rateDate = try
        {
            val date = sdf.parse("2020-09-29T00:00:00.000Z") ?: return
            date.time
        }
        catch (e: ParseException)
        {
            e.printStackTrace()
            return
        }

        run {
            val rateDB = CurrencyInfo(CurrencyCode.AUD.code, 1.299f, 1.3283f, "AU$ ", "AU$", true, rateDate)
            roomDb.currencyDao().insertCurrency(rateDB)
        }

        run {
            val rateDB = CurrencyInfo(CurrencyCode.CAD.code, 1.2386f, 1.286f, "C$ ", "C$", true, rateDate)
            roomDb.currencyDao().insertCurrency(rateDB)
        }

        run {
            val rateDB = CurrencyInfo(CurrencyCode.GBP.code, 0.7294f, 0.7497f, "£ ", "£", true, rateDate)
            roomDb.currencyDao().insertCurrency(rateDB)
        }

        run {
            val rateDB = CurrencyInfo(CurrencyCode.GEL.code, 3.135f, 3.4249f, "₾ ", "₾", true, rateDate)
            roomDb.currencyDao().insertCurrency(rateDB)
        }

        run {
            val rateDB = CurrencyInfo(CurrencyCode.GHS.code, 5.7842f, 5.7842f, "GH₵ ", "GH₵", true, rateDate)
            roomDb.currencyDao().insertCurrency(rateDB)
        }

        run {
            val rateDB = CurrencyInfo(CurrencyCode.IQD.code, 1460.3274f, 1460.3274f, "IQD ", "IQD ", true, rateDate)
            roomDb.currencyDao().insertCurrency(rateDB)
        }

        run {
            val rateDB = CurrencyInfo(CurrencyCode.KRW.code, 1155.879f, 1155.879f, "₩ ", "₩", true, rateDate)
            roomDb.currencyDao().insertCurrency(rateDB)
        }

        run {
            val rateDB = CurrencyInfo(CurrencyCode.LKR.code, 201.1212f, 201.1212f, "LKR ", "LKR ", true, rateDate)
            roomDb.currencyDao().insertCurrency(rateDB)
        }

        run {
            val rateDB = CurrencyInfo(CurrencyCode.NGN.code, 381.0651f, 381.0651f, "₦ ", "₦", true, rateDate)
            roomDb.currencyDao().insertCurrency(rateDB)
        }

        run {
            val rateDB = CurrencyInfo(CurrencyCode.SAR.code, 3.8509f, 3.8509f, "SAR ", "SAR ", true, rateDate)
            roomDb.currencyDao().insertCurrency(rateDB)
        }

        run {
            val rateDB = CurrencyInfo(CurrencyCode.TRY.code, 8.6796f, 8.5235f, "TRY ", "TRY ", true, rateDate)
            roomDb.currencyDao().insertCurrency(rateDB)
        }

        run {
            val rateDB = CurrencyInfo(CurrencyCode.XCD.code, 2.6997f, 2.6997f, "EC$ ", "EC$", true, rateDate)
            roomDb.currencyDao().insertCurrency(rateDB)
        }

        run {
            val rateDB = CurrencyInfo(CurrencyCode.XOF.code, 551.6505f, 551.6505f, "XOF ", "XOF ", true, rateDate)
            roomDb.currencyDao().insertCurrency(rateDB)
        }

        run {
            val rateDB = CurrencyInfo(CurrencyCode.ZAR.code, 14.5273f, 14.5273f, "ZAR ", "ZAR ", true, rateDate)
            roomDb.currencyDao().insertCurrency(rateDB)
        }
    }

    /**
     * Inserts the base group, including USD with both values at 1. It then chains into the other
     * two seeding methods, so one call inserts every currency listed in this class.
     */
    private fun seedRatesSep26()
    {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T00:00:00.000Z'")

        val rateDate = try
        {
            val date = sdf.parse("2020-09-26T00:00:00.000Z") ?: return
            date.time
        }
        catch (e: ParseException)
        {
            e.printStackTrace()
            return
        }

        run {
            val rateDB = CurrencyInfo(CurrencyCode.USD.code, 1f, 1f, "US $", "$", true, rateDate)
            roomDb.currencyDao().insertCurrency(rateDB)
        }

        run {
            val rateDB = CurrencyInfo(CurrencyCode.RUB.code, 76.247f, 69f, " руб.", "₽", false, rateDate)
            roomDb.currencyDao().insertCurrency(rateDB)
        }

        run {
            val rateDB = CurrencyInfo(CurrencyCode.EUR.code, 0.8437f, 0.885f, "€ ", "€", true, rateDate)
            roomDb.currencyDao().insertCurrency(rateDB)
        }

        run {
            val rateDB = CurrencyInfo(CurrencyCode.UAH.code, 28.1731f, 27.85f, " грн.", "грн", false, rateDate)
            roomDb.currencyDao().insertCurrency(rateDB)
        }

        // These calls run after the four rows above, so seedRatesSep26 alone writes all three
        // groups. A saved version of 0 also passes the later checks in initAndMigrate, so both
        // methods are called a second time there, and the outcome then depends on how
        // insertCurrency handles an existing row.
        seedRatesSep29()
        seedMoreRatesSep29()
    }

    /**
     * Worked trace: with a saved version of 15, the seeding for 0 is skipped, as are the clearing
     * below 11 and the date backfill below 12. It then runs seedRatesSep29 (15 < 18) and
     * seedMoreRatesSep29 (15 < 22), and finally stores roomDb.version in the preferences.
     */
    fun initAndMigrate()
    {
        Log2.verbose("MigrationHelper initAndMigrateDb")

        // The last version this code completed; 0 is handled as a fresh install that needs the
        // full seed.
        val saved = sharedPreferenceHelper.roomDbVersion

        if (saved == 0)
        {
            seedRatesSep26()
        }

        if (saved < 11)
        {
            // Installs older than 11 lose every stored product row here, so the backfill below
            // finds an empty list for those versions.
            roomDb.itemAliDao().clearAll()
        }

        // just adding date saved with 60 days ago
        if (saved < 12)
        {
            val itemAli: ProductDao = roomDb.itemAliDao()
            val itemList = itemAli.productList
            // checkNotNull throws IllegalStateException when the DAO gives no list. That aborts
            // the migration before the version is saved, so every step runs again on the next
            // call.
            checkNotNull(itemList)

            itemList.forEach {
                // Only items without a dateSaved are changed, so repeating this step leaves dates
                // set earlier untouched.
                if (it?.dateSaved == null)
                {
                    // A fresh Calendar per item, set to now minus 60 days with the time of day
                    // kept. For example, day 100 becomes day 40, and add rolls into the previous
                    // year when the result would fall before day 1.
                    val myCal = Calendar.getInstance()
                    myCal.add(Calendar.DAY_OF_YEAR, -60)
                    it.dateSaved = myCal.timeInMillis

                    // Writes the change back through the item's itemData, with one update call per
                    // changed item.
                    roomDb.itemAliDao().updateOne(it.itemData)
                }
            }
        }

        if (saved < 18)
        {
            seedRatesSep29()
        }

        // The checks are independent and in ascending order, so an old install runs every step
        // whose threshold is above its saved version. A new step needs a threshold no higher than
        // roomDb.version, or it repeats on every call.
        if (saved < 22)
        {
            seedMoreRatesSep29()
        }

        // update pref
        sharedPreferenceHelper.roomDbVersion = roomDb.version
    }
}
