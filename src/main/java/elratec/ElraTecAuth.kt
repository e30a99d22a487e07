package elratec

import app.AppConfig
import auth4.AuthRepository

/**
 * The club (ElraTec) account's session for the screens that call the club's services with it
 * (tickets, home feed, polls): the app's one AuthRepository.
 */
object ElraTecAuth {
    val authRepository: AuthRepository
        get() = AppConfig.favouritesRepository
}
