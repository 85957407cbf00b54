/*
 * Activity that shows the thank-you screen inside the app theme and the animated frame. Alongside
 * the screen it places a component given the value 5000 and a close action bound to this activity.
 */
package com.sellarel.jlimomapprototype.activity.jetpackcompose.activities

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.remember
import com.sellarel.jlimomapprototype.activity.jetpackcompose.common.CloseAppGraceFully
import com.sellarel.jlimomapprototype.activity.jetpackcompose.common.LsAnimatedFrame
import com.sellarel.jlimomapprototype.activity.jetpackcompose.screens.ThankYouScreen
import com.sellarel.jlimomapprototype.activity.jetpackcompose.ui.theme.LSMobileApp_AndroidTheme

class ThankYouActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            LSMobileApp_AndroidTheme {
                LsAnimatedFrame(){
                    ThankYouScreen()
                    // The close action is remembered with the activity as key, so every
                    // recomposition passes the same object.
                    CloseAppGraceFully(5000,closeAction  = remember(this){ThankYouCloseAction(this)}, )
                }
            }
        }
    }
}
