/*
 * Tracks a phone call from telephony broadcasts to a stored call record and finds out who is
 * calling. resolvePhoneState turns each phone-state intent into callStarted, onCallPickedUp or
 * callEnded, and these change the single LastCallModel held in the companion object, which
 * updateLastCallDao writes to the database after nearly every change. The caller's number comes
 * from the intent or, when it is missing, from the newest call-log row read by a one-shot
 * ContentObserver. doNumberSearch then tries the device contacts and falls back to a network
 * search that waits for connectivity. Results reach the UI through LiveData and StateFlow fields,
 * while most methods catch their exceptions and report them as stats instead of throwing.
 */
package com.calldorado.sdk.ui.repository

import android.Manifest
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.database.ContentObserver
import android.database.Cursor
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.CountDownTimer
import android.provider.CallLog
import android.provider.ContactsContract
import android.view.ContextThemeWrapper
import android.telephony.TelephonyManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calldorado.base.network.ConnectivityMonitor
import com.calldorado.sdk.CalldoradoSdk
import com.calldorado.sdk.DeveloperFeatureHandler
import com.calldorado.sdk.NotificationHelper
import com.calldorado.sdk.R
import com.calldorado.sdk.di.DiComponent
import com.calldorado.sdk.localDB.dao.ContactDao
import com.calldorado.sdk.localDB.dao.LastCallerDao
import com.calldorado.sdk.localDB.dao.LiveDataDao
import com.calldorado.sdk.localDB.model.CallResultType
import com.calldorado.sdk.localDB.model.Contact
import com.calldorado.sdk.localDB.model.IncompleteCallHistoryModel
import com.calldorado.sdk.localDB.model.LastCallModel
import com.calldorado.sdk.logging.CalldoradoLogger
import com.calldorado.sdk.preferences.PreferenceStore
import com.calldorado.sdk.ui.ui.AfterCallConfig
import com.calldorado.sdk.ui.ui.aftercall.cards.native_field.AftercallNativeFieldCard
import com.calldorado.sdk.ui.ui.aftercall.cards.native_field.NativeFieldStyle
import com.calldorado.sdk.ui.ui.aftercall.cards.news.AfterCallNewsViewModel
import com.calldorado.sdk.ui.ui.settings.SettingsLoadState
import com.calldorado.sdk.ui.util.NavigationHandler
import com.calldorado.sdk.ui.util.UiResult
import com.calldorado.sdk.thirdparties.ThirdPartyManager
import com.calldorado.util.third_party.CalldoradoThirdPartyCleaner
import com.calldorado.util.third_party.ThirdPartyListener
import com.calldorado.sdk.util.PhoneNumberHelper
import com.calldorado.sdk.util.canDrawOverlays
import com.calldorado.sdk.util.canDrawOverlaysCompat
import com.calldorado.sdk.util.getContactPhoto
import com.calldorado.sdk.util.hasCallLogAccess
import com.calldorado.sdk.util.hasPermission
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.inject
import java.util.UUID

/**
 * Each instance owns its timer, search state and observers, but the call model lives in the
 * companion object, so every instance reads and writes the same call.
 */
class SearchRepository(private val contactDao: ContactDao,
                       private val lastCallDao: LastCallerDao,
                        private val context: Context) : DiComponent{

    /**
     * Counts whole seconds while the pickup timer ticks; onCallPickedUp and cancelTimer set it
     * back to zero, so after pickup it measures talk time.
     */
    private var timer: CountDownTimer? = null
    private var elapsedTime = 0L
    private val tag = "SearchRepository"
    /**
     * Set by callEnded so that the next phone-state intent first clears the previous call's
     * number, which lets updateNumber accept a new one.
     */
    private var needsReset = true
    /**
     * The last state seen by resolvePhoneState; only a change away from it triggers the call
     * transitions.
     */
    private var lastPhoneState = TelephonyManager.EXTRA_STATE_IDLE

    enum class SearchState {
        NOT_STARTED,
        SEARCHING,
        DONE
    }

    /**
     * Guards getContactFromServer: a search starts only from NOT_STARTED, a lost network while
     * SEARCHING returns it to NOT_STARTED, saveSearchResult sets DONE, and callStarted resets it
     * for each call.
     */
    private var searchState = SearchState.NOT_STARTED
    private val searchResultLive: MutableLiveData<Contact> = MutableLiveData()
    /**
     * Holds the matched contact's photo; callStarted clears it and loadPhoto only ever replaces it
     * with a non-null drawable.
     */
    private val photoFlow = MutableStateFlow<Drawable?>(null)
    /**
     * getPhotoFlow hands out this read-only view, so only the repository can change the photo.
     */
    private val photoFlowReadOnly: StateFlow<Drawable?> = photoFlow
    /**
     * Created on first use, starting at INITIAL_STATE; deleteMyData drives it through LOADING to
     * one of the DONE states.
     */
    @get:JvmName("settingsStateLazy")
    private val settingsState by lazy {
        MutableLiveData(SettingsLoadState.INITIAL_STATE)
    }
    /**
     * Holds the delayed search from updateNumber, so that a number arriving later, for example
     * from the call log, can cancel it before its five-second delay ends.
     */
    private var searchJob : Job? = null

    /**
     * With a null handler, onChange runs off the main thread, so the read moves to an IO
     * coroutine; readCallLog unregisters this observer when it finishes, so each registration
     * leads to one read.
     */
    private val callLogObserver = object : ContentObserver(null) {

        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)
            CoroutineScope(Dispatchers.IO).launch {
                readCallLog()
            }
        }

    }

    /** Injected dependencies **/

    // The delegates' own getters are renamed, as getPreferences, getNewsCards and getNetwork below
    // already take those JVM names.
    @get:JvmName("preferencesDelegate")
    private val preferences: PreferenceStore by inject()
    @get:JvmName("newsCardsDelegate")
    private val newsCards: AfterCallNewsViewModel by inject()
    @get:JvmName("networkDelegate")
    private val network: ConnectivityMonitor by inject()
    private val settingsViewModel: AfterCallConfig by inject()
    private val callDao: LiveDataDao by inject()

    /**
     * Starts on the latest stored call; callStarted swaps in a fresh observer of the same query
     * for each new call.
     */
    private var aftercallLive : LiveData<*> = lastCallDao.observeLast()

    /**
     * Both of these read callDao, which Koin injects lazily, so it is resolved here during
     * construction.
     */
    private var numberLive : LiveData<*> = getCallDaoInstance().observeAll()

    private var searchDataLive : LiveData<*> = getCallDaoInstance().observeCount()


    fun getString(resId : Int) = context.getString(resId)

    fun getElapsedTime() = elapsedTime
    fun setElapsedTime(time: Long){
        elapsedTime = time
    }
    fun getAftercallLive() = aftercallLive

    fun setAftercallLive(liveData: LiveData<*>) {
        aftercallLive = liveData

    }

    companion object{
        private var currentCall: LastCallModel = LastCallModel()

        fun getCurrentCall(): LastCallModel {
            return currentCall
        }
    }

    fun getSearchDataLive() : LiveData<*>{
        return searchDataLive
    }

    fun getNumberLive() : LiveData<*>{
        return numberLive
    }

    private fun getNewsCards() = newsCards

    /** Getters for member variables **/
    fun getPreferences() = preferences

    private fun getCallDaoInstance() = callDao

    fun getSearchResultLive(): MutableLiveData<Contact> {
        return searchResultLive
    }

    private fun getNetwork() = network

    /**
     * For each call this receives Inactive(isIncoming) at the start, then Active(completed)
     * followed by Idle at the end.
     */
    fun getSearchStateLive(): LiveData<ScanState> {
        return searchStateLive
    }

    private val searchStateLive: MutableLiveData<ScanState> = MutableLiveData<ScanState>()

    private fun getAfterCallConfig(): AfterCallConfig {
        return settingsViewModel
    }

    fun getSettingsState(): MutableLiveData<SettingsLoadState> {
        return settingsState
    }

    /**
     * "Delete my data": clears the SDK's third parties and runs the host app's cleaner (the class
     * named by R.string.third_party_cleaner_class), then reports DONE_WITH_SUCCESS only when both
     * succeeded.
     */
    fun deleteMyData(context: Context, navigationHandler: NavigationHandler) {
        // LOADING is posted first so the UI can show progress while the clear callback runs.
        settingsState.postValue(SettingsLoadState.LOADING)
        ThirdPartyManager.clearData(context.applicationContext) { sdkCleared ->
            val cleaner = try {
                // The cleaner's class name comes from a string resource; any failure to load,
                // construct or cast it leaves the result resting on the SDK clear alone.
                Class.forName(context.getString(R.string.third_party_cleaner_class))
                    .getConstructor().newInstance() as CalldoradoThirdPartyCleaner
            } catch (e: Exception) {
                CalldoradoLogger.debug(tag, "deleteMyData: no third party cleaner ${e.message}")
                null
            }
            if (cleaner == null) {
                settingsState.postValue(if (sdkCleared) SettingsLoadState.DONE_WITH_SUCCESS else SettingsLoadState.DONE_WITH_FAIL)
                return@clearData
            }
            cleaner.doCleaningWork(context, object : ThirdPartyListener {
                override fun onAllDone() {
                    settingsState.postValue(if (sdkCleared) SettingsLoadState.DONE_WITH_SUCCESS else SettingsLoadState.DONE_WITH_FAIL)
                }

                override fun onAllFail() {
                    // A failing host cleaner reports failure even when the SDK's own data was
                    // cleared.
                    settingsState.postValue(SettingsLoadState.DONE_WITH_FAIL)
                }
            })
        }
    }

    /** Contact info photo **/
    fun getPhotoFlow() = photoFlowReadOnly

    private fun loadPhoto(number: String, context: Context){
        // A null photo leaves the flow as it was; the only reset is clearPhoto at the start of a
        // call.
        val drawable = getContactPhoto(number, context)

        if (drawable != null) photoFlow.value = drawable
    }

    private fun clearPhoto() {
        photoFlow.value = null
    }

    /** Native field **/
    fun getNativeFieldFlow(nativeFieldStyle: NativeFieldStyle) : Flow<UiResult<AftercallNativeFieldCard>> {
        return flow {
            try{
                emit(UiResult.Loading)
                // Example: LIGHT_NATIVE_FIELD always loads the light class; any other style tries
                // the configured class and switches to the light one if Class.forName throws.
                val nativeViewClassName = if(nativeFieldStyle == NativeFieldStyle.LIGHT_NATIVE_FIELD) {
                    context.getString(R.string.native_field_light_class)
                }else {
                    val temp = context.getString(R.string.native_field_class)

                    // Fall back to the light native field when the configured class is missing
                    try {
                        Class.forName(temp)
                        temp
                    }catch(e: Exception) {
                        context.getString(R.string.native_field_light_class)
                    }
                }

                try {
                    // the host's view is built in the host app's theme (the application context has none)
                    val nativeView = Class.forName(nativeViewClassName).getConstructor(Context::class.java).newInstance(ContextThemeWrapper(context, context.applicationInfo.theme))
                    // The class needs a public constructor taking one Context and must extend
                    // AftercallNativeFieldCard; otherwise reflection or the cast throws and
                    // Failure is emitted instead.
                    emit(UiResult.Success(nativeView as AftercallNativeFieldCard))
                    CalldoradoLogger.debug("NativeView", "Inflated native view successfully")
                } catch (e: Exception) {
                    emit(UiResult.Failure(e))
                    CalldoradoLogger.debug("NativeView", "Error inflating native field: ${e.message}")
                }
            } catch (e: Exception) {
                // Errors outside the inflation block, such as a failing string lookup, end the
                // flow after Loading without a Failure.
                e.printStackTrace()
            }
        }
    }

    /** Number search **/

    fun searchCurrentNumber(){
        // Searches whatever number the shared call holds right now; a blank number produces the
        // empty-name contact result from doNumberSearch.
        CoroutineScope(Dispatchers.Default).launch {
            doNumberSearch(getCurrentCall().contact.number)
        }

    }

    /** Methods regarding Call flow **/

    private fun initLastCallDao() {
        // Clears the stored call table in the background before updateLastCallDao starts writing
        // rows for the new call.
        CoroutineScope(Dispatchers.IO).launch {
            try{
                lastCallDao.deleteAll()
                lastCallDao.delete(getCurrentCall())
            } catch (e: Exception){
                CalldoradoSdk.api.sendStat("catched_error", "CDO_STAT_V7_ERROR", hashMapOf("message" to "$tag initLastCallDao Exception ${e.message}"))
            }

        }

    }

    private fun resetCurrentCall() {
        // Only the number is cleared here; callStarted replaces the rest of the call.
        getCurrentCall().contact.number = ""
        needsReset = false
    }

    /**
     * The entry point for each phone-state broadcast. Passing false for shouldReadCallLog turns
     * off both the number search in updateNumber and the call-log fallback.
     */
    fun resolvePhoneState(intent: Intent?, shouldReadCallLog: Boolean) {
        try {
            if (needsReset) {
                resetCurrentCall()
            }

            // Runs before the state check, so a number carried by any intent, even a repeat of the
            // same state, can still fill an empty number.
            updateNumber(intent?.extras?.getString(TelephonyManager.EXTRA_INCOMING_NUMBER), shouldReadCallLog)

            // An intent with no state, or a null intent, is treated as IDLE.
            val state = intent?.getStringExtra(TelephonyManager.EXTRA_STATE)?: TelephonyManager.EXTRA_STATE_IDLE

            if(state != lastPhoneState){
                // Example: RINGING after IDLE starts an incoming call, OFFHOOK after IDLE starts
                // an outgoing call, and OFFHOOK after RINGING means an incoming call was answered,
                // so that call is marked completed at once.
                if (state == TelephonyManager.EXTRA_STATE_RINGING) {
                    callStarted(true)
                }

                if (state == TelephonyManager.EXTRA_STATE_OFFHOOK) {
                    if(lastPhoneState == TelephonyManager.EXTRA_STATE_IDLE) callStarted(false)
                    else {
                        onCallPickedUp()
                        getCurrentCall().isCompletedCall = true
                        updateLastCallDao()
                    }
                }
                // Any change into IDLE ends the call.
                if (state == TelephonyManager.EXTRA_STATE_IDLE) {
                    callEnded()
                }

                // Stored after the branches, so when callEnded ran just above, its own reset of
                // lastPhoneState is replaced here by IDLE.
                lastPhoneState = state
            } else {
                // The same state repeated with no number yet: watch the call log so that the
                // number can be read from the new call-log row.
                if (shouldReadCallLogNow(intent, state) && shouldReadCallLog) {
                    registerCallLogChangeObserver()
                }
            }

        } catch (e: Exception){
            CalldoradoSdk.api.sendStat("catched_error", "CDO_STAT_V7_ERROR", hashMapOf("message" to "$tag resolvePhoneState Exception ${e.message}"))
        }
    }

    private fun updateNumber(number: String?, shouldReadCallLog: Boolean = true){
        try{
            // Takes a number only while the call has none. It accepts an empty one when the call
            // log is not readable, since no later source could supply it; for example, no number
            // and no call-log access store an empty string and search at once.
            if (getCurrentCall().contact.number.isEmpty() && (number.isNullOrEmpty().not() || !context.hasCallLogAccess())) {
                getCurrentCall().contact.number = number ?: ""
                updateLastCallDao()
                if(shouldReadCallLog){
                    searchJob?.cancel()
                    // This immediate search is not stored in searchJob, so only the delayed search
                    // below can be cancelled.
                    CoroutineScope(Dispatchers.IO).launch {
                        doNumberSearch(number ?: "")

                    }
                }

            } else if (getCurrentCall().contact.number.isEmpty() && shouldReadCallLog){
                searchJob?.cancel()

                searchJob = CoroutineScope(Dispatchers.IO).launch {
                    delay(5000)
                    doNumberSearch(number ?: "")

                }
            }
        } catch(e: Exception) { CalldoradoSdk.api.sendStat("catched_error", "CDO_STAT_V7_ERROR", hashMapOf("message" to "$tag updateNumber Exception ${e.message}")) }
    }

    fun callStarted(isIncoming: Boolean) {
        try {
            getNewsCards().clearNews()
            clearPhoto()
            searchState = SearchState.NOT_STARTED
            // The model returned by reset() becomes the new shared call, with a random id that is
            // also set as the API token, so later stats carry it.
            val call = getCurrentCall().reset()
            // isSearching starts true only when the call log can be read.
            call.isSearching = context.hasCallLogAccess()
            call.callId = UUID.randomUUID().toString()
            call.isIncoming = isIncoming
            call.callStarted = System.currentTimeMillis()
            CalldoradoSdk.api.setApiToken(call.callId)
            currentCall = call

            initLastCallDao()
            // Aftercall observers must fetch getAftercallLive again to follow the new call's row.
            setAftercallLive(lastCallDao.observeLast())

            CalldoradoSdk.api.sendStat("cdo_call_started", "CDO_STAT_V7_CALL", hashMapOf("call_id" to CalldoradoSdk.api.getApiToken()))

            if (!context.canDrawOverlaysCompat() ) {
                trackWicNotShown()
            }

            trackFirstTimeCall()

            // Starts the one-second tick that keeps the stored duration current until cancelTimer
            // runs.
            startCountDown()

            // postValue is used because callStarted may run off the main thread.
            searchStateLive.postValue(ScanState.Inactive(isIncoming))
        } catch (e: Exception){
            CalldoradoSdk.api.sendStat("catched_error", "CDO_STAT_V7_ERROR", hashMapOf("message" to "$tag callStated Exception ${e.message}"))
        }
    }

    fun onCallPickedUp() {
        try {
            // With a blank number, the elapsed time is not reset and isRinging is left as it is.
            if(getCurrentCall().contact.number.isNotBlank()) {
                // Restarting the count here means the ticks after pickup measure talk time instead
                // of ring time.
                elapsedTime = 0L
                CoroutineScope(Dispatchers.Default).launch {
                    try {
                        delay(1000)
                        getCurrentCall().isRinging = false
                        updateLastCallDao()

                    } catch (e: Exception){
                        CalldoradoSdk.api.sendStat("catched_error", "CDO_STAT_V7_ERROR", hashMapOf("message" to "$tag onCallPickedUp.couroutineScope.launch Exception ${e.message}"))
                    }

                }
            }
        } catch (e: Exception){
            CalldoradoSdk.api.sendStat("catched_error", "CDO_STAT_V7_ERROR", hashMapOf("message" to "$tag onCallPickedUp Exception ${e.message}"))
        }
    }

    fun callEnded() {
        try {
            try{

                // All inputs are read first; the aftercall can show only when all six conditions
                // below allow it.
                val showWic = getAfterCallConfig().shouldShowWic()
                val acMode = getAfterCallConfig().aftercallMode
                val canDrawOverlays = context.canDrawOverlays()
                val isEmergencyNumber = PhoneNumberHelper.instance.isEmergencyNumber(context, getCurrentCall().contact.number)
                val isCrossPromoted = CalldoradoSdk.api.configReady
                val isOptinFlow = DeveloperFeatureHandler.optinFlow.value
                val canStartForegroundService = context.canDrawOverlaysCompat()

                val canShowAftercall = (showWic && canDrawOverlays && acMode != AfterCallConfig.AftercallMode.DISABLED && !isEmergencyNumber && !isCrossPromoted && canStartForegroundService)

                var noAftercallReason = ""

                val params = hashMapOf("call_id" to CalldoradoSdk.api.getApiToken(), "can_show_aftercall" to canShowAftercall.toString())

                if(!canShowAftercall) {
                    // The first matching check names the reason. Example: overlay allowed,
                    // settings on, mode enabled, not an emergency, configReady false, opt-in flow
                    // off and no foreground-service ability give "cant start foreground service";
                    // configReady true or the opt-in flow on gives "call blocked".
                    noAftercallReason = if(!canDrawOverlays && !showWic) {
                        "no overlay and settings"
                    } else if(!canDrawOverlays){
                        "no overlay"
                    } else if(!showWic) {
                        "settings"
                    } else if(acMode == AfterCallConfig.AftercallMode.DISABLED) {
                        "disabled from dora"
                    } else if(isEmergencyNumber) {
                        "emergency call"
                    } else if(!(isCrossPromoted || isOptinFlow)){
                        if(!canStartForegroundService) {
                            "cant start foreground service"
                        }else "unknown"
                    } else {
                        "call blocked"
                    }

                    params["no_aftercall_reason"] = noAftercallReason
                }

                // Separately from the reason above, a missing foreground-service ability sends its
                // own stat and shows a notification instead.
                if(!canStartForegroundService) {
                    CalldoradoSdk.api.sendStat("cdo_aftercall_not_shown", "CDO_STAT_V7_CALL", hashMapOf("call_id" to CalldoradoSdk.api.getApiToken(), "reason" to "cant start foreground service"))
                    NotificationHelper.getInstance().showNotification(context)

                }

                CalldoradoSdk.api.sendStat("cdo_call_ended", "CDO_STAT_V7_CALL", params)

                // The next phone-state intent will clear the number before it takes a new one.
                needsReset = true
            } catch (e: Exception){
                CalldoradoSdk.api.sendStat("catched_error", "CDO_STAT_V7_ERROR", hashMapOf("message" to "$tag callEnded.courutineScope.launch Exception ${e.message}"))
            }
            // These steps run even when the stat block above threw.
            cancelTimer()
            // This value matches no telephony state, so the next intent always counts as a state
            // change.
            lastPhoneState = "0"
            getCurrentCall().callEnded = System.currentTimeMillis()
            // Checked after callEnded is stamped so that the ten-second duration rule can apply.
            getCurrentCall().isCompletedCall = isCompletedCall()
            updateLastCallDao()

            // The history row is written on a background coroutine from the contact the call holds
            // now.
            updateNoAnswerDau(getCurrentCall().contact)

            // setValue delivers Active to observers at once and must run on the main thread; the
            // posted Idle arrives later, so observers see Active before Idle.
            searchStateLive.value = ScanState.Active(isCompletedCall())
            searchStateLive.postValue(ScanState.Idle())
        } catch(e: Exception) {
            CalldoradoSdk.api.sendStat("catched_error", "CDO_STAT_V7_ERROR", hashMapOf("message" to "$tag callEnded Exception ${e.message}"))
        }
    }

    fun isCompletedCall(): Boolean {
        try {
            // Example: a call started at 1000 and ended at 8000 lasted 7000 ms, under the 10000 ms
            // threshold, so it counts as completed only if pickup or the call log set the flag.
            return (getCurrentCall().isCompletedCall || getCurrentCall().callEnded - getCurrentCall().callStarted >= 10000L)
        } catch (e: Exception){
            CalldoradoSdk.api.sendStat("catched_error", "CDO_STAT_V7_ERROR", hashMapOf("message" to "$tag isCompletedCall Exception ${e.message}"))
            return false
        }
    }

    fun startCountDown() {
        try {
            // CountDownTimer needs a Looper thread, so it is created on the main dispatcher; an
            // existing timer is cancelled first, which also zeroes elapsedTime.
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    if (timer != null) {
                        cancelTimer()
                    }
                    timer = PickupCountDownTimer(this@SearchRepository)
                    timer?.start()
                } catch (e: Exception) { // Timer failures are ignored
                }
            }
        } catch (e: Exception) {
            CalldoradoSdk.api.sendStat("catched_error", "CDO_STAT_V7_ERROR", hashMapOf("message" to "$tag startCountDown Exception ${e.message}"))
        }
    }

    /**
     * With Long.MAX_VALUE as the total, the timer keeps ticking every second until it is
     * cancelled, so onFinish has nothing to do.
     */
    class PickupCountDownTimer(private val repository: SearchRepository) : CountDownTimer(Long.MAX_VALUE, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Each tick adds one second and saves it as the call's duration, so the stored row
            // trails the real duration by about a second at most.
            repository.setElapsedTime(repository.getElapsedTime() + 1)
            getCurrentCall().duration = repository.getElapsedTime()
            repository.updateLastCallDao()
        }

        override fun onFinish() {
        }
    }

    /**
     * Off unless the config flag is true; when it is on, found contacts are also broadcast to the
     * host app.
     */
    private fun shouldBroadcastCall() = CalldoradoSdk.api.getConfigBoolean("cdo_app", "should_broadcast_call", false)

    /** Send feedback Stats **/

    private fun trackFirstTimeCall() {
        // The flag defaults to true, so the first call seen sends both stats and then clears the
        // flag.
        val isFirstTimeCall = isFirstTimeCall()

        if(isFirstTimeCall) {
            CalldoradoSdk.api.sendFirebaseEvent("first_time_phone_call", "")
            CalldoradoSdk.api.sendStat("first_time_phone_call", "OPTIN")
            markFirstTimeCallDone()
        }
    }

    private fun trackWicNotShown() {
        // The reason comes from AfterCallConfig and is sent with the current call id.
        val reason = getAfterCallConfig().getNotShowReason()

        CalldoradoSdk.api.sendStat("cdo_wic_not_shown", "CDO_STAT_V7_CALL", hashMapOf("call_id" to CalldoradoSdk.api.getApiToken(), "wic_not_shown_reason" to reason))

    }

    /** Retrieve from shared preference **/

    private fun isFirstTimeCall() : Boolean{
        return try {
            // A read failure returns false, so no first-call stat is sent.
            getPreferences().getBoolean("isFirstTimeCall", true)
        } catch (e: Exception){
            CalldoradoSdk.api.sendStat("catched_error", "CDO_STAT_V7_ERROR", hashMapOf("message" to "$tag isFirstTimeCall Exception ${e.message}"))
            false
        }

    }

    fun isFirstFirebaseAftercallStatSent() : Boolean{
        return try {
            // Defaults to false until setFirstFirebaseAftercallStatSent stores true.
            getPreferences().getBoolean("firstAftercallStatSent", false)
        } catch (e: Exception) {
            CalldoradoSdk.api.sendStat("catched_error", "CDO_STAT_V7_ERROR", hashMapOf("message" to "$tag isFirstFirebaseAftercallStatSent Exception ${e.message}"))
            false
        }

    }

    fun isIncoming() : Boolean{
        return try {
            getCurrentCall().isIncoming
        }catch (e: Exception){
            CalldoradoSdk.api.sendStat("catched_error", "CDO_STAT_V7_ERROR", hashMapOf("message" to "$tag isIncoming Exception ${e.message}"))
            false
        }

    }

    /** Send to shared preference **/

    private fun markFirstTimeCallDone() {
        try {
            getPreferences().putBoolean("isFirstTimeCall", false)
        } catch (e: Exception){
            CalldoradoSdk.api.sendStat("catched_error", "CDO_STAT_V7_ERROR", hashMapOf("message" to "$tag setIsFirstTimeCallDone Exception ${e.message}"))
        }

    }

    fun setACShownToday(isFirstTimeCall: Boolean) {
        try {
            getPreferences().putBoolean("isACShownToday", isFirstTimeCall)
        } catch (e: Exception){
            CalldoradoSdk.api.sendStat("catched_error", "CDO_STAT_V7_ERROR", hashMapOf("message" to "$tag setACShownToday Exception ${e.message}"))
        }

    }

    fun setFirstFirebaseAftercallStatSent(){
        try {
            getPreferences().putBoolean("firstAftercallStatSent", true)
        } catch (e: Exception){
            CalldoradoSdk.api.sendStat("catched_error", "CDO_STAT_V7_ERROR", hashMapOf("message" to "$tag setFirstFirebaseAftercallStatSent Exception ${e.message}"))
        }

    }

    /** Timer helpers **/

    fun cancelTimer() {
        try {
            // The counter is zeroed even when there is no timer to cancel.
            timer?.cancel()
            elapsedTime = 0L
        } catch (e: Exception){
            CalldoradoSdk.api.sendStat("catched_error", "CDO_STAT_V7_ERROR", hashMapOf("message" to "$tag cancelTimer Exception ${e.message}"))
        }
    }

    fun cancelSearch() {
        cancelTimer()
        // Also stops the connectivity listening that getContactFromServer set up.
        getNetwork().unregisterCallback()
    }

    fun reset() {
        try {
            // Drops the timer reference and starts a blank shared call; searchResultLive.value is
            // set directly, so this must run on the main thread.
            timer = null
            currentCall = LastCallModel()
            searchResultLive.value = Contact()
        } catch (e: Exception) {
            CalldoradoSdk.api.sendStat("catched_error", "CDO_STAT_V7_ERROR", hashMapOf("message" to "$tag reset Exception ${e.message}"))
        }

    }

    /** Updating database models **/

    private fun updateLastCallDao() {
        // Launched on IO without waiting, so it writes whatever the shared call holds when the
        // coroutine runs, and overlapping calls may finish in any order.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // The insert is ignored once the call's row exists, so the update carries every
                // later change of the call into it.
                lastCallDao.insert(getCurrentCall())
                lastCallDao.update(getCurrentCall())
            } catch(e: Exception) {
                CalldoradoSdk.api.sendStat("catched_error", "CDO_STAT_V7_ERROR", hashMapOf("message" to "$tag updateLastCallDao Exception ${e.message}"))
            }

        }
    }

    private fun updateNoAnswerDau(contact: Contact) {
        try {
            // A call without a number leaves the history untouched.
            if(contact.number.isBlank()) return
            CoroutineScope(Dispatchers.IO).launch {
                try {

                    // A completed call deletes any history row for this number.
                    if (isCompletedCall()) {
                        val existingEntry: IncompleteCallHistoryModel? = callDao.findByName(contact.number)
                        // A completed call clears the number's missed / no-answer history.
                        if (existingEntry != null) {
                            callDao.delete(existingEntry)
                        }
                    } else {
                        callDao.deleteById(System.currentTimeMillis())
                        val existingEntry: IncompleteCallHistoryModel? = callDao.findByName(contact.number)
                        if (existingEntry != null) {
                            existingEntry.apply {
                                // A repeat unanswered call to the same number raises the count and
                                // refreshes the time and type of its row instead of adding a new
                                // row.
                                numberOfCalls++
                                time = System.currentTimeMillis() //update the timestamp to latest time
                                // Outgoing calls are stored as NO_ANSWER and incoming ones as
                                // MISSED_CALL; isIncoming reads the shared call when this
                                // coroutine runs.
                                callType = (if (!isIncoming()) CallResultType.NO_ANSWER else CallResultType.MISSED_CALL).value
                            }
                            callDao.update(existingEntry)
                        } else {
                            // The first unanswered call for a number gets a new row with its
                            // formatted number and name.
                            val model = IncompleteCallHistoryModel(
                                contact.number,
                                contact.formattedNumber,
                                name = contact.name,
                                callType = (if (!isIncoming()) CallResultType.NO_ANSWER else CallResultType.MISSED_CALL).value
                            )

                            callDao.insert(model)
                        }
                    }
                } catch (e: Exception){
                    CalldoradoSdk.api.sendStat("catched_error", "CDO_STAT_V7_ERROR", hashMapOf("message" to "$tag updateNoAnswerDau.courutineScope.launch Exception ${e.message}"))
                }

            }
        }catch (e: Exception){
            CalldoradoSdk.api.sendStat("catched_error", "CDO_STAT_V7_ERROR", hashMapOf("message" to "$tag updateNoAnswerDau Exception ${e.message}"))
        }

    }

    private fun saveSearchResult(contact: Contact) {
        try {
            // DONE stops the connectivity callback in getContactFromServer from starting another
            // search, and the callback is also unregistered.
            searchState = SearchState.DONE
            getNetwork().unregisterCallback()
            getCurrentCall().isSearching = false
            getCurrentCall().contact = contact
            searchResultLive.postValue(contact)
            updateLastCallDao()
            if (shouldBroadcastCall()) {
                broadcastSearchResult(contact)
            }
        } catch (e: Exception) {
            CalldoradoSdk.api.sendStat("catched_error", "CDO_STAT_V7_ERROR", hashMapOf("message" to "$tag saveSearchResult Exception ${e.message}"))
        }
    }

    private fun broadcastSearchResult(contact: Contact) {
        Intent("INTENT_TO_CLIENT_SEARCH_ACTION").apply {
            // setPackage limits delivery to receivers in the host app's own package.
            setPackage(context.packageName)
            putExtra("INTENT_SEARCH_NAME_KEY", contact.name)
            putExtra("INTENT_SEARCH_NUMBER_KEY", contact.number)
            putExtra("INTENT_SEARCH_SPAM_KEY", contact.isSpam)
            putExtra("INTENT_TO_CLIENT_SEARCH_IS_INCOMING_KEY", isIncoming())
            context.sendBroadcast(this)
        }
    }


    private fun shouldReadCallLogNow(intent: Intent?, state: String?) : Boolean{
        return try {
            // All four must hold: a phone-state action, a state other than idle, no number yet,
            // and READ_CALL_LOG granted.
            intent?.action == TelephonyManager.ACTION_PHONE_STATE_CHANGED
                    && state != TelephonyManager.EXTRA_STATE_IDLE
                    && getCurrentCall().contact.number.isBlank()
                    && context.hasPermission(Manifest.permission.READ_CALL_LOG)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    private fun registerCallLogChangeObserver() {
        try {
            // notifyForDescendants is true, so a change to any row under the calls URI triggers
            // the observer.
            context.applicationContext.contentResolver.registerContentObserver(CallLog.Calls.CONTENT_URI, true, callLogObserver)
        } catch (e: Exception ){
            e.printStackTrace()
        }
    }

    fun unregisterCallLogObserver() {
        try {
            context.applicationContext.contentResolver.unregisterContentObserver(callLogObserver)
        } catch(e: Exception){
            e.printStackTrace()
        }
    }

    private suspend fun readCallLog(){
        var cursor : Cursor? = null
        try{
            val columns = arrayOf(CallLog.Calls.DURATION, CallLog.Calls.DATE, CallLog.Calls.NUMBER, CallLog.Calls.TYPE)
            // DEFAULT_SORT_ORDER lists the newest call first, so only the first row is read.
            cursor = context.applicationContext.contentResolver.query(CallLog.Calls.CONTENT_URI, columns, null, null, CallLog.Calls.DEFAULT_SORT_ORDER)

            cursor?.let {
                try{
                    val numberIndex = it.getColumnIndex(CallLog.Calls.NUMBER)
                    val durationIndex = it.getColumnIndex(CallLog.Calls.DURATION)
                    val typeIndex = it.getColumnIndex(CallLog.Calls.TYPE)

                    if(it.moveToFirst()){
                        val number = cursor.getString(numberIndex)
                        val duration = cursor.getInt(durationIndex)
                        val type = cursor.getInt(typeIndex)

                        // A first row with either of these numbers is ignored, and the observer is
                        // still unregistered in finally, so no later change is read for this
                        // registration.
                        if(number == "-1" || number == "-2") return@let

                        if(number.isNotBlank()){
                            // The call log's duration replaces the ticking count, and any type
                            // other than missed marks the call completed.
                            getCurrentCall().duration = duration.toLong()
                            if(type == CallLog.Calls.INCOMING_TYPE) {
                                getCurrentCall().isIncoming = true
                            }
                            if(type != CallLog.Calls.MISSED_TYPE){
                                getCurrentCall().isCompletedCall = true
                            }

                            // Uses the default shouldReadCallLog, so a call still without a number
                            // starts an immediate search and cancels the delayed one.
                            updateNumber(number)
                        }
                    }
                } catch(e: Exception){
                    e.printStackTrace()
                }
            }
        } catch (e: Exception){
            e.printStackTrace()
        } finally {
            cursor?.close()

            // Unregistering in finally ends the registration whether or not the read succeeded; it
            // runs on the main dispatcher.
            withContext(Dispatchers.Main) {
                unregisterCallLogObserver()
            }
        }

    }

    /**
     * Looks up a number and reports the result through the shared call, searchResultLive and the
     * database.
     */
    suspend fun doNumberSearch(number: String) {
        try {
            CalldoradoLogger.debug(tag, "doNumberSearch: $number")
            try {
                when{
                    // A blank number ends the search with a contact whose name is that blank
                    // string.
                    number.isBlank() -> {
                        val error = Contact(name = number)
                        getCurrentCall().isSearching = false
                        getCurrentCall().contact = error
                        searchResultLive.postValue(error)
                        updateLastCallDao()
                    }
                    else -> {
                        // Example: "12 34 56" is looked up locally as given and sent to the server
                        // as "123456".
                        val trimmedNumber = number.replace(" ", "")
                        getCurrentCall().contact.number = number
                        getCurrentCall().isSearching = true
                        updateLastCallDao()
                        // A local match finishes the search here; with no match, the server search
                        // starts and its result arrives later through saveSearchResult.
                        getContactFromContentResolver(number)?.let {
                            getCurrentCall().isSearching = false
                            getCurrentCall().contact = it
                            loadPhoto(it.uri, context)
                            searchResultLive.postValue(it)
                            updateLastCallDao()
                            if(shouldBroadcastCall()) broadcastSearchResult(it)
                        } ?: run {
                            getContactFromServer(trimmedNumber)
                        }
                    }
                }
            } catch (e: Exception){
                // Any failure falls back to a contact named after the number, so observers still
                // get a result.
                CalldoradoLogger.debug(tag, "doNumberSearch: ${e.message}")

                getCurrentCall().isSearching = false
                getCurrentCall().contact = Contact(name = number)
                searchResultLive.postValue(Contact(name = number))
                updateLastCallDao()
            }
        } catch (e: Exception) {
            CalldoradoSdk.api.sendStat("catched_error", "CDO_STAT_V7_ERROR", hashMapOf("message" to "$tag doNumberSearch Exception ${e.message}"))
        }
    }

    suspend fun getContactFromContentResolver(number: String?): Contact?{
        return try {
            withContext(Dispatchers.IO) {
                try {
                    // Filled only on a match; every other path returns null.
                    val contact = Contact(formattedNumber = "", name = "", uri = "")
                    if (context.hasPermission(Manifest.permission.READ_CONTACTS)) {
                        if (!number.isNullOrEmpty()) {

                            val projection =
                                arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.Contacts._ID, ContactsContract.PhoneLookup.NUMBER)

                            // The filter URI carries the encoded number as its last path segment.
                            val uri = Uri.withAppendedPath(
                                ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                                Uri.encode(number)
                            )

                            val cursor: Cursor? = context.contentResolver.query(
                                uri, projection, null, null, null
                            )

                            // Only the first matching row is used.
                            if (cursor?.moveToFirst() == true) {
                                val id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID))
                                val name = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME))
                                // Shadows the parameter, so the contact gets the stored number
                                // with spaces removed.
                                val number = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.NUMBER))
                                cursor.close()

                                // The contact URI is the Contacts content URI plus the row id;
                                // doNumberSearch passes it on to loadPhoto.
                                val contactUri: Uri =
                                    ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id.toLong())

                                contact.let {
                                    it.name = name
                                    it.number = number.replace(" ", "")
                                    it.uri = contactUri.toString()
                                }

                                return@withContext contact
                            }
                            cursor?.close()
                        }
                    }
                    null
                } catch (e: Exception){
                    e.printStackTrace()
                    null
                }
            }
        } catch (e: Exception) {
            CalldoradoSdk.api.sendStat("catched_error", "CDO_STAT_V7_ERROR", hashMapOf("message" to "$tag getContactFromContentResolver Exception ${e.message}"))
            null
        }
    }

    suspend fun getContactFromServer(number: String){
        try{
            withContext(Dispatchers.IO) {
                // Search only once the network is available; fall back to idle when it is lost mid-search
                getNetwork().listen { available ->
                    val networkAvailable = available as Boolean
                    // Example: the network becoming available at NOT_STARTED starts the search,
                    // losing it while SEARCHING returns to NOT_STARTED so that the next
                    // availability retries, and after saveSearchResult sets DONE neither branch
                    // matches.
                    when {
                        networkAvailable && searchState == SearchState.NOT_STARTED -> {
                            searchState = SearchState.SEARCHING
                            // The result comes back later through saveSearchResult.
                            CalldoradoSdk.api.searchCdo(number, callback = { contact: Contact -> saveSearchResult(contact) })
                        }
                        !networkAvailable && searchState == SearchState.SEARCHING -> {
                            searchState = SearchState.NOT_STARTED
                        }
                    }
                }
            }
        } catch (e: Exception){
            CalldoradoSdk.api.sendStat("catched_error", "CDO_STAT_V7_ERROR", hashMapOf("message" to "$tag getContactFromServer Exception ${e.message}"))
        }

    }

}
