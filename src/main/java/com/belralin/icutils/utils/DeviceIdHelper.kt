package com.belralin.icutils.utils

import java.io.File
import java.util.UUID

/**
 * One random id per installation, made on first use and kept in a file in the given folder (the
 * app's files folder), so it stays the same until the app's data is cleared.
 */
object DeviceIdHelper {
    private const val DEVICE_ID_FILE = "device_id"

    @Synchronized
    fun getDeviceId(dir: File): String {
        val file = File(dir, DEVICE_ID_FILE)
        if (file.exists()) {
            val id = file.readText().trim()
            if (id.isNotEmpty()) return id
        }
        return UUID.randomUUID().toString().also { file.writeText(it) }
    }
}

/**
 * The same installation id, under the name some callers use.
 */
object DeviceUuidUtils {
    fun getDeviceUuid(dir: File): String = DeviceIdHelper.getDeviceId(dir)
}
