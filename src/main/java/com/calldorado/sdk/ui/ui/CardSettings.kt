package com.calldorado.sdk.ui.ui

/** What the WIC card shows, from config group cdo_wic (show_content, show_native_field). */
class CardSettings(private val config: AfterCallConfig) {

    fun isCollapsedContentEnabled(): Boolean = config.isShowContent

    fun isNativeFieldEnabled(): Boolean = config.isShowNativeField
}
