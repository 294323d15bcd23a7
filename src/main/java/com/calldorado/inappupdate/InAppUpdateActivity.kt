/*
 * Base activity that shows in-app update progress in snackbars and reacts to the results of update
 * flows. It observes its own lifecycle: onStart sets pendingCheck, and a later checkForUpdate call
 * registers onUpdateStateChanged with InAppUpdateManager and starts a check. onStop removes that
 * listener. An Available state starts the update flow, Downloading creates or updates a progress
 * snackbar, and Downloaded replaces it with one that offers install. Snackbars appear only after
 * setContainerView has supplied a parent.
 */
package com.calldorado.inappupdate

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.install.model.ActivityResult

internal open class InAppUpdateActivity : AppCompatActivity(), DefaultLifecycleObserver {

    private var immediateSnackbar: UpdateSnackbar? = null

    private var flexibleSnackbar: UpdateSnackbar? = null

    /**
     * Set on each start and cleared by checkForUpdate, so a check runs at most once per start.
     */
    private var pendingCheck = false

    private var containerView: ViewGroup? = null

    private var snackbarAnchor: ViewGroup? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super<AppCompatActivity>.onCreate(savedInstanceState)
        lifecycle.addObserver(this)
    }

    override fun onDestroy() {
        super<AppCompatActivity>.onDestroy()
        lifecycle.removeObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onStart(owner)
        pendingCheck = true
    }

    override fun onStop(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onStop(owner)
        InAppUpdateManager.requireInstance().unregisterListener(::onUpdateStateChanged)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are told apart by UpdateType codes. Cancelling an immediate update finishes this
        // activity, while cancelling a flexible one only marks it as displayed. A failure of
        // either type stops notifications for that type.
        when (requestCode) {
            UpdateType.IMMEDIATE.code() -> when (resultCode) {
                Activity.RESULT_CANCELED -> {
                    Log.d("InAppUpdateActivity", "In-App update canceled. Closing app.")
                    finish()
                }
                ActivityResult.RESULT_IN_APP_UPDATE_FAILED -> InAppUpdateManager.requireInstance().stopNotifications(UpdateType.IMMEDIATE)
            }
            UpdateType.FLEXIBLE.code() -> when (resultCode) {
                Activity.RESULT_CANCELED -> InAppUpdateManager.requireInstance().markUpdateDisplayed()
                ActivityResult.RESULT_IN_APP_UPDATE_FAILED -> InAppUpdateManager.requireInstance().stopNotifications(UpdateType.FLEXIBLE)
            }
        }
    }

    private fun dismissImmediateSnackbar() {
        val snackbar = immediateSnackbar
        // The reference is cleared only when the isShown check passes. Otherwise it is kept and reused
        // by showProgress.
        if (snackbar != null && snackbar.isShown) {
            immediateSnackbar?.dismiss()
            immediateSnackbar = null
        }
    }

    private fun dismissFlexibleSnackbar() {
        val snackbar = flexibleSnackbar
        if (snackbar != null && snackbar.isShown) {
            flexibleSnackbar?.dismiss()
            flexibleSnackbar = null
        }
    }

    private fun onUpdateStateChanged(state: InAppUpdateState) {
        when (state) {
            is InAppUpdateState.Available -> InAppUpdateManager.requireInstance().startUpdateFlow(this, state.type)
            is InAppUpdateState.Downloading -> showProgress(state.progress)
            is InAppUpdateState.Downloaded -> {
                showDownloaded()
            }
            is InAppUpdateState.NotAvailable -> Unit
        }
    }

    private fun showProgress(progress: Int) {
        val parent = containerView ?: return
        // For example, progress 55 gives the downloading string followed by " 55%".
        val message = getString(R.string.inapp_update_downloading) + " " + progress + "%"
        val snackbar = immediateSnackbar

        // Reusing the existing snackbar lets successive progress events such as 40 then 55 rewrite
        // one message instead of stacking snackbars.
        if (snackbar != null)
            snackbar.setMessage(message)
        else{
            immediateSnackbar = UpdateSnackbar.make(
                message,
                parent,
                snackbarAnchor,
                Snackbar.LENGTH_INDEFINITE
            ).apply {
                setAction(R.string.inapp_update_dismiss) {
                    dismissImmediateSnackbar()
                }
                show()
            }
        }
    }

    private fun showDownloaded() {
        val parent = containerView ?: return
        // Removes the progress snackbar first so only the downloaded notice stays on screen.
        dismissImmediateSnackbar()

        flexibleSnackbar = UpdateSnackbar.make(
            getString(R.string.inapp_update_downloaded),
            parent,
            snackbarAnchor,
            Snackbar.LENGTH_INDEFINITE
        ).apply {
            setAction(R.string.inapp_update_dismiss) {
                dismissFlexibleSnackbar()
            }
            // Installing closes the snackbar before asking the manager to complete the update.
            setSecondaryAction(R.string.inapp_update_install) {
                dismissFlexibleSnackbar()
                InAppUpdateManager.requireInstance().completeUpdate()
            }
            show()
        }
    }

    open fun checkForUpdate() {
        if (pendingCheck) {
            pendingCheck = false
            Log.d("InAppUpdateActivity", "Checking for update")
            InAppUpdateManager.requireInstance().registerListener(::onUpdateStateChanged)
            InAppUpdateManager.requireInstance().checkForUpdate()
        }
    }

    open fun setContainerView(container: ViewGroup?) {
        containerView = container
    }
}
