/*
 * Bottom bar that shows a SnackbarContentLayout, which serves both as its content and as its
 * animation callback. The bar's background is made transparent and its padding removed, so only
 * the content layout's own look shows. make builds a bar with a message, duration and optional
 * anchor, and setAction and setSecondaryAction fill the positive and negative buttons; each setter
 * returns the bar for chaining.
 */
package com.calldorado.inappupdate

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.BaseTransientBottomBar

private const val NO_PADDING = 0

class UpdateSnackbar(parent: ViewGroup, private val contentLayout: SnackbarContentLayout)
  : BaseTransientBottomBar<UpdateSnackbar>(parent, contentLayout, contentLayout) {

  init {
    view.setBackgroundColor(
      ContextCompat.getColor(view.context, android.R.color.transparent)
    )
    view.setPadding(
      /* left = */ NO_PADDING,
      /* top = */ NO_PADDING,
      /* right = */ NO_PADDING,
      /* bottom = */ NO_PADDING
    )
  }

  fun setAction(
    buttonTextRes: Int,
    onClickAction: (View) -> Unit
  ): UpdateSnackbar {
    contentLayout
      .setPositiveButtonRes(buttonTextRes, onClickAction)
    return this
  }

  fun setSecondaryAction(
    buttonTextRes: Int,
    onClickAction: (View) -> Unit
  ): UpdateSnackbar {
    contentLayout
      .setNegativeButtonRes(buttonTextRes, onClickAction)
    return this
  }

  fun setMessage(message: String): UpdateSnackbar {
    contentLayout
      .setMessage(message)
    return this
  }

  companion object {
    fun make(
      message: String,
      view: ViewGroup,
      anchorView: ViewGroup?,
      duration: Int
    ): UpdateSnackbar {
      // The content is created from the parent's context and passed to the constructor twice, once
      // as content and once as callback.
      val contentLayout = SnackbarContentLayout(view.context)
      val baseTransientBottomBar =
        UpdateSnackbar(view, contentLayout)
          .setMessage(message)
          .setDuration(duration)
      // Without an anchor, the bar keeps its default placement.
      if (anchorView != null) {
        baseTransientBottomBar.setAnchorView(anchorView)
      }
      return baseTransientBottomBar
    }
  }

}
