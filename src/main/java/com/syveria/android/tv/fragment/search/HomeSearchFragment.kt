/*
 * Runs the TV search screen: on-screen keyboard presses edit the query string `searchQuery`, which
 * is pushed whole to `SearchViewModel` through `setSearchText`. The view model's `searchText` is
 * echoed into the input field, and each `data` emission is rebuilt into a vertical list holding
 * one horizontal row per non-empty result category. Focus goes to the keyboard when there are no
 * results and to the result list otherwise, but no focus request is made while the
 * "NAVIGATION_HOT_RELOAD" argument is present. Item clicks open detail or player destinations; a
 * guide programme either plays its channel or schedules a reminder.
 */
package com.syveria.android.tv.fragment.search

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.rubensousa.dpadrecyclerview.spacing.DpadLinearSpacingDecoration
import com.rubensousa.dpadrecyclerview.spacing.DpadSpacingLookup
import com.syveria.analytics.sdk.Countly
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.catchup.EpgProgrammeRecording
import com.syveria.android.sdk.datamodel.SearchViewModel
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.sdk.model.EpgChannelProgram
import com.syveria.android.sdk.model.MediaCastModel
import com.syveria.android.sdk.model.MediaCastStream
import com.syveria.android.sdk.model.MediaDataModel
import com.syveria.android.sdk.model.Reminder
import com.syveria.android.sdk.utils.format
import com.syveria.android.sdk.utils.isPastDate
import com.syveria.android.tv.R
import com.syveria.android.tv.adapter.holder.shared.ChannelListAdapter
import com.syveria.android.tv.adapter.holder.shared.SharedHorizontalAdapter
import com.syveria.android.tv.adapter.listeners.ChannelListListener
import com.syveria.android.tv.catchup.HomeCatchupAdapter
import com.syveria.android.tv.databinding.HomeSearchFragmentBinding
import com.syveria.android.tv.fragment.BaseFragment
import com.syveria.android.tv.keycodeLeftDpad
import com.syveria.android.tv.listeners.KeyboardKeyPressListener
import com.syveria.android.tv.listeners.MediaDataItemListener
import com.syveria.android.tv.listeners.MenuFocusOutListener
import com.syveria.android.tv.media.adapter.CastListAdapter
import com.syveria.android.tv.media.adapter.MediaBackdropListAdapter
import com.syveria.android.tv.media.adapter.MediaStreamListAdapter
import com.syveria.android.tv.utils.RemindersManager
import com.syveria.android.tv.widget.DpadStateHolder
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.common.SharedListModel
import com.syveria.resources.R as ResourcesR
import kotlinx.coroutines.launch
import timber.log.Timber

class HomeSearchFragment : BaseFragment(), MediaDataItemListener {
    private var _binding: HomeSearchFragmentBinding? = null
    /**
     * Throws `IllegalStateException` if read while `_binding` is null; callbacks that can run
     * later use `_binding?.` instead, so they do nothing in that case.
     */
    private val binding get() = checkNotNull(_binding)

    private var viewModel: SearchViewModel? = null
    /**
     * Holds the whole query; every edit sends the complete new string to the view model, not just
     * the changed character.
     */
    private var searchQuery = ""
    private val stateHolder = DpadStateHolder()
    /**
     * `-1` equals `RecyclerView.NO_POSITION`, which `setupRecyclerView` treats as "no row to
     * restore"; every `data` emission resets it to `-1`.
     */
    private var selectedPosition: Int = -1

    /**
     * Only the presence of the key counts, not its value; with no arguments Bundle this returns
     * false.
     */
    private fun isPartialVisibleFromMenu(): Boolean {
        return arguments?.containsKey("NAVIGATION_HOT_RELOAD") ?: false
    }

    /**
     * The flag is removed before the focus request, because `performFocusRequest` does nothing
     * while the key is still present.
     */
    override fun fragmentFocusRedirect() {
        arguments?.remove("NAVIGATION_HOT_RELOAD")
        performFocusRequest()
    }

    /**
     * If the latest data is null, or its channels, movies, series, casts, streams and programGuide
     * are all null or empty, the keyboard regains focus; otherwise the result list takes it.
     */
    private fun performFocusRequest() {
        if (!isPartialVisibleFromMenu()) {
            lifecycleScope.launch {
                val dataModel = viewModel?.data?.value
                if (dataModel?.channels.isNullOrEmpty() && dataModel?.movies.isNullOrEmpty() &&
                    dataModel?.series.isNullOrEmpty() && dataModel?.casts.isNullOrEmpty() &&
                    dataModel?.streams.isNullOrEmpty() && dataModel?.programGuide.isNullOrEmpty()
                ) {
                    _binding?.searchKeyboardView?.restoreFocus()
                } else {
                    _binding?.listRecyclerView?.requestFocus()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates only when `_binding` is null, so a later `onCreateView` returns the existing
        // root rather than a new hierarchy.
        if (_binding == null) {
            _binding = HomeSearchFragmentBinding.inflate(inflater, container, false)

        }
        return _binding?.root
    }

    override fun fragmentFocusEnter() {
        performFocusRequest()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the same view model, and its `data` and `searchText`,
        // outlives recreation of the fragment's view.
        viewModel = ViewModelProvider(this)[SearchViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView = binding.listRecyclerView
        setupRecyclerView(recyclerView)
        // Observers are tied to `viewLifecycleOwner`, so they are dropped with the view and
        // attached again on the next `onViewCreated`.
        setObservables()

        val keyboardRecyclerView = binding.searchKeyboardView.findRecyclerView()
        // Focus cannot leave the keyboard grid by moving past its edges; the only exit is the
        // left-key interception below.
        keyboardRecyclerView.setFocusOutAllowed(false, false)
        keyboardRecyclerView.setOnKeyInterceptListener(object : DpadRecyclerView.OnKeyInterceptListener {
            override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
                // Treats a position divisible by 6 as the leftmost key: position 12 gives 12 % 6 =
                // 0, so a left press opens the navigation bar and is consumed; at position 13 it
                // returns false and the grid handles the key.
                if (keyboardRecyclerView.selectedPosition % 6 == 0 && keycodeLeftDpad(event)) {
                    openNavigationBar()
                    return true
                }
                return false
            }
        })

        binding.searchKeyboardView.initKeyboard(object : KeyboardKeyPressListener {
            override fun onKeyPressed(key: String) {
                // Keys are matched case-insensitively, so "DEL" or "Space" trigger their actions;
                // any other key is appended exactly as given, with its original case.
                when (key.lowercase()) {
                    "del" -> {
                        keyboardDeletePressed()
                    }
                    "clear" -> {
                        keyboardClearPressed()
                    }
                    "space" -> {
                        keyboardKeyPressed(" ")
                    }
                    else -> keyboardKeyPressed(key)
                }
            }
        })
        // Runs after the keyboard is set up, so the keyboard can receive focus when no results
        // exist yet.
        performFocusRequest()
    }

    override fun onResume() {
        super.onResume()
        // record view for module tag search
        Countly.sharedInstance()?.views()?.recordView("Search")
    }

    override fun onFocusOutListener() {
       // Same action as the `focusListener` given to the result rows: focus returns to the
       // keyboard.
       _binding?.searchKeyboardView?.restoreFocus()
    }

    private fun setObservables() {
        viewModel?.searchText?.observe(viewLifecycleOwner) { result ->
            _binding?.inputSearch?.setText(result)
        }

        // Each emission builds a fresh outer adapter and fresh row adapters; only `stateHolder` is
        // the same fragment-level instance passed to every rebuild.
        viewModel?.data?.observe(viewLifecycleOwner) { info ->
            selectedPosition = -1

            val animationEnable = SharedManager.cache.animationEnable
            val focusListener = object : MenuFocusOutListener {
                override fun onFocusOutListener() {
                    _binding?.searchKeyboardView?.restoreFocus()
                }
            }

            val config = HorizontalListConfig(
                isScrollSpeedLimited = false,
                reverseLayout = false,
                animateFocusChanges = animationEnable,
                parentLayoutId = R.layout.horizontal_adapter_list_none,
                focusOutListener = focusListener
            )
            val adapter = SharedHorizontalAdapter(stateHolder, config)
            // Rows are appended in fixed order: channels, movies, series, casts, streams,
            // programme guide, recordings. Each row is added only when its list is non-null and
            // non-empty.
            val categories = mutableListOf<SharedListModel>()
            // channels list
            info.channels?.takeIf { it.isNotEmpty() }?.let { channels ->
                val title = getString(ResourcesR.string.search_channels)
                val listener = object: ChannelListListener {
                    override fun onChannelPressed(channel: EpgChannel) {
                        // Calls `searchKeyboardOnFocus(false)` on the view model before leaving
                        // the screen; the guide and recording rows do not make this call.
                        viewModel?.searchKeyboardOnFocus(false)
                        openChannelPlay(channel)
                    }
                    override fun onLoadMore() {
                        Timber.v("Load more channels")
                    }

                    override fun onChannelHighlighted(channel: EpgChannel?) {

                    }
                }
                val itemAdapter = ChannelListAdapter(listener)
                itemAdapter.replaceList(channels)
                categories.add(
                    SharedListModel(
                        type = "channels",
                        title = title,
                        adapter = itemAdapter
                    )
                )
            }

            // movies list
            info.movies?.takeIf { it.isNotEmpty() }?.let { movies ->
                val title = getString(ResourcesR.string.search_movies)
                val listener = SharedCallback<MediaDataModel> {
                    viewModel?.searchKeyboardOnFocus(false)
                    onMovieClick(it)
                }
                val itemAdapter = MediaBackdropListAdapter(listener)
                itemAdapter.replaceList(movies)
                categories.add(
                    SharedListModel(
                        type = "movies",
                        title = title,
                        adapter = itemAdapter
                    )
                )
            }

            // series list
            info.series?.takeIf { it.isNotEmpty() }?.let { series ->
                val title = getString(ResourcesR.string.search_series)
                val listener = SharedCallback<MediaDataModel> {
                    viewModel?.searchKeyboardOnFocus(false)
                    onMovieClick(it)
                }
                val itemAdapter = MediaBackdropListAdapter(listener)
                itemAdapter.replaceList(series)
                // Series reuse the "movies" row type and the same `onMovieClick` route as movies.
                categories.add(
                    SharedListModel(
                        type = "movies",
                        title = title,
                        adapter = itemAdapter
                    )
                )
            }

            // casts list
            info.casts?.takeIf { it.isNotEmpty() }?.let { casts ->
                val title = getString(ResourcesR.string.search_casts)
                val listener = SharedCallback<MediaCastModel> {
                    viewModel?.searchKeyboardOnFocus(false)
                    // The cast id is passed as a string, so a null id becomes "null".
                    val args = bundleOf("castId" to it.id.toString())
                    findNavController().navigate(R.id.nav_cast_detail, args)
                }
                val itemAdapter = CastListAdapter(listener)
                itemAdapter.replaceList(casts)
                categories.add(
                    SharedListModel(
                        type = "movies",
                        title = title,
                        adapter = itemAdapter
                    )
                )
            }

            // streams list
            info.streams?.takeIf { it.isNotEmpty() }?.let { streams ->
                val title = getString(ResourcesR.string.search_streams)
                val listener = SharedCallback<MediaCastStream> {
                    viewModel?.searchKeyboardOnFocus(false)
                    // The player receives only the stream URL and title as strings, not the stream
                    // object.
                    findNavController().navigate(R.id.nav_player_fragment, Bundle().apply {
                        putString("media_url", it.streamUrl)
                        putString("title", it.title)
                    })
                }
                val itemAdapter = MediaStreamListAdapter(listener)
                itemAdapter.replaceList(streams)
                categories.add(
                    SharedListModel(
                        type = "streams",
                        title = title,
                        adapter = itemAdapter
                    )
                )
            }

            // programme guide list
            info.programGuide?.takeIf { it.isNotEmpty() }?.let { programGuide ->
                val title = getString(ResourcesR.string.search_channel_guide)
                val listener = SharedCallback<EpgChannelProgram> {
                    // Guide clicks do not navigate directly; `setProgramReminder` decides between
                    // playing the channel and scheduling a reminder.
                    setProgramReminder(it)
                }
                val itemAdapter = ChannelGuideAdapter(listener)
                itemAdapter.replaceList(programGuide)
                categories.add(
                    SharedListModel(
                        type = "media",
                        title = title,
                        hasMore = false,
                        adapter = itemAdapter
                    )
                )
            }

            // recordings list
            info.recordings?.takeIf { it.isNotEmpty() }?.let { recordings ->
                val title = getString(ResourcesR.string.catchup_recording)
                val listener = SharedCallback<EpgProgrammeRecording> {
                    // `bundleOf` throws `IllegalArgumentException` for types a Bundle cannot hold,
                    // so the recording is stored as the object itself.
                    val args = bundleOf("recording" to it)
                    findNavController().navigate(R.id.nav_recording_player, args)
                }
                val itemAdapter = HomeCatchupAdapter(listener)
                itemAdapter.replaceList(recordings)
                categories.add(
                    SharedListModel(
                        type = "recordings",
                        title = title,
                        hasMore = false,
                        adapter = itemAdapter
                    )
                )
            }

            // With no rows the list is hidden entirely, so an empty search shows no empty headers.
            if (categories.isNotEmpty()) {
                _binding?.listRecyclerView?.visibility = View.VISIBLE
            } else {
                _binding?.listRecyclerView?.visibility = View.GONE
            }
            adapter.replaceList(categories)
            // Setting a new adapter on every emission discards the previous rows and their scroll
            // positions.
            _binding?.listRecyclerView?.adapter = adapter

            // Uses `== false` so a null focus value counts as focused: before any value is set,
            // results arriving do not move focus.
            val isKeyboardUnfocused = viewModel?.searchKeyboardFocus?.value == false
            if (isKeyboardUnfocused) {
                performFocusRequest()
            }
        }
    }

    /**
     * delete the last one character in search input
     */
    fun keyboardDeletePressed() {
        // Deleting from an empty query leaves it empty but still sends `setSearchText("")`.
        if (searchQuery.isNotEmpty()) {
            searchQuery = searchQuery.dropLast(1)
        }
        // search and update search text view
        viewModel?.setSearchText(searchQuery)
    }

    /**
     * clear all characters in search input
     */
    fun keyboardClearPressed() {
        searchQuery = ""
        // Shows "_" as the visible placeholder at once. For example, "abc" becomes "", the field
        // shows "_", and the empty query is sent.
        binding.inputSearch.setText("${searchQuery}_")
        viewModel?.setSearchText(searchQuery)
    }

    /**
     * append new character in search input
     */
    fun keyboardKeyPressed(key: String) {
        // For example, "ab" plus key "c" gives "abc"; a space key arrives here as " ".
        searchQuery = "$searchQuery$key"
        viewModel?.setSearchText(searchQuery)
    }

    private fun setupRecyclerView(recyclerView: DpadRecyclerView) {
        val spacingDecoration = DpadLinearSpacingDecoration.create(
            resources.getDimensionPixelOffset(ResourcesR.dimen.grid_item_spacing)
        )

        // Returns true for every holder and item count, so spacing also applies to the first and
        // last rows.
        spacingDecoration.setSpacingLookup(object : DpadSpacingLookup {
            override fun shouldApplySpacing(viewHolder: RecyclerView.ViewHolder, itemCount: Int): Boolean {
                return true
            }
        })

        // Guarded because the binding, and so this RecyclerView, is reused; a second decoration
        // would double the gaps.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(spacingDecoration)
        }
        if (selectedPosition != RecyclerView.NO_POSITION) {
            recyclerView.setSelectedPosition(selectedPosition)
        }
    }

    /**
     * Movie detail click listener
     * Go to movie detail navigation
     * */
    override fun onMovieClick(media: MediaDataModel) {
        // Passes both the id as a string and the whole parcelable model to the detail screen.
        val bundle = Bundle().apply {
            putString("media_id", media.id.toString())
            putParcelable("media", media)
        }
        val navController = findNavController()
        navController.navigate(R.id.nav_movie_detail, bundle)
    }

    private fun setProgramReminder(program: EpgChannelProgram) {
        // For a programme that is airing now, its channel is looked up by id and played; if no
        // channel matches, nothing happens. Either way the method returns without setting a
        // reminder.
        if (program.isCurrentProgramme()) {
            val channel = SharedManager.channelAll().find { channel ->
                channel.id == program.channelId
            }
            channel?.let {
                openChannelPlay(it)
            }
            return
        }
        // A programme whose start time has passed is ignored silently, with no notification.
        val isExpired = program.startAt.isPastDate()
        if (isExpired) return

        // Payload for the reminder broadcast; the channel id is stored as a string.
        val data = Bundle().apply {
            putString("_type", "PROGRAM_REMINDER")
            putString("_id", program.id)
            putString("_channel_id", program.channelId.toString())
            putString("_icon", program.icon)
            putString("_title", program.title)
            putString("_message", program.content)
        }

        // The confirmation is shown before the duplicate check, so repeated clicks show the
        // message again without scheduling a second reminder.
        parentActivity()?.showNotification(
            message = getString(
                ResourcesR.string.reminder_set_info,
                program.title,
                program.startAt.format("yyyy-MM-dd HH:mm:ss")
            )
        )

        // Duplicates are detected by the pair of type "PROGRAM_REMINDER" and programme id.
        val isReminded = RemindersManager.hasReminder("PROGRAM_REMINDER", program.id)
        if (isReminded) {
            Timber.v("Reminder already set.")
            return
        }
        val reminderId = RemindersManager.getReminderId("PROGRAM_REMINDER")
        // set reminder program broadcaster
        RemindersManager.startReminder(context, program.startAt, data, reminderId)
        // Stores the `.time` values of `startAt` and `stopAt` with the same fields as the bundle,
        // using keys without the underscore prefix.
        val reminder = Reminder(
            reminderId, program.startAt.time, program.stopAt.time, mapOf(
                Pair("type", "PROGRAM_REMINDER"),
                Pair("id", program.id),
                Pair("title", program.title),
                Pair("message", program.content),
                Pair("icon", program.icon),
                Pair("channel_id", "${program.channelId}")
            )
        )
        RemindersManager.saveReminder(reminder)
    }

    override fun hasNavigationBar(): Boolean {
        return true
    }
}
