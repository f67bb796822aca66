/*
 * Shows a TV football screen made of a banner row, a date row, a league toolbar and an event list,
 * each filled by observing a SoccerViewModel LiveData. Date and league clicks update the shared
 * eventFilter map (day start and end in seconds, plus an optional leagueid) and pass it to
 * fetchSoccerEvents, whose results come back through the events observer. An event click starts
 * playback by URL, opens a live channel, or schedules and saves a reminder. On entry, focus goes
 * to the banner list unless a NAVIGATION_HOT_RELOAD argument is present, and left D-pad
 * interceptors installed in onResume and removed in onPause open the navigation bar.
 */
package com.syveria.android.tv.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.rubensousa.dpadrecyclerview.spacing.DpadLinearSpacingDecoration
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.model.Reminder
import com.syveria.android.sdk.utils.format
import com.syveria.android.sdk.utils.getEndOfDay
import com.syveria.android.sdk.utils.getStartOfDay
import com.syveria.android.sdk.utils.isPastDate
import com.syveria.android.sdk.utils.isToday
import com.syveria.android.sdk.utils.toUtc
import com.syveria.android.sdk.widget.EmptyStateData
import com.syveria.android.tv.R
import com.syveria.android.tv.adapter.EmptyStateAdapter
import com.syveria.android.tv.databinding.HomeFootballFragmentBinding
import com.syveria.android.tv.fragment.BaseFragment
import com.syveria.android.tv.keycodeLeftDpad
import com.syveria.android.tv.presentation.soccer.SoccerBannerAdapter
import com.syveria.android.tv.presentation.soccer.SoccerDateAdapter
import com.syveria.android.tv.presentation.soccer.SoccerEventAdapter
import com.syveria.android.tv.presentation.soccer.SoccerLeaguesAdapter
import com.syveria.android.tv.presentation.soccer.SoccerViewModel
import com.syveria.android.tv.utils.RemindersManager
import timber.log.Timber
import java.util.Date

class HomeFootballFragment : BaseFragment() {

    private val viewModel: SoccerViewModel by viewModels()
    private var _binding: HomeFootballFragmentBinding? = null
    /**
     * Throws between onDestroyView and the next onCreateView, so callbacks that may run then go
     * through _binding?. instead.
     */
    private val binding: HomeFootballFragmentBinding
        get() = _binding!!

    /**
     * Starts as today's range: the start and end of the current day as Unix seconds in strings,
     * e.g. 1700000000123 ms becomes "1700000000". Date and league clicks keep editing this same
     * map, so each request carries the other filter's last value.
     */
    private var eventFilter: MutableMap<String, String> = mutableMapOf(
        "datestart" to (Date().toUtc().getStartOfDay().time / 1000).toString(),
        "dateend" to (Date().toUtc().getEndOfDay().time / 1000).toString(),
    )

    /**
     * The flag is removed first so the performFocusRequest that follows actually moves focus to
     * the banner list.
     */
    override fun fragmentFocusRedirect() {
        arguments?.remove("NAVIGATION_HOT_RELOAD")
        performFocusRequest()
    }

    // Focuses the banner list unless a hot navigation reload is pending
    private fun performFocusRequest() {
        // Null arguments compare as not true, so a fragment without arguments still takes focus.
        if (arguments?.containsKey("NAVIGATION_HOT_RELOAD") != true) {
            _binding?.mainRecyclerView?.requestFocus()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is not attached to the container here because the fragment manager adds it.
        _binding = HomeFootballFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here lets callbacks that arrive later become no-ops through
        // _binding?.
        _binding = null
    }

    override fun fragmentFocusEnter() {
        super.fragmentFocusEnter()
        // Request focus when the fragment is entered
        performFocusRequest()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupUi()
        initObservables()
    }

    private fun setupUi() {
        // One 4dp resource value is used for the decoration of all four lists.
        val spacing = resources.getDimensionPixelOffset(com.syveria.resources.R.dimen.dimen4dp)
        binding.mainRecyclerView.addItemDecoration(DpadLinearSpacingDecoration.create(spacing, 0))
        binding.dateRecyclerView.addItemDecoration(DpadLinearSpacingDecoration.create(spacing, 0))
        binding.toolbarRecyclerView.addItemDecoration(DpadLinearSpacingDecoration.create(spacing, 0))
        binding.recyclerView.addItemDecoration(DpadLinearSpacingDecoration.create(spacing, 0))
    }

    /**
     * Every observer is tied to viewLifecycleOwner, so they stop at onDestroyView and register
     * again when the view is recreated.
     */
    private fun initObservables() {
        // Loading indicator
        viewModel.isLoading().observe(viewLifecycleOwner) { isLoading ->
            _binding?.loading?.visibility = if (isLoading) View.VISIBLE else View.GONE
        }

        // Banner recycler
        viewModel.banners.observe(viewLifecycleOwner) { banners ->
            if (banners.isEmpty()) {
                // An empty banner list hides this row, and the date list's left-key handler in
                // onResume relies on that empty state.
                binding.mainRecyclerView.visibility = View.GONE
            } else {
                binding.mainRecyclerView.visibility = View.VISIBLE
                val adapter = SoccerBannerAdapter { banner ->
                    Timber.v("Clicked ${banner.channelCallLetter}")
                    // Navigation happens only for URLs starting with "http". A null or other URL
                    // makes the click do nothing.
                    if (banner.playbackUrl?.startsWith("http") == true) {
                        findNavController().navigate(
                            resId = R.id.nav_player_fragment,
                            args = bundleOf(
                                "title" to banner.game,
                                "sub_title" to banner.description,
                                "media_url" to banner.playbackUrl,
                                "live" to false,
                            )
                        )
                    }
                }

                // A new adapter is built for each emission, and focus is requested after it is
                // attached so the list has items that can take focus.
                adapter.submitList(banners)
                _binding?.mainRecyclerView?.adapter = adapter
                performFocusRequest()
            }
        }

        // Date recycler with selection toggle
        viewModel.dates.observe(viewLifecycleOwner) { dates ->
            val adapter = SoccerDateAdapter { date ->
                val old = dates.indexOfFirst { e -> e.isSelected }
                // The old index must be found before the flags below change, because afterwards no
                // item reports the old selection. The null payload asks for a full rebind.
                if (old > -1) _binding?.dateRecyclerView?.adapter?.notifyItemChanged(old, null)

                // Items are compared by date value, so only entries equal to the clicked date end
                // up selected.
                dates.forEach { e -> e.isSelected = e.date == date.date }
                _binding?.dateRecyclerView?.adapter?.notifyItemChanged(dates.indexOf(date))

                // The chosen day is bounded locally, converted to UTC and cut to seconds,
                // replacing both range keys together.
                eventFilter["datestart"] = (Date(date.date.time).getStartOfDay().toUtc().time / 1000).toString()
                eventFilter["dateend"] = (Date(date.date.time).getEndOfDay().toUtc().time / 1000).toString()
                // Any leagueid already in the map stays, so changing the day keeps the league
                // filter.
                viewModel.fetchSoccerEvents(eventFilter)
            }

            adapter.submitList(dates)
            _binding?.dateRecyclerView?.adapter = adapter

            // Today is preselected when it is in the list. Otherwise the list keeps its default
            // position.
            dates.indexOfFirst { d -> d.date.isToday() }.also { i ->
                if (i > -1) _binding?.dateRecyclerView?.setSelectedPosition(i)
            }
        }

        // League toolbar with selection toggle
        viewModel.leagues.observe(viewLifecycleOwner) { leagues ->
            val adapter = SoccerLeaguesAdapter { league ->
                val old = leagues.indexOfFirst { e -> e.isSelected }
                if (old > -1) _binding?.toolbarRecyclerView?.adapter?.notifyItemChanged(old, null)

                leagues.forEach { e -> e.isSelected = e.id == league.id }
                _binding?.toolbarRecyclerView?.adapter?.notifyItemChanged(leagues.indexOf(league))

                // The all-leagues entry removes the key so the request filters by date only.
                if (league.isFilterAll) {
                    eventFilter.remove("leagueid")
                } else {
                    eventFilter["leagueid"] = league.id.toString()
                }
                viewModel.fetchSoccerEvents(eventFilter)
            }

            adapter.submitList(leagues)
            _binding?.toolbarRecyclerView?.adapter = adapter
        }

        // Event recycler
        viewModel.events.observe(viewLifecycleOwner) { events ->
            if (events.isEmpty()) {
                // No events shows a one-item EmptyStateAdapter whose click does nothing.
                _binding?.recyclerView?.adapter =
                    EmptyStateAdapter { }.apply {
                        submitList(
                            arrayListOf(
                                EmptyStateData(
                                    message = "No events.",
                                    messageFullHelp = "No events data was found. Please check your filters and try again.",
                                )
                            )
                        )
                    }
            } else {

                // Playback and Live are handled and return. Not Started and Subscribe fall through
                // to the reminder steps below. Null or any other status does nothing.
                _binding?.recyclerView?.adapter =
                    SoccerEventAdapter { event ->
                        when (event.gamestatus) {
                            "Not Started" -> Unit
                            "Playback" -> {
                                if (event.playbackUrl?.startsWith("http") == true) {
                                    findNavController().navigate(
                                        resId = R.id.nav_player_fragment,
                                        args = bundleOf(
                                            "title" to event.game,
                                            "sub_title" to event.eventlongdesc,
                                            "media_url" to event.playbackUrl,
                                            "live" to false,
                                        )
                                    )
                                }
                                return@SoccerEventAdapter
                            }
                            "Live" -> {
                                // The channel is matched by callLetter against event.channelid.
                                // With no match, the click does nothing.
                                SharedManager.safeChannels().find { it.callLetter == event.channelid }?.let { openChannelPlay(it) }
                                return@SoccerEventAdapter
                            }
                            "Subscribe" -> Unit
                            null -> return@SoccerEventAdapter
                            else -> return@SoccerEventAdapter
                        }

                        // Events whose start time has passed get no reminder.
                        if (event.datestart.isPastDate()) return@SoccerEventAdapter

                        parentActivity()?.showNotification(
                            title = "Reminder Set!",
                            message = "Program reminder set successfully for ${event.game} at ${
                                event.datestart.format("yyyy-MM-dd HH:mm:ss")
                            }.",
                        )

                        Timber.v("Time ${event.datestart}")

                        // Null when no channel's callLetter matches. In the reminder map below,
                        // toString() then stores the text "null".
                        val channelId = SharedManager.safeChannels().find { e -> e.callLetter == event.channelid }?.id?.toString()
                        val serializedData = bundleOf("_type" to "SOCCER_REMINDER",
                            "_id" to event.id.toString(),
                            "_channel_id" to channelId,
                            "_title" to event.game,
                            "_message" to event.eventlongdesc)

                        // The same request code schedules the alarm and keys the saved Reminder,
                        // so the two correspond.
                        val requestCode = RemindersManager.getReminderId("SOCCER_REMINDER")
                        RemindersManager.startReminder(context, event.datestart, serializedData, requestCode)

                        // The event start is stored in epoch milliseconds, and the map repeats the
                        // bundle data under keys without underscores.
                        val reminder = Reminder(requestCode, event.datestart.time, null, mapOf("type" to "SOCCER_REMINDER",
                            "id" to event.id.toString(),
                            "title" to event.game,
                            "message" to event.eventshortdesc,
                            "channel_id" to channelId.toString()))

                        RemindersManager.saveReminder(reminder)
                    }.apply {
                        submitList(events)
                    }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Left D-pad on the banner list opens the navigation bar and returns true to consume the
        // key. Other keys return false and pass through.
        _binding?.mainRecyclerView?.setOnKeyInterceptListener { event ->
            if (event.keycodeLeftDpad()) {
                openNavigationBar()

                return@setOnKeyInterceptListener true
            }

            false
        }
        _binding?.dateRecyclerView?.setOnKeyInterceptListener { event ->
            if (event.keycodeLeftDpad() && viewModel.banners.isInitialized && viewModel.banners.value?.isEmpty() == true)  {
                openNavigationBar()

                return@setOnKeyInterceptListener true
            }

            false
        }
    }

    override fun onPause() {
        super.onPause()

        // The interceptors are cleared while the fragment is paused and installed again in
        // onResume.
        _binding?.mainRecyclerView?.setOnKeyInterceptListener(null)
        _binding?.dateRecyclerView?.setOnKeyInterceptListener(null)
    }

    /**
     * Always true for this screen.
     */
    override fun hasNavigationBar(): Boolean {
        return true
    }
}
