/*
 * Shows the TV settings menu as a vertical D-pad list and acts on the row the user picks.
 * onViewCreated builds a fixed list of seven rows and passes it to SettingListAdapter, with this
 * fragment as the SettingItemListener, so a click on any row comes back to onSettingItemSelected.
 * Rows with a navigation id open that destination, the logout row opens a confirmation dialog, and
 * the version and build-time rows only display text. While the fragment is resumed, a left D-pad
 * press is taken over to open the navigation bar.
 */
package com.syveria.android.tv.settings

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.rubensousa.dpadrecyclerview.spacing.DpadLinearSpacingDecoration
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.R
import com.syveria.android.tv.databinding.SettingHolderBinding
import com.syveria.android.tv.databinding.SettingListFragmentBinding
import com.syveria.android.tv.fragment.BaseFragment
import com.syveria.android.tv.keycodeLeftDpad
import com.syveria.android.tv.widget.dialog.OptionDialogFragment
import com.syveria.android.tv.widget.dialog.OptionDialogType
import com.syveria.android.tv.widget.dialog.OptionListItem
import com.syveria.resources.R as ResR

class SettingsListFragment : BaseFragment(),SettingItemListener {
    /**
     * Holds the binding created in onCreateView; every use goes through ?. so a call made while no
     * view exists does nothing.
     */
    private var binding: SettingListFragmentBinding? = null

    /**
     * Moves focus to the list when focus enters this fragment, so D-pad input lands on the rows.
     */
    override fun fragmentFocusEnter() {
        binding?.recyclerView?.requestFocus()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SettingListFragmentBinding.inflate(
            inflater,
            container,
            false
        )
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Rows appear in this order. The first four carry a navigation id that
        // onSettingItemSelected matches; the last three set no id and reach its else branch, where
        // only the logout row is recognised. The version and build-time subtitles are read from
        // StoreKey values once, when the view is created.
        val mList = listOf(
            ListSettingModel(
                id = R.id.nav_settings_general,
                title = getString(ResR.string.settings_general),
                subTitle = getString(ResR.string.settings_general_summary),
                res = ResR.drawable.prefs_settings
            ),
            ListSettingModel(
                id = R.id.nav_redeem_code,
                title = getString(ResR.string.common_redeem_voucher),
                subTitle = getString(ResR.string.settings_redeem_voucher_summary),
                res = ResR.drawable.ic_voucher_redeem
            ),

            ListSettingModel(
                id = R.id.nav_settings_video,
                title = getString(ResR.string.settings_video_quality),
                subTitle = getString(ResR.string.settings_video_quality_summary),
                res = ResR.drawable.ic_settings_automation
            ),
            ListSettingModel(
                id = R.id.nav_settings_test,
                title = getString(ResR.string.prefs_ab_test),
                subTitle = getString(ResR.string.prefs_ab_test_summary),
                res = ResR.drawable.ic_settings_automation
            ),
            ListSettingModel(
                title = getString(ResR.string.logout),
                subTitle = getString(ResR.string.logout_summary),
                res = ResR.drawable.ic_logout
            ),

            ListSettingModel(
                title = getString(ResR.string.common_version),
                subTitle = StoreKey.BUILD_VERSION.asString(),
                res = ResR.drawable.ic_info_circle
            ),
            ListSettingModel(
                title = getString(ResR.string.prefs_build_date_time),
                subTitle = StoreKey.BUILD_DATE_TIME.asString(),
                res = ResR.drawable.ic_clock_2
            )
        )

        // With no item animator, no animation runs when rows are changed or rebound.
        binding?.recyclerView?.itemAnimator = null
        // Spaces the rows apart by the dimen8dp resource, converted to whole pixels.
        binding?.recyclerView?.addItemDecoration(
            DpadLinearSpacingDecoration.create(
                resources.getDimensionPixelOffset(ResR.dimen.dimen8dp)
            )
        )

        binding?.recyclerView?.adapter = SettingListAdapter(mList, this)
        // Requests focus at once, so the list can take D-pad input as soon as it is shown.
        binding?.recyclerView?.requestFocus()
    }

    override fun onResume() {
        super.onResume()
        // The interceptor is set here and cleared in onPause, so the left-key handling exists only
        // while the fragment is resumed. Returning true consumes the left press, so the list does
        // not also act on it; every other key returns false and the list handles it as usual.
        binding?.recyclerView?.setOnKeyInterceptListener(object : DpadRecyclerView.OnKeyInterceptListener{
            override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
                if(event.keycodeLeftDpad()){
                    openNavigationBar()
                    return true
                }
                return false
            }

        })
    }

    override fun onPause() {
        super.onPause()
        binding?.recyclerView?.setOnKeyInterceptListener(null)
    }

    /**
     * Binds a read-only list of rows to holders and forwards clicks to the listener; the list
     * never changes, so the item count and positions stay stable.
     */
    class SettingListAdapter(
        private val items: List<ListSettingModel>,
        private val listener: SettingItemListener
    ) :
        RecyclerView.Adapter<SettingListAdapter.SettingViewHolder>() {

            class SettingViewHolder(private val binding: SettingHolderBinding) :
                RecyclerView.ViewHolder(binding.root),
                DpadViewHolder {
                fun bindData(model: ListSettingModel) {
                    binding.title.setText(model.title)
                    binding.subTitle.setText(model.subTitle)
                    binding.imageView.setImageResource(model.res)
                }
            }

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): SettingViewHolder {
                val binding = SettingHolderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return SettingViewHolder(binding)
            }

            override fun onBindViewHolder(holder: SettingViewHolder, position: Int) {
                holder.bindData(items[position])
                // The click listener is replaced on every bind, so a recycled holder reports the
                // row it was last bound to; because the list is fixed, that position still points
                // at the same model when the row is clicked.
                holder.itemView.setOnClickListener {
                    listener.onSettingItemSelected(items[position])
                }
            }

            override fun getItemCount(): Int {
                return items.size
            }
        }

    /**
     * Dispatches on the row's id: the four known ids navigate to that destination, and the redeem
     * destination also receives settings_voucher_redeem = true in its arguments. Any other id
     * falls to the else branch.
     */
    override fun onSettingItemSelected(model: ListSettingModel) {
        when (model.id) {
            R.id.nav_settings_general -> findNavController().navigate(model.id)
            R.id.nav_settings_video -> findNavController().navigate(model.id)
            R.id.nav_redeem_code -> findNavController().navigate(
                model.id,
                bundleOf("settings_voucher_redeem" to true)
            )
            R.id.nav_settings_test ->findNavController().navigate(model.id)
            else -> {
                // The logout row is found by comparing its title with the logout string, so
                // changing that row's title would stop the dialog from opening. The version and
                // build-time rows fail this check, and clicking them does nothing.
                if(model.title == getString(ResR.string.logout)){
                    // create dialog
                    val dialog = OptionDialogFragment()
                    // Option order matters: the selection listener receives an index, and index 0
                    // is the yes option placed first here, while index 1 is the no option.
                    val options = arrayListOf(
                        // positive option
                        OptionListItem(
                            id = "1",
                            name = getString(ResR.string.logout_action_yes),
                        ),
                        OptionListItem(
                            id = "2",
                            name = getString(ResR.string.logout_action_no),
                        )
                    )
                    // fragment dialog arguments
                    val args = Bundle().apply {
                        putSerializable("type", OptionDialogType.CONFIRM)
                        putString("title", getString(ResR.string.logout))
                        putString("message", getString(ResR.string.logout_confirm_summary))
                        putParcelableArrayList("options", options)
                    }
                    dialog.arguments = args
                    // For selection 0 the access token is removed before navigating, so the
                    // loading screen starts without it; any other selection only closes the
                    // dialog. The dialog is dismissed in both cases.
                    dialog.setSelectionListener{ selection ->
                        when(selection){
                            // logout
                            0 -> {
                                // remove access token and
                                // go back to the loading screen
                                StoreKey.AUTH_ACCESS_TOKEN.removeStoreKey()
                                // Popping up to tv_navigation_root inclusively clears the back
                                // stack beneath the loading screen, so back cannot return to
                                // settings. Single-top stops a second loading destination from
                                // being stacked if one is already on top.
                                val navOptions = NavOptions.Builder()
                                    .setLaunchSingleTop(true)
                                    .setPopUpTo(R.id.tv_navigation_root, true)
                                    .build()
                                findNavController().navigate(
                                    resId = R.id.nav_loading,
                                    args = null,
                                    navOptions = navOptions,
                                    navigatorExtras = null
                                )
                            }
                            // non logout
                            else -> {}
                        }
                        dialog.dismiss()
                    }
                    // The dialog is shown in the child fragment manager, so it belongs to this
                    // fragment.
                    dialog.show(childFragmentManager,"OptionDialog")
                    return
                }
            }
        }
    }

    /**
     * Reports true, so this screen counts as one that has the navigation bar, which the left-key
     * handler opens.
     */
    override fun hasNavigationBar(): Boolean {
        return true
    }
}
