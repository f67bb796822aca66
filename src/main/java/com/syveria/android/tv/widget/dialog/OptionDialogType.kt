/*
 * Chooses which content OptionDialogFragment loads from its arguments.
 */
package com.syveria.android.tv.widget.dialog

enum class OptionDialogType {
    CONFIRM,
    LIST
}
