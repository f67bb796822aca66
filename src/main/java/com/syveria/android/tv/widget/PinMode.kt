package com.syveria.android.tv.widget

/**
 * Selects how ParentLockLayout handles a completed four-digit entry.
 */
enum class PinMode {

    /**
     * Creates a new parental PIN.
     */
    CREATE_PIN,

    /**
     * Request to confirm the PIN created.
     */
    CONFIRM_CREATE_PIN,

    /**
     * Verifies parental PIN.
     */
    VERIFICATION
}
