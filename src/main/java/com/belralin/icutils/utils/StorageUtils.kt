package com.belralin.icutils.utils

import java.io.File

object StorageUtils {
    private const val MEGABYTE = 1024L * 1024L

    /**
     * The free and total space of the volume that holds dir, in MB, for debug reports. For
     * example, "812 MB free of 4096 MB".
     */
    fun getStorageInfo(dir: File): String =
        "${dir.usableSpace / MEGABYTE} MB free of ${dir.totalSpace / MEGABYTE} MB"
}
