/*
 * Carries the selected option ids sent as the client preferences POST body.
 */
package com.cysanix.football.watford.data.model

class ApiClientPreferencesRequestBody(val selectedOptionIds: List<Int>)
