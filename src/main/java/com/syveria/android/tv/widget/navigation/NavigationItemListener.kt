/*
 * Callbacks reporting navigation item clicks, hot reloads, and the menu opening or closing.
 */
package com.syveria.android.tv.widget.navigation

interface NavigationItemListener {
    fun onNavigationItemClick(menuItem: NavigationMenuItem)
    fun onNavigationClosed()
    fun onNavigationMenuOpen()
    fun onNavigationHotReload(menuItem: NavigationMenuItem)
}
