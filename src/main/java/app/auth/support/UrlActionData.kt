/*
 * Custom action data that is built from a URL string.
 */
package app.auth.support

class UrlActionData(url: String) : CustomActionData
