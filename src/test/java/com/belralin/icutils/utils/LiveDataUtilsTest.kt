/*
 * Checks observeNonNull with a lifecycle owner that the test drives by hand: values set in turn
 * should arrive, except null and anything set after the owner is destroyed.
 */
package com.belralin.icutils.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.MutableLiveData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveDataUtilsTest {

    private class Owner : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override fun getLifecycle(): Lifecycle = registry
    }

    @Test
    fun observeNonNullSkipsNullsAndStopsWhenTheOwnerIsDestroyed() {
        // RESUMED makes the observer active, so the starting "a" is delivered as soon as
        // observation begins.
        val owner = Owner().apply { registry.currentState = Lifecycle.State.RESUMED }
        val data = MutableLiveData<String?>("a")
        val seen = mutableListOf<String>()
        data.observeNonNull(owner) { seen.add(it) }

        data.value = null
        data.value = "b"
        // Once the owner is DESTROYED, "c" is expected not to reach the list.
        owner.registry.currentState = Lifecycle.State.DESTROYED
        data.value = "c"

        assertEquals(listOf("a", "b"), seen)
    }
}
