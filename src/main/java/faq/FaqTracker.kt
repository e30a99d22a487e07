/*
 * Declares one tracking call that takes a string list, an action and a video string.
 */
package faq

interface FaqTracker  {
    fun track(list: List<String>, action: String, video: String)
}
