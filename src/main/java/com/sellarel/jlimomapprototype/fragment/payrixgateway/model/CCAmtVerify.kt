package com.sellarel.jlimomapprototype.fragment.payrixgateway.model

/** A card amount verification for the gateway (filled in by the card-entry issue). */
class CCAmtVerify
