/*
 * Copies a collection into an array by walking its iterator rather than trusting size: the array
 * starts at size, grows when more elements arrive, and is trimmed or null-terminated when fewer
 * do.
 */
package app.support

/**
 * One shared zero-length array is returned for every empty collection.
 */
private val EMPTY_ARRAY = arrayOfNulls<Any>(0)

public fun Collection<*>.toArray(): Array<Any?> {
    val size = this.size
    if (size == 0) return EMPTY_ARRAY

    val iterator = this.iterator()
    if (!iterator.hasNext()) return EMPTY_ARRAY
    var index = 0
    var result = arrayOfNulls<Any?>(size)
    while (true) {
        result[index++] = iterator.next()
        if (index >= result.size) {
            if (!iterator.hasNext()) return result
            // Grows by half, e.g. index 10 gives 31 ushr 1 = 15; ushr keeps the result positive
            // even if index * 3 + 1 overflows. Once growth no longer exceeds index, the size is
            // capped at Int.MAX_VALUE - 2, and reaching that cap throws OutOfMemoryError.
            val newSize = (index * 3 + 1) ushr 1
            if (newSize <= index) {
                if (index >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                result = result.copyOf(Int.MAX_VALUE - 2)
            } else {
                result = result.copyOf(newSize)
            }
        } else {
            if (!iterator.hasNext()) return result.copyOf(index)
        }
    }
}

public fun <T> Collection<T>.toArray(array: Array<T?>): Array<T?> {
    val size = this.size
    if (size == 0) {
        if (array.size > 0) array[0] = null as T
        return array
    }
    val iterator = this.iterator()
    if (!iterator.hasNext()) {
        if (array.size > 0) array[0] = null as T
        return array
    }
    // The caller's array is filled in place when size fits; otherwise a new array of the same
    // component type is made by reflection.
    var result = if (size <= array.size) {
        array
    } else {
        java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<T?>
    }

    var index = 0
    while (true) {
        result[index++] = iterator.next()
        if (index >= result.size) {
            if (!iterator.hasNext()) return result
            val newSize = (index * 3 + 1) ushr 1
            if (newSize <= index) {
                if (index >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                result = result.copyOf(Int.MAX_VALUE - 2)
            } else {
                result = result.copyOf(newSize)
            }
        } else {
            if (!iterator.hasNext()) {
                // Only a reused caller array gets a null after the last element; a new array is
                // trimmed to the element count instead.
                if (result === array) {
                    array[index] = null as T // null-terminate
                    return array
                } else {
                    return result.copyOf(index)
                }
            }
        }
    }
}
