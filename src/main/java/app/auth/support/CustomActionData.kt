package app.auth.support

/**
 * Something a login answer asks the app to do next, such as opening a page (UrlActionData).
 */
interface CustomActionData
