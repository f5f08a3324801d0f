package com.garraren.zappgouser.ui.screens

import com.garraren.zappgouser.ui.navigation.normalizeCategoryImageUrl

/** Relative image paths are resolved against the site root; null or blank gives null. */
internal fun resolveImageUrl(url: String?): String? = normalizeCategoryImageUrl(url)
