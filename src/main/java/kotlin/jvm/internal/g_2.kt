/*
 * Copies a collection into an array by walking its iterator, and treats size only as a first
 * guess. a builds an Object array, and returns a shared empty one when nothing is read. b fills
 * the caller's target if it is large enough, and otherwise makes a new array of the target's
 * component type. Both grow by about half when the iterator yields more than size, and trim when
 * it yields fewer.
 */
package kotlin.jvm.internal

import java.lang.reflect.Array as ReflectArray

internal object g_2 {
    /**
     * Shared zero-length result, so empty collections allocate nothing.
     */
    private val a: Array<Any?> = arrayOfNulls(0)

    @JvmStatic
    fun a(collection: Collection<*>): Array<Any?> {
        var size = collection.size
        if (size != 0) {
            val iterator = collection.iterator()
            if (iterator.hasNext()) {
                var result = arrayOfNulls<Any>(size)
                var i = 0
                while (true) {
                    val i2 = i + 1
                    result[i] = iterator.next()
                    // When the array is full, stop if the iterator is done, else grow; for
                    // example, after 4 elements the new length is (4*3+1)>>>1 = 6.
                    if (i2 >= result.size) {
                        if (!iterator.hasNext()) {
                            return result as Array<Any?>
                        }
                        // More elements than reported: grow by about half
                        size = (i2 * 3 + 1).ushr(1)
                        // If the growth overflowed Int, cap the length at 2147483645, or fail with
                        // OutOfMemoryError when that cap is already reached.
                        if (size <= i2) {
                            if (i2 >= 2147483645) {
                                throw OutOfMemoryError()
                            }
                            size = 2147483645
                        }
                        result = result.copyOf(size)
                    } else if (!iterator.hasNext()) {
                        // Fewer elements than size: trim to the count actually read.
                        return result.copyOf(i2) as Array<Any?>
                    }
                    i = i2
                }
            }
        }
        return a
    }

    @JvmStatic
    fun b(collection: Collection<*>, target: Array<Any?>): Array<Any?> {
        var objArray = target
        var size = collection.size
        var i2 = 0
        if (size == 0) {
            if (objArray.size > 0) {
                objArray.set(0, null)
            }
        } else {
            val it = collection.iterator()
            if (it.hasNext()) {
                var array = if (size <= objArray.size) objArray else ReflectArray.newInstance(objArray.javaClass.componentType, size) as Array<Any?>
                while (true) {
                    val i3 = i2 + 1
                    array[i2] = it.next()
                    if (i3 >= array.size) {
                        if (!it.hasNext()) {
                            return array as Array<Any?>
                        }
                        size = (i3 * 3 + 1).ushr(1)
                        if (size <= i3) {
                            if (i3 >= 2147483645) {
                                throw OutOfMemoryError()
                            }
                            size = 2147483645
                        }
                        array = array.copyOf(size)
                    } else if (!it.hasNext()) {
                        // When the target was filled in place, a null after the last element marks
                        // where the data ends.
                        if (array === objArray) {
                            objArray.set(i3, null)
                            return objArray as Array<Any?>
                        }
                        return array.copyOf(i3)
                    }
                    i2 = i3
                }
            }
            if (objArray.size > 0) {
                objArray.set(0, null)
            }
        }
        return objArray
    }
}
