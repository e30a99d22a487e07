/*
 * Helpers that test statuses across several resources and map a resource's data while keeping its
 * status and error.
 */
@file:JvmName("ResourceKt")

package com.cysanix.network.core.resource

import app.core.resource.ResourceStatus

/**
 * A null resource never matches, so one null makes this false, while an empty argument list yields
 * true.
 */
fun resourcesAllStatus(resourceStatus: ResourceStatus, vararg resources: Resource<Any?>?): Boolean =
    resources.all { it?.status == resourceStatus }

fun resourcesHaveAtLeastOneStatus(
    resourceStatus: ResourceStatus,
    vararg resources: Resource<Any?>?
): Boolean =
    resources.any { it?.status == resourceStatus }

fun isNullOrLoading(resource: Resource<Any?>?): Boolean = resource == null || resource.isLoading

/**
 * The operation is called even when data is null, so it must accept null input.
 */
fun <FROM, TO> Resource<FROM>.transformData(operation: (data: FROM?) -> TO): Resource<TO> =
    Resource(status, operation(data), error)
