package com.sellarel.jlimomapprototype.fragment.payrixgateway.model

/** A card amount verification for the gateway; passed along, no member read. */
class CCAmtVerify
