/*
 * Wraps three Android framework calls as plain functions: building a LocaleList from an array,
 * creating an empty EditorBoundsInfo builder, and setting the hint locales on an EditorInfo.
 */
package androidx.compose.material3

import android.os.LocaleList
import android.view.inputmethod.EditorBoundsInfo
import android.view.inputmethod.EditorInfo

import java.util.Locale

object Locale24CompanionApiModelOutline {
    fun createLocaleList(locales: Array<Locale>): LocaleList {
        // The spread operator passes the array elements as the constructor's varargs, in array
        // order.
        return LocaleList(*locales)
    }

    fun createEditorBoundsInfoBuilder(): EditorBoundsInfo.Builder {
        return EditorBoundsInfo.Builder()
    }

    fun setHintLocales(info: EditorInfo, hintLocales: LocaleList) {
        // Replaces whatever hint locales the info held before.
        info.hintLocales = hintLocales
    }
}
