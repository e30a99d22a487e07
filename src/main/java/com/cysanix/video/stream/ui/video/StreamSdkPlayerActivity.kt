/*
 * Reads the entry id and the optional live, session and content name values from the launching
 * intent. It closes at once when the entry id extra is absent. Otherwise it asks ICStreamSdk for a
 * player fragment and places it in the stream_sdk_player_fragment container.
 */
package com.cysanix.video.stream.ui.video

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.cysanix.video.stream.R
import com.cysanix.video.stream.core.ICStreamSdk

internal class StreamSdkPlayerActivity : AppCompatActivity() {
    /**
     * Assigned only when the ENTRY_ID extra exists; the other branch returns before initFragment,
     * so this field is never read unset.
     */
    private lateinit var entryId: String
    private var isLive: Boolean = false
    private var izSession: String? = null
    private var contentName: String? = null
    private var kSession: String? = null

    private lateinit var fragment: StreamSdkPlayerFragment

    private fun initFragment() {
        // This runs on every onCreate, so a recreated activity replaces any fragment the manager
        // restored with a new one.
        fragment = ICStreamSdk.getSdkPlayerFragment(entryId, isLive, izSession, contentName, kSession)
        supportFragmentManager.beginTransaction().replace(R.id.stream_sdk_player_fragment, fragment).commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vid__activity_stream_sdk_player)

        // check if entryId was passed via intent. if not, finish activity.
        if (intent.hasExtra(ENTRY_ID)) {
            entryId = intent.getStringExtra(ENTRY_ID)
            if (intent.hasExtra(IZ_SESSION)) {
                izSession = intent.getStringExtra(IZ_SESSION)
            }
            if (intent.hasExtra(IS_LIVE)) {
                // When the extra is absent, isLive keeps its false default.
                isLive = intent.getBooleanExtra(IS_LIVE, false)
            }
            if (intent.hasExtra(CONTENT_NAME)) {
                contentName = intent.getStringExtra(CONTENT_NAME)
            }
            if (intent.hasExtra(KSESSION)) {
                kSession = intent.getStringExtra(KSESSION)
            }
        } else {
            finish()
            return
        }

        initFragment()
    }

    companion object {
        const val ENTRY_ID = "entryId"
        const val IZ_SESSION = "izSession"
        const val IS_LIVE = "isLive"
        const val VIDEO_ID = "video_id"
        const val VIDEO_TITLE = "video_title"
        const val CONTENT_NAME = "contentName"
        const val KSESSION = "kSession"

        /**
         * StreamSdkPlayerFragment passes these codes to setResult when its subscription error
         * observer gets a no-entitlement or invalid-subscription exception, just before it
         * finishes the activity.
         */
        const val RESULT_CODE_NO_ENTITLEMENTS = 401
        const val RESULT_CODE_INVALID_SUBSCRIPTION = 400
    }
}
