/*
 * Builds and shows custom AlertDialogs from one inflated layout. Each show method creates a fresh
 * DialogHelper, passes fixed string and drawable resources to createDialog, and shows the result
 * only when the activity is non-null. createDialog makes visible only the views whose resource
 * argument is non-null. It wires each button to run its callback and then dismiss the dialog, and
 * returns the dialog without showing it.
 */
package ui.dialog

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.zalridor.androidapp.R

class DialogHelper {
    fun showAdultDialog(
        activity: Activity?,
        @StringRes titleRes: Int?,
        onConfirmClick: () -> Unit,
        onLaterClick: () -> Unit
    ) {
        // A null activity means no dialog is built, show is skipped and neither callback ever
        // runs. With cancelable = false, back or an outside touch cannot close the dialog, so the
        // user must pick one of the two buttons.
        activity?.let {
            DialogHelper().createDialog(
                activity = it,
                titleRes = titleRes,
                bodyRes = R.string.adult_are_you_adult,
                imageRes = R.drawable.adult_item_popup,
                confirmTextRes = R.string.adult_i_am_adult,
                onConfirmClick = { onConfirmClick.invoke() },
                laterTextRes = R.string.no,
                onLaterClick = { onLaterClick.invoke() },
                laterAllCaps = false, cancelable = false
            )
        }?.show()
    }

    /**
     * Returns the dialog unshown, so the caller must call show(). A null resource argument leaves
     * its view untouched, as the layout defines it.
     */
    fun createDialog(
        activity: Activity,
        @StringRes titleRes: Int?,
        @StringRes bodyRes: Int?,
        @DrawableRes imageRes: Int? = null,
        @StringRes confirmTextRes: Int? = null,
        onConfirmClick: (() -> Unit)? = null,
        @StringRes noTextRes: Int? = null,
        onNoClick: (() -> Unit)? = null,
        @StringRes laterTextRes: Int? = null,
        onLaterClick: (() -> Unit)? = null,
        titleGravity: Int? = null,
        bodyGravity: Int? = null,
        titleTextSize: Int? = null,
        bodyTextSize: Int? = null,
        laterTextSize: Int? = null,
        cancelable: Boolean = true,
        laterAllCaps: Boolean = true,
        @ColorRes laterTextColor: Int? = null
    ): AlertDialog {
        val builder = AlertDialog.Builder(activity)
        val inflater: LayoutInflater = activity.layoutInflater
        // The cast requires the layout's root to be a LinearLayout; any other root type throws
        // ClassCastException here.
        val view = inflater.inflate(R.layout.dialog, null) as LinearLayout

        builder.setView(view)
        // The dialog is created before the buttons are wired so their click listeners can capture
        // it and dismiss it.
        val dialog = builder.create()

        imageRes?.let {
            view.findViewById<ImageView>(R.id.image).apply {
                setImageResource(it)
                isVisible = true
            }
        }

        titleRes?.let {
            view.findViewById<TextView>(R.id.title).apply {
                // Uses titleRes rather than it, but both hold the same non-null value inside this
                // block.
                setText(titleRes)
                isVisible = true
                titleGravity?.let { gravity = it }
                // Sizes are in sp, so 17 becomes 17sp and scales with the user's font setting.
                titleTextSize?.let { setTextSize(TypedValue.COMPLEX_UNIT_SP, it.toFloat()) }
            }
        }

        bodyRes?.let {
            view.findViewById<TextView>(R.id.body).apply {
                setText(it)
                isVisible = true
                bodyGravity?.let { gravity = it }
                bodyTextSize?.let { setTextSize(TypedValue.COMPLEX_UNIT_SP, it.toFloat()) }
            }
        }

        confirmTextRes?.let {
            // The Confirm and No branches both reveal this container. The Later branch does not,
            // so a dialog with only a Later button leaves buttons_layout as the layout has it.
            view.findViewById<LinearLayout>(R.id.buttons_layout).apply {
                isVisible = true
            }
            view.findViewById<Button>(R.id.buttonYes).apply {
                isVisible = true
                setText(it)
                // The callback runs before dismiss. If the callback throws, the dialog stays open.
                setOnClickListener {
                    onConfirmClick?.invoke()
                    dialog.dismiss()
                }
            }
        }

        noTextRes?.let {
            view.findViewById<LinearLayout>(R.id.buttons_layout).apply {
                isVisible = true
            }
            view.findViewById<Button>(R.id.buttonNo).apply {
                isVisible = true
                setText(it)
                setOnClickListener {
                    onNoClick?.invoke()
                    dialog.dismiss()
                }
            }
        }

        // isAllCaps defaults to true, so callers that want the label's own casing pass
        // laterAllCaps = false.
        laterTextRes?.let {
            view.findViewById<Button>(R.id.buttonLater).apply {
                isVisible = true
                isAllCaps = laterAllCaps
                setText(it)
                setOnClickListener {
                    onLaterClick?.invoke()
                    dialog.dismiss()
                }
                laterTextSize?.let { setTextSize(TypedValue.COMPLEX_UNIT_SP, it.toFloat()) }
                // The colour resource id is resolved to an actual colour through the activity
                // before being applied.
                laterTextColor?.let { setTextColor(ContextCompat.getColor(activity, it)) }
            }
        }

        // ColorDrawable(0) is fully transparent, so only the inflated layout's own background is
        // visible around the content.
        dialog.window?.setBackgroundDrawable(ColorDrawable(0))
        // Defaults to true, letting back or an outside touch close the dialog without running any
        // button callback.
        dialog.setCancelable(cancelable)
        return dialog
    }

    /**
     * Shows a single OK button whose callback runs before the dialog closes.
     */
    fun showNoInternetDialog(activity: Activity?, onButtonClick: () -> Unit) {
        activity?.let {
            DialogHelper().createDialog(
                activity = it,
                titleRes = R.string.error,
                bodyRes = R.string.sales_no_internet_connection,
                confirmTextRes = R.string.ok,
                onConfirmClick = { onButtonClick.invoke() }
            )
        }?.show()
    }

    fun showHotNotFoundDialog(activity: Activity?, onButtonClick: () -> Unit) {
        activity?.let {
            DialogHelper().createDialog(
                activity = it,
                titleRes = R.string.hot_not_found_title,
                bodyRes = R.string.hot_not_found_description,
                confirmTextRes = R.string.ok,
                onConfirmClick = { onButtonClick.invoke() }
            )
        }?.show()
    }

    /**
     * No confirm callback is passed, so the button only dismisses. The text is left-aligned at
     * 17sp for the title and 14sp for the body.
     */
    fun showItemInstructionsDialog(activity: Activity?) {
        activity?.let {
            DialogHelper().createDialog(
                activity = it,
                titleRes = R.string.item_instructions_dialog_title,
                bodyRes = R.string.item_instructions_dialog_body,
                confirmTextRes = R.string.button_got_it,
                titleGravity = Gravity.LEFT,
                bodyGravity = Gravity.LEFT,
                titleTextSize = 17,
                bodyTextSize = 14
            )
        }?.show()
    }

    /**
     * Also has no callback. This is the only show method here that passes an image alongside a
     * single button.
     */
    fun showSalesPopup(activity: Activity?) {
        activity?.let {
            DialogHelper().createDialog(
                activity = it,
                titleRes = R.string.best_sales,
                bodyRes = R.string.sales_popup_description,
                imageRes = R.drawable.ic_sales_popup,
                confirmTextRes = R.string.button_got_it
            )
        }?.show()
    }

    /**
     * Stays cancelable, so closing it with back runs neither onUpdateClick nor onLaterClick.
     */
    fun showUpdateDialog(activity: Activity?, onUpdateClick: () -> Unit, onLaterClick: () -> Unit) {
        activity?.let {
            DialogHelper().createDialog(
                activity = it,
                titleRes = R.string.update_body1,
                bodyRes = R.string.update_body2,
                confirmTextRes = R.string.update_ok,
                onConfirmClick = { onUpdateClick.invoke() },
                laterTextRes = R.string.update_remind_later,
                onLaterClick = { onLaterClick.invoke() },
                laterAllCaps = false
            )
        }?.show()
    }
}
