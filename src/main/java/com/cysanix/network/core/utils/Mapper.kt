/*
 * Converts values between types; the helpers apply the abstract map to lists and to Resource
 * wrappers, keeping status and error unchanged.
 */
package com.cysanix.network.core.utils

import com.cysanix.network.core.resource.Resource

abstract class Mapper<FROM, TO> {
    abstract fun map(input: FROM): TO

    fun mapList(list: List<FROM>?): List<TO> {
        // A null list yields an empty list, never null.
        return list?.map { map(it) } ?: emptyList()
    }

    fun mapResourceItem(resource: Resource<FROM>): Resource<TO> {
        return Resource(
            resource.status,
            resource.data?.let { map(it) },
            resource.error
        )
    }

    fun mapResourceList(resource: Resource<List<FROM>>): Resource<List<TO>> {
        return Resource(
            resource.status,
            mapList(resource.data),
            resource.error
        )
    }
}
