package com.garraren.zappgouser.ui.screens

/**
 * A Pro courier service tier. isFast picks the fast rate slabs of ProPricingHelper; the "pro"
 * tier is the scheduled one and takes a pickup slot.
 */
data class UberServiceTier(
    val id: String,
    val title: String,
    val subtitle: String,
    val isFast: Boolean
)

/** The tiers offered on the Pro tab, fast first. */
internal val proServiceTiers = listOf(
    UberServiceTier(id = "fast", title = "Fast", subtitle = "Picked up now, delivered directly", isFast = true),
    UberServiceTier(id = "pro", title = "Pro", subtitle = "Picked up in the slot you choose", isFast = false)
)
