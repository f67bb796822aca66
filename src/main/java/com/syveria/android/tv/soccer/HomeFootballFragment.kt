/*
 * Builds a TV football screen with four D-pad lists: banners, dates, leagues and events. Each list
 * is fed by its own LiveData from SoccerViewModel and gets a fresh adapter on every emission.
 * Picking a date or a league rewrites the shared eventFilter map and asks the view model to fetch
 * events again, so both choices combine in one query. Clicking an item opens the player, opens a
 * channel, or schedules a reminder, based on its URL or game status. While resumed, D-pad left on
 * the top row opens the navigation bar.
 */
package com.syveria.android.tv.soccer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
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
import com.syveria.android.tv.adapter.EmptyStateAdapter
import com.syveria.android.tv.databinding.HomeFootballFragmentBinding
import com.syveria.android.tv.fragment.BaseFragment
import com.syveria.android.tv.keycodeLeftDpad
import com.syveria.android.tv.utils.RemindersManager
import com.syveria.resources.R
import java.util.Date
import timber.log.Timber

class HomeFootballFragment : BaseFragment() {
    private var _binding: HomeFootballFragmentBinding? = null
    /**
     * Throws if read outside the span from onCreateView to onDestroyView, so callbacks that may
     * run later use _binding?. instead.
     */
    private val binding get() = _binding!!

    /**
     * Created in onCreate and scoped to the fragment, so it outlives view recreation, while its
     * observers are registered again for each new view.
     */
    private var viewModel: SoccerViewModel? = null
    /**
     * Holds Unix seconds of the start and end of today, taken after toUtc, e.g. 1700000000000 ms
     * becomes "1700000000". It is filled once, when the fragment is built. Date and league clicks
     * change it in place, and "leagueid" is added or removed by the league row, so earlier choices
     * carry into every later fetch.
     */
    private val eventFilter = mutableMapOf<String, String>(
        "datestart" to (getStartOfDay(Date()).toUtc().time / 1000).toString(),
        "dateend" to (getEndOfDay(Date()).toUtc().time / 1000).toString()
    )

    override fun hasNavigationBar(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The "type" argument is null when the fragment has no arguments or no such key.
        viewModel = SoccerViewModel.Factory(
            SoccerViewModelParams(
                type = arguments?.getString("type")
            )
        ).let { ViewModelProvider(this, it)[SoccerViewModel::class.java] }
    }

    override fun fragmentFocusRedirect() {
        // Removing the flag first means a redirect always focuses the banner row, while
        // fragmentFocusEnter keeps the flag and may skip focusing.
        arguments?.remove("NAVIGATION_HOT_RELOAD")

        performFocusRequest()
    }

    private fun performFocusRequest() {
        // requireArguments is reached only when arguments is non-null, so it cannot throw here.
        if (arguments == null || !requireArguments().containsKey("NAVIGATION_HOT_RELOAD")) {
            _binding?.mainRecyclerView?.requestFocus()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = HomeFootballFragmentBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun fragmentFocusEnter() {
        super.fragmentFocusEnter()

        performFocusRequest()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupUi()
        initObservables()
    }

    private fun setupUi() {
        val spacing = resources.getDimensionPixelOffset(R.dimen.dimen4dp)

        // Decorations go on the lists of a freshly inflated binding, so they do not pile up when
        // the view is recreated.
        binding.mainRecyclerView.addItemDecoration(DpadLinearSpacingDecoration.create(spacing, 0))
        binding.dateRecyclerView.addItemDecoration(DpadLinearSpacingDecoration.create(spacing, 0))
        binding.toolbarRecyclerView.addItemDecoration(
            DpadLinearSpacingDecoration.create(
                spacing, 0
            )
        )
        binding.recyclerView.addItemDecoration(DpadLinearSpacingDecoration.create(spacing, 0))
    }

    private fun initObservables() {
        viewModel?.isLoading?.observe(viewLifecycleOwner) { isLoading ->
            _binding?.loading?.isVisible = isLoading
        }

        viewModel?.banners?.observe(viewLifecycleOwner) { items ->
            if (items.isEmpty()) {
                // An empty banner list hides this row, and the date row's key handler in onResume
                // checks this same emptiness.
                binding.mainRecyclerView.setVisibility(View.GONE)
            } else {
                binding.mainRecyclerView.setVisibility(View.VISIBLE)

                val adapter = SoccerBannerAdapter { item ->
                    Timber.v("Clicked ${item.channelCallLetter}")

                    // A direct stream is used only when the URL starts with "http". Otherwise the
                    // banner's call letter is matched against all channels, and nothing happens if
                    // none matches.
                    if (!item.playbackUrl.isNullOrEmpty() && item.playbackUrl!!.startsWith("http")) {
                        findNavController().navigate(
                            com.syveria.android.tv.R.id.nav_player_fragment, bundleOf(
                                "title" to item.game,
                                "sub_title" to item.description,
                                "media_url" to item.playbackUrl,
                                "live" to false,
                            )
                        )
                    } else {
                        if (item.channelCallLetter != null) {
                            SharedManager.channelAll()
                                .find { it.callLetter == item.channelCallLetter }?.let {
                                    openChannelPlay(it)
                                }
                        }
                    }
                }
                adapter.submitList(items)

                _binding?.mainRecyclerView?.adapter = adapter

                // Focus is requested after the adapter is attached, so it lands on a populated
                // row.
                performFocusRequest()
            }
        }

        viewModel?.dates?.observe(viewLifecycleOwner) { items ->
            val adapter = SoccerDateAdapter { item ->
                val oldPosition = items.indexOfFirst { it.isSelected }.takeIf { it > -1 }
                if (oldPosition != null) {
                    _binding?.dateRecyclerView?.adapter?.notifyItemChanged(oldPosition, null)
                }

                items.forEach { it.isSelected = (it.time == item.time) }
                _binding?.dateRecyclerView?.adapter?.notifyItemChanged(items.indexOf(item))

                Timber.v("")
                // Bounds of the picked day in seconds. They replace today's bounds, and any
                // "leagueid" already set is kept.
                eventFilter["datestart"] = (getStartOfDay(Date(item.time)).toUtc().time / 1000).toString()
                eventFilter["dateend"] = (getEndOfDay(Date(item.time)).toUtc().time / 1000).toString()

                viewModel?.fetchSoccerEvents(eventFilter)
            }
            adapter.submitList(items)

            _binding?.dateRecyclerView?.adapter = adapter

            // Preselect today's date if it is in the list
            val todayIndex = items.indexOfFirst { isToday(Date(it.time)) }
            // Only moves the D-pad selection. It does not run the click callback, so the
            // isSelected flags and eventFilter stay as they are.
            if (todayIndex > -1) {
                _binding?.dateRecyclerView?.setSelectedPosition(todayIndex)
            }
        }

        viewModel?.leagues?.observe(viewLifecycleOwner) { items ->
            val adapter = SoccerLeaguesAdapter { item ->
                val oldPosition = items.indexOfFirst { it.isSelected }.takeIf { it > -1 }
                if (oldPosition != null) {
                    _binding?.toolbarRecyclerView?.adapter?.notifyItemChanged(oldPosition, null)
                }

                items.forEach { it.isSelected = (it.id == item.id) }
                _binding?.toolbarRecyclerView?.adapter?.notifyItemChanged(items.indexOf(item))

                // The "all" entry drops the league key so the query is not narrowed by league.
                if (item.isFilterAll) {
                    eventFilter.remove("leagueid")
                } else {
                    eventFilter["leagueid"] = item.id.toString()
                }

                viewModel?.fetchSoccerEvents(eventFilter)
            }
            adapter.submitList(items)

            _binding?.toolbarRecyclerView?.adapter = adapter
        }

        viewModel?.events?.observe(viewLifecycleOwner) { items ->
            if (items.isEmpty()) {
                // Shows a fixed placeholder message instead of events. Its click callback does
                // nothing.
                var adapter = EmptyStateAdapter { }
                adapter.submitList(
                    mutableListOf(
                        EmptyStateData(
                            title = "No events.",
                            message = "No events data was found. Please check your filters and try again."
                        )
                    )
                )

                _binding?.recyclerView?.adapter = adapter
            } else {
                val adapter = SoccerEventAdapter { item ->
                    when (item.gameStatus) {
                        "SCHEDULED" -> {
                            // Scheduled events whose start is already past are skipped without any
                            // message.
                            if (!isPastDate(item.dateStart)) {
                                // The confirmation is shown before the reminder is actually
                                // scheduled.
                                parentActivity()?.showNotification("Program reminder set successfully for ${item.game} at ${item.dateStart.format("yyyy-MM-dd HH:mm:ss")}.")

                                Timber.v("Time ${item.dateStart}")

                                // The event's channelId is compared with channel call letters, and
                                // channel stays null when none matches.
                                val channel = SharedManager.safeChannels()
                                    .find { it.callLetter == item.channelId }

                                val notification = bundleOf(
                                    "_type" to "SOCCER_REMINDER", "_id" to item.id.toString(),
                                    "_channel_id" to channel?.id?.toString(),
                                    "_title" to item.game,
                                    "_message" to item.eventlongdesc
                                )

                                // The same request id goes to the scheduled alarm and to the saved
                                // Reminder, so the two refer to the same reminder.
                                val requestId = RemindersManager.getReminderId("SOCCER_REMINDER")
                                RemindersManager.startReminder(
                                    context, item.dateStart, notification, requestId
                                )

                                // The stored Reminder carries the start time in epoch milliseconds
                                // and the short description, while the alarm bundle carries the
                                // long one.
                                val scheduledReminder = Reminder(
                                    requestId, item.dateStart.time, null, mapOf(
                                        "type" to "SOCCER_REMINDER",
                                        "id" to item.id.toString(),
                                        "title" to item.game,
                                        "message" to item.eventshortdesc,
                                        "channel_id" to channel?.id.toString(),
                                    )
                                )

                                RemindersManager.saveReminder(scheduledReminder)
                            }
                        }
                        "LIVE" -> {
                            // Live events open their channel only when a channel with that call
                            // letter exists. Otherwise the click does nothing.
                            val channel = SharedManager.safeChannels()
                                .find { it.callLetter == item.channelId }

                            if (channel != null) {
                                openChannelPlay(channel)
                            }
                        }
                        "PLAYBACK" -> {
                            // Playback needs a URL starting with "http". Any game status other
                            // than the three listed ignores the click.
                            val url = item.playbackUrl?.takeIf { it.startsWith("http") }
                            if (url != null) {
                                findNavController().navigate(
                                    com.syveria.android.tv.R.id.nav_player_fragment, bundleOf(
                                        "title" to item.game,
                                        "sub_title" to item.eventlongdesc,
                                        "media_url" to url,
                                        "live" to false,
                                    )
                                )
                            }
                        }
                    }
                }
                adapter.submitList(items)

                _binding?.recyclerView?.adapter = adapter
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy. Later observer or focus calls then go
        // through _binding?. and do nothing.
        _binding = null
    }

    override fun onResume() {
        super.onResume()

        // Key listeners are attached in onResume and removed in onPause, so D-pad interception
        // works only while the fragment is resumed.
        _binding?.mainRecyclerView?.setOnKeyInterceptListener { keyEvent ->
            if (keycodeLeftDpad(keyEvent)) {
                openNavigationBar()
                return@setOnKeyInterceptListener true
            }
            return@setOnKeyInterceptListener false
        }
        _binding?.dateRecyclerView?.setOnKeyInterceptListener { keyEvent ->
            if (keycodeLeftDpad(keyEvent) && viewModel?.banners?.isInitialized == true && viewModel?.banners?.value?.isEmpty() == true) {
                openNavigationBar()
                return@setOnKeyInterceptListener true
            }
            return@setOnKeyInterceptListener false
        }
    }

    override fun onPause() {
        super.onPause()

        _binding?.mainRecyclerView?.setOnKeyInterceptListener(null)
        _binding?.dateRecyclerView?.setOnKeyInterceptListener(null)
    }
}
