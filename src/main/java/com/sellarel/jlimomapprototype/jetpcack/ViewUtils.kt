/*
 * Shows an animated GIF from a resource inside Compose by hosting a classic ImageView that Glide
 * fills. It also converts dp values to whole pixels using the screen density.
 */
package com.sellarel.jlimomapprototype.jetpcack

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.bumptech.glide.Glide
import kotlin.math.roundToInt

@Composable
fun AnimatedGif(gifResId: Int) {
    // The ImageView is built in the factory lambda, where Glide starts loading the GIF. The
    // modifier fixes the view at 420dp square and tags it for UI tests.
    AndroidView(
        factory = { ctx ->
            ImageView(ctx).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                Glide.with(this)
                    .asGif()
                    .load(gifResId)
                    .into(this)
            }
        },
        modifier = Modifier
            .size(420.dp)      // <-- Set size
            .testTag("giff_tag")
    )
}

/**
 * Convert dp to px
 */
private fun dpToPx(context: Context, dp: Dp): Int {
    val density = context.resources.displayMetrics.density
    // Scales by density and rounds to the nearest pixel; for example, 10dp at density 2.625 gives
    // 26.25, so 26 px.
    return (dp.value * density).roundToInt()
}
