package com.belralin.icutils.utils

/**
 * @return 0 if the receiver is false, 1 if true
 */
fun Boolean.toInt() = if (this) 1 else 0
