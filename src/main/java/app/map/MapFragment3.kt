package app.map

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.maps.MapsRepositoryHolder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.belralin.icutils.utils.ViewUtils
import com.cysanix.maps.data.models.Poi
import com.cysanix.maps.data.models.PoiCategory
import com.cysanix.tracker.core.Tracker
import com.cysanix.tracker.core.models.BroadcastEvent
import com.cysanix.tracker.core.models.Screen
import io.reactivex.android.schedulers.AndroidSchedulers
import app.scheduler.Schedulers
import tracking.startScreenTracking

class MapFragment3 : Fragment() {
    private lateinit var viewModel: MapViewModel
    private lateinit var adapter: CategoryAdapter
    private lateinit var mapCategories: ArrayList<PoiCategory>
    private lateinit var bottomSheet: BottomSheetBehavior<ConstraintLayout>

    private var selectedCategories = mutableListOf<PoiCategory>()
    private var bottomSheetState = BottomSheetBehavior.STATE_HIDDEN

    private object BottomSheetClickBlocker : View.OnClickListener {
        override fun onClick(view: View) {} // Essentially do nothing
    }

    private object FilterPanelClickBlocker : View.OnClickListener {
        override fun onClick(view: View) {} // Essentially do nothing
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the "mapCategories" argument is missing, mapCategories stays uninitialized and the
        // first read of it throws.
        arguments?.getParcelableArrayList<PoiCategory>("mapCategories")?.let {
            mapCategories = it
        }

        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(MapLayoutIds.ic_maps_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        lifecycle.startScreenTracking(Screen("Map"), activity)
        observeViewModel()
        setupBottomSheet()

        viewModel.categories.setValue(mapCategories)

        requireView().findViewById<FloatingActionButton>(MapViewIds.ic_maps_filter_button).setOnClickListener {
            animateFilterPanel(open=true)
        }

        // Consume taps inside the panel so they don't fall through to the views beneath it.
        requireView().findViewById<ConstraintLayout>(MapViewIds.ic_maps_filter_panel)
            .setOnClickListener(FilterPanelClickBlocker)

        // Consume clicks so they don't pass through to the views beneath the bottom sheet
        requireView().findViewById<ConstraintLayout>(MapViewIds.ic_maps_bottom_sheet)
            .setOnClickListener(BottomSheetClickBlocker)

        // Tapping outside the panel closes it and applies the current selection.
        requireView().findViewById<FrameLayout>(MapViewIds.ic_maps_filter_panel_fade).setOnClickListener {
            animateFilterPanel(open=false)
            // An empty selection is sent as null rather than as an empty list.
            val categoriesToApply =
                if (selectedCategories.isEmpty()) null
                else selectedCategories
            viewModel.filterByCategories(categoriesToApply)
        }

        requireView().findViewById<TextView>(MapViewIds.ic_maps_filter_clear).setOnClickListener {
            selectedCategories.clear()
            viewModel.categories.setValue(mapCategories)
            adapter.notifyDataSetChanged()
        }

        adapter = CategoryAdapter()
        requireView().findViewById<RecyclerView>(MapViewIds.ic_maps_filter_recycler).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@MapFragment3.adapter
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initViewModel() {
        // Without a parent fragment, viewModel is never assigned and the first access to it
        // throws.
        parentFragment?.let { parentFragment ->
            // The view model is scoped to the parent fragment
            viewModel = ViewModelProviders.of(
                parentFragment,
                MapViewModelFactory(
                    MapsRepositoryHolder.mapsRepo,
                    Schedulers.io(),
                    AndroidSchedulers.mainThread()
                )
            ).get(MapViewModel::class.java)
        }
    }

    private fun observeViewModel() {
        // LiveData only delivers once the view lifecycle reaches STARTED, which is after
        // onViewCreated has assigned adapter and bottomSheet.
        viewModel.categories.observe(viewLifecycleOwner, Observer<List<PoiCategory>> { categories ->
            // selectedCategories needs to change completely, this assigns a new list
            selectedCategories =
                categories?.toMutableList() ?: mutableListOf()
            adapter.notifyDataSetChanged()
        })
        viewModel.selectedPoi.observe(viewLifecycleOwner, Observer<Poi> { poi ->
            showPoiDetails(poi)
        })
    }

    private fun showPoiDetails(poi: Poi?) {
        // This value must be read before the sheet is hidden on the next line, because
        // setBottomSheetExpanded later compares it with STATE_EXPANDED to decide whether to reopen
        // expanded.
        bottomSheetState = bottomSheet.getState()

        // Hide the sheet.
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN)

        // The bottom sheet contents get updated after a short delay.
        ViewUtils.runDelayed(150) {
            // Nothing to update once the view has been destroyed.
            if (view == null) return@runDelayed

            // Check if we have a valid POI. if we don't then we just "close" the bottom sheet.
            poi?.let {
                // Names and descriptions are looked up under "en". A missing key gives null, which
                // the TextView shows as empty text.
                requireView().findViewById<TextView>(MapViewIds.ic_maps_selected_text).text = it.name?.get("en")
                requireView().findViewById<TextView>(MapViewIds.ic_maps_selected_description).text = it.description?.get("en")

                it.category?.let { category ->
                    requireView().findViewById<ImageView>(MapViewIds.ic_maps_selected_icon)
                        .setImageResource(category.icon)
                    // A custom background, when set, takes precedence over the category's
                    // unselected filter background.
                    requireView().findViewById<ImageView>(MapViewIds.ic_maps_selected_icon)
                            .setBackgroundResource(
                                category.customPanelIconBackground?.toInt()
                                    ?: category.filterPanelUnselectedBackground
                            )
                }
            }

            // A null POI leaves the sheet hidden, because it was already hidden above.
            setBottomSheetExpanded(poi != null)
        }
    }

    /**
     * Create a [ValueAnimator] which will fade between two alpha values.
     *
     * @param startAlpha The [Int] alpha value to start at. Whatever you set the [View]'s alpha to.
     * @param endAlpha The [Int] alpha value to end at.
     * @param updateListener A callback which gets triggered on every frame of the animation and
     * provides the [ValueAnimator] instance in which you can find the current float value of the
      * animation.
     *
     * @return The [ValueAnimator] instance. You can immediately call [ValueAnimator.start] on the
     * returned [ValueAnimator].
     */
    private fun createFadeAnimator(startAlpha: Int, endAlpha: Int, updateListener: ValueAnimator.AnimatorUpdateListener)
            : ValueAnimator = ValueAnimator.ofFloat(startAlpha.toFloat(), endAlpha.toFloat()).apply {
        duration = 250
        interpolator = AccelerateDecelerateInterpolator()
        addUpdateListener(updateListener)
    }

    private fun setupBottomSheet() {
        bottomSheet = BottomSheetBehavior.from(
            requireView().findViewById<ConstraintLayout>(MapViewIds.ic_maps_bottom_sheet)
        ).apply {
            setHideable(true)
            setFitToContents(true)
            setDraggable(true)
            setPeekHeight(resources.getDimensionPixelSize(MapDimenIds.ic_maps_peek_height))
            setState(BottomSheetBehavior.STATE_HIDDEN)
        }
    }

    /**
     * Animate showing or hiding the filter panel. The filter panel fades in and slides left.
     *
     * @param open To determine whether to show or hide the filter panel.
     */
    private fun animateFilterPanel(open: Boolean) {
        // Immediately hide the bottom sheet.
        setBottomSheetExpanded(false)

        if (open) {
            // Only opening the panel is tracked. Closing it posts no event.
            Tracker.broadcaster.post(BroadcastEvent(
                "explore_filter",
                "open_filter",
                "",
                "",
                0.0
            ))
        }

        // Alphas are passed as Int, so only the whole values 0 and 1 are used.
        createFadeAnimator(
            startAlpha = if (open) 0 else 1,
            endAlpha = if (open) 1 else 0,
            { valueAnimator ->
                // Just get the float value of where the animation is and apply it to the rest of
                // the views in this animation.
                val fadeValue = valueAnimator.animatedValue as Float

                requireView().findViewById<FrameLayout>(MapViewIds.ic_maps_filter_panel_fade).apply {
                    alpha = fadeValue

                    // The fade layer becomes GONE only at exactly 0f, which the close animation
                    // reaches on its last frame, so it stops taking taps once fully closed.
                    visibility = if (fadeValue == 0f) View.GONE else View.VISIBLE
                }

                // The filter button fades out as the panel fades in, so only one of them is fully
                // visible at a time.
                requireView().findViewById<FloatingActionButton>(MapViewIds.ic_maps_filter_button).alpha = 1 - fadeValue

                requireView().findViewById<ConstraintLayout>(MapViewIds.ic_maps_filter_panel).apply {
                    // The panel slides in from its own width, e.g. a width of 400 px at fadeValue
                    // 0.25 gives a translationX of 300 px, and 0 px when fully open.
                    translationX = requireView().findViewById<ConstraintLayout>(MapViewIds.ic_maps_filter_panel).width
                        .times(1 - fadeValue)
                    visibility = if (fadeValue == 0f) View.GONE else View.VISIBLE
                }
            }
        ).start()
    }

    /**
     * Shows the [bottomSheet] collapsed to its peek height, or expanded if it was expanded when
     * it was last hidden, or hides it.
     *
     * @param isExpanded [Boolean] value to have the bottom sheet show or
     * collapse completely off screen.
     */
    private fun setBottomSheetExpanded(isExpanded: Boolean) {
        if (isExpanded) {
            // The sheet reopens expanded only if it was expanded when last hidden. Any other saved
            // state reopens it collapsed to the peek height.
            bottomSheet.setState(
                if (bottomSheetState != BottomSheetBehavior.STATE_EXPANDED)
                    BottomSheetBehavior.STATE_COLLAPSED
                else
                    BottomSheetBehavior.STATE_EXPANDED
            )
        } else
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN)
    }

    /**
     * Rows always come from mapCategories, while their selected state comes from
     * selectedCategories.
     */
    inner class CategoryAdapter : RecyclerView.Adapter<CategoryViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(MapLayoutIds.ic_maps_filter_item, parent, false)
            return CategoryViewHolder(view)
        }

        override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) =
            holder.bind(mapCategories[position])

        override fun getItemCount(): Int = mapCategories.size
    }

    inner class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(poiCategory: PoiCategory) {
            itemView.run {
                findViewById<TextView>(MapViewIds.ic_map_filter_text).text = poiCategory.name["en"]
                findViewById<ImageView>(MapViewIds.ic_map_filter_icon).setImageResource(poiCategory.icon)

                // Selection is matched by equality, not identity, so a category copied from the
                // view model still shows as selected.
                if (selectedCategories.any { it == poiCategory })
                    findViewById<ImageView>(MapViewIds.ic_map_filter_icon).setBackgroundResource(poiCategory.filterPanelSelectedBackground)
                else
                    findViewById<ImageView>(MapViewIds.ic_map_filter_icon).setBackgroundResource(poiCategory.filterPanelUnselectedBackground)

                setOnClickListener {
                    if (selectedCategories.contains(poiCategory)) {
                        selectedCategories.remove(poiCategory)
                        trackFilterEvent(poiCategory.category, false)
                    }
                    else {
                        selectedCategories.add(poiCategory)
                        trackFilterEvent(poiCategory.category, true)
                    }

                    // Every row is rebound, so all icon backgrounds match the new selection.
                    adapter.notifyDataSetChanged()
                }
            }
        }

        fun trackFilterEvent(poiCategoryName: String, selected: Boolean) {
            Tracker.broadcaster.post(BroadcastEvent(
                "explore_filter",
                "apply_filter",
                poiCategoryName,
                "",
                if (selected) 1.0 else 0.0
            ))
        }
    }
}
