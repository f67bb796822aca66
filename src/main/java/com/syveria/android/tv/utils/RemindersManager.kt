/*
 * Schedules reminder alarms that broadcast to AlarmReceiver, and keeps the reminder list as Gson
 * JSON under StoreKey.REMINDERS. Reminder ids fall in fixed ranges: 10000001..19999999 for soccer,
 * 20000001..29999999 for programs and 90000001..99999999 for anything else. The same id serves as
 * the PendingIntent request code, which lets stopReminder and deleteReminder find the alarm that
 * startReminder set. Saving a reminder and starting its alarm are separate calls. resetReminders
 * re-arms future reminders and drops past ones from the store.
 */
package com.syveria.android.tv.utils

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syveria.android.sdk.model.Reminder
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.receivers.AlarmReceiver
import java.util.Calendar
import java.util.Date
import java.util.Locale

object RemindersManager {

    /**
     * Request code used when no reminder id is passed, so all such calls share a single alarm
     * slot.
     */
    private const val REMINDER_NOTIFICATION_REQUEST_CODE = 123

    fun startReminder(context: Context?, reminderTime: Date, bundle: Bundle, reminderId:Int = REMINDER_NOTIFICATION_REQUEST_CODE) {
        // context must be non-null; the cast and the !! on the next line throw otherwise.
        val alarmManager = context?.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(context!!.applicationContext, AlarmReceiver::class.java)
        for (key in bundle.keySet()) {
            // Only string values carry over; for a key holding any other type, getString returns
            // null, and that null is put as the extra.
            val value = bundle.getString(key)
            intent.putExtra(key, value)
        }
        // The action takes part in PendingIntent matching, so stopReminder must set the same one.
        intent.action = AlarmReceiver::class.java.name
        // With FLAG_UPDATE_CURRENT, reusing a request code and a matching intent replaces the
        // extras of the existing PendingIntent, so scheduling an id again overwrites the earlier
        // alarm.
        val pendingIntent = PendingIntent.getBroadcast(
            context.applicationContext,
            reminderId,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val c: Calendar = Calendar.getInstance(Locale.ENGLISH)
        c.time = reminderTime
        alarmManager.setAlarmClock(AlarmManager.AlarmClockInfo(c.timeInMillis, pendingIntent), pendingIntent)
    }

    fun stopReminder(context: Context, reminderId: Int = REMINDER_NOTIFICATION_REQUEST_CODE) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(context, AlarmReceiver::class.java)
        // The same action as startReminder's, or the PendingIntent doesn't match and no alarm is cancelled.
        intent.action = AlarmReceiver::class.java.name
        // Extras are not compared when PendingIntents are matched, so this bare intent still finds
        // the one that startReminder created with the same id.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            reminderId,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )
        alarmManager.cancel(pendingIntent)
    }

    fun getReminderId(type:String): Int {
        if (type == "SOCCER_REMINDER") {
            val soccerReminders = getReminders().filter { reminder -> reminder.id in 10000001..19999999 }
            // The next id is one past the highest stored id in that range, or the range start if none.
            // For example, a highest stored soccer id of 10000003 gives 10000004.
            return (soccerReminders.maxOfOrNull { it.id } ?: 10000000) + 1
        }
        if (type == "PROGRAM_REMINDER") {
            val programReminders = getReminders().filter { reminder -> reminder.id in 20000001..29999999 }
            return (programReminders.maxOfOrNull { it.id } ?: 20000000) + 1
        }
        // Any type other than the two named ones draws from the 90000001..99999999 range.
        val tempReminders = getReminders().filter { reminder -> reminder.id in 90000001..99999999 }
        return (tempReminders.maxOfOrNull { it.id } ?: 90000000) + 1
    }

    fun saveReminder(reminder:Reminder) {
        val remindersScheduled:MutableList<Reminder> = ArrayList()
        if (!StoreKey.REMINDERS.asString().isNullOrEmpty()) {
            val thisListType = object : TypeToken<List<Reminder>>() {}.type
            val list:List<Reminder> = Gson().fromJson<List<Reminder>>(StoreKey.REMINDERS.asString(), thisListType)!!
            remindersScheduled.addAll(list)
        }
        for (r in remindersScheduled) {
            // already added reminder
            if (r.id == reminder.id) {
                val indexOfReminder = remindersScheduled.indexOfFirst { _reminder-> _reminder.id == reminder.id }
                remindersScheduled[indexOfReminder] = reminder
                StoreKey.REMINDERS.putString(Gson().toJson(remindersScheduled))
                return
            }
        }
        remindersScheduled.add(reminder)
        StoreKey.REMINDERS.putString(Gson().toJson(remindersScheduled))
    }

    fun getReminders(): List<Reminder> {
        // A missing or empty stored value yields an empty list, not a parse.
        return if (!StoreKey.REMINDERS.asString().isNullOrEmpty()) {
            val thisListType = object : TypeToken<List<Reminder>>() {}.type
            Gson().fromJson<List<Reminder>>(StoreKey.REMINDERS.asString(), thisListType)!!
        } else emptyList()
    }

    fun hasReminder(type: String, id:String): Boolean {
        for (reminder in getReminders()) {
            // Matches on the meta "type" and "id" entries, not on Reminder.id.
            if (reminder.meta["type"] == type && reminder.meta["id"] == id) return true
        }
        return false
    }

    fun deleteReminder(context: Context, reminder: Reminder) {
        stopReminder(context, reminder.id)
        // Removes every stored entry that carries this id.
        val remindersScheduled:MutableList<Reminder> = getReminders().filter { it.id != reminder.id }.toMutableList()
        StoreKey.REMINDERS.putString(Gson().toJson(remindersScheduled))
    }

    fun resetReminders(context: Context) {
        val now = Date().time
        // Reminders with time at or before now are not re-armed, and the save below drops them
        // from the store.
        val futureReminders = getReminders().filter { it.time > now }
        for (reminder in futureReminders) {
            stopReminder(context, reminder.id)
            // Any id outside the program range, including the 9xxxxxxx range, is re-armed as a
            // soccer reminder.
            val reminderType = if (reminder.id in 20000001..29999999)
                "PROGRAM_REMINDER" else "SOCCER_REMINDER"
            startReminder(
                context,
                Date(reminder.time),
                Bundle().apply {
                    putString("_type", reminderType)
                    putString("_id", reminder.meta["id"])
                    putString("_channel_id", reminder.meta["channel_id"])
                    putString("_icon", reminder.meta["icon"])
                    putString("_title", reminder.meta["title"])
                    putString("_message", reminder.meta["message"])
                },
                reminder.id
            )
        }
        StoreKey.REMINDERS.putString(Gson().toJson(futureReminders))
    }

    fun clearAllReminders(context: Context) {
        val remindersScheduled = getReminders()
        for (r in remindersScheduled) {
            stopReminder(context, r.id)
        }
        // Removing the key makes getReminders return an empty list afterwards.
        StoreKey.REMINDERS.removeStoreKey()
    }

}
