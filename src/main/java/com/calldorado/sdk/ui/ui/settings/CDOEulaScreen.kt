/*
 * Hosts an Android WebView inside Compose to show the end-user license agreement page from a fixed
 * URL.
 */
package com.calldorado.sdk.ui.ui.settings

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun CDOEulaScreen() {
  val mContext = LocalContext.current
  AndroidView(factory = {
    WebView(mContext).apply {
      // Keeps followed links inside this WebView.
      this.webViewClient = WebViewClient()
      loadUrl("https://legal.example/end-user-license-agreement/")
    }
  })
}
