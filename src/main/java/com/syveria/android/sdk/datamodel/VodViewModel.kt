/*
 * Declares a class with no members, constructor parameters or behaviour.
 */
package com.syveria.android.sdk.datamodel

class VodViewModel {
}
