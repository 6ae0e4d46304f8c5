/*
 * Colours the dialog's positive button when the dialog is shown, because getButton only returns
 * the button after show. RegistrationFragment uses it for its error dialog.
 */
package auth

import android.content.Context
import android.content.DialogInterface

import com.zalridor.androidapp.R
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

internal class ErrorDialogShowListener(
    private val dialog: AlertDialog,
    private val context: Context
) :
    DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            .setBackgroundColor(ContextCompat.getColor(context, R.color.blue_01))
    }

}
