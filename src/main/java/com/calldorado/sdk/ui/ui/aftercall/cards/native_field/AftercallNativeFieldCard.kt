/*
 * Base for aftercall cards that passes the current search result to one listener and hands user
 * actions to callbacks the host assigns. The result comes from a LiveData in a SearchRepository
 * resolved through Koin. onCreate registers an observer with observeForever, and onDestroy removes
 * it. Because observeForever has no lifecycle owner, the host must call onDestroy to stop updates.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.native_field

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Observer
import com.calldorado.sdk.di.DiComponent
import com.calldorado.sdk.localDB.model.Contact
import com.calldorado.sdk.ui.repository.SearchRepository
import org.koin.mp.KoinPlatformTools

abstract class AftercallNativeFieldCard(
    var context: Context
) : DiComponent {

    var isAftercall: Boolean = false
    var getFocus: (() -> Unit)? = null
    var finishAftercallCallback: (() -> Unit)? = null
    private var onChanged : ((item : Contact?) -> Unit)? = null
    var nativeFieldLaunchCallback: ((nativeFieldAction: NativeFieldAction, permission: String, grantCallback: (uri: Uri) -> Unit) -> Unit)? = null

    abstract fun getRootView(): View

    private val repository: SearchRepository by lazy(KoinPlatformTools.defaultLazyMode()) { getKoin().get() }

    private val observer: Observer<com.calldorado.sdk.localDB.model.Contact?> =
        Observer<com.calldorado.sdk.localDB.model.Contact?> { onChanged?.invoke(it) }

    /**
     * Gives the current result right away only when its number is non-blank, then stores the
     * listener for later updates. A second call replaces the earlier listener.
     */
    fun getCurrentCallDetails(onChanged: (contact: Contact?) -> Unit) {
        if (!repository.getSearchResultLive().value?.number.isNullOrBlank()) {
            onChanged(repository.getSearchResultLive().value)
        }
        this.onChanged = onChanged
    }

    fun getFocus(view: View) {
        getFocus?.invoke()

        fun showSoftKeyboard(view: View) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, 0)
        }

        // The keyboard is requested 150 ms after the host's focus callback runs.
        view.postDelayed({ showSoftKeyboard(view) }, 150)
    }

    open fun onCreate() {
        repository.getSearchResultLive().observeForever(observer)
        // Pushes the present value to any listener already stored; with none stored, nothing
        // happens.
        observer.onChanged(repository.getSearchResultLive().value)
    }

    fun isContact(contact: Contact): Boolean {
        // A contact counts as saved only when its uri is non-blank.
        return contact.uri.isNotBlank()
    }

    fun finishAftercall() {
        finishAftercallCallback?.invoke()
    }

    /**
     * Forwards the request to the registered launch callback, if any.
     */
    fun launchForGetContentResult(
        nativeFieldAction: NativeFieldAction,
        permission: String,
        grantCallback: (uri: Uri) -> Unit
    ) {
        nativeFieldLaunchCallback?.invoke(nativeFieldAction, permission, grantCallback)
    }

    open fun onDestroy() {
        repository.getSearchResultLive().removeObserver(observer)
    }
}
