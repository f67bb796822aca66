/*
 * Provides a collapsible side navigation menu for a D-pad driven TV screen. It builds a fixed
 * catalogue of menu items, filters it by the app design configuration and VOD availability, and
 * shows the result in a D-pad RecyclerView through the inner ListAdapter. Open or closed state
 * lives in isMenuOpen, which row holders read while binding, so every open or close first sets
 * that flag and then rebinds all rows. Selection is kept as mutable isSelected flags on the shared
 * item objects and changes in two ways: an explicit choice (click or right D-pad) runs
 * selectNavigationItem, which closes the menu and informs navigationItemListener, while a
 * hot-reload timer marks an item after focus rests on it. The listener can only be assigned after
 * construction, so the closeMenu call made while the view is built reaches no listener.
 */
package com.syveria.android.tv.widget.navigation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.CasApplication
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.R
import com.syveria.android.tv.databinding.NavigationMenuHolderBinding
import com.syveria.android.tv.databinding.NavigationMenuViewBinding
import com.syveria.android.tv.keycodeRightDpad
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

class NavigationMenuView : FrameLayout {

    private val binding: NavigationMenuViewBinding
    private var adapter: NavigationMenuAdapter? = null
    /**
     * Holds the pending hot-reload job started when a row gains D-pad selection, or null when none
     * is pending. It is shared by all holders, so an explicit selection or any row losing
     * selection cancels whichever job is running.
     */
    private var dispatcher: Job? = null

    /**
     * Read by every holder in bind to decide focusability, title visibility and the indicator, so
     * it must change before the adapter is told to rebind.
     */
    var isMenuOpen = false
        private set
    var navigationItemListener: NavigationItemListener? = null
    /**
     * Full catalogue in display order; getNavigationItems filters it without reordering, so this
     * order is the menu order.
     */
    private val navigationItems: List<NavigationMenuItem>
    /**
     * Read once when the view is created, so changing the stored setting later has no effect on an
     * existing menu.
     */
    private var navigationHotReload: Boolean = StoreKey.UI_NAVIGATION_HOT_RELOAD.asBoolean()

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        this.binding = NavigationMenuViewBinding.inflate(LayoutInflater.from(context), this, true)
        this.navigationItems = listOf(
            NavigationMenuItem(
                R.id.nav_search,
                com.syveria.resources.R.drawable.navigation_search,
                context.getString(com.syveria.resources.R.string.home_search),
                "search"
            ),
            NavigationMenuItem(
                R.id.nav_home_fragment,
                com.syveria.resources.R.drawable.navigation_home,
                context.getString(com.syveria.resources.R.string.home_home),
                "home",
                true
            ),
            NavigationMenuItem(
                R.id.home_channels,
                com.syveria.resources.R.drawable.navigation_tv,
                context.getString(com.syveria.resources.R.string.home_tv),
                "live"
            ),
            NavigationMenuItem(
                R.id.home_casts,
                com.syveria.resources.R.drawable.users,
                context.getString(com.syveria.resources.R.string.home_politicians),
                "politicians"
            ),
            NavigationMenuItem(
                R.id.home_movies,
                com.syveria.resources.R.drawable.navigation_movie_2,
                context.getString(com.syveria.resources.R.string.home_movies),
                "vod"
            ),
            NavigationMenuItem(
                R.id.home_photos,
                com.syveria.resources.R.drawable.navigation_movie_2,
                "Photos",
                "photos"
            ),
            NavigationMenuItem(
                R.id.home_catchup,
                com.syveria.resources.R.drawable.catchup_icon,
                context.getString(com.syveria.resources.R.string.home_catchup),
                "catchup"
            ),
            NavigationMenuItem(
                R.id.home_movie_dashboard,
                com.syveria.resources.R.drawable.navigation_movie_2,
                context.getString(com.syveria.resources.R.string.media_movies),
                "movies"
            ),
            NavigationMenuItem(
                R.id.home_series_dashboard,
                com.syveria.resources.R.drawable.navigation_movie_2,
                context.getString(com.syveria.resources.R.string.media_series),
                "web_series"
            ),
            NavigationMenuItem(
                R.id.home_tvseries_dashboard,
                com.syveria.resources.R.drawable.navigation_movie_2,
                context.getString(com.syveria.resources.R.string.media_tv_shows),
                "tv_series"
            ),
            NavigationMenuItem(
                R.id.home_category_channels,
                com.syveria.resources.R.drawable.navigation_sports_soccer,
                "Sport",
                "sport-category",
                false,
                mapOf("channel_category_id" to "2"),
            ),
            NavigationMenuItem(
                R.id.nav_home_football,
                com.syveria.resources.R.drawable.navigation_sports_soccer,
                context.getString(com.syveria.resources.R.string.home_football),
                "football"
            ),
            NavigationMenuItem(
                R.id.nav_home_sports,
                com.syveria.resources.R.drawable.navigation_sports,
                context.getString(com.syveria.resources.R.string.home_sports),
                "sports"
            ),
            NavigationMenuItem(
                R.id.home_reminders,
                com.syveria.resources.R.drawable.menu_reminder,
                context.getString(com.syveria.resources.R.string.home_reminders),
                "reminders"
            ),
            NavigationMenuItem(
                R.id.nav_mobile_connect,
                com.syveria.resources.R.drawable.menu_app,
                context.getString(com.syveria.resources.R.string.home_mobile_app),
                "app_connect",
            ),
            NavigationMenuItem(
                R.id.home_accounts,
                com.syveria.resources.R.drawable.navigation_account,
                context.getString(com.syveria.resources.R.string.home_account),
                "account"
            ),
            NavigationMenuItem(
                R.id.nav_info_fragment,
                com.syveria.resources.R.drawable.menu_info,
                context.getString(com.syveria.resources.R.string.home_info),
                "info"
            ),
            NavigationMenuItem(
                R.id.home_settings_root,
                com.syveria.resources.R.drawable.prefs_settings,
                context.getString(com.syveria.resources.R.string.home_settings),
                "settings"
            ),
            NavigationMenuItem(
                R.id.home_settings_root_adult,
                com.syveria.resources.R.drawable.ic_ban,
                "18+ PIN",
                "18+",
                false,
                mapOf("selection" to "18+"),
            ),
            NavigationMenuItem(
                R.id.home_settings,
                com.syveria.resources.R.drawable.ic_exit,
                context.getString(com.syveria.resources.R.string.home_exit),
                "exit"
            ),
        )
        initView(context)
    }

    private fun initView(context: Context) {
        // Without an item animator, the frequent notifyDataSetChanged rebinds update rows in place
        // and do not animate them.
        this.binding.recyclerView.itemAnimator = null
        this.adapter = NavigationMenuAdapter {
            selectNavigationItem(it)
        }
        val navigationItems = getNavigationItems()
        // When a default is configured, every visible item's flag is overwritten: only items whose
        // redirectTo equals the default stay selected. When no default is configured, the flags
        // are kept as they were built.
        if (CasApplication.context.properties().navigationDefaultSelected != null) {
            navigationItems.forEach {
                it.isSelected =
                    it.redirectTo == CasApplication.context.properties().navigationDefaultSelected // update default selected
            }
        }
        this.adapter?.submitList(navigationItems)
        this.binding.recyclerView.adapter = this.adapter
        // Starts collapsed: this sets the narrow width and the closed row layout, and makes the
        // view non-focusable.
        closeMenu()
    }

    private fun selectNavigationItem(menu: NavigationMenuItem) {
        // Cancelling here stops a delayed hot reload from firing for another row after the user
        // has made an explicit choice.
        this.dispatcher?.cancel()
        this.dispatcher = null
        // Selection is matched by title, not by identity, so items that share a title would all be
        // marked.
        this.getNavigationItems().forEach {
            it.isSelected = it.title == menu.title
        }
        // Closing rebinds every row, which is how the new selection flags reach the indicators
        // before the listener is informed.
        closeMenu()
        this.navigationItemListener?.onNavigationItemClick(menu)
    }

    private fun clearSelection() {
        this.getNavigationItems().forEach { it.isSelected = false }
        // Falls back to the tag "home" when the navigation_menu_default property is absent. If no
        // visible item has the resulting tag, for example because that item was filtered out,
        // nothing is left selected.
        val selection =
            this.getNavigationItems().find {
                it.tag == (SharedManager.local.properties["navigation_menu_default"] ?: "home")
            }
        selection?.isSelected = true
    }

    fun toggleMenu(): Boolean {
        if (this.isMenuOpen) {
            closeMenu()
        } else {
            openMenu()
        }
        // Returns the state after toggling: true means the menu is now open.
        return this.isMenuOpen
    }

    fun closeMenu(clearSelection: Boolean = false) {
        this.binding.root.setBackgroundColor(
            ContextCompat.getColor(
                context,
                com.syveria.resources.R.color.transparent
            )
        )
        this.isMenuOpen = false
        this.binding.heroIcon.setImageResource(com.syveria.resources.R.drawable.app_launch_icon)
        (this.binding.root.layoutParams as? LayoutParams)?.let {
            it.width = resources.getDimension(com.syveria.resources.R.dimen.navigation_menu_close_width).toInt()
            this.binding.root.layoutParams = it
        }
        // Focus is dropped before the view and its rows become non-focusable, so focus is not left
        // on a row that is hidden in the narrow rail.
        this.binding.recyclerView.clearFocus()
        // Only a caller that passes true resets the selection to the configured default; a plain
        // close keeps the current selection.
        if (clearSelection) {
            clearSelection()
        }
        // Rebinding every row applies the closed layout from bind: titles gone, rows not
        // focusable, and an indicator on the selected item.
        this.adapter?.notifyDataSetChanged()
        this.navigationItemListener?.onNavigationClosed()

        this.isEnabled = false
        this.isFocusable = false
        this.isFocusableInTouchMode = false
    }

    private fun openMenu() {
        this.binding.root.setBackgroundColor(
            ContextCompat.getColor(
                context,
                com.syveria.resources.R.color.background_transparent
            )
        )
        this.isMenuOpen = true
        this.binding.heroIcon.setImageResource(com.syveria.resources.R.drawable.app_launch_icon_full)

        Timber.v(this.binding.root.layoutParams.toString())

        (this.binding.root.layoutParams as? LayoutParams)?.let {
            it.width = resources.getDimension(com.syveria.resources.R.dimen.navigation_menu_expand_width).toInt()
            this.binding.root.layoutParams = it
        }
        this.adapter?.let {
            // Uses the adapter's current list, which is the filtered list from initView, so the
            // index matches what is on screen.
            val index = it.currentList.indexOfFirst { item -> item.isSelected }
            this.binding.recyclerView.setSelectedPosition(index)
        }
        // bind reads isMenuOpen, which is now true, so this rebind makes rows focusable and shows
        // their titles.
        this.adapter?.notifyDataSetChanged()
        // Posted so the focus request runs after this method returns, once the rebind that makes
        // rows focusable has been handled.
        this.binding.recyclerView.post {
            this.binding.recyclerView.requestFocus()
        }

        this.isEnabled = false
        // Unlike the closed state, the view becomes focusable so D-pad focus can enter the list.
        this.isFocusable = true
        this.isFocusableInTouchMode = true
        this.navigationItemListener?.onNavigationMenuOpen()
    }

    internal fun getNavigationItems(): List<NavigationMenuItem> {
        return navigationItems.filter { item ->
            SharedManager.local.appDesignConfiguration.navigationItems.contains(item.tag) || item.tag == "vod" && SharedManager.hasVodService()
        }
    }

    inner class NavigationMenuAdapter(
        private val itemClickListener: SharedCallback<NavigationMenuItem>
    ) : ListAdapter<NavigationMenuItem, NavigationMenuAdapter.NavigationMenuHolder>(
        object : DiffUtil.ItemCallback<NavigationMenuItem>() {
            /**
             * Rows are identified by title alone. Selection changes elsewhere are made in place on
             * the same objects and pushed with notifyDataSetChanged, not through this diff.
             */
            override fun areItemsTheSame(oldItem: NavigationMenuItem, newItem: NavigationMenuItem): Boolean {
                return oldItem.title == newItem.title
            }

            override fun areContentsTheSame(oldItem: NavigationMenuItem, newItem: NavigationMenuItem): Boolean {
                return oldItem.title == newItem.title && oldItem.isSelected == newItem.isSelected
            }
        }
    ) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NavigationMenuHolder {
            val dataBinding = NavigationMenuHolderBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return NavigationMenuHolder(dataBinding)
        }

        override fun onBindViewHolder(holder: NavigationMenuHolder, position: Int) {
            val item = getItem(position)
            holder.bind(item)
            // The item is looked up when the click happens, using the position captured at bind
            // time, and is then passed to selectNavigationItem through the adapter's callback.
            holder.itemView.setOnClickListener { itemClickListener.onCallback(getItem(position)) }
        }

        inner class NavigationMenuHolder(
            private val binding: NavigationMenuHolderBinding
        ) : RecyclerView.ViewHolder(binding.root), DpadViewHolder {

            var navigationMenuItem: NavigationMenuItem? = null

            fun bind(item: NavigationMenuItem) {
                this.navigationMenuItem = item

                // Rows accept focus only while the menu is open, so the collapsed rail cannot take
                // D-pad focus.
                binding.root.isFocusable = isMenuOpen
                binding.root.isFocusableInTouchMode = isMenuOpen

                binding.menuTitle.text = item.title
                binding.menuIcon.setImageDrawable(
                    ContextCompat.getDrawable(context, item.drawable)
                )
                // The indicator marks the selected item only in the collapsed rail. When the menu
                // is open, the D-pad selection shows the position instead.
                binding.menuIndicator.visibility = if (item.isSelected && !isMenuOpen) View.VISIBLE else View.INVISIBLE
                binding.menuTitle.visibility = if (!isMenuOpen) View.GONE else View.VISIBLE
                // Right D-pad on a row selects it and consumes the key. Any other key returns
                // false so normal D-pad handling continues.
                binding.root.setOnKeyListener { _, _, keyEvent ->
                    if (keyEvent.keycodeRightDpad()) {
                        selectNavigationItem(item)
                        return@setOnKeyListener true
                    }
                    return@setOnKeyListener false
                }
            }

            fun recycle() {

            }

            /**
             * While the menu is open and hot reload is enabled, resting on a row for 750 ms marks
             * it selected and calls onNavigationHotReload without closing the menu. Moving to
             * another row within that time cancels the job through onViewHolderDeselected. For
             * example, passing over a row in 300 ms triggers nothing.
             */
            override fun onViewHolderSelected() {
                super.onViewHolderSelected()
                if (isMenuOpen && navigationHotReload) {
                    // If the view has no lifecycle owner, no job starts and dispatcher becomes
                    // null. A launched job is cancelled with that owner's lifecycle scope.
                    dispatcher = binding.root.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                        delay(750)
                        Timber.v("Redirect : ${navigationMenuItem?.title}")
                        // Flags change in place without a rebind; the indicator only shows when
                        // closed, and closing rebinds all rows.
                        getNavigationItems().forEach {
                            it.isSelected = it.title == navigationMenuItem?.title
                        }
                        navigationMenuItem?.let { navigationItemListener?.onNavigationHotReload(it) }
                    }
                }
            }

            override fun onViewHolderDeselected() {
                super.onViewHolderDeselected()
                // Cancels the shared job whichever row started it, so only the row where focus
                // finally rests can trigger a hot reload.
                this@NavigationMenuView.dispatcher?.cancel()
                this@NavigationMenuView.dispatcher = null
            }
        }
    }
}
