/*
 * Checks setVisible on a plain view: false gives INVISIBLE only with invisible = true and GONE by
 * default, and true gives VISIBLE even with invisible = true.
 */
package com.belralin.icutils.utils

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ViewUtilsTest {

    @Test
    fun setVisibleHidesAsGoneUnlessAskedToKeepTheSpace() {
        val view = View(RuntimeEnvironment.getApplication())
        view.setVisible(false, invisible = true)
        assertEquals(View.INVISIBLE, view.visibility)
        view.setVisible(false)
        assertEquals(View.GONE, view.visibility)
        view.setVisible(true, invisible = true)
        assertEquals(View.VISIBLE, view.visibility)
    }
}
