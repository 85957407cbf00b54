/*
 * Each function forwards one call to an Android framework method on the given view, activity or
 * new object, and returns the platform result unchanged. The functions share no state and need no
 * call order. The file-level suppression lets these public functions name types whose visibility
 * the compiler would otherwise reject.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.google.firebase

import android.content.res.loader.ResourcesLoader
import android.graphics.drawable.Drawable
import android.view.ViewStructure
import android.view.WindowInsets
import android.view.autofill.AutofillId

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.navigation.NavigationBarItemView
import com.google.android.material.search.SearchBar
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.textfield.TextInputLayout

import io.card.payment.CardIOActivity

import java.util.Comparator
import java.util.PriorityQueue

object TimestampApiModelOutline {
    /**
     * Returns the platform permission result, either PackageManager.PERMISSION_GRANTED or
     * PERMISSION_DENIED.
     */
    fun checkPermission(activity: CardIOActivity, permission: String): Int {
        return activity.checkSelfPermission(permission)
    }

    fun createResourcesLoader(): ResourcesLoader {
        return ResourcesLoader()
    }

    /**
     * Null when the layout has no foreground drawable set.
     */
    fun getForeground(layout: AppBarLayout): Drawable? {
        return layout.foreground
    }

    /**
     * Null while the layout is not attached to a window.
     */
    fun getRootWindowInsets(layout: BaseTransientBottomBar.SnackbarBaseLayout): WindowInsets? {
        return layout.rootWindowInsets
    }

    fun getAutofillId(layout: TextInputLayout): AutofillId? {
        return layout.autofillId
    }

    /**
     * The queue starts empty, and the comparator alone decides which element sits at its head.
     */
    fun <T> createPriorityQueue(comparator: Comparator<in T>): PriorityQueue<T> {
        return PriorityQueue(comparator)
    }

    fun doNothing() {
    }

    fun setKeyboardNavigationCluster(layout: AppBarLayout, isCluster: Boolean) {
        layout.setKeyboardNavigationCluster(isCluster)
    }

    /**
     * Color is a packed ARGB int, passed through as given.
     */
    fun setOutlineAmbientShadowColor(bar: BottomAppBar, color: Int) {
        bar.setOutlineAmbientShadowColor(color)
    }

    fun setDefaultFocusHighlightEnabled(view: NavigationBarItemView, enabled: Boolean) {
        view.setDefaultFocusHighlightEnabled(enabled)
    }

    /**
     * Each offset extends the handwriting area beyond the view's bounds on that side, in pixels.
     */
    fun setHandwritingBoundsOffsets(bar: SearchBar, left: Float, top: Float, right: Float, bottom: Float) {
        bar.setHandwritingBoundsOffsets(left, top, right, bottom)
    }

    fun setHandwritingDelegatorCallback(bar: SearchBar, runnable: Runnable) {
        bar.setHandwritingDelegatorCallback(runnable)
    }

    fun onProvideAutofillStructure(layout: TextInputLayout, structure: ViewStructure, flags: Int) {
        layout.onProvideAutofillStructure(structure, flags)
    }

    /**
     * The outcome arrives later through the activity's onRequestPermissionsResult, carrying the
     * same requestCode.
     */
    fun requestPermissions(activity: CardIOActivity, permissions: Array<String>, requestCode: Int) {
        activity.requestPermissions(permissions, requestCode)
    }

    fun doNothingSecond() {
    }

    fun setOutlineSpotShadowColor(bar: BottomAppBar, color: Int) {
        bar.setOutlineSpotShadowColor(color)
    }

    /**
     * Structure and flags pass through unchanged, and the layout fills the structure itself.
     */
    fun onProvideAutofillVirtualStructure(layout: TextInputLayout, structure: ViewStructure, flags: Int) {
        layout.onProvideAutofillVirtualStructure(structure, flags)
    }
}
