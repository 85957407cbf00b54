/*
 * Compose screens laid out in one centered, padded column. The announcement shows a title, a text
 * and a full-width button for each action found in its map. The thank-you screen shows a text over
 * an animated GIF from raw resources.
 */
package com.sellarel.jlimomapprototype.activity.jetpackcompose.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.sellarel.jlimomapprototype.R
import com.sellarel.jlimomapprototype.activity.jetpackcompose.common.LsAction
import com.sellarel.jlimomapprototype.jetpcack.AnimatedGif

@Composable
private fun ScreenColumn(content: @Composable () -> Unit) {
    // Children are spaced 16dp apart and the group is centered vertically, 24dp in from each edge.
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) { content() }
}

/** The announcement and a button for each action, looked up by its key. */
@Composable
fun PayrixAnnouncementScreen(actions: Map<String, LsAction>) {
    ScreenColumn {
        Text(stringResource(R.string.payrix_announcement_title), style = MaterialTheme.typography.headlineSmall)
        Text(stringResource(R.string.payrix_announcement_text), textAlign = TextAlign.Center)
        // Buttons follow this list's order and appear only for keys present in actions; a map
        // holding only action_continue_with_cash gives one button, labelled with the
        // continue_with_cash string.
        for ((key, label) in listOf("action_add_new_card" to R.string.add_new_card,
                "action_continue_with_cash" to R.string.continue_with_cash)) {
            actions[key]?.let { action ->
                Button(onClick = { action() }, Modifier.fillMaxWidth()) { Text(stringResource(label)) }
            }
        }
    }
}

@Composable
fun ThankYouScreen() {
    ScreenColumn {
        Text(stringResource(R.string.thank_you), style = MaterialTheme.typography.headlineSmall)
        AnimatedGif(R.raw.thank_you)
    }
}
