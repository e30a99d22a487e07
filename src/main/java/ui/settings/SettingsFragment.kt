/*
 * Shows the settings screen with a notifications switch and two navigation rows. The order of
 * calls matters here. initialize injects the factory and tracker, and setUpListeners builds
 * viewModel from that factory. Both must run before onViewCreated and onStart use these fields.
 * onStart asks the view model to re-read whether notifications are enabled, and an observer copies
 * that value into the switch.
 */
package ui.settings

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.media.state.NavControlsState
import app.pager.NavControlsFragment
import com.belralin.icutils.utils.toLiveData
import com.cysanix.football.watford.App
import com.cysanix.football.watford.R
import com.cysanix.football.watford.ui.settings.SettingsCellUi
import com.cysanix.tracker.core.models.Screen
import javax.inject.Inject
import tracking2.TrackingHelper
import ui.ids.ViewIds

class SettingsFragment : NavControlsFragment() {
    /**
     * Filled only by initialize, through the App component; if the application isn't App,
     * injection is skipped and the first access throws.
     */
    @Inject lateinit var viewModelFactory: SettingsViewModelFactory
    @Inject lateinit var tracker: TrackingHelper
    private lateinit var viewModel: SettingsViewModel

    override fun setUpListeners() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(SettingsViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    override fun onStart() {
        super.onStart()
        // This re-runs each time the fragment starts, so a change made in system settings shows
        // once the user comes back.
        viewModel.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The screen is tracked once per view creation, so it is tracked again after the view is
        // recreated.
        tracker.trackScreen(Screen("Settings"), this)

        setupClickListeners()
        observeNotificationsEnabled()
    }

    override fun initialize() {
        (activity?.application as? App)?.appComponent?.injectSettingsFragment(this)
    }

    override fun getNavControlsState(): LiveData<NavControlsState> {
        // The toolbar only needs a fixed title, so the state is wrapped as LiveData holding that
        // single value.
        return NavControlsState(
            toolbarTitle = getString(R.string.toolbar_settings_title)
        ).toLiveData()
    }

    private fun openNotificationSettings() {
        val intent = Intent().apply {
            // The "app_package"/"app_uid" extras are read by older Android releases, and the
            // EXTRA_APP_PACKAGE key by newer ones, so all three are set.
            action = "android.settings.APP_NOTIFICATION_SETTINGS"
            putExtra("app_package", activity?.packageName)
            putExtra("app_uid", activity?.applicationInfo?.uid)
            putExtra("android.provider.extra.APP_PACKAGE", activity?.packageName)
        }
        startActivity(intent)
    }

    private fun observeNotificationsEnabled() {
        // An observer tied to viewLifecycleOwner stops when the view is destroyed; a null value
        // shows as off.
        viewModel.notificationsEnabled.observe(viewLifecycleOwner, Observer { enabled ->
            requireView()
                .findViewById<SettingsCellUi>(ViewIds.notificationsSwitch)
                .setSwitch(enabled == true)
        })
    }

    private fun setupClickListeners() {
        requireView().findViewById<SettingsCellUi>(ViewIds.notificationsSwitch)
            .customClickListener = View.OnClickListener {
                openNotificationSettings()
            }
        requireView().findViewById<SettingsCellUi>(ViewIds.appSettingsRow)
            .setOnClickListener {
                viewModel.openAppSettings()
            }
        requireView().findViewById<SettingsCellUi>(ViewIds.notificationsRow)
            .setOnClickListener {
                viewModel.openNotificationSettings()
            }
    }
}
