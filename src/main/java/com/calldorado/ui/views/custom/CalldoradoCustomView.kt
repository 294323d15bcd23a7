package com.calldorado.ui.views.custom

import android.content.Context
import android.content.Intent
import com.calldorado.sdk.ui.ui.aftercall.cards.native_field.AftercallNativeFieldCard

/**
 * The host app's view in the after-call native field: R.string.native_field_class names a
 * subclass. When the host opens one of its screens from it, the after-call closes.
 */
abstract class CalldoradoCustomView(context: Context) : AftercallNativeFieldCard(context) {

    open fun startActivity(intent: Intent?) {
        finishAftercall()
    }
}
