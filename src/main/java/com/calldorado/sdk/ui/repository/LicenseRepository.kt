package com.calldorado.sdk.ui.repository

/** A library the SDK ships, with its licence. */
data class LicenseItem(val title: String, val text: String)

/** The open-source libraries in the SDK and their licences, for the licences screen. */
object LicenseRepository {
    private const val APACHE_2 = "Licensed under the Apache License, Version 2.0 (the \"License\"); you may not use " +
            "this file except in compliance with the License. You may obtain a copy of the License at " +
            "http://www.apache.org/licenses/LICENSE-2.0. Unless required by applicable law or agreed to in writing, " +
            "software distributed under the License is distributed on an \"AS IS\" BASIS, WITHOUT WARRANTIES OR " +
            "CONDITIONS OF ANY KIND, either express or implied."

    fun getLicenses(): List<LicenseItem> = listOf(
        LicenseItem("Android Jetpack (AndroidX)", APACHE_2),
        LicenseItem("Kotlin and kotlinx.coroutines", APACHE_2),
        LicenseItem("Koin", APACHE_2),
        LicenseItem("Retrofit", APACHE_2),
        LicenseItem("OkHttp", APACHE_2),
        LicenseItem("Gson", APACHE_2),
        LicenseItem("Glide", "BSD, part MIT and Apache 2.0. " + APACHE_2),
        LicenseItem("Lottie", APACHE_2),
        LicenseItem("Accompanist", APACHE_2),
        LicenseItem("libphonenumber-android", APACHE_2),
        LicenseItem("SunriseSunsetCalculator", APACHE_2)
    )
}
