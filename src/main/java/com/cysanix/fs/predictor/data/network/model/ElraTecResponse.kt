package com.cysanix.fs.predictor.data.network.model

/**
 * The JSON envelope whose "data" field holds the payload.
 */
class ElraTecResponse<T>(val data: T)
