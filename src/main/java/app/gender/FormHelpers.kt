package app.gender

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.google.android.material.snackbar.Snackbar
import java.util.Locale

/**
 * Closes the soft keyboard that is open for this view's window.
 */
fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        ?.hideSoftInputFromWindow(windowToken, 0)
}

fun Snackbar.showSnackbar() {
    show()
}

/**
 * A list of the given ISO country codes, each shown by its name in the device language. A tap
 * hands the code on and closes the dialog.
 */
fun createCountryDialog(context: Context, countryCodes: Array<String>, onSelected: (String) -> Unit): AlertDialog =
    AlertDialog.Builder(context)
        .setItems(countryCodes.map { Locale(Locale.getDefault().language, it).displayCountry }.toTypedArray()) { dialog, which ->
            onSelected(countryCodes[which])
            dialog.dismiss()
        }
        .create()
