package app.views

import com.cysanix.football.watford.R

/**
 * View ids of the more menu's items.
 */
object ViewIds {
    val itemZ = R.id.itemZ
    val itemV = R.id.itemV
    val itemG = R.id.itemG
    val travelItem = R.id.travelItem
    val itemK = R.id.itemK
    val itemR = R.id.itemR
    val itemE = R.id.itemE
    val itemW = R.id.itemW
}
