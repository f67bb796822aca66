/*
 * Builds a three-column TV side menu of categories, channels and programme guide, and moves D-pad
 * focus between the columns. The first showChannelMenu call builds the category list from a
 * snapshot of channels plus synthetic All, History and Favorites entries, and installs the
 * selection listener and key interceptors. Later calls only refresh the History count and reselect
 * the channel. Selecting a category loads its channels through loadChannels, and focusing a
 * channel leads to loadChannelProgrammeGuide, which reads the shared guide or, for the ATSC
 * module, fetches it over the network. Programme options can set a local reminder or schedule a
 * recording.
 */
package com.syveria.android.tv.widget

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.rubensousa.dpadrecyclerview.OnViewHolderSelectedListener
import com.syveria.android.sdk.CasApplication
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.configuration.CasModule
import com.syveria.android.sdk.extentions.backendCasOmsClient
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.sdk.model.EpgChannelCategory
import com.syveria.android.sdk.model.EpgChannelProgram
import com.syveria.android.sdk.model.Reminder
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.sdk.utils.format
import com.syveria.android.sdk.utils.isPastDate
import com.syveria.android.sdk.utils.toUtc
import com.syveria.android.sdk.viewmodel.repository.CasOmsNetworkRepository
import com.syveria.android.tv.adapter.MenuCategoryAdapter
import com.syveria.android.tv.adapter.MenuChannelListAdapter
import com.syveria.android.tv.adapter.MenuProgrammeGuideAdapter
import com.syveria.android.tv.databinding.ChannelMenuViewBinding
import com.syveria.android.tv.keycodeLeftDpad
import com.syveria.android.tv.keycodeRightDpad
import com.syveria.android.tv.listeners.MenuListener
import com.syveria.android.tv.utils.RemindersManager
import com.syveria.android.tv.widget.dialog.OptionDialogFragment
import com.syveria.android.tv.widget.dialog.OptionDialogType
import com.syveria.android.tv.widget.dialog.OptionListItem
import com.syveria.resources.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import timber.log.Timber
import www.sanju.motiontoast.MotionToast
import www.sanju.motiontoast.MotionToastStyle
import java.util.Date

class ChannelMenuView : FrameLayout {
    /**
     * Inflated with attachToParent true, so the layout's views become children of this FrameLayout
     * as soon as the instance is constructed.
     */
    internal val binding = ChannelMenuViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * A quarter-second delay, kept internal so other code in this module can read it.
     */
    internal val delayMilliSeconds = 250L
    private var channelAdapter: MenuChannelListAdapter? = null
    /**
     * Created on the first showChannelMenu call; it holds the same list object as
     * menuCategoryList, so an index from categoryRecyclerView.selectedPosition also indexes that
     * list.
     */
    internal var menuCategoryAdapter: MenuCategoryAdapter? = null
    var channelMenuItemSelector: ChannelMenuItemSelector? = null
    /**
     * Taken once, when the view is constructed. Every category, count and channel list below is
     * computed from this snapshot, not from later SharedManager changes.
     */
    private val tempChannels = SharedManager.safeChannels()
    /**
     * Set by showChannelMenu and used once by the next loadChannels, which clears it whether or
     * not the channel was found.
     */
    private var autoSelectChannelId: Long? = null

    /**
     * Shared by the category-selection listener and the channel-focus callback, so a new job from
     * either one cancels the pending job of the other.
     */
    private var channelQueue: Job? = null
    private var programGuideQueue: Job? = null

    private fun initView(context: Context, attrs: AttributeSet?) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0) {
        initView(context, attrs)
    }

    /**
     * The first call builds the menu, detected by categoryRecyclerView having no adapter. Later
     * calls reuse the built lists and only refresh the History count and the selected channel.
     */
    fun showChannelMenu(channel: EpgChannel, navigationCategory: EpgChannelCategory) {
        autoSelectChannelId = channel.id
        if (binding.categoryRecyclerView.adapter == null) {
            // With no item animator, notifyItemChanged rebinds a row in place without a change
            // animation.
            binding.categoryRecyclerView.itemAnimator = null
            binding.channelRecyclerView.itemAnimator = null
            binding.guideRecyclerView.itemAnimator = null


            binding.categoryRecyclerView.setSmoothFocusChangesEnabled(false)
            binding.channelRecyclerView.setSmoothFocusChangesEnabled(false)
            binding.guideRecyclerView.setSmoothFocusChangesEnabled(false)

            // Focus cannot leave any column past its first or last item. Moving between columns is
            // done only by the key interceptors set up below.
            binding.categoryRecyclerView.setFocusOutSideAllowed(
                allowedOutOfStart = false,
                allowedOutOfEnd = false
            )
            binding.channelRecyclerView.setFocusOutSideAllowed(
                allowedOutOfStart = false,
                allowedOutOfEnd = false
            )
            binding.guideRecyclerView.setFocusOutSideAllowed(
                allowedOutOfStart = false,
                allowedOutOfEnd = false
            )

            binding.categoryRecyclerView.setSmoothScrollSpeedFactor(5f)
            binding.categoryRecyclerView.setItemPrefetchEnabled(true)
            binding.channelRecyclerView.setSmoothScrollSpeedFactor(5f)

            val menuCategoryList = mutableListOf<EpgChannelCategory>()


            // The All entry is optional and depends on the channelMenuHideAll property. History
            // and Favorites are always added, and categoryChannels tells them apart by localGenre,
            // not by these ids.
            if (!CasApplication.context.properties().channelMenuHideAll) {
                val allCategory = EpgChannelCategory(
                    1000000001L,
                    null,
                    null,
                    "All",
                    null,
                    null,
                    com.syveria.android.tv.R.drawable.category_all,
                    null
                )
                allCategory.localGenre = "ALL"
                // The synthetic entries are marked selected by matching the navigation category's
                // localGenre. Backend categories are marked selected only when localGenre is null.
                allCategory.isSelected = navigationCategory.localGenre == "ALL"
                allCategory.count = tempChannels.size
                menuCategoryList.add(allCategory)
            }

            val history = EpgChannelCategory(
                1000000002L, null, null,
                context.getString(R.string.common_history), null, null,
                com.syveria.android.tv.R.drawable.category_history, null
            )
            history.localGenre = "History"
            history.isSelected = navigationCategory.localGenre == "History"
            // Counts the non-empty ids in the stored string. For example, "12;7;" splits into
            // ["12","7",""] and gives 2. Ids with no channel in tempChannels are still counted.
            history.count = StoreKey.CHANNEL_HISTORY_LIST.asString().split(";").count { it.isNotEmpty() }
            menuCategoryList.add(history)

            val favorites = EpgChannelCategory(
                1000000003L, null, null,
                context.getString(R.string.common_favorite), null, null,
                com.syveria.android.tv.R.drawable.category_favorites, null
            )
            favorites.localGenre = "Favorites"
            favorites.isSelected = navigationCategory.localGenre == "Favorites"
            favorites.count = StoreKey.FAVORITE_CHANNELS.asSetList().size
            menuCategoryList.add(favorites)

            // A backend category is added at most once, in channelCategories order, and only if at
            // least one snapshot channel carries its id and isVisible is true. The break runs on
            // that first match even when the category is hidden. The isSelected and count fields
            // are written on the objects taken from SharedManager.channelCategories.
            for (category in SharedManager.channelCategories) {
                for (menuChannel in tempChannels) {
                    if (menuChannel.categories.contains(category.id)) {
                        if (category.isVisible == true) {
                            category.isSelected =
                                category.id == channel.firstCategory() && navigationCategory.localGenre == null
                            // The count covers every snapshot channel in the category. For
                            // example, five channels listing category 3 give a count of 5.
                            category.count = tempChannels.count { it.categories.contains(category.id) }
                            menuCategoryList.add(category)
                        }
                        break
                    }
                }

            }

            binding.categoryRecyclerView.setInitialPrefetchItemCount(menuCategoryList.size)


            menuCategoryAdapter = MenuCategoryAdapter().apply {
                submitList(menuCategoryList)
            }
            binding.categoryRecyclerView.adapter = menuCategoryAdapter

            // The scroll happens first, and the selection is posted so that it runs after the list
            // has laid out that position. When no entry is selected, the category column just
            // takes focus.
            val selectedPosition =
                menuCategoryList.indexOfFirst { it.isSelected }.takeIf { it > -1 }
            selectedPosition?.let {
                binding.categoryRecyclerView.scrollToPosition(it)
                binding.categoryRecyclerView.post {
                    binding.categoryRecyclerView.setSelectedPosition(it)
                }
            } ?: binding.categoryRecyclerView.requestFocus()

            binding.categoryRecyclerView
                .addOnViewHolderSelectedListener(object : OnViewHolderSelectedListener {
                    override fun onViewHolderSelected(
                        parent: DpadRecyclerView,
                        child: RecyclerView.ViewHolder?,
                        position: Int,
                        subposition: Int
                    ) {
                        // Each new category selection cancels the previous load job, so only the
                        // latest selection can still load channels. Without a lifecycle owner, no
                        // job starts and channelQueue becomes null.
                        channelQueue?.cancel()
                        channelQueue = this@ChannelMenuView.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                            loadChannelsAfterDelay(
                                this@ChannelMenuView,
                                menuCategoryList,
                                position
                            )
                        }
                    }
                })
            binding.categoryRecyclerView.setOnKeyInterceptListener(
                MenuCategoryKeyInterceptor(
                    menuCategoryList = menuCategoryList,
                    channelMenuView = this
                )
            )
            // Left always consumes the key. When a category is selected, it clears that category's
            // flag, rebinds its row, returns focus to the categories and clears the guide. Right
            // moves into the guide only while the guide is visible; otherwise the key goes through
            // to normal handling.
            binding.channelRecyclerView.setOnKeyInterceptListener(object :
                DpadRecyclerView.OnKeyInterceptListener {
                override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
                    return when {
                        keycodeLeftDpad(event) -> {
                            val index = binding.categoryRecyclerView.selectedPosition
                            if (index > -1) {
                                menuCategoryList[index].isSelected = false
                                menuCategoryAdapter?.notifyItemChanged(index, null)
                                binding.categoryRecyclerView.requestFocus()
                                // With a null channel, the non-ATSC path matches no programme, so
                                // the guide and its info panel are hidden. The ATSC path only
                                // cancels a pending fetch.
                                loadChannelProgrammeGuide(null)
                            }
                            return true
                        }

                        keycodeRightDpad(event) -> {
                            if (binding.guideRecyclerView.visibility == VISIBLE) {
                                val index = binding.channelRecyclerView.selectedPosition
                                if (index > -1) {
                                    channelAdapter?.currentList?.get(index)?.isSelected = true
                                    channelAdapter?.notifyItemChanged(index, null)
                                    binding.guideRecyclerView.requestFocus()
                                }
                                return true
                            }
                            return false
                        }

                        else -> {
                            return false
                        }
                    }
                }
            })
            // Left from the guide clears the channel row's flag set by the Right key, rebinds the
            // row and gives focus back to the channel list. Left is always consumed, and other
            // keys are not.
            binding.guideRecyclerView.setOnKeyInterceptListener(object :
                DpadRecyclerView.OnKeyInterceptListener {
                override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
                    if (keycodeLeftDpad(event)) {
                        val index = binding.channelRecyclerView.selectedPosition
                        if (index > -1) {
                            channelAdapter?.currentList?.get(index)?.isSelected = false
                            channelAdapter?.notifyItemChanged(index, null)
                            binding.channelRecyclerView.requestFocus()
                        }
                        return true
                    }
                    return false
                }
            })

        } else {
            // Update history count
            val menuItem =
                menuCategoryAdapter?.currentList?.firstOrNull { it.localGenre == "History" }
            if (menuItem != null) {
                // The count is recomputed from storage because history can change between openings
                // of the menu.
                menuItem.count = StoreKey.CHANNEL_HISTORY_LIST.asString().split(";").count { it.isNotEmpty() }

                menuCategoryAdapter?.run {
                    val index =
                        currentList.indexOfFirst { it.localGenre == "History" }
                    notifyItemChanged(index, null)
                }
            }

            // Update selected position
            binding.channelRecyclerView.adapter?.notifyDataSetChanged()
            channelAdapter?.currentList?.run {
                val pos = indexOfFirst { c -> c.id == channel.id }
                    .takeIf { it > -1 }
                pos?.let { position ->
                    binding.channelRecyclerView.scrollToPosition(position)
                    binding.channelRecyclerView.post {
                        binding.channelRecyclerView.setSelectedPosition(position)
                        val isFocused = binding.channelRecyclerView.requestFocus()
                        if (!isFocused) {
                            Timber.e("Failed to focus channel index $position")
                        }
                    }
                }
            }
        }

    }

    fun show() {
        visibility = VISIBLE
    }

    fun hide() {
        visibility = GONE
    }

    /**
     * When the given category does not contain the channel, the selection moves to the channel's
     * first category and that category's channels are loaded. It returns that category, or null
     * when no change was needed or the first category is not in the menu; in that last case every
     * isSelected flag ends up false.
     */
    fun onChannelChange(channel: EpgChannel, category: EpgChannelCategory): EpgChannelCategory? {
        var navigationCategory: EpgChannelCategory? = null
        if (validCategoryForChannel(channel, category).not()) { // update selection
            menuCategoryAdapter?.currentList?.forEach {
                it.isSelected = it.id == channel.firstCategory()
            }
            menuCategoryAdapter?.notifyDataSetChanged()
            menuCategoryAdapter?.currentList?.indexOfFirst {
                it.id == channel.firstCategory()
            }?.takeIf { it > -1 }?.let { index ->
                binding.categoryRecyclerView.scrollToPosition(index)
                binding.categoryRecyclerView.post {
                    binding.categoryRecyclerView.setSelectedPosition(index)
                }
            }
            navigationCategory =
                menuCategoryAdapter?.currentList?.firstOrNull { it.id == channel.firstCategory() }
            navigationCategory?.let {
                this.loadChannels(it)
            }
        }
        return navigationCategory
    }

    /**
     * The adapter is created once and reused, so later calls only submit a new list. The guide is
     * made INVISIBLE, which keeps its space, and Right from the channel list does nothing until
     * loadChannelProgrammeGuide makes the guide VISIBLE.
     */
    internal fun loadChannels(navigationCategory: EpgChannelCategory) {
        val channels = categoryChannels(navigationCategory)
        if (channelAdapter == null) {
            channelAdapter = MenuChannelListAdapter(object : MenuListener {
                override fun onChannelFocused(channel: EpgChannel) {
                    // Each focus change cancels the previous channelQueue job, including a pending
                    // category load, before launching ChannelFocusDelay for the newly focused
                    // channel.
                    channelQueue?.cancel()
                    channelQueue = this@ChannelMenuView.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                        ChannelFocusDelay(
                            this@ChannelMenuView,
                            channel
                        ).execute()
                    }
                }

                // Reports the click together with the category at the category column's selected
                // position. Nothing happens when no category is selected or no selector is set.
                override fun onChannelClick(channel: EpgChannel) {
                    super.onChannelClick(channel)
                    val selectedPosition = binding.categoryRecyclerView.selectedPosition
                    if (selectedPosition > -1) {
                        channelMenuItemSelector?.let { selector ->
                            val category =
                                menuCategoryAdapter?.currentList?.get(selectedPosition)
                            selector.onChannelPressed(channel, category!!)
                        }
                    }
                }
            })
        }
        binding.categoryRecyclerView.setInitialPrefetchItemCount(channels.size)
        channelAdapter?.submitList(channels)
        binding.channelRecyclerView.adapter = channelAdapter
        binding.guideRecyclerView.visibility = INVISIBLE
        // For a pending auto-select channel, the list scrolls to it, posts the selection and
        // requests focus at once. Without one, the first channel is selected after layout, and an
        // empty list selects nothing.
        if (autoSelectChannelId != null) {
            val pos = channels.indexOfFirst { c -> c.id == autoSelectChannelId }
                .takeIf { it > -1 }
            pos?.let { position ->
                binding.channelRecyclerView.scrollToPosition(position)
                binding.channelRecyclerView.post {
                    binding.channelRecyclerView.setSelectedPosition(position)
                }
                binding.channelRecyclerView.requestFocus()
            }
            autoSelectChannelId = null
        } else if (channels.isNotEmpty()) {
            binding.channelRecyclerView.post {
                binding.channelRecyclerView.scrollToPosition(0)
                binding.channelRecyclerView.setSelectedPosition(0)
            }
        }

    }

    /**
     * Rebuilds the whole channel list for the category on each call. For History and Favorites
     * this reads from storage.
     */
    fun validCategoryForChannel(
        channel: EpgChannel,
        category: EpgChannelCategory,
    ): Boolean {
        return categoryChannels(category).any {
            it.id == channel.id
        }
    }

    /**
     * All uses ChannelNoComparatorOne, and other backend categories use ChannelNoComparatorTwo.
     * Favorites keeps tempChannels order, and favorite ids are stored as strings. History keeps
     * the stored order, so a repeated id appears twice.
     */
    private fun categoryChannels(navigationCategory: EpgChannelCategory): List<EpgChannel> {
        return when (navigationCategory.localGenre) {
            "ALL" -> {
                tempChannels.sortedWith(ChannelNoComparatorOne())
            }

            "Favorites" -> {
                val fav = StoreKey.FAVORITE_CHANNELS.asSetList()
                tempChannels.filter { fav.contains(it.id.toString()) }
            }

            "History" -> {
                // Ids with no snapshot channel are dropped, which also removes the empty strings
                // left by a trailing ";". For example, "12;7;12" maps to [channel 12, channel 7,
                // channel 12].
                val history =
                    StoreKey.CHANNEL_HISTORY_LIST.asString().split(";")
                        .filter { id -> tempChannels.any { it.id.toString() == id } }
                        .map { id -> tempChannels.first { it.id.toString() == id } }
                history
            }

            else -> tempChannels.filter {
                it.categories.contains(navigationCategory.id)
            }.sortedWith(ChannelNoComparatorTwo())
        }
    }

    /**
     * For the ATSC module the guide comes from the network. Otherwise the shared guide is filtered
     * to this channel's programmes that stop after now, which keeps the one currently airing, and
     * at most the first 20 in stored order are kept.
     */
    internal fun loadChannelProgrammeGuide(channel: EpgChannel?) {
        if (CasApplication.context.properties().casModule == CasModule.ATSC) {
            loadChannelProgramGuideAdvance(channel)
        } else {
            val programmeGuide = SharedManager.channelProgrammeGuide
                .filter {
                    it.channelId == channel?.id && it.stopAt > Date()
                }.take(20)
            if (programmeGuide.isEmpty()) {
                binding.guideRecyclerView.visibility = GONE
                binding.guideInfo.visibility = GONE
            } else {
                binding.guideRecyclerView.visibility = VISIBLE
                binding.guideInfo.visibility = VISIBLE
            }
            // The info panel shows the first kept programme, with times in 12-hour format such as
            // "09:30 PM - 10:00 PM".
            programmeGuide.firstOrNull()?.run {
                binding.guideInfo.visibility = VISIBLE
                binding.programText.text = title
                binding.durationText.text = "${startAt.format("hh:mm a")} - ${stopAt.format("hh:mm a")}"
                binding.programDescription.text = content
            }
            // A new adapter is built on every call, and its listener is given the same programme
            // list that the adapter shows.
            val menuProgrammeGuideAdapter =
                MenuProgrammeGuideAdapter(ProgrammeGuideListener(programmeGuide, this))
            menuProgrammeGuideAdapter.submitList(programmeGuide)
            binding.guideRecyclerView.adapter = menuProgrammeGuideAdapter
        }
    }

    private fun loadChannelProgramGuideAdvance(channel: EpgChannel?) {
        // The previous request is always cancelled first, so calling with null only stops an
        // in-flight load.
        programGuideQueue?.cancel()
        channel?.let { c ->
            val channelId = c.id
            programGuideQueue = this.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                CasOmsNetworkRepository(context.backendCasOmsClient())
                    .channelProgrammeGuideList(
                        id = channelId.toString(),
                        request = mapOf("list" to "list")
                    )
                    .catch(ProgramGuideErrorHandler()::invoke)
                    .collect(ProgramGuideEmitter(this@ChannelMenuView))
            }
        }
    }

    internal fun programGuideOptions(programme: EpgChannelProgram) {
        val dialogFragment = OptionDialogFragment()
        val args = Bundle()
        args.putSerializable("type", OptionDialogType.CONFIRM)
        args.putString("title", "Program Options")
        args.putString(
            "message",
            "Choose appropriate action for the program \"${programme.title}\" " +
                    "scheduled at ${programme.startAt.format("yyyy-MM-dd HH:mm:ss")}"
        )
        // The option order sets the meaning of the index: 0 is reminder, 1 is record once and 2 is
        // record series. Outside ATSC only index 0 exists.
        val options = if (CasApplication.context.properties().casModule == CasModule.ATSC) {
            listOf(
                OptionListItem("reminder", "Set Reminder"),
                OptionListItem("record_once", "Record Once"),
                OptionListItem("record_series", "Record Series"),
            )
        } else {
            listOf(
                OptionListItem("reminder", "Set Reminder"),
            )
        }
        args.putParcelableArrayList("options", ArrayList(options))
        dialogFragment.arguments = args
        dialogFragment.setSelectionListener { index ->
            dialogFragment.dismiss()
            Timber.v("Selected option index: $index for program ${programme.title}")
            if (index == 0) {
                setProgramReminder(programme)
            } else {
                Timber.v("Record program: ${programme.title}")
                // Recording needs the catchup service. Without it, an error toast is shown and
                // nothing is scheduled.
                if (!SharedManager.hasCatchupService()) {
                    MotionToast.darkColorToast(
                        (context as? FragmentActivity)!!,
                        "Catchup Service Unavailable",
                        "The catchup service is not available. Please contact support for more information.",
                        MotionToastStyle.ERROR,
                        MotionToast.GRAVITY_BOTTOM,
                        10000L,
                        ResourcesCompat.getFont(context, R.font.black)
                    )
                    return@setSelectionListener
                }
                val params = mapOf(
                    "username" to SharedManager.sharedDeviceId(),
                    "channel" to SharedManager.channelAll()
                        .firstOrNull { it.id == programme.channelId }?.callLetter,
                    "repeat" to (index == 2).toString(),
                    "program_id" to programme.id,
                    "program_ulid" to programme.ulid,
                    "program_title" to programme.title,
                    "program_start_at" to format(
                        programme.startAt.toUtc(),
                        "yyyy-MM-dd HH:mm:ss"
                    ),
                    "program_stop_at" to format(
                        programme.stopAt.toUtc(),
                        "yyyy-MM-dd HH:mm:ss"
                    ),
                )
                this@ChannelMenuView.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                    // Entries whose value is null, such as a call letter for a channel that is not
                    // found, are removed before the task runs.
                    RecordingScheduleTask(params.mapNotNull { (key, value) -> value?.let { key to it } }.toMap(), programme, this@ChannelMenuView).execute()
                }
            }
        }
        (context as? FragmentActivity)?.let { fragment ->
            dialogFragment.show(
                fragment.supportFragmentManager, "OptionDialog"
            )
        }
    }

    private fun setProgramReminder(programme: EpgChannelProgram) {
        // A programme whose start time has passed only gets an error toast and returns before
        // anything is scheduled or saved.
        if (programme.startAt.isPastDate()) {
            MotionToast.darkColorToast(
                (binding.root.context as? Activity)!!,
                "Program already started",
                "The program \"${programme.title}\" has already started at ${
                format(
                    programme.startAt,
                    "yyyy-MM-dd HH:mm:ss"
                )
                }",
                MotionToastStyle.ERROR,
                MotionToast.GRAVITY_BOTTOM,
                10000L,
                ResourcesCompat.getFont(context, R.font.black)
            )
            return
        } else {
            (binding.root.context as? Activity)?.let {
                MotionToast.darkColorToast(
                    it,
                    context.getString(R.string.reminder_set),
                    context.getString(
                        R.string.reminder_set_info, programme.title,
                        format(
                            programme.startAt,
                            "yyyy-MM-dd HH:mm:ss"
                        )
                    ),
                    MotionToastStyle.INFO,
                    MotionToast.GRAVITY_BOTTOM,
                    10000L,
                    ResourcesCompat.getFont(it, R.font.black)
                )
            }
        }
        Timber.v("Time ${programme.startAt}")
        // The channel is looked up in the current safe channel list, so programChannelId is null
        // when the programme's channel is not in that list.
        val channel =
            SharedManager.safeChannels().firstOrNull { it.id == programme.channelId }
        val programChannelId = channel?.id?.toString()
        val bundle = Bundle().apply {
            putString("_type", "PROGRAM_REMINDER")
            putString("_id", programme.id)
            putString("_channel_id", programChannelId)
            putString("_icon", programme.icon)
            putString("_title", programme.title)
            putString("_message", programme.content)
        }
        // The same request id is used to schedule the reminder and to save its record, which links
        // the two.
        val requestId = RemindersManager.getReminderId("PROGRAM_REMINDER")
        RemindersManager.startReminder(
            context,
            programme.startAt,
            bundle,
            requestId
        )
        RemindersManager.saveReminder(
            Reminder(
                requestId,
                programme.startAt.time,
                programme.stopAt.time,
                mapOf(
                    "type" to "PROGRAM_REMINDER",
                    "id" to programme.id,
                    "title" to programme.title,
                    "message" to programme.content,
                    "icon" to programme.icon,
                    "channel_id" to programChannelId.toString(),
                )
            )
        )
    }

    /**
     * Detaches the three key interceptors, which hold references to this view and to
     * menuCategoryList. The selection listener and the adapters stay attached.
     */
    fun release() {
        binding.categoryRecyclerView.setOnKeyInterceptListener(null)
        binding.channelRecyclerView.setOnKeyInterceptListener(null)
        binding.guideRecyclerView.setOnKeyInterceptListener(null)
    }

}
