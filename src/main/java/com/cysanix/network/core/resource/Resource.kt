/*
 * Pairs a status with optional data and an optional error. Only the error factory sets an error,
 * and it still keeps whatever data is passed alongside the failure.
 */
package com.cysanix.network.core.resource

import app.core.resource.ResourceStatus

data class Resource<out T>(val status: ResourceStatus, val data: T?, val error: Throwable?) {
    companion object {
        fun <T> success(data: T?) = Resource(ResourceStatus.SUCCESS, data, null)

        fun <T> error(data: T?, error: Throwable) = Resource(ResourceStatus.ERROR, data, error)

        fun <T> loading(data: T?) = Resource(ResourceStatus.LOADING, data, null)
    }

    val isLoading get() = status == ResourceStatus.LOADING

    val isSuccess get() = status == ResourceStatus.SUCCESS

    val isError get() = status == ResourceStatus.ERROR

    /**
     * True for SUCCESS or ERROR, so a LOADING resource counts as incomplete.
     */
    val isComplete get() = isError || isSuccess
}
