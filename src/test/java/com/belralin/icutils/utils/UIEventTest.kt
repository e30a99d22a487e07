/*
 * Checks that a UIEvent's value is handed out only once, whether getIfNotHandled, consume or
 * content reads it, while peek keeps returning it.
 */
package com.belralin.icutils.utils

import com.belralin.icutils.utils.ui.UIEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class UIEventTest {

    @Test
    fun valueIsHandedOutOnceWhatEverNameReadsItButPeekStillSeesIt() {
        val event = UIEvent("go")
        assertEquals("go", event.getIfNotHandled())
        assertNull(event.getIfNotHandled())
        assertNull(event.consume())
        assertNull(event.content)
        assertEquals("go", event.peek())
    }
}
