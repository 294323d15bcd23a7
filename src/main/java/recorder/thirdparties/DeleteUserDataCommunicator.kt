/*
 * Runs this app's step of a third-party data cleanup. It asks ThirdPartyManager to delete user
 * data and waits for its Boolean callback. On success it records withdrawn consent with ElnezoSDK
 * and calls onAllDone. On failure it calls onAllFail.
 */
package recorder.thirdparties

import android.content.Context
import android.util.Log

import com.calldorado.util.third_party.CalldoradoThirdPartyCleaner
import com.calldorado.util.third_party.ThirdPartyListener
import com.elnezo.cuebiqsdk.ElnezoSDK

class DeleteUserDataCommunicator : CalldoradoThirdPartyCleaner() {

    override fun doCleaningWork(context: Context, thirdPartyListener: ThirdPartyListener) {
        Log.d("CalldoradoThirdPartyCleaner", "doCleaningWork: ")

        // The listener is notified only from inside this callback, so the cleaner learns the
        // outcome only once the deletion reports its result.
        ThirdPartyManager.deleteUserData(context) { deleteUserDataResult ->

            handleDeleteResult(
                context,
                thirdPartyListener,
                deleteSuccessful = deleteUserDataResult
            )
        }
    }

    private fun handleDeleteResult(
        context: Context,
        thirdPartyListener: ThirdPartyListener,
        deleteSuccessful: Boolean
    ) {
        Log.d("CalldoradoThirdPartyCleaner", "deleteSuccessful: $deleteSuccessful")

        // A failed deletion skips the consent update entirely and reports onAllFail instead.
        if (deleteSuccessful) {

            // elnezo user data cleaning did not encounter problems and
            // has been completed

            ElnezoSDK.userUpdatedConsentGranting(
                context,
                false,
                ElnezoSDK.RegulationConsentFlow.SETTINGS,
                context.resources.getString(2131951773)
            )

            thirdPartyListener.onAllDone()

        } else {
            thirdPartyListener.onAllFail()
        }
    }
}
