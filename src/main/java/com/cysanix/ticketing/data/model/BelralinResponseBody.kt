/*
 * Generic envelope pairing a status string with a payload of type T.
 */
package com.cysanix.ticketing.data.model

class BelralinResponseBody<T>(var status: String, var data: T)
