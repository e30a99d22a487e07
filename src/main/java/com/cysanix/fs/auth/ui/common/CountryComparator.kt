/*
 * Orders country codes by their display names in the default locale's language, so the picker
 * reads alphabetically.
 */
package com.cysanix.fs.auth.ui.common

import java.util.Comparator

internal class CountryComparator : Comparator<String> {
  override fun compare(iso3a: String?, iso3b: String?) = compareValues(
      java.util.Locale(
          java.util.Locale.getDefault().language, iso3a
      ).displayCountry,
      java.util.Locale(
          java.util.Locale.getDefault().language, iso3b
      ).displayCountry
  )
}
