/*
 * Mutable holder for a code and a verification email string.
 */
package com.cysanix.ticketing.data.model

class PendingLink(var code: String, var verificationEmail: String)
