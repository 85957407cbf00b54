package com.sellarel.jlimomapprototype.fragment.payrixgateway

import com.sellarel.jlimomapprototype.fragment.FOPFragment
import com.sellarel.jlimomapprototype.utils.database.obj.CreditCardInfoObj

/** The Payrix card gateway page (filled in by the card-entry issue). */
class PayrixCCGatewayFragment : FOPFragment() {

    fun creditCardInfoObj(creditCardInfoObj: CreditCardInfoObj) {
    }

    companion object {
        val TAG: String = PayrixCCGatewayFragment::class.java.name

        /** The payment list is stale: the payments screen reloads it and clears this. */
        private var refreshNeeded = false

        fun isRefreshNeeded() = refreshNeeded

        fun setIsRefreshNeeded(value: Boolean) {
            refreshNeeded = value
        }
    }
}
