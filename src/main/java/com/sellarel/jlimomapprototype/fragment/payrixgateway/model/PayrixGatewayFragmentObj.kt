package com.sellarel.jlimomapprototype.fragment.payrixgateway.model

import com.sellarel.ws.obj.payment.Ws_CCFraudStatusResult
import com.sellarel.ws.obj.payment.Ws_Payment
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount
import com.sellarel.ws.obj.profile.Ws_Profile

/** What the gateway fragment is opened with. */
class PayrixGatewayFragmentObj(
    val profile: Ws_Profile?,
    val account: Ws_MobileAccount?,
    val ccFraudStatusResult: Ws_CCFraudStatusResult?,
    val ccAmtVerify: CCAmtVerify?,
    val wsPayment: Ws_Payment?,
    val isContinueRequestACarAfterFinish: Boolean
)
