package com.calldorado.sdk.ui.ui.aftercall

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.ContactsContract
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import com.calldorado.sdk.CalldoradoSdk
import com.calldorado.sdk.R
import com.calldorado.sdk.ads.AftercallAdController
import com.calldorado.sdk.di.DiComponent
import com.calldorado.sdk.localDB.model.Contact
import com.calldorado.sdk.localDB.model.IncompleteCallHistoryModel
import com.calldorado.sdk.localDB.model.LastCallModel
import com.calldorado.sdk.ui.repository.SearchRepository
import com.calldorado.sdk.ui.ui.AfterCallConfig
import com.calldorado.sdk.ui.ui.aftercall.cards.native_field.AftercallNativeFieldCard
import com.calldorado.sdk.ui.ui.aftercall.cards.native_field.NativeFieldStyle
import com.calldorado.sdk.ui.ui.aftercall.cards.pollfish.PollfishState
import com.calldorado.sdk.ui.util.UiResult
import com.calldorado.sdk.util.formatDuration
import com.calldorado.sdk.util.formatTime
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.koin.core.component.inject

/**
 * The after-call and WIC view model: the current call from SearchRepository, the header texts and
 * actions, the card settings from AfterCallConfig and the expanded-screen state.
 */
class AfterCallNavigator(private val searchRepository: SearchRepository) : ViewModel(), DiComponent {

    private val config: AfterCallConfig by inject()
    private val adController: AftercallAdController by inject()

    @Suppress("UNCHECKED_CAST")
    val callLive: LiveData<LastCallModel> = searchRepository.getAftercallLive() as LiveData<LastCallModel>

    /** The missed-call row with the most calls. */
    @Suppress("UNCHECKED_CAST")
    val number: LiveData<IncompleteCallHistoryModel?> = searchRepository.getNumberLive() as LiveData<IncompleteCallHistoryModel?>

    /** The no-answer row with the most calls. */
    @Suppress("UNCHECKED_CAST")
    val details: LiveData<IncompleteCallHistoryModel?> = searchRepository.getSearchDataLive() as LiveData<IncompleteCallHistoryModel?>

    /** The caller's contact photo, when the number is a contact with one. */
    val photo: StateFlow<Drawable?> = searchRepository.getPhotoFlow()

    /** No survey SDK is in this build, so the survey card stays unavailable. */
    private val pollfishFlow = MutableStateFlow<PollfishState>(PollfishState.Unavailable)
    val pollfishState: StateFlow<PollfishState> = pollfishFlow

    /** The number the quick replies go to. */
    val text: String
        get() = SearchRepository.getCurrentCall().contact.number

    /** The vertical offset of the WIC from the screen centre, in pixels. */
    val yOffset: Int
        get() = getInitialYOffset()

    private var expandedScreen: ExpandedScreen? = null
    private var contentScrolled = false

    fun startPollfish() {
        pollfishFlow.value = PollfishState.Unavailable
    }

    fun closePollfish() {
        pollfishFlow.value = PollfishState.Completed
    }

    fun web(extra: String): String = config.getWebClickUrl(extra)

    /** Opens the click url of the web card [extra]. */
    fun ad(context: Context, extra: String) {
        val url = config.getWebClickUrl(extra)
        if (url.isBlank()) return
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            sendStat("cdo_web_card_clicked", "CDO_STAT_V7_AFTERCALL")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getCallTypeText(call: LastCallModel): String {
        val context = CalldoradoSdk.api.getContext() ?: return ""
        return context.getString(
            when {
                call.isIncoming && call.isCompletedCall -> R.string.cdo_call_type_incoming
                call.isIncoming -> R.string.cdo_call_type_missed
                call.isCompletedCall -> R.string.cdo_call_type_outgoing
                else -> R.string.cdo_call_type_no_answer
            }
        )
    }

    fun getCallStatusIcon(isSpam: Boolean, isCompletedCall: Boolean, isIncoming: Boolean): Int = when {
        isSpam -> R.drawable.j
        isIncoming && isCompletedCall -> android.R.drawable.sym_call_incoming
        isIncoming -> android.R.drawable.sym_call_missed
        else -> android.R.drawable.sym_call_outgoing
    }

    /** The call's start time and, for a completed call, its duration. */
    fun getCallInfo(context: Context, call: LastCallModel): String {
        val time = call.callStarted.formatTime()
        return if (call.isCompletedCall && call.duration > 0) "$time  ${call.duration.formatDuration()}" else time
    }

    fun getTitle(context: Context, call: LastCallModel): String = when {
        call.contact.name.isNotBlank() -> call.contact.name
        call.contact.formattedNumber.isNotBlank() -> call.contact.formattedNumber
        call.contact.number.isNotBlank() -> call.contact.number
        else -> context.getString(R.string.cdo_unknown_caller)
    }

    fun getContactAction(contact: Contact): AfterCallAction = when {
        contact.contactId != 0 -> AfterCallAction.EDIT_CONTACT
        contact.number.isNotBlank() -> AfterCallAction.ADD_CONTACT
        else -> AfterCallAction.OPEN_PHONEBOOK
    }

    fun getActionIcon(context: Context, contact: Contact): Int = when (getContactAction(contact)) {
        AfterCallAction.EDIT_CONTACT -> android.R.drawable.ic_menu_edit
        AfterCallAction.ADD_CONTACT -> android.R.drawable.ic_menu_add
        else -> android.R.drawable.ic_menu_agenda
    }

    fun onAppIconClick(context: Context) {
        AftercallIconClickAction(this, context).invoke()
    }

    fun onContactAction(context: Context, action: AfterCallAction, contact: Contact) {
        when (action) {
            AfterCallAction.EDIT_CONTACT -> openEditContact(context, contact.contactId)
            AfterCallAction.ADD_CONTACT -> openAddContact(context, contact.name, contact.number)
            AfterCallAction.OPEN_PHONEBOOK -> openPhonebook(context)
        }
    }

    fun openEditContact(context: Context, contactId: Int) {
        startContactsActivity(
            context,
            Intent(Intent.ACTION_EDIT, Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId.toString()))
        )
        trackEvent("ac_edit_contact", "CDO_STAT_V7_AFTERCALL")
    }

    fun openAddContact(context: Context, name: String, number: String) {
        startContactsActivity(
            context,
            Intent(ContactsContract.Intents.Insert.ACTION).apply {
                type = ContactsContract.RawContacts.CONTENT_TYPE
                if (name.isNotBlank()) putExtra(ContactsContract.Intents.Insert.NAME, name)
                putExtra(ContactsContract.Intents.Insert.PHONE, number)
            }
        )
        trackEvent("ac_add_contact", "CDO_STAT_V7_AFTERCALL")
    }

    fun openPhonebook(context: Context) {
        startContactsActivity(context, Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI))
        trackEvent("ac_open_phonebook", "CDO_STAT_V7_AFTERCALL")
    }

    private fun startContactsActivity(context: Context, intent: Intent) {
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun trackEvent(name: String, type: String) = sendStat(name, type)

    fun sendStat(name: String, type: String) {
        CalldoradoSdk.api.sendStat(name, type, hashMapOf("call_id" to CalldoradoSdk.api.getApiToken()))
    }

    fun getNativeField(style: NativeFieldStyle): LiveData<UiResult<AftercallNativeFieldCard>> =
        searchRepository.getNativeFieldFlow(style).asLiveData()

    fun navigateTo(screen: ExpandedScreen) = setExpandedScreen(screen)

    fun setExpandedScreen(screen: ExpandedScreen) {
        expandedScreen = screen
        contentScrolled = false
    }

    /** Reports the first scroll of the open expanded screen. */
    fun onContentScrolled() {
        if (contentScrolled) return
        contentScrolled = true
        when (expandedScreen) {
            ExpandedScreen.EXPANDED_WEATHER_SCREEN -> sendStat("cdo_expanded_weather_content_scrolled", "CDO_STAT_V7_AFTERCALL")
            ExpandedScreen.EXPANDED_NEWS_SCREEN, ExpandedScreen.EXPANDED_NEWS_DETAILS_SCREEN ->
                sendStat("cdo_expanded_news_content_scrolled", "CDO_STAT_V7_AFTERCALL")
            else -> {}
        }
    }

    fun onExpandedScreenDestroyed(screen: ExpandedScreen) {
        if (expandedScreen == screen) expandedScreen = null
    }

    fun isWeatherClickable(): Boolean = config.isExpandWeatherEnabled

    fun isNewsClickable(): Boolean = config.isExpandNewsEnabled

    fun isWeatherAdReload(): Boolean = config.isReloadAftercallAdOnWeatherClick()

    fun isNewsAdReload(): Boolean = config.isReloadAftercallAdOnNewsClick()

    /** Loads the after-call ads again; unless forced, only when the expanded ad is not ready. */
    fun reloadAds(context: Context, allowForceRefresh: Boolean, reload: Boolean, adSdkPrioritized: Boolean) {
        if (allowForceRefresh || !adController.isExpandedReady()) {
            adController.loadAds(context.applicationContext, true, adSdkPrioritized, reload)
        }
    }

    /** The WIC starts a quarter of the screen height above the centre. */
    fun getInitialYOffset(): Int {
        val context = CalldoradoSdk.api.getContext() ?: return 0
        return context.resources.displayMetrics.heightPixels / 4
    }

    /** The WIC window height: the large card size in pixels, plus the native field when it is shown. */
    fun getOverlayHeight(context: Context): Int {
        val density = context.resources.displayMetrics.density
        val dimens = com.calldorado.sdk.ui.ui.wic.OverlayDimens.instance
        val cardDp = dimens.sizeLarge + if (config.isShowNativeField) dimens.sizeSmall else 0f
        return ((cardDp + 2 * dimens.padding) * density).toInt()
    }
}
