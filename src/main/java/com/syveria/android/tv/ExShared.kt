/*
 * Top-level helpers for the TV app: picking the home navigation destination from two configuration
 * flags, navigating with back-stack trimming, running work on the IO dispatcher between two
 * callbacks, and testing remote-control key events. findHomeRootNavigation and navigationHome read
 * the same two flags but check them in opposite order. navigationRoot uses findHomeRootNavigation
 * as its pop-up target, so the stack is cut back to that home root before the new destination is
 * pushed.
 */
package com.syveria.android.tv

import android.os.Bundle
import android.util.Patterns
import android.view.KeyEvent
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.syveria.android.sdk.CasApplication
import com.syveria.android.sdk.SharedManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The landing-page property is checked first, so with both flags true the result is
 * nav_home_launcher; with neither flag set it is tv_navigation_root.
 */
fun findHomeRootNavigation(): Int {
    return if (CasApplication.context.properties().tvLandingPageMso) {
        R.id.nav_home_launcher
    } else {
        if (SharedManager.local.uiHomeMenuScreen) {
            R.id.nav_home_menu
        } else {
            R.id.tv_navigation_root
        }
    }
}

/**
 * The menu flag is checked first here, so with both flags true this gives nav_home_menu, unlike
 * findHomeRootNavigation; with neither set it gives nav_home_fragment.
 */
fun navigationHome(): Int {
    return if (SharedManager.local.uiHomeMenuScreen) {
        R.id.nav_home_menu
    } else {
        if (CasApplication.context.properties().tvLandingPageMso) {
            R.id.nav_home_launcher
        } else {
            R.id.nav_home_fragment
        }
    }
}

fun NavController.navigationRoot(destinationId: Int, args: Bundle? = null) {
    val builder = NavOptions.Builder()
    builder.setLaunchSingleTop(true)
    // Pops back to the home root, and removes the root entry itself only when there is no landing
    // page; back-stack state is not saved.
    builder.setPopUpTo(
        findHomeRootNavigation(),
        !SharedManager.local.hasLandingPage(),
        false
    )
    val options = builder.build()
    navigate(destinationId, args, options, null)
}

val Boolean?.isTrue: Boolean get() = this == true

/**
 * preExecute and postExecute run on the scope's own dispatcher, and only background is moved to
 * IO; if background throws, postExecute is never called.
 */
fun <R> CoroutineScope.executeAsyncTask(
    preExecute: () -> Unit,
    background: () -> R,
    postExecute: (R) -> Unit
): Job = launch {
    preExecute()
    val result = withContext(Dispatchers.IO) {
        background()
    }
    postExecute(result)
}

fun <T> List<T>.toCommaList() = joinToString(", ")

/**
 * Pops up to and including destinationId before navigating to it, so an existing entry for it is
 * replaced rather than stacked.
 */
fun Fragment.navigateToRoot(destinationId: Int) {
    val args: Bundle? = null
    val options = NavOptions.Builder()
        .setLaunchSingleTop(true)
        .setPopUpTo(
            destinationId, true, false
        )
        .build()
    findNavController().navigate(destinationId, args, options, null)
}

/**
 * matches() needs the whole string to fit Android's WEB_URL pattern, so a URL with text around it
 * returns false.
 */
fun String.isValidUrl(): Boolean {
    return Patterns.WEB_URL.matcher(this).matches()
}

/**
 * Unlike the D-pad checks below, this ignores the action, so both the press and the release of
 * Back match.
 */
fun KeyEvent.keycodeBack(): Boolean {
    return keyCode == KeyEvent.KEYCODE_BACK
}

/**
 * Only ACTION_DOWN counts, so a single press matches once and not again on release.
 */
fun KeyEvent.keycodeLeftDpad(): Boolean {
    return keyCode == KeyEvent.KEYCODE_DPAD_LEFT && action == KeyEvent.ACTION_DOWN
}

fun KeyEvent.keycodeDpadDown(): Boolean {
    return keyCode == KeyEvent.KEYCODE_DPAD_DOWN && action == KeyEvent.ACTION_DOWN
}

fun KeyEvent.keycodeRightDpad(): Boolean {
    return keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && action == KeyEvent.ACTION_DOWN
}

fun KeyEvent.keycodeUpDPad(): Boolean {
    return keyCode == KeyEvent.KEYCODE_DPAD_UP && action == KeyEvent.ACTION_DOWN
}

// The same checks called as plain functions of the event, e.g. keycodeLeftDpad(event).
@JvmName("isKeycodeBack") fun keycodeBack(event: KeyEvent) = event.keycodeBack()
/**
 * The JvmName annotations are needed because an extension on KeyEvent compiles to a static method
 * taking a KeyEvent first, which would clash with the plain function of the same name.
 */
@JvmName("isKeycodeLeftDpad") fun keycodeLeftDpad(event: KeyEvent) = event.keycodeLeftDpad()
@JvmName("isKeycodeDpadDown") fun keycodeDpadDown(event: KeyEvent) = event.keycodeDpadDown()
@JvmName("isKeycodeRightDpad") fun keycodeRightDpad(event: KeyEvent) = event.keycodeRightDpad()
@JvmName("isKeycodeUpDPad") fun keycodeUpDPad(event: KeyEvent) = event.keycodeUpDPad()
