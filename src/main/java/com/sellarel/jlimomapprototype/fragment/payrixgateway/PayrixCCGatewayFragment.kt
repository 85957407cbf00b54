package com.sellarel.jlimomapprototype.fragment.payrixgateway

import com.sellarel.jlimomapprototype.fragment.CCEditorFragment
import com.sellarel.jlimomapprototype.utils.database.obj.CreditCardInfoObj

/** The Payrix card gateway page: the card form; a saved card marks the payment list stale and goes back. */
class PayrixCCGatewayFragment : CCEditorFragment() {

    fun creditCardInfoObj(creditCardInfoObj: CreditCardInfoObj) = setCreditCardInfoObj(creditCardInfoObj)

    override fun onCardSaved() {
        // The flag is set before going back, so the screen that comes back into view finds it set.
        setIsRefreshNeeded(true)
        requireActivity().onBackPressed()
    }

    companion object {
        /**
         * The refresh flag lives in the companion, so it is one value shared by every instance for
         * the life of the process.
         */
        val TAG: String = PayrixCCGatewayFragment::class.java.name

        /** The payment list is stale: the payments screen reloads it and clears this. */
        private var refreshNeeded = false

        fun isRefreshNeeded() = refreshNeeded

        fun setIsRefreshNeeded(value: Boolean) {
            refreshNeeded = value
        }
    }
}
