/*
 * A vertical compound view that inflates an address form and exposes its text fields as read-only
 * strings. The country field accepts no typing; focusing or tapping it opens a picker built from
 * the JVM's ISO country codes, sorted by localized name. Picking one stores the code in country
 * and shows the country's display name in the field.
 */
package com.cysanix.fs.auth.ui.common

import android.app.AlertDialog
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.belralin.icutils.utils.setVisible
import com.cysanix.fs.auth.R
import app.gender.createCountryDialog as createSelectDialog

class AddressFormView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    LinearLayout(context, attrs, defStyle) {
  /**
   * Layout inflation calls the two-argument constructor, and the primary constructor's default
   * parameters do not create one for Java callers, so it is declared here.
   */
  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  // ISO country codes, sorted by their display name in the default locale
  private val countries =
      java.util.Locale.getISOCountries().sortedWith(CountryComparator()).toTypedArray()

  /**
   * Stays null until the user picks a country, and only the dialog callback sets it.
   */
  var country: String? = null
    private set

  /**
   * Built on first show, after countries is initialised.
   */
  private val countrySelectDialog: AlertDialog by lazy {
    createSelectDialog(context, countries) { country ->
      setSelectedCountry(country)
    }
  }

  /**
   * The code is stored even when it is not in the list; in that case the field is cleared instead
   * of showing a name, so country and the visible text can disagree.
   */
  private fun setSelectedCountry(iso3Str: String) {
    country = iso3Str
    val real = countries.find {
      it == iso3Str
    }
    if (real == null) {
      findViewById<TextInputEditText>(R.id.sign_up_address_country).setText("")
    } else {
      // For example, with the default language set to English, the code FR is shown as France.
      findViewById<TextInputEditText>(R.id.sign_up_address_country).setText(
          java.util.Locale(
              java.util.Locale.getDefault().language,
              real
          ).displayCountry
      )
    }
  }

  init {
    // Must run before any findViewById call, because the child views exist only after inflation.
    View.inflate(context, R.layout.view_address_form, this)
    orientation = VERTICAL
    findViewById<TextInputEditText>(R.id.sign_up_address_country).apply {
      setOnFocusChangeListener { view, hasFocus ->
        if (hasFocus) {
          countrySelectDialog.show()
        }
      }
      setOnClickListener { countrySelectDialog.show() }
      // TYPE_NULL keeps the soft keyboard from opening, so the field can only be filled through
      // the dialog.
      inputType = EditorInfo.TYPE_NULL
    }
  }

  /**
   * These getters read the field on every access and give an empty string when the field is blank.
   */
  val line1: String
    get() = findViewById<TextInputEditText>(R.id.sign_up_address_line_1).text.toString()

  val line2: String
    get() = findViewById<TextInputEditText>(R.id.sign_up_address_line_2).text.toString()

  val town: String
    get() = findViewById<TextInputEditText>(R.id.sign_up_address_town).text.toString()

  val county: String
    get() = findViewById<TextInputEditText>(R.id.sign_up_address_county).text.toString()

  val postcode: String
    get() = findViewById<TextInputEditText>(R.id.sign_up_address_postcode).text.toString()

  /**
   * Only hides the input; a country already picked stays in country.
   */
  fun setCountryVisible(visible: Boolean) {
    findViewById<TextInputLayout>(R.id.sign_up_address_country_layout).setVisible(visible)
  }
}
