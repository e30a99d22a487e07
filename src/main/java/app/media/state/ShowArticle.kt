/*
 * A navigation event that carries an article id for its handler.
 */
package app.media.state

class ShowArticle(val articleId: String) : NavigationEvent()
