/*
 * Handles focus and clicks on rows of a programme list inside the channel menu. Focusing a row
 * copies its title, time and description into the menu's info panel. Clicking a row whose start
 * has not passed shows a toast, schedules a reminder alarm with a bundle of programme details, and
 * saves a matching Reminder record. Both callbacks index straight into the list, so the index must
 * be in range.
 */
package com.syveria.android.tv.widget

import android.app.Activity
import android.os.Bundle
import androidx.core.content.res.ResourcesCompat
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.model.EpgChannelProgram
import com.syveria.android.sdk.model.Reminder
import com.syveria.android.sdk.utils.format
import com.syveria.android.sdk.utils.isPastDate
import com.syveria.android.tv.listeners.MenuListener
import com.syveria.android.tv.utils.RemindersManager
import com.syveria.resources.R
import timber.log.Timber
import www.sanju.motiontoast.MotionToast
import www.sanju.motiontoast.MotionToastStyle

class ProgrammeGuideListener(
    private val programmeList: List<EpgChannelProgram>, private val channelMenuView: ChannelMenuView
) : MenuListener {
    override fun onProgrammeClick(index: Int) {
        // Reminders can only be set for programmes that have not started yet
        if (!programmeList[index].startAt.isPastDate()) {
            val context = channelMenuView.binding.root.context
            // The toast needs an Activity; in any other context the toast is skipped, but the
            // reminder is still scheduled and saved.
            if (context is Activity) {
                MotionToast.darkColorToast(
                    context,
                    channelMenuView.context.getString(R.string.reminder_set),
                    channelMenuView.context.getString(
                        R.string.reminder_set_info,
                        programmeList[index].title, programmeList[index].startAt.format("yyyy-MM-dd HH:mm:ss")
                    ),
                    MotionToastStyle.INFO,
                    MotionToast.GRAVITY_BOTTOM,
                    10000L,
                    ResourcesCompat.getFont(context, R.font.black)
                )
            }

            Timber.v("Time ${programmeList[index].startAt}")

            // Looks up the programme's channel among the shared channels. If none matches,
            // channelId stays null, the bundle gets a null _channel_id, and the saved map gets the
            // text "null".
            var channelId: String? = null
            SharedManager.safeChannels().find { channel -> channel.id == (programmeList[index].channelId) }
                ?.let { channel ->
                    channelId = channel.id.toString()
                }

            val bundle = Bundle()
            bundle.putString("_type", "PROGRAM_REMINDER")
            bundle.putString("_id", programmeList[index].id)
            bundle.putString("_channel_id", channelId)
            bundle.putString("_icon", programmeList[index].icon)
            bundle.putString("_title", programmeList[index].title)
            bundle.putString("_message", programmeList[index].content)

            // The same id goes to the alarm and into the Reminder, which ties the scheduled
            // reminder to its saved record.
            val reminderId = RemindersManager.getReminderId("PROGRAM_REMINDER")
            RemindersManager.startReminder(
                channelMenuView.context,
                programmeList[index].startAt,
                bundle,
                reminderId
            )
            // Start and stop are stored through their time values, and the map repeats the
            // bundle's entries under keys without the leading underscore.
            val reminder = Reminder(
                reminderId, programmeList[index].startAt.time, programmeList[index].stopAt.time,
                mapOf(
                    "type" to "PROGRAM_REMINDER",
                    "id" to programmeList[index].id,
                    "title" to programmeList[index].title,
                    "message" to programmeList[index].content,
                    "icon" to programmeList[index].icon,
                    "channel_id" to channelId.toString()
                )
            )
            RemindersManager.saveReminder(reminder)
        }
    }

    /**
     * Focus only updates text and does not check the start time, so programmes that have already
     * started still show their details.
     */
    override fun onProgrammeFocus(index: Int) {
        channelMenuView.binding.programText.text = programmeList[index].title
        channelMenuView.binding.durationText.text = programmeList[index].formattedProgrammeTime()
        channelMenuView.binding.programDescription.text =
            programmeList[index].content
    }
}
