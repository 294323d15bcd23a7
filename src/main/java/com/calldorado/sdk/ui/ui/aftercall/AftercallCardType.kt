/*
 * Closed set of after-call card kinds, none of which carry any data.
 */
package com.calldorado.sdk.ui.ui.aftercall

sealed class AftercallCardType {

    class LoadingCard : AftercallCardType()

    class ErrorCard : AftercallCardType()

    class EmptyCard : AftercallCardType()

    class ContactCard : AftercallCardType()
}
