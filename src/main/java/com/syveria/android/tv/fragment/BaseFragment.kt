/*
 * Abstract base for TV screens hosted in HomeActivity. On resume, each subclass's
 * hasNavigationBar() decides whether the host shows or hides its navigation bar. The fragment also
 * registers as a remote key listener on resume and unregisters on pause, so key events go only to
 * resumed fragments. Navigation, playback, locale and lock calls are forwarded through
 * parentActivity() and do nothing when the host is some other activity. It also provides backdrop
 * image helpers, a confirm option dialog and a bottom toast.
 */
package com.syveria.android.tv.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.syveria.android.sdk.extentions.loadNetworkImage
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.sdk.network.videoStorageUrl
import com.syveria.android.tv.activity.HomeActivity
import com.syveria.android.tv.listeners.MenuFocusOutListener
import com.syveria.android.tv.listeners.RemoteKeyListener
import com.syveria.android.tv.widget.dialog.OptionDialogFragment
import com.syveria.android.tv.widget.dialog.OptionDialogType
import com.syveria.android.tv.widget.dialog.OptionListItem
import com.syveria.resources.R
import timber.log.Timber
import www.sanju.motiontoast.MotionToast
import www.sanju.motiontoast.MotionToastStyle

const val NAVIGATION_HOT_RELOAD = "NAVIGATION_HOT_RELOAD"

abstract class BaseFragment: Fragment(), MenuFocusOutListener, RemoteKeyListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun onCasMessageReceived() {

    }

    open fun onCasAdModelReceived() {

    }

    /**
     * These hooks are empty here, and subclasses override them.
     */
    open fun ecoModeExit(){}
    open fun ecoModeEnter(){}

    fun postNotification(message: String){

    }

    override fun onResume() {
        super.onResume()
        if (hasNavigationBar()){
            parentActivity()?.showNavigationBar()
        } else {
            parentActivity()?.hideNavigationBar()
        }
        // Registration here is paired with removal in onPause, so a paused fragment does not keep
        // receiving remote keys.
        parentActivity()?.addRemoteKeyListener(this)

    }

    override fun onPause() {
        super.onPause()
        parentActivity()?.removeRemoteKeyListener(this)
    }

    /**
     * The default returns true for every key code, and subclasses override it to handle specific
     * keys.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return true
    }

    fun onViewRendered(){

    }

    override fun fragmentFocusEnter(){

    }

    fun fragmentFocusExit(){
    }

    open fun fragmentFocusRedirect(){

    }

    abstract fun hasNavigationBar(): Boolean

    /**
     * When focus leaves the fragment's menu, the host's navigation bar is opened.
     */
    override fun onFocusOutListener() {
        openNavigationBar()
    }

    /**
     * Returns null when the fragment is detached or its activity is not a HomeActivity.
     */
    fun parentActivity(): HomeActivity? {
        if (activity is HomeActivity) {
            return activity as HomeActivity
        }
        return null
    }

    fun openNavigationBar() {
        parentActivity()?.openNavigationBar()
    }

    // The activity is the parent told about player events (HomeActivity.onMediaPlayerBackPress).
    fun parentNotifier(): HomeActivity? = parentActivity()

    /**
     * The URL is logged before the null check. A null URL clears the image and makes the view
     * INVISIBLE, so its layout space is kept. Otherwise the image loads from the URL's
     * videoStorageUrl form.
     */
    fun ImageView.backdropImageView(url: String?) {
        Timber.v(url?.videoStorageUrl)
        if (url == null) {
            setImageBitmap(null)
            visibility = View.INVISIBLE
        } else {
            loadNetworkImage(url.videoStorageUrl)
            visibility = View.VISIBLE
        }
    }

    /**
     * Only a visible view is animated. Hiding fades to 0 over 500 ms unless alpha is already 0.
     * Showing fades to 0.5 only when alpha is at or below 0, so a view at alpha 0.3 with hide
     * false is left unchanged.
     */
    fun ImageView.toggleBackdropImageView(hide: Boolean) {
        if (visibility == View.VISIBLE) {
            if (hide) {
                if (alpha != 0f) {
                    animate()
                        .setDuration(500)
                        .alpha(0f)
                        .start()
                }
            } else {
                if (alpha <= 0f) {
                    animate()
                        .setDuration(500)
                        .alpha(0.5f)
                        .start()
                }
            }
        }
    }

    fun showDialog(title: String, message: String, items: List<OptionListItem>, callback: SharedCallback<Int>) {
        val dialog = OptionDialogFragment()
        val args = Bundle()
        // The dialog is configured entirely through arguments, and the options list is copied into
        // an ArrayList because putParcelableArrayList requires one.
        args.putSerializable("type", OptionDialogType.CONFIRM)
        args.putString("title", title)
        args.putString("message", message)
        args.putParcelableArrayList("options", ArrayList(items))
        dialog.arguments = args
        dialog.setSelectionListener(callback)
        // The lambda dismisses the dialog and then passes the selected position to the callback.
        dialog.setSelectionListener { pos ->
            dialog.dismiss()
            callback.onCallback(pos)
        }
        // Showing the dialog with childFragmentManager ties it to this fragment's lifecycle.
        dialog.show(childFragmentManager, "OptionDialog")
    }

    fun updateAppLocale() {
        parentActivity()?.updateAppLocale()
    }

    fun openChannelPlay(channel: EpgChannel, bundle: Bundle = Bundle()) {
        parentActivity()?.openChannelPlay(channel, bundle)
    }

    fun isFingerLocked(): Boolean {
        // Returns false when there is no HomeActivity host.
        return parentActivity()?.isFingerLocked() == true
    }

    fun notificationBottom(title: String, message: String) {
        parentActivity()?.let {
            val typeFace = ResourcesCompat.getFont(it, R.font.black)
            // Shows a dark INFO toast at the bottom for 10000 ms in the R.font.black typeface,
            // using the host activity as its context.
            MotionToast.darkColorToast(
                it,
                title,
                message,
                MotionToastStyle.INFO,
                MotionToast.GRAVITY_BOTTOM,
                10000L,
                typeFace
            )
        }
    }
}
