/*
 * A navigation event that carries a list of travel info and travel data.
 */
package app.media.state

import app.travel.TravelData
import app.travel.TravelInfo

class TravelEvent(val travelInfo: ArrayList<TravelInfo>,
                  val travelData: TravelData) : NavigationEvent()
