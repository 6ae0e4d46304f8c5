package app.labels

import com.zalridor.androidapp.App
import com.zalridor.androidapp.R

/**
 * Gives the filter dialog's field labels: "from"/"to" before a range field, the user's currency
 * sign or "%" after it, and the dialog title.
 */
class LabelFormatter {

    fun format(type: LabelType): String {
        val resources = App.app.resources
        return when (type) {
            LabelType.Start -> resources.getString(R.string.filter_label_from)
            LabelType.End -> resources.getString(R.string.filter_label_to)
            LabelType.Price -> App.app.appComponent.getUserRepository().currency.shortSymbol
            LabelType.Percent -> "%"
            LabelType.Title -> resources.getString(R.string.filter_title)
        }
    }
}
