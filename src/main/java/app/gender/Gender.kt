/*
 * Holds the gender choices and shows a single-choice picker for them. getGenders builds a fresh
 * list of three entries on each call, in a fixed order. Lookup by code and the dialog both rely on
 * that order, so a list index means the same entry in both places.
 */
package app.gender

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import app.auth2.AuthStrings

fun getGenders(): List<GenderModel> {
    return listOf(
        GenderModel(AuthStrings.genderMale, "M"),
        GenderModel(AuthStrings.genderFemale, "F"),
        GenderModel(AuthStrings.genderUndisclosed, "U")
    )
}

fun findGenderByCode(code : String?): GenderModel? {
    return getGenders().firstOrNull { it.genderCode == code }
}

fun showGenderDialog(context: Context, selectedCode: String?, onGenderSelected: (gender: GenderModel) -> Unit) {
    // This gives -1 when selectedCode is null or matches no entry, and -1 shows the dialog with
    // nothing checked.
    val selectIndex = getGenders().indexOfFirst { selectedCode == it.genderCode }

    val builder = AlertDialog.Builder(context)
        .setTitle(context.getString(AuthStrings.genderDialogTitle))
        .setSingleChoiceItems(
            getGenders().map { context.getString(it.displayName) }.toTypedArray(),
            selectIndex
        ) { dialog: DialogInterface, selectedIndex: Int ->
            onGenderSelected(getGenders()[selectedIndex])
            // The caller's callback runs first, and then the dialog closes after one tap.
            dialog.dismiss()
        }

    builder.show()
}
