package com.calldorado.sdk.ui.ui.settings

/** Fixed texts of the SDK settings dialogs and the version row. */
object SettingsStrings {
    const val Cancel = "Cancel"
    const val Confirm = "Confirm"
    const val Delete = "Delete"
    const val Ok = "OK"
    const val DeleteMyData = "Delete my data"
    const val CcpaTitle = "Do not sell my personal information"
    const val CcpaText = "If you confirm, your personal information will no longer be sold or shared with third parties."
    const val version = "Version 7.0.19.1218"
}
