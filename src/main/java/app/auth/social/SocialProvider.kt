/*
 * Lists the supported social login providers, each with a display label.
 */
package app.auth.social

enum class SocialProvider(val label: String) { FACEBOOK("Facebook"), GOOGLE("Google"), LINKEDIN("LinkedIn") }
