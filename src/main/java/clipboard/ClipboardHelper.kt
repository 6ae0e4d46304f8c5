/*
 * Reads the first clipboard entry, pulls a product link out of it, resolves that link to an item
 * id in the background, and shows ClipboardPopupFragment for the id. getClipboardItemUrl does the
 * extraction. checkClipboardLink passes its result to HtmlRequest.getItemId and subscribes
 * ClipboardLinkConsumer for success and ClipboardErrorIgnorer for errors. The consumer shows
 * nothing when the id is empty or equals the last offered id, the ignoredLink argument or the
 * newest saved item's id. PrefKey.lastCopiedLinkItemId is the shared state that stops one link
 * from popping up twice.
 */
package clipboard

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import events.AnalyticsEvent
import analytics.AnalyticsTracker
import android.content.ClipboardManager
import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.utils.HtmlRequest
import com.zalridor.androidapp.App
import com.zalridor.androidapp.model.item.Item
import prefs.PrefKey
import prefs.PreferenceStore

class ClipboardHelper {
    /**
     * Only item 0 of the primary clip is read. Text containing the marker path is returned whole,
     * surrounding words included. Other text returns only the first regex match, or null when
     * there is none. That match ends at the first space, because space is outside the path
     * character class.
     */
    fun getClipboardItemUrl(context: Context): String? {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        var url: String? = null
        if (clipboard != null) {
            if (clipboard.hasPrimaryClip()) {
                val clipData = clipboard.primaryClip
                if (clipData != null && clipData.itemCount != 0) {
                    val clip = clipData.getItemAt(0)
                    if (clip != null && clip.text != null) {
                        val text = clip.text
                        if (text.contains("shopwatch.example/item/")) {
                            url = clip.text.toString()
                        } else {
                            val regex = Regex("((http://|https://)?(www.)?(([a-zA-Z0-9-])+\\.){0,2}(aliexpress)\\.([a-zA-Z]){2,6}(/([a-zA-Z-_/.0-9#:?=&;,]*)?)?)")
                            val matchResult = regex.find(clip.text, 0)
                            matchResult?.let { url = it.value }
                        }
                    }
                }
            }
        }
        return url
    }


    fun checkClipboard(
        context: FragmentActivity,
        sharedPreferenceHelper: PreferenceStore,
        analytics: AnalyticsTracker
    ): Disposable? {
        return checkClipboardLink(context, sharedPreferenceHelper, analytics, null)
    }

    /**
     * Swallows every error from the id lookup, so a failed request simply shows no popup.
     */
    private object ClipboardErrorIgnorer : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            // Ignore any error
        }
    }

    private class ClipboardLinkConsumer(
            private val sharedPreferenceHelper: PreferenceStore,
            private val ignoredLink: String?,
            private val clipboardUrl: String,
            private val context: FragmentActivity,
            private val analytics: AnalyticsTracker
    ) : Consumer<String> {
        override fun accept(s: String?) {
            // Folds all saved items, starting from null, down to the one with the greatest
            // dateSaved. With no items saved the id falls back to an empty string, which a
            // non-empty s never equals.
            val latestItem = App.app.appComponent.getCacheStore().getAllSavedItems().fold(null, ::pickLatestItem) as Item?

            val latestItemId = latestItem?.itemId ?: ""
            val lastItemId = sharedPreferenceHelper.getString(PrefKey.lastCopiedLinkItemId, "")
            if (!s.isNullOrEmpty() && s != lastItemId && ignoredLink != s && s != latestItemId) {
                // The id is stored before the popup is shown, so the same id is not offered again
                // on the next check.
                sharedPreferenceHelper.setString(PrefKey.lastCopiedLinkItemId, s)
                val clipboardPopupFragment = ClipboardPopupFragment.newInstance(clipboardUrl, s)
                clipboardPopupFragment.show(context.supportFragmentManager, "")
                analytics.logFirebaseEvent(AnalyticsEvent.clipboardPopupDisplayed)
            }

        }

        // On equal dates the earlier item is kept
        private fun pickLatestItem(acc: Any?, item: Item): Item {
            val accItem = acc as Item?
            return accItem?.let {
                // A null dateSaved counts as 0, so dates 5, null and 9 pick the third item.
                if ((it.dateSaved ?: 0L) >= (item.dateSaved ?: 0L)) {
                    accItem
                } else {
                    item
                }
            } ?: item
        }
    }

    fun checkClipboardLink(
            context: FragmentActivity,
            sharedPreferenceHelper: PreferenceStore,
            analytics: AnalyticsTracker,
            ignoredLink: String?
    ): Disposable? {
        // Returns null without making a request when the clipboard yields no URL; otherwise the
        // caller owns the returned Disposable.
        val url: String = this.getClipboardItemUrl(context) ?: return null

        return HtmlRequest().getItemId(url)
            .subscribe(
            ClipboardLinkConsumer(
                sharedPreferenceHelper,
                ignoredLink,
                url,
                context,
                analytics
            ), ClipboardErrorIgnorer)
    }

}
