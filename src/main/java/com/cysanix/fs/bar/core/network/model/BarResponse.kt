/*
 * Gson target whose top-level data field holds the banner.
 */
package com.cysanix.fs.bar.core.network.model

class BarResponse(val data: BarModel)
