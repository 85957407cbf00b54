package com.sellarel.jlimomapprototype.activity.jetpackcompose.common

import android.os.Handler
import android.os.Looper
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/** What a screen's button or timer does. */
fun interface LsAction {
    operator fun invoke()
}

/** Shows its content with a fade-and-slide entry animation. */
@Composable
fun LsAnimatedFrame(content: @Composable () -> Unit) {
    // Starts hidden and aims at visible, so the enter animation runs on first composition;
    // remember keeps recomposition from restarting it.
    val state = remember { MutableTransitionState(false).apply { targetState = true } }
    // Slides in from a quarter of its height below, e.g. 200 px for an 800 px frame.
    AnimatedVisibility(visibleState = state, enter = fadeIn() + slideInVertically { it / 4 }) {
        Surface(Modifier.fillMaxSize()) { content() }
    }
}

/** Runs closeAction once, delay ms after it joins the composition (on the main looper). */
@Composable
fun CloseAppGraceFully(delay: Long, closeAction: LsAction) {
    // Keyed on closeAction: a new action cancels the pending post and starts the delay over.
    // Leaving the composition removes the post, so the action never runs after that.
    DisposableEffect(closeAction) {
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({ closeAction() }, delay)
        onDispose { handler.removeCallbacksAndMessages(null) }
    }
}
