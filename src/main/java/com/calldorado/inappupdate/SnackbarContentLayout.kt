/*
 * Custom content view for the update snackbar that inflates the in-app update snackbar layout into
 * itself and offers chained setters for the message and two buttons. Each button setter assigns
 * the label and click action and makes the button visible, and the resource variants resolve a
 * string and then delegate. The ContentViewCallback methods are empty, so the content adds no
 * enter or exit animation of its own.
 */
package com.calldorado.inappupdate

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.snackbar.ContentViewCallback

class SnackbarContentLayout(
  context: Context,
  attributeSet: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr), ContentViewCallback {

  init {
    inflate(context, R.layout.in_app_update_snackbar, this)
  }

  fun setPositiveButton(
    label: String,
    onClickAction: (View) -> Unit
  ): SnackbarContentLayout {
    val btn = findViewById<Button>(R.id.positive_button)
    btn.setOnClickListener {
      // The click is routed through a private forwarder that just calls the given action with the
      // clicked view.
      onPositiveClick(onClickAction, it)
    }
    btn.text = label
    // The button is made visible here, so it shows once a label and an action have been set.
    btn.visibility = View.VISIBLE
    return this
  }

  fun setNegativeButton(
    label: String,
    onClickAction: (View) -> Unit
  ): SnackbarContentLayout {
    val btn = findViewById<Button>(R.id.negative_button)
    btn.setOnClickListener {
      onNegativeClick(onClickAction, it)
    }
    btn.text = label
    btn.visibility = View.VISIBLE
    return this
  }

  fun setPositiveButtonRes(
    buttonTextRes: Int,
    onClickAction: (View) -> Unit
  ): SnackbarContentLayout {
    // Resolves the string through the view's context, then delegates.
    setPositiveButton(context.getString(buttonTextRes), onClickAction)
    return this
  }

  fun setNegativeButtonRes(
    buttonTextRes: Int,
    onClickAction: (View) -> Unit
  ): SnackbarContentLayout {
    setNegativeButton(context.getString(buttonTextRes), onClickAction)
    return this
  }

  fun setMessage(message: String): SnackbarContentLayout {
    findViewById<TextView>(R.id.message).text = message
    return this
  }

  private fun onPositiveClick(onClickAction: (View) -> Unit, v: View) {
    onClickAction(v)
  }
  private fun onNegativeClick(onClickAction: (View) -> Unit, v: View) {
    onClickAction(v)
  }

  /**
   * Empty, so the content plays no animation of its own while the bar animates.
   */
  override fun animateContentIn(delay: Int, duration: Int) {}
  override fun animateContentOut(delay: Int, duration: Int) {}

  /**
   * Non-chaining variant of setMessage that takes a string resource.
   */
  fun setText(@StringRes textId: Int) {
    setMessage(context.getString(textId))
  }

}
