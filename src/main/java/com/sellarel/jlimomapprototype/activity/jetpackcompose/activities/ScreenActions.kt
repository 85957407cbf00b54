package com.sellarel.jlimomapprototype.activity.jetpackcompose.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.sellarel.jlimomapprototype.activity.FOPActivity2
import com.sellarel.jlimomapprototype.activity.IFOPActivity
import com.sellarel.jlimomapprototype.activity.jetpackcompose.common.LsAction
import com.sellarel.jlimomapprototype.utils.ActivityUtils

/** Opens the payments screen to add a card through the Payrix gateway. */
class PayrixAnnouncementAddNewCardAction(private val activity: Activity) : LsAction {
    override fun invoke() {
        val args = Bundle()
        // The int value, not the enum, goes into the extras.
        args.putInt(FOPActivity2.MODE, IFOPActivity.FOPActivityMode.ADD_PAYRIX_CC_GATEWAY_MODE.value)
        ActivityUtils.startActivity(activity, FOPActivity2::class.java, args, false, 0)
    }
}

/** Ends the announcement with RESULT_OK and CONTINUE_WITH_CASH = true for its caller. */
class PayrixAnnouncementContinueWithCashAction(private val activity: Activity) : LsAction {
    override fun invoke() {
        // The caller reads CONTINUE_WITH_CASH from the result intent.
        activity.setResult(Activity.RESULT_OK, Intent().putExtra(CONTINUE_WITH_CASH, true))
        activity.finish()
    }

    companion object {
        const val CONTINUE_WITH_CASH = "CONTINUE_WITH_CASH"
    }
}

/** Closes every screen of the app. */
class ThankYouCloseAction(private val activity: Activity) : LsAction {
    override fun invoke() = activity.finishAffinity()
}
