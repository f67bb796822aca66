/*
 * Shows upcoming reminders in a D-pad list, or an empty-state card when none remain. onViewCreated
 * loads the reminders and then requests focus. Choosing a reminder opens a yes/no dialog, and the
 * first option deletes the reminder through RemindersManager and reloads the list. The key
 * intercept listener is set in onResume and removed in onPause, so a left D-pad press opens the
 * navigation bar only while the fragment is resumed. Focus requests are skipped while the
 * NAVIGATION_HOT_RELOAD argument is present.
 */
package com.syveria.android.tv.reminders

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.rubensousa.dpadrecyclerview.spacing.DpadLinearSpacingDecoration
import com.syveria.android.sdk.widget.EmptyStateData
import com.syveria.android.tv.keycodeLeftDpad
import com.syveria.android.tv.adapter.EmptyStateAdapter
import com.syveria.android.tv.databinding.HomeReminderFragmentBinding
import com.syveria.android.tv.fragment.BaseFragment
import com.syveria.android.tv.utils.RemindersManager
import com.syveria.android.tv.widget.dialog.OptionListItem
import com.syveria.resources.R
import java.util.Date

class HomeReminderFragment: BaseFragment() {
    private var _binding: HomeReminderFragmentBinding? = null
    /**
     * Throws if read before onCreateView sets the binding, so code that may run without a view
     * uses _binding instead.
     */
    private val binding get() = checkNotNull(_binding)

    override fun fragmentFocusRedirect() {
        // Removing the flag first lets the following focus request go through, even when the
        // fragment was created with that argument.
        arguments?.remove("NAVIGATION_HOT_RELOAD")
        performFocusRequest()
    }
    private fun performFocusRequest() {
        // While the flag is set, for example when onViewCreated runs with that argument, the list
        // does not take focus.
        if (arguments?.containsKey("NAVIGATION_HOT_RELOAD") != true) {
            _binding?.recyclerView?.requestFocus()
        }
    }
    override fun hasNavigationBar(): Boolean {
        return true
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = HomeReminderFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val margin = resources.getDimensionPixelOffset(R.dimen.dimen4dp)
        binding.recyclerView.addItemDecoration(DpadLinearSpacingDecoration.create(margin, 0))
        loadReminders()
        performFocusRequest()
    }

    private fun loadReminders() {
        val now = Date()
        // Past reminders are dropped and the rest are ordered soonest first. A reminder whose time
        // equals now is excluded because the comparison is strict.
        val list = RemindersManager.getReminders().filter {
            it.time > now.time
        }.sortedBy {
            it.time
        }
        if(list.isEmpty()) {
            val adapter = EmptyStateAdapter {}
            adapter.submitList(
                mutableListOf(
                    EmptyStateData(
                        Gravity.CENTER,
                        icon = com.syveria.android.tv.R.drawable.emty_state_reminders,
                        title = "",
                        message = getString(R.string.reminders_empty_message)
                    )
                )
            )
            _binding?.recyclerView?.adapter = adapter
            return
        }
        val adapter = ReminderAdapter {
            val dialogList = arrayListOf(
                OptionListItem("1", getString(R.string.locale_yes)),
                OptionListItem("2", getString(R.string.locale_no)),
            )
            showDialog(
                getString(R.string.home_reminders),
                getString(R.string.reminder_cancel_message),
                dialogList
            ) { index ->
                if(index == 0) {
                    // Index 0 is the yes option. Calling loadReminders after the delete builds a
                    // new adapter, so an emptied list switches to the empty-state card.
                    RemindersManager.deleteReminder(requireContext(), it)
                    loadReminders()
                }
            }
        }
        adapter.submitList(list)
        binding.recyclerView.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        _binding?.recyclerView?.setOnKeyInterceptListener(object: DpadRecyclerView.OnKeyInterceptListener {
            override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
                // Returning true consumes the left press, so the list does not also move focus on
                // its own.
                if(event.keycodeLeftDpad()) {
                    openNavigationBar()
                    return true
                }
                return false
            }
        })
    }

    override fun onPause() {
        super.onPause()
        _binding?.recyclerView?.setOnKeyInterceptListener(null)
    }
}
