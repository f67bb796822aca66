/*
 * Shows the account screen of a TV app, where a side category list picks what the main
 * DpadRecyclerView shows. onCreate builds an AccountViewModel, and onViewCreated observes its
 * categories and data LiveData. Category clicks call loadCategory. Each data emission goes to one
 * loader, chosen by the first non-null field in the order account, packages, channels, messages,
 * sub accounts, and that loader replaces the main list's adapter. Switching profiles goes through
 * a PIN lock overlay, and the back callback dismisses that overlay before it pops the screen. Both
 * kinds of logout end in OmsManager.logout, which clears the stored access token and restarts at
 * the loading screen with the back stack cleared.
 */
package com.syveria.android.tv.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView

import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.rubensousa.dpadrecyclerview.ParentAlignment
import com.rubensousa.dpadrecyclerview.spacing.DpadLinearSpacingDecoration
import com.rubensousa.dpadrecyclerview.spacing.DpadSpacingLookup
import com.syveria.analytics.sdk.Countly
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.datamodel.AccountViewModel
import com.syveria.android.sdk.datamodel.AccountViewModelParams
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.AccountProfileModel
import com.syveria.android.sdk.model.AlacarteChannel
import com.syveria.android.sdk.model.AlacartePackage
import com.syveria.android.sdk.model.CasMessageModel
import com.syveria.android.sdk.model.MovieCategoryFilter
import com.syveria.android.sdk.model.User
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.response.BaseResponse
import com.syveria.android.sdk.network.response.DeviceLogoutResponse
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.sdk.widget.EmptyStateData
import com.syveria.android.tv.adapter.CasMessageAdapter
import com.syveria.android.tv.adapter.ChannelPackageHeaderAdapter
import com.syveria.android.tv.adapter.DeviceDataAdapter
import com.syveria.android.tv.adapter.headers.AccountHeaderAdapter
import com.syveria.android.tv.adapter.headers.EmptyHeaderAdapter
import com.syveria.android.tv.adapter.headers.PackageAlacarteHeader
import com.syveria.android.tv.adapter.holder.profile.ProfileHorizontalListAdapter
import com.syveria.android.tv.databinding.HomeAccountFragmentBinding
import com.syveria.android.tv.fragment.cas.CartFragmentDialog
import com.syveria.android.tv.keycodeLeftDpad
import com.syveria.android.tv.listeners.OnCategoryItemClickListener
import com.syveria.android.tv.media.adapter.MediaCategoryAdapter
import com.syveria.android.tv.settings.header.PreferenceListHeader
import com.syveria.android.tv.widget.DpadStateHolder
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.PinMode
import com.syveria.android.tv.widget.common.ListModel
import com.syveria.android.tv.widget.dialog.OptionListItem
import com.syveria.resources.R

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class HomeAccountFragment : BaseFragment() {
  /**
   * Assigned in onCreate and scoped to this fragment, so it outlives view recreation. Every use
   * goes through ?. because it is null before onCreate.
   */
  var viewModel: AccountViewModel? = null
  /**
   * Non-null only from onCreateView until onDestroyView, so callbacks that fire after the view is
   * gone see null and do nothing.
   */
  private var binding: HomeAccountFragmentBinding? = null
  /**
   * Fixed at true, so setupRecyclerView treats adapter position 0 as a header, with its own
   * spacing, and keeps the default parent alignment.
   */
  private val showHeader = true
  /**
   * -1 equals RecyclerView.NO_POSITION, which setupRecyclerView reads as "no selection to
   * restore".
   */
  private var selectedPosition = -1
  /**
   * Passed to every ProfileHorizontalListAdapter that loadAccount builds, so rebuilt profile rows
   * share one holder instance.
   */
  private val stateHolder = DpadStateHolder()
  /**
   * Created by setPrimaryCategories only when the category list has no adapter; later calls just
   * resubmit data to it.
   */
  private var mediaCategoryAdapter: MediaCategoryAdapter? = null

  /**
   * Reads the optionNavigationBar argument and defaults to true when the key or the whole
   * arguments bundle is missing.
   */
  override fun hasNavigationBar(): Boolean {
    arguments?.let {
      return it.getBoolean("optionNavigationBar", true)
    } ?: kotlin.run {
      return true
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The factory passes this fragment's resources into the view model's params.
    val factory = AccountViewModel.Factory(
      AccountViewModelParams(resources)
    )
    viewModel = ViewModelProvider(this, factory).get(AccountViewModel::class.java)
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View? {
    // attachToParent is false because the fragment manager attaches the returned root itself.
    binding = HomeAccountFragmentBinding.inflate(inflater, container, false)
    return binding?.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The list's spacing is configured before observers are attached, so the first data emission
    // lands in a configured list.
    setupRecyclerView(binding?.recyclerView)
    setObservables()
    // When another screen posts the "AccountProfile" result, the user detail is fetched again, and
    // the data observer then rebuilds the account list.
    setFragmentResultListener("AccountProfile") { _, _ ->
      viewModel?.fetchAuthUserDetail()
    }
    val callback = object : OnBackPressedCallback(true) {
      override fun handleOnBackPressed() {
        Timber.v("On back pressed.")
        // The lock overlay is shown with the navigation bar hidden, so back first closes the
        // overlay and brings the bar back instead of leaving the screen.
        if (binding?.lockLayout?.visibility == View.VISIBLE) {
          binding?.lockLayout?.dismissLayout()
          parentActivity()?.showNavigationBar()
        } else {
          // Disabling the callback before popping stops it from catching this press again and lets
          // later presses reach other handlers.
          isEnabled = false
          findNavController().popBackStack()
        }
      }
    }
    // Bound to viewLifecycleOwner, so the callback is removed when the view is destroyed and is
    // not added twice after recreation.
    activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, callback)
  }

  override fun onResume() {
    super.onResume()
    Countly.sharedInstance()?.views()?.recordView("Account")
  }

  override fun fragmentFocusEnter() {
    performFocusRequest()
  }

  private fun performFocusRequest() {
    // Only the presence of the NAVIGATION_HOT_RELOAD key matters, not its value; when it is
    // present, focus is left where it is.
    if (arguments == null || !arguments!!.containsKey("NAVIGATION_HOT_RELOAD")) {
      binding?.recyclerView?.requestFocus()
    }
  }

  /**
   * Runs after a successful package purchase. It refetches the user and resets the category
   * selection to the first entry: flags false, true, false become true, false, false. The flags
   * are changed in place on the same objects.
   */
  private fun reload() {
    viewModel?.fetchAuthUserDetail()
    val categories = viewModel?.categories?.value ?: emptyList()
    categories.forEachIndexed { index, categoryModel ->
      categoryModel.isSelected = index == 0
    }
    // The list is both stored through setCategories and rendered directly through
    // setPrimaryCategories.
    viewModel?.setCategories(categories)
    setPrimaryCategories(categories)
  }

  private fun setObservables() {
    viewModel?.categories?.observe(viewLifecycleOwner) {
      setPrimaryCategories(it)
    }
    // Routing priority: account wins over every other field. An emission that holds both packages
    // and messages shows packages only. If all fields are null, the previous adapter stays, but
    // the focus rules are still reset.
    viewModel?.data?.observe(viewLifecycleOwner) {
      // Focus-out rules go back to the list defaults; loadSubAccounts narrows them again.
      binding?.recyclerView?.setFocusOutSideAllowed(true, true)
      binding?.recyclerView?.setFocusOutAllowed(true, true)
      val account = it?.account
      val packages = it?.packages
      val channels = it?.channels
      val messages = it?.messages
      if (account != null) {
        loadAccount(account)
      } else if (packages != null) {
        loadPackages(packages)
        // Non-account views send focus back to the category list. The account branch asks for
        // recycler focus inside loadAccount instead.
        binding?.categoryRecyclerView?.requestFocus()
      } else if (channels != null) {
        loadChannels(channels)
        binding?.categoryRecyclerView?.requestFocus()
      } else if (messages != null) {
        loadMessages(messages)
        binding?.categoryRecyclerView?.requestFocus()
      } else if (it?.subAccounts != null) {
        loadSubAccounts()
        binding?.categoryRecyclerView?.requestFocus()
      }
    }
  }

  private fun loadAccount(auth: User) {
    // Isolated view types keep the header's and the profile row's view type ids from clashing
    // inside one ConcatAdapter.
    val config = ConcatAdapter.Config.Builder().setIsolateViewTypes(true).build()
    val adapter = ConcatAdapter(config)
    val headerAdapter = AccountHeaderAdapter(auth)
    headerAdapter.menuFocusOutListener(this)
    headerAdapter.accountListener = SharedCallback {
      accountActionListener(it)
    }
    adapter.addAdapter(headerAdapter)
    // Guests get only the header; the profile row is added just for signed-in users.
    if (!auth.isGuest()) {
      // Copying lets the add tile be appended without changing auth.profiles. The profile objects
      // themselves are shared, so isSelected is set on them too.
      val profiles: MutableList<AccountProfileModel> = auth.profiles?.toMutableList() ?: mutableListOf()
      val contentProfile = SharedManager.authContentProfile()
      // Marks the profile whose id matches the stored content profile. When none is stored, no
      // profile is selected.
      profiles.forEach { profile ->
        profile.isSelected = contentProfile?.id == profile.id
      }
      val addProfile = AccountProfileModel(-1, getString(R.string.account_profile_create), "~profile_add", "A", true, false, false)
      // Callbacks recognise the synthetic tile by this tag, not by its -1 id.
      addProfile.tag = "add_profile"
      profiles.add(addProfile)
      val layoutId = com.syveria.android.tv.R.layout.profile_holder
      val profileListAdapter = ProfileHorizontalListAdapter(stateHolder, HorizontalListConfig(false, false, animateFocusChanges = SharedManager.cache.animationEnable, itemLayoutId = layoutId))
      profileListAdapter.longPressCallback = SharedCallback {
        // Long press opens the editor only for real, non-default profiles; the add tile and the
        // default profile ignore it.
        if (it.tag != "add_profile" && !it.default) {
          findNavController().navigate(com.syveria.android.tv.R.id.nav_profile_create, Bundle().apply {
            putParcelable("profile", it)
          })
        }
      }
      // Tapping the already active profile does nothing. Any other profile needs PIN verification
      // before it becomes the content profile.
      profileListAdapter.callback = SharedCallback { profile ->
        Timber.v("${profile.id} ${profile.name}")
        if (profile.tag == "add_profile") {
          findNavController().navigate(com.syveria.android.tv.R.id.nav_profile_create)
        } else if (profile.id != SharedManager.authContentProfile()?.id) {
          parentActivity()?.hideNavigationBar()
          // In the callback, only VERIFICATION applies the switch; CREATE_PIN is only logged.
          // Either way the navigation bar comes back.
          binding?.lockLayout?.showLock(PinMode.VERIFICATION) { mode ->
            parentActivity()?.showNavigationBar()
            if (mode == PinMode.CREATE_PIN) {
              Timber.v("PIN CREATE")
            } else if (mode == PinMode.VERIFICATION) {
              Timber.v("PIN VERIFICATION")
              SharedManager.updateAccountProfile(profile)
              parentActivity()?.showNotification(getString(R.string.account_profile_changed_successfully))
              // Rebuilds from the same auth object, and re-reads the content profile so the
              // selection flag moves to the new one.
              loadAccount(auth)
            }
          }
        }
      }
      adapter.addAdapter(profileListAdapter)
      // The whole profile list is wrapped as a single row model, which gets its own copy of the
      // list.
      profileListAdapter.submitList(
        listOf(
          ListModel("profiles", getString(R.string.account_profiles), getString(R.string.account_profiles_detail), data = profiles.toMutableList())
        ).toMutableList()
      )
    }
    // Focus is requested before the new adapter replaces the old one.
    performFocusRequest()
    binding?.recyclerView?.adapter = adapter
  }

  private fun loadMessages(messages: List<CasMessageModel>) {
    val signature = viewModel?.account()?.stbDevice?.signature
    // When the device has a signature and local properties contain the home_account_factory_plan
    // key, the empty state is shown whatever messages hold.
    if (signature != null && SharedManager.local.properties.containsKey("home_account_factory_plan")) {
      binding?.recyclerView?.adapter = EmptyHeaderAdapter(state = EmptyStateData(
        title = getString(R.string.account_no_messages),
        message = getString(R.string.account_no_message_summary)
      ))
    } else {
      if (messages.isEmpty()) {
        binding?.recyclerView?.adapter = EmptyHeaderAdapter(state = EmptyStateData(
          title = getString(R.string.account_no_messages),
          message = getString(R.string.account_no_message_summary)
        ))
      } else {
        val messageAdapter = CasMessageAdapter()
        messageAdapter.submitList(messages)
        binding?.recyclerView?.adapter = messageAdapter
      }
    }
  }

  private fun loadPackages(packages: List<AlacartePackage>) {
    val adapter = ConcatAdapter(ConcatAdapter.Config.Builder().setIsolateViewTypes(true).build())
    // Section order: either an empty state, or a header followed by one adapter per package, and
    // then an optional purchase footer. With 2 packages, a signed-in user and payment support,
    // that is 4 adapters.
    if (packages.isEmpty()) {
      adapter.addAdapter(
        EmptyHeaderAdapter(state = EmptyStateData(message = getString(R.string.account_package_not_found)))
      )
    }
    if (packages.isNotEmpty()) {
      val header = PreferenceListHeader()
      header.sectionTitle = getString(R.string.account_package_title)
      header.sectionSubTitle = getString(R.string.account_package_message)
      adapter.addAdapter(header)
      for (ap in packages) {
        adapter.addAdapter(ChannelPackageHeaderAdapter(packageModel = ap))
      }
    }
    // Offer package purchase to signed-in accounts only, not to guests.
    if (viewModel?.account()?.isGuest() != true && SharedManager.hasPaymentSupport()) {
      adapter.addAdapter(PackageAlacarteHeader(EmptyStateData(primaryClickListener = {
        CartFragmentDialog().apply {
          // Open package fragment dialog for buy them.
          callbackListener {
            // A true result closes the cart dialog and reloads; false leaves the dialog open.
            if (it) {
              dismiss()
              reload()
            }
          }
        }.show(childFragmentManager, "PackagePurchaseDialog")
      })))
    }
    binding?.recyclerView?.adapter = adapter
  }

  private fun loadChannels(channels: List<AlacarteChannel>) {
    // Same layout as loadPackages, but without the purchase footer.
    val adapter = ConcatAdapter(ConcatAdapter.Config.Builder().setIsolateViewTypes(true).build())
    if (channels.isEmpty()) {
      adapter.addAdapter(EmptyHeaderAdapter(state = EmptyStateData(message = getString(R.string.account_channels_not_found))))
    } else {
      val header = PreferenceListHeader()
      header.sectionTitle = getString(R.string.account_channel_title)
      header.sectionSubTitle = getString(R.string.account_channel_message)
      adapter.addAdapter(header)
      for (ap in channels) {
        adapter.addAdapter(ChannelPackageHeaderAdapter(channel = ap))
      }
    }
    binding?.recyclerView?.adapter = adapter
  }

  /**
   * Also called again after a remote device logout succeeds. It reads devices from the view model
   * each time, so a removed device disappears.
   */
  fun loadSubAccounts() {
    val adapter = ConcatAdapter(ConcatAdapter.Config.Builder().setIsolateViewTypes(true).build())
    val devices = viewModel?.devices() ?: emptyList()

    if (devices.isEmpty()) {
      adapter.addAdapter(EmptyHeaderAdapter(state = EmptyStateData(message = getString(R.string.account_linked_not_found))))
    } else {
      // Focus exits are narrowed only while devices are listed; the data observer sets both calls
      // back to true, true before every route.
      binding?.recyclerView?.setFocusOutSideAllowed(false, false)
      binding?.recyclerView?.setFocusOutAllowed(true, false)
      val deviceDataAdapter = DeviceDataAdapter { device ->
        val options = arrayListOf(
          OptionListItem(id = "1", name = getString(R.string.logout_action_yes)),
          OptionListItem(id = "2", name = getString(R.string.logout_action_no))
        )
        showDialog(
          title = device.model ?: "Device", message = getString(R.string.logout_device), items = options
        ) {
          // Index 0 is the first option, the "yes" item.
          if (it == 0) {
            // Choosing this box's own device ends the whole session through onDeviceLogout. Any
            // other device is logged out on the server by username, or "" without an account, and
            // device id.
            if (device.uuid == StoreKey.SYVERIA_DEVICE_ID.asString()) {
              onDeviceLogout()
            } else {
              OmsManager.deviceLogout(SharedManager.authAccount()?.username ?: "", device.id, object :
                Callback<DeviceLogoutResponse> {
                override fun onResponse(call: Call<DeviceLogoutResponse>, response: Response<DeviceLogoutResponse>) {
                  // Only a successful response removes the device, and the list is rebuilt only
                  // while the fragment is still added. Error responses and failures leave the list
                  // unchanged.
                  if (response.isSuccessful) {
                    viewModel?.removeDevice(device)
                    if (isAdded) {
                      loadSubAccounts()
                    }
                  }
                }

                override fun onFailure(call: Call<DeviceLogoutResponse>, t: Throwable) {
                  t.printStackTrace()
                }
              })
            }
          }
        }
      }
      deviceDataAdapter.submitList(devices)
      adapter.addAdapter(deviceDataAdapter)
    }
    binding?.recyclerView?.adapter = adapter
  }

  /**
   * Maps header action keys to behaviour; keys it does not know are ignored.
   */
  private fun accountActionListener(key: String) {
    if ("logout" == key) {
      val options = arrayListOf(
        OptionListItem(id = "1", name = getString(R.string.logout_action_yes)),
        OptionListItem(id = "2", name = getString(R.string.logout_action_no))
      )
      showDialog(
        title = getString(R.string.logout), message = getString(R.string.logout_confirm_summary), items = options
      ) {
        // As with the device dialog, index 0 is "yes"; any other choice closes without action.
        if (it == 0) {
          OmsManager.logout(object : Callback<BaseResponse> {
            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
              // Runs for any HTTP response, error statuses included. The token is cleared here
              // without a second logout call.
              StoreKey.AUTH_ACCESS_TOKEN.removeStoreKey()
              // Pops up to and including the navigation root and launches the loading screen
              // single-top, so back cannot return to the signed-in screens.
              findNavController().navigate(com.syveria.android.tv.R.id.nav_loading, null, NavOptions.Builder().setLaunchSingleTop(true).setPopUpTo(com.syveria.android.tv.R.id.tv_navigation_root, inclusive = true, saveState = false).build())
            }

            // On network failure the token is kept and the user stays on this screen.
            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
              t.printStackTrace()
            }
          })
        }
      }
    } else if ("redeemCode" == key) {
      findNavController().navigate(com.syveria.android.tv.R.id.nav_redeem_code)
    } else if ("login" == key) {
      findNavController().navigate(com.syveria.android.tv.R.id.nav_login)
    } else if ("signup" == key) {
      findNavController().navigate(com.syveria.android.tv.R.id.nav_auth_mobile_email)
    }
  }

  private fun setPrimaryCategories(categories: List<MovieCategoryFilter>) {
    // Checks the view's adapter, not the field, so a recreated view, whose list starts without an
    // adapter, gets a fresh adapter and listener.
    val adapter = binding?.categoryRecyclerView?.adapter
    if (adapter != null) {
      mediaCategoryAdapter?.submitList(categories)
      mediaCategoryAdapter?.notifyDataSetChanged()
    } else {
      mediaCategoryAdapter = MediaCategoryAdapter(object : OnCategoryItemClickListener {
        override fun onCategoryClick(category: MovieCategoryFilter) {
          viewModel?.loadCategory(category)
        }
      })
      mediaCategoryAdapter?.submitList(categories)
      binding?.categoryRecyclerView?.setHasFixedSize(true)
      binding?.categoryRecyclerView?.adapter = mediaCategoryAdapter
      binding?.categoryRecyclerView?.visibility = View.VISIBLE
      // Left on the first category opens the navigation bar and consumes the key; every other key
      // passes through.
      binding?.categoryRecyclerView?.setOnKeyInterceptListener(object : DpadRecyclerView.OnKeyInterceptListener {
        override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
          return if (binding?.categoryRecyclerView?.selectedPosition == 0 && event.keycodeLeftDpad()) {
            openNavigationBar()
            true
          } else {
            false
          }
        }
      })
    }
  }

  private fun setupRecyclerView(recyclerView: DpadRecyclerView?) {
    recyclerView?.let {
      if (!showHeader) {
        it.setParentAlignment(ParentAlignment(ParentAlignment.Edge.NONE))
      }
      val mSpaceVertical = it.resources.getDimensionPixelOffset(R.dimen.grid_item_spacing)

      // Vertical spacing applies to items after position 0 while showHeader is true, and to all
      // items otherwise.
      val decorationCategory = DpadLinearSpacingDecoration.create(mSpaceVertical)
      decorationCategory.setSpacingLookup(
        object : DpadSpacingLookup {
          override fun shouldApplySpacing(viewHolder: RecyclerView.ViewHolder, itemCount: Int): Boolean {
            if (showHeader) {
              return viewHolder.absoluteAdapterPosition > 0
            }
            return true
          }
        }
      )
      it.addItemDecoration(decorationCategory)
      if (showHeader) {
        val mSpace = it.resources.getDimensionPixelOffset(R.dimen.grid_item_spacing)
        // A second decoration spaces only the header at position 0, with 0 as its second argument.
        val headerDecoration = DpadLinearSpacingDecoration.create(mSpace, 0)
        headerDecoration.setSpacingLookup(
          object : DpadSpacingLookup {
            override fun shouldApplySpacing(viewHolder: RecyclerView.ViewHolder, itemCount: Int): Boolean {
              return viewHolder.absoluteAdapterPosition == 0
            }
          }
        )
        it.addItemDecoration(headerDecoration)
      }
      // Restores a saved selection only when it is not NO_POSITION.
      if (selectedPosition != RecyclerView.NO_POSITION) {
        it.selectedPosition = selectedPosition
      }
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // The listener is cleared while binding still points at the view; after the next line the view
    // could no longer be reached.
    binding?.categoryRecyclerView?.setOnKeyInterceptListener(null)
    binding = null
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
    // Only delegates to the base class, so key handling here is the same as in BaseFragment.
    return super.onKeyDown(keyCode, event)
  }

  // Logs out, clears the access token and restarts at the loading screen.
  fun onDeviceLogout() {
    // Called from the device list when the chosen device is this box. It shares the
    // confirmed-logout flow of accountActionListener.
    OmsManager.logout(object : Callback<BaseResponse> {
      override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
        // Any HTTP response, error codes included, clears the token before the loading screen
        // opens.
        StoreKey.AUTH_ACCESS_TOKEN.removeStoreKey()
        findNavController().navigate(com.syveria.android.tv.R.id.nav_loading, null, NavOptions.Builder().setLaunchSingleTop(true).setPopUpTo(com.syveria.android.tv.R.id.tv_navigation_root, inclusive = true, saveState = false).build())
      }

      override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
        // A failed call only prints the stack trace; the session and screen stay as they were.
        t.printStackTrace()
      }
    })
  }
}
