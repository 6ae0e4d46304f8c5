/*
 * Collects stateless helpers for unit conversion, locale and country detection, connectivity and
 * Play services checks, webmail and marketplace lookup, URL extraction and escaping, day-based
 * date comparison, and opening the Play Store. The object keeps no state of its own: each call
 * reads the current system configuration, device services or the clock. Some helpers take a
 * Context and others reach the application through App.app. isCisCountry builds on getCountryCode,
 * isRussianOrUkrainian on getSupportedLocale, isDateInChart on isSameDay, and openPlayStore on
 * buildMarketIntent.
 */
package app.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.Uri
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import androidx.core.os.ConfigurationCompat
import app.item2.SupportedLocales
import com.zalridor.androidapp.App
import com.zalridor.androidapp.model.viewModel.item.PriceChartViewModel
import com.zalridor.androidapp.util.Shop
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import java.util.Calendar
import java.util.Locale
import java.util.Random
import java.util.regex.Pattern

object AppUtils {
    /**
     * Scales by densityDpi over the 160 dpi baseline, so 10 dp on a 480 dpi screen gives 30 px. It
     * reads the application's resources rather than a passed Context.
     */
    @JvmStatic
    fun dpToPx(dp: Float) =
        dp * (App.app.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)

    /**
     * @return supported locale in order of 1. user preferred system locale, 2. en
     */
    @JvmStatic
    fun getSupportedLocale(): Locale {
        // Reads the system-wide configuration, not the app's resources, so the user's device
        // language order is seen even if the app overrides its own locale.
        val locales = ConfigurationCompat.getLocales(Resources.getSystem().configuration)
        val supportedLocales = SupportedLocales.supportedLocales
        // Walks the user's languages in preference order and returns the first whose language code
        // is supported, so a list of an unsupported language followed by "uk" returns the "uk"
        // locale.
        repeat(locales.size()) {
            val localeLanguage = locales.get(it)?.language
            if (localeLanguage in supportedLocales) {
                return locales.get(it)!!
            }
        }
        return Locale.ENGLISH
    }

    /**
     * Returns a random number of milliseconds in [0, hoursDelay hours), so 2 gives a value below
     * 7,200,000. Random.nextInt needs a positive bound, so hoursDelay of 0 or less throws
     * IllegalArgumentException.
     */
    @JvmStatic
    fun randomDelay(hoursDelay: Int) = Random().nextInt(hoursDelay * 60 * 60 * 1000)

    /**
     * Prefers the SIM country, then the network country, then the configured locale country. It
     * returns a lowercase code such as "us" for a SIM reporting "US". Any exception from the
     * telephony lookup is swallowed and falls through to the locale step.
     */
    @JvmStatic
    fun getCountryCode(context: Context): String {
        try {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val simCountry: String? = tm.simCountryIso
            // Only a two-letter value is accepted; null or empty skips to the next source.
            if (simCountry?.length == 2) { // SIM country code is available
                return simCountry.lowercase(Locale.US)
            } else if (tm.phoneType != TelephonyManager.PHONE_TYPE_CDMA) { // device is not CDMA
                val networkCountry = tm.networkCountryIso
                if (networkCountry?.length == 2) { // network country code is available
                    return networkCountry.lowercase(Locale.US)
                }
            }
        } catch (e: Exception) {
        }
        // no network/SIM country code available -> use phone locale
        return if (context.resources.configuration.locale.country.lowercase(Locale.US) != "") {
            context.resources.configuration.locale.country.lowercase(Locale.US)
        } else {
            // When the locale has no country, the default locale's language code is returned
            // instead, so callers may get a language code such as "ru" rather than a country code.
            java.util.Locale.getDefault().language
        }
    }

    /**
     * Returns true only when there is an active network that reports itself connected. A null
     * active network yields false.
     */
    @JvmStatic
    fun isNetworkConnected(): Boolean {
        val cm = App.app
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val ni = cm.getActiveNetworkInfo()
        return ni != null && ni.isConnected()
    }

    fun getWebmailLoginUrl(email: String): String? {
        val lowercase = email.lowercase(Locale.getDefault())
        return when {
            lowercase.endsWith("@gmail.com") || lowercase.endsWith("@googlemail.com") -> "http://www.gmail.com/"
            lowercase.endsWith("@mail.ru")
                    || lowercase.endsWith("@bk.ru")
                    || lowercase.endsWith("@list.ru")
                    || lowercase.endsWith("@inbox.ru")
                    || lowercase.endsWith("@mail.ua") -> "https://e.mail.ru/"
            lowercase.endsWith("@outlook.com")
                    || "@hotmail." in lowercase
                    || lowercase.endsWith("@live.com")
                    || lowercase.endsWith("@msn.com")
                    || lowercase.endsWith("@passport.com") // TODO: do we need this one?
                    || lowercase.endsWith("@passport.net") -> "https://www.outlook.com/" // TODO: do we need this one?
            lowercase.endsWith("@aol.com") -> "https://login.aol.com/"
            "@yahoo." in lowercase
                    || "@ymail." in lowercase -> "https://mail.yahoo.com/"
            "@yandex." in lowercase
                    || "@ya." in lowercase -> "https://mail.yandex.ru/"
            lowercase.endsWith("@icloud.com") || lowercase.endsWith("@me.com") || lowercase.endsWith("@mac.com") -> "https://www.icloud.com/mail"
            lowercase.endsWith("@mail.com") -> "https://www.mail.com/" // TODO: do we need this one?
            lowercase.endsWith("@zoho.com")
                    || lowercase.endsWith("@zohomail.com") -> "https://www.zoho.com/mail/" // TODO: do we need this one?
            lowercase.endsWith("@gmx.com")
                    || lowercase.endsWith("@gmx.us") -> "https://www.gmx.com/" // TODO: do we need this one?
            "@protonmail." in lowercase -> "https://mail.protonmail.com/" // TODO: do we need this one?
            lowercase.endsWith("@ukr.net") -> "https://accounts.ukr.net/"
            lowercase.endsWith("@rambler.ru")
                    || lowercase.endsWith("@lenta.ru")
                    || lowercase.endsWith("@autorambler.ru")
                    || lowercase.endsWith("@myrambler.ru")
                    || lowercase.endsWith("@ro.ru")
                    || lowercase.endsWith("@rambler.ua") -> "https://mail.rambler.ru/"
            else -> null
        }
    }

    /**
     * Detects the shop by plain substring, so the first listed name wins if a URL contains both.
     * It returns null when neither appears.
     */
    fun getMarketplace(smallUrl: String): Shop? =
        when {
            "aliexpress" in smallUrl -> Shop.AliExpress
            "torlavo" in smallUrl -> Shop.TorlaVo
            else -> null
        }

    fun extractUrl(text: String): String? {
        val URL_REGEX =
            "(?:^|[\\W])((ht|f)tp(s?):\\/\\/|www\\.)"
                .plus("(([\\w\\-]+\\.){1,}?([\\w\\-.~]+\\/?)*")
                .plus("[\\p{Alnum}.,%_=?&#\\-+()\\[\\]\\*$~@!:/{};']*)")
        val p = Pattern.compile(
            URL_REGEX,
            Pattern.MULTILINE or Pattern.CASE_INSENSITIVE or Pattern.DOTALL
        )//Should we eliminate potential Pattern.Compile line
        val m = p.matcher(text)
        return if (m.find()) {
            text.substring(m.start(1), m.end())
        } else {
            // The fallback splits on single spaces only, so tokens separated by tabs or newlines
            // stay joined.
            Regex(" ").split(text).find {
                it.startsWith("http")
            }
        }
    }

    /**
     * With an interval, it accepts times in the half-open range from local midnight of the start
     * day to local midnight after the end day. A start on day 3 afternoon and an end on day 5
     * morning accept [day 3 00:00, day 6 00:00). Without an interval, only the start day matches.
     */
    fun isDateInChart(time: Long, priceChartViewModel: PriceChartViewModel): Boolean {
        return if (priceChartViewModel.hasInterval()) {
            val inDateStart = Calendar.getInstance()
            inDateStart.timeInMillis = priceChartViewModel.dateStart
            val dateStart = Calendar.getInstance()
            dateStart.set(Calendar.HOUR_OF_DAY, 0)
            dateStart.set(Calendar.MINUTE, 0)
            dateStart.set(Calendar.SECOND, 0)
            dateStart.set(Calendar.MILLISECOND, 0)
            // Setting year, month and day leaves the zeroed time fields, giving midnight of the
            // start day in the default time zone.
            dateStart.set(
                inDateStart.get(Calendar.YEAR),
                inDateStart.get(Calendar.MONTH),
                inDateStart.get(Calendar.DAY_OF_MONTH)
            )

            val inDateEnd = Calendar.getInstance()
            // The end date must be non-null whenever hasInterval() is true, or this throws.
            inDateEnd.timeInMillis = priceChartViewModel.dateEnd!!
            val dateEnd = Calendar.getInstance()
            dateEnd.set(Calendar.HOUR_OF_DAY, 0)
            dateEnd.set(Calendar.MINUTE, 0)
            dateEnd.set(Calendar.SECOND, 0)
            dateEnd.set(Calendar.MILLISECOND, 0)
            dateEnd.set(
                inDateEnd.get(Calendar.YEAR),
                inDateEnd.get(Calendar.MONTH),
                inDateEnd.get(Calendar.DAY_OF_MONTH)
            )
            // Moving to the next midnight makes the whole end day inclusive while the comparison
            // stays strictly less-than.
            dateEnd.add(Calendar.DAY_OF_YEAR, 1)// setting at end of the day
            return time >= dateStart.timeInMillis && time < dateEnd.timeInMillis
        } else {
            isSameDay(time, priceChartViewModel.dateStart)
        }
    }

    /**
     * Any status other than SUCCESS, such as missing, disabled or outdated services, counts as
     * unavailable.
     */
    fun isGooglePlayAvailable(context: Context): Boolean {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        return (googleApiAvailability.isGooglePlayServicesAvailable(context)
                == ConnectionResult.SUCCESS)
    }

    /**
     * Reflects the chosen supported locale, which falls back to English, rather than every device
     * language.
     */
    fun isRussianOrUkrainian() = getSupportedLocale().language
        .lowercase(Locale.ENGLISH) in arrayOf("ru", "uk")

    /**
     * Compares year and day-of-year in the default time zone, so two instants a minute apart
     * across local midnight are different days.
     */
    fun isSameDay(time1: Long, time2: Long): Boolean {
        val cal1 = Calendar.getInstance()
        val cal2 = Calendar.getInstance()
        cal1.timeInMillis = time1
        cal2.timeInMillis = time2
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * Same comparison as isSameDay with the first calendar left at the current time.
     */
    fun isToday(time1: Long): Boolean {
        val cal1 = Calendar.getInstance()
        val cal2 = Calendar.getInstance()
        cal2.timeInMillis = time1
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * Depends on getCountryCode returning lowercase codes. Because of its language fallback, a
     * device with no country but Russian as default language also returns true here.
     */
    fun isCisCountry(context: Context): Boolean {
        return when (getCountryCode(context)) {
            "ru", "am", "az", "by", "kz", "kg", "md", "tj", "uz", "tm" -> true
            else -> false
        }
    }

    /**
     * Tries the store app's market scheme first and falls back to the web store page when no
     * activity handles it. A failure on the fallback propagates to the caller.
     */
    fun openPlayStore(context: Context) {
        try {
            context.startActivity(buildMarketIntent("market://details", context))
        } catch (anfe: ActivityNotFoundException) {
            context.startActivity(
                buildMarketIntent(
                    "http://play.google.com/store/apps/details",
                    context
                )
            )
        }
    }

    fun buildMarketIntent(url: String, context: Context): Intent {
        val uri = String.format("%s?id=%s", url, context.packageName)
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        val flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        intent.addFlags(flags)
        return intent
    }

    /**
     * Percent-encodes reserved URL characters. "%" is replaced first so the percent signs added by
     * later replacements are not encoded again: "a%b/c" becomes "a%25b%2Fc".
     */
    fun escapeUrl(url: String): String {
        return url
            .replace("%", "%25")
            .replace("!", "%21")
            .replace("*", "%2A")
            .replace("'", "%27")
            .replace("(", "%28")
            .replace(")", "%29")
            .replace(";", "%3B")
            .replace(":", "%3A")
            .replace("@", "%40")
            .replace("&", "%26")
            .replace("=", "%3D")
            .replace("+", "%2B")
            .replace("$", "%24")
            .replace(",", "%2C")
            .replace("/", "%2F")
            .replace("?", "%3F")
            .replace("#", "%23")
            .replace("[", "%5B")
            .replace("]", "%5D")
    }
}
