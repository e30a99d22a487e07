package com.cysanix.fs.motm.data.motm.network.model

/**
 * The MOTM service wraps every answer in a data field.
 */
class MotmResponse<T>(
    val data: T
)
