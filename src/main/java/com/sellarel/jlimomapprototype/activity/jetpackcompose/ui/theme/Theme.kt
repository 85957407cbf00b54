/*
 * Applies Material 3 theming with a light colour scheme to the given composable content.
 */
package com.sellarel.jlimomapprototype.activity.jetpackcompose.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.sellarel.jlimomapprototype.R

/** MaterialTheme in the app's colours. */
@Composable
fun LSMobileApp_AndroidTheme(content: @Composable () -> Unit) {
    // Only primary and secondary come from the app's colour resources; every other scheme colour
    // keeps the lightColorScheme default.
    MaterialTheme(
        colorScheme = lightColorScheme(
            primary = colorResource(R.color.company_primary),
            secondary = colorResource(R.color.company_accent)
        ),
        content = content
    )
}
