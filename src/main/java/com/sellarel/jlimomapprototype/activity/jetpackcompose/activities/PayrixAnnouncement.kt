/*
 * Activity that shows the announcement screen inside the app theme and the animated frame. It
 * hands the screen a map from action keys to action objects, each built with this activity.
 */
package com.sellarel.jlimomapprototype.activity.jetpackcompose.activities

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.remember
import com.sellarel.jlimomapprototype.activity.jetpackcompose.common.LsAnimatedFrame
import com.sellarel.jlimomapprototype.activity.jetpackcompose.screens.PayrixAnnouncementScreen
import com.sellarel.jlimomapprototype.activity.jetpackcompose.ui.theme.LSMobileApp_AndroidTheme
import javax.inject.Inject

class PayrixAnnouncement @Inject constructor() : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            LSMobileApp_AndroidTheme {
                LsAnimatedFrame(){
                    // remember(this) keeps each action object across recompositions and rebuilds
                    // it only for a different activity instance.
                    PayrixAnnouncementScreen(
                        actions = mapOf(
                            "action_add_new_card" to remember(this){PayrixAnnouncementAddNewCardAction(this)},
                            "action_continue_with_cash" to remember(this){PayrixAnnouncementContinueWithCashAction(this)},
                        ),
                    )
                }
            }
        }
    }}
