package com.garraren.zappgouser.ui.screens

/** Relative image paths are resolved against the site root; null or blank gives null. */
internal fun resolveImageUrl(url: String?): String? {
    if (url.isNullOrBlank()) return null
    return if (!url.startsWith("http://") && !url.startsWith("https://")) "https://shop.example/$url" else url
}
