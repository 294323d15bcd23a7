/*
 * Renders an in-app settings screen as a Compose lazy list of preference groups (call switches,
 * contact switches and an about section), plus three dialogs for data deletion and two
 * CCPA-related actions. SettingsScreen owns one MutableState<Boolean> flag per dialog, and each
 * dialog clears the flag it is handed to close itself. The delete dialog follows the
 * SettingsLoadState LiveData exposed by SearchRepository, and SettingsScreen resets that state
 * before opening it. PreferenceStore and SearchRepository instances come from Koin through get(),
 * and the CCPA entries only appear when context.isCcpaUser(preferenceStore) holds.
 */
package com.calldorado.sdk.ui.ui.settings

import android.Manifest
import android.app.ActivityManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.AlertDialog
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.calldorado.sdk.CalldoradoSdk
import com.calldorado.sdk.R
import com.calldorado.sdk.datastore.PrefSwitchCompletedCall
import com.calldorado.sdk.datastore.PrefSwitchLocation
import com.calldorado.sdk.datastore.PrefSwitchMissedCall
import com.calldorado.sdk.datastore.PrefSwitchNoAnswer
import com.calldorado.sdk.datastore.PrefSwitchShowInPhonebook
import com.calldorado.sdk.datastore.PrefSwitchUnknownCaller
import com.calldorado.sdk.preferences.PreferenceStore
import com.calldorado.sdk.ui.model.datastore.Preference
import com.calldorado.sdk.ui.model.datastore.Preference.PreferenceGroup
import com.calldorado.sdk.ui.model.datastore.Preference.PreferenceItem
import com.calldorado.sdk.ui.repository.SearchRepository
import com.calldorado.sdk.ui.util.NavigationHandler
import com.calldorado.sdk.ui.util.UiHelper
import com.calldorado.sdk.util.hasDeclaredPermission
import com.calldorado.sdk.util.hasPermission
import com.calldorado.sdk.util.isCcpaUser
import kotlinx.coroutines.launch
import org.koin.androidx.compose.get

/**
 * Nothing is persisted unless Confirm is tapped, which calls setCcpaOptOut(context, true) and then
 * closes the dialog; Cancel and an outside dismiss only clear showDialog.
 */
@Composable
internal fun CCPADialog(
    showDialog: MutableState<Boolean>,
    preferenceStore: PreferenceStore
) {

    val context = LocalContext.current

    // With usePlatformDefaultWidth = false, this 30dp padding on each side makes the dialog span
    // the screen width minus 60dp; the other two dialogs use the same setup.
    val modifier = Modifier.padding(start = 30.dp, end = 30.dp)
    AlertDialog(
        onDismissRequest = {
            showDialog.value = false
        },
        buttons = {
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(end = 10.dp, bottom = 10.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                TextButton(
                    onClick = {
                        showDialog.value = false
                    },
                ) {
                    Text(text = SettingsStrings.Cancel)
                }
                Spacer(modifier = Modifier.width(4.dp))
                TextButton(
                    onClick = {
                        preferenceStore.setCcpaOptOut(context, true)
                        showDialog.value = false
                    },
                ) {
                    Text(text = SettingsStrings.Confirm)
                }
            }
        },
        modifier = modifier,
        title = { Text(text = SettingsStrings.CcpaTitle) },
        text = { Text(text = SettingsStrings.CcpaText) },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    )
}

/**
 * The buttons depend on two inputs: while isLoading is true the row is empty; before a final
 * result it shows Cancel and Delete; after DONE_WITH_SUCCESS or DONE_WITH_FAIL it shows a single
 * OK.
 */
@Composable
internal fun DeleteMyDataDialog(
    showDialog: MutableState<Boolean>,
    navigationHandler: NavigationHandler,
    searchRepository: SearchRepository
) {

    val context = LocalContext.current
    // Set to true as soon as Delete is tapped, so the buttons disappear before the repository
    // reports LOADING; the text block below then keeps it in step with the observed state.
    val isLoading = remember { mutableStateOf(false) }
    // The scope is tied to this dialog's composition, so a deletion still running is cancelled if
    // the dialog leaves composition.
    val scope = rememberCoroutineScope()
    // observeAsState is given no initial value, so this is null until the LiveData emits. In that
    // case the when below falls to else and shows no text, while the buttons row shows Cancel and
    // Delete, because null matches neither final state.
    val settingsState = searchRepository.getSettingsState().observeAsState()

    val modifier = Modifier.padding(start = 30.dp, end = 30.dp)
    AlertDialog(
        onDismissRequest = {
            // After a successful deletion the app's local data is wiped as well
            if (settingsState.value == SettingsLoadState.DONE_WITH_SUCCESS) {
                (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)
                    ?.clearApplicationUserData()
            }
            showDialog.value = false
        },
        buttons = {
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(end = 10.dp, bottom = 10.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                if (!isLoading.value) {
                    // Example: with state LOADING, isLoading is true and no button is shown; with
                    // DONE_WITH_FAIL and isLoading false, only OK is shown.
                    if (settingsState.value != SettingsLoadState.DONE_WITH_FAIL &&
                        settingsState.value != SettingsLoadState.DONE_WITH_SUCCESS
                    ) {
                        TextButton(
                            onClick = {
                                showDialog.value = false
                            },
                        ) {
                            Text(text = SettingsStrings.Cancel)
                        }
                        Spacer(modifier = Modifier.width(4.dp))
                        TextButton(
                            onClick = {
                                isLoading.value = true
                                scope.launch {
                                    // The dialog learns the outcome only through the observed
                                    // settings state, not from this call's return, so the result
                                    // UI depends on that state being updated.
                                    searchRepository.deleteMyData(context, navigationHandler)
                                }
                            },
                        ) {
                            Text(text = SettingsStrings.Delete)
                        }
                    } else {
                        // This repeats the onDismissRequest logic, so the user's data is cleared
                        // after a successful deletion whether the dialog is closed with OK or
                        // dismissed.
                        TextButton(
                            onClick = {
                                if (settingsState.value == SettingsLoadState.DONE_WITH_SUCCESS) {
                                    (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)
                                        ?.clearApplicationUserData()
                                }
                                showDialog.value = false
                            },
                        ) {
                            Text(text = SettingsStrings.Ok)
                        }
                    }
                }
            }
        },
        modifier = modifier,
        title = { Text(text = SettingsStrings.DeleteMyData) },
        text = {
            Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                // isLoading is written here during composition, so each state change also decides
                // whether the buttons row is shown; INITIAL_STATE, DONE_WITH_SUCCESS and
                // DONE_WITH_FAIL all bring the buttons back.
                when (settingsState.value) {
                    SettingsLoadState.INITIAL_STATE -> {
                        isLoading.value = false
                        Text(stringResource(id = R.string.A0))
                    }
                    SettingsLoadState.LOADING -> {
                        isLoading.value = true
                        CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                    }
                    SettingsLoadState.DONE_WITH_SUCCESS -> {
                        isLoading.value = false
                        Text(stringResource(id = R.string.B0))
                    }
                    SettingsLoadState.DONE_WITH_FAIL -> {
                        isLoading.value = false
                        Text(stringResource(id = R.string.D0))
                    }
                    else -> {}
                }
            }
        },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    )
}

/**
 * Works in two modes, chosen by whether fine location was granted when the dialog was first
 * composed. If granted, confirming opens the app's system settings page and records a declined
 * flag. If not, confirming launches the runtime permission request through the caller's launcher
 * and leaves the dialog open.
 */
@Composable
internal fun LimitCCPADialog(
    launcher: ActivityResultLauncher<String>,
    showLimitCcpaDialog: MutableState<Boolean>,
    preferenceStore: PreferenceStore
) {

    val context = LocalContext.current

    // remember has no key, so a grant made while the dialog stays open does not change the mode
    // until the dialog is composed again.
    val hasLocationPermission = remember {
        context.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    }
    // True only on API 29 or later and only when the manifest declares background location; on
    // older devices the check is never made.
    val hasDeclaredPermission = remember {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                context.hasDeclaredPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    }
    val title = stringResource(id = if (hasLocationPermission) R.string.M0 else R.string.K0)
    val buttonText = stringResource(id = if (hasLocationPermission) R.string.H0 else R.string.I0)
    // Example: not granted and declared gives F0 and G0 joined by a blank line; not granted and
    // undeclared gives G0 alone; granted gives E0 whatever the declaration.
    val text = if (hasLocationPermission) {
        stringResource(id = R.string.E0,)
    } else if (hasDeclaredPermission) {
        // Text 1 + Text 2
        stringResource(id = R.string.F0,) + "\n\n" + stringResource(id = R.string.G0,)
    } else {
        // only Text 2
        stringResource(id = R.string.G0,)
    }

    val modifier = Modifier.padding(start = 30.dp, end = 30.dp)
    AlertDialog(
        onDismissRequest = {
            showLimitCcpaDialog.value = false
        },
        buttons = {
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(end = 10.dp, bottom = 10.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                TextButton(
                    onClick = {
                        showLimitCcpaDialog.value = false
                    },
                ) {
                    Text(text = SettingsStrings.Cancel)
                }
                Spacer(modifier = Modifier.width(4.dp))
                TextButton(
                    onClick = {
                        if (hasLocationPermission) {
                            // A "package:" URI with this app's package name targets this app's
                            // details page, and FLAG_ACTIVITY_NEW_TASK lets startActivity work
                            // from a context that may not be an Activity.
                            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                data = Uri.fromParts("package", context.packageName, null)
                                addCategory(Intent.CATEGORY_DEFAULT)
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }.let {
                                context.startActivity(it)
                            }
                            // The flag is saved right after the settings page is launched,
                            // whatever the user then does there.
                            preferenceStore.savedDeclinedLocationPermission(true)
                            showLimitCcpaDialog.value = false
                        } else launcher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
                    },
                ) {
                    Text(text = buttonText)
                }
            }
        },
        modifier = modifier,
        title = { Text(text = title, fontWeight = FontWeight.Bold) },
        text = { Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) { Text(text) } },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    )
}

/**
 * The whole preference list is rebuilt on every recomposition, so the string resources and the
 * CCPA check are re-evaluated each time.
 */
@Composable
fun SettingsScreen(
    navigationHandler: NavigationHandler,
    launcher: ActivityResultLauncher<String>,
) {
    val context = LocalContext.current
    val showDeleteMyDataDialog = remember { mutableStateOf(false) }
    val showCcpaDialog = remember { mutableStateOf(false) }
    val showLimitCcpaDialog = remember { mutableStateOf(false) }
    val preferenceStore = get<PreferenceStore>()
    val searchRepository = get<SearchRepository>()
    val blockingEnabled = remember { mutableStateOf(false) }
    // The token is read once per composition lifetime and reused for the version row's summary and
    // for the long-press share.
    val apiToken = remember { CalldoradoSdk.FeatureConfigReader.getApiToken() }
    // Runs once when the screen enters composition; until it completes, blockingEnabled stays
    // false.
    LaunchedEffect(Unit) {
        blockingEnabled.value = UiHelper.isBlockingEnabled(context)
    }

    val callGroup = PreferenceGroup(
        enabled = true,
        preferenceItems = listOf(
            PreferenceItem.SwitchPreference(
                datastoreKey = PrefSwitchMissedCall.INSTANCE,
                title = stringResource(id = R.string.f0),
                summary = stringResource(id = R.string.cdo_settings_missed_summary),
                singleLineTitle = true
            ),
            PreferenceItem.SwitchPreference(
                datastoreKey = PrefSwitchCompletedCall.INSTANCE,
                title = stringResource(id = R.string.cdo_settings_completed_title),
                summary = stringResource(id = R.string.cdo_settings_completed_summary),
                singleLineTitle = true
            ),
            PreferenceItem.SwitchPreference(
                datastoreKey = PrefSwitchNoAnswer.INSTANCE,
                title = stringResource(id = R.string.cdo_settings_no_answer_title),
                summary = stringResource(id = R.string.cdo_settings_no_answer_summary),
                singleLineTitle = true
            ),
            PreferenceItem.SwitchPreference(
                datastoreKey = PrefSwitchUnknownCaller.INSTANCE,
                title = stringResource(id = R.string.cdo_settings_unknown_title),
                summary = stringResource(id = R.string.cdo_settings_unknown_summary),
                singleLineTitle = true
            ),
        ),
    )
    val contactGroup = PreferenceGroup(
        title = stringResource(id = R.string.cdo_settings_contact_group),
        enabled = true,
        preferenceItems = listOf(
            PreferenceItem.SwitchPreference(
                datastoreKey = PrefSwitchShowInPhonebook.INSTANCE,
                title = stringResource(id = R.string.cdo_settings_phonebook_title),
                summary = "",
                singleLineTitle = true
            ),
            PreferenceItem.SwitchPreference(
                datastoreKey = PrefSwitchLocation.INSTANCE,
                title = stringResource(id = R.string.cdo_settings_location_title),
                summary = "",
                singleLineTitle = true
            ),
        )
    )
    // The list is mutable because the CCPA entries are inserted by index below. Without them the
    // order is ads privacy, EULA, licenses, delete my data, version.
    val aboutItems = mutableListOf<PreferenceItem>(
        PreferenceItem.TextPreference(
            title = stringResource(id = R.string.cdo_settings_ads_privacy_title),
            summary = stringResource(id = R.string.cdo_settings_ads_privacy_summary),
            enabled = true,
            singleLineTitle = true,
            onClick = {
                navigationHandler.onPrevious()
            }
        ),
        PreferenceItem.TextPreference(
            title = stringResource(id = R.string.cdo_settings_eula_title),
            summary = "",
            enabled = true,
            singleLineTitle = true,
            onClick = {
                navigationHandler.onDismiss()
            }
        ),
        PreferenceItem.TextPreference(
            title = stringResource(id = R.string.cdo_settings_licenses_title),
            summary = "",
            enabled = true,
            singleLineTitle = true,
            onClick = {
                navigationHandler.onNext()
            }
        ),
        PreferenceItem.TextPreference(
            title = stringResource(id = R.string.C0),
            summary = "",
            enabled = true,
            singleLineTitle = true,
            onClick = {
                // Puts the shared load state back to INITIAL_STATE so the dialog opens on its
                // prompt and not on an earlier deletion result.
                searchRepository.getSettingsState().value = SettingsLoadState.INITIAL_STATE
                showDeleteMyDataDialog.value = true
            }
        ),
        PreferenceItem.TextPreference(
            title = "${stringResource(R.string.cdo_settings_version_label)} 7.0.19.1218",
            summary = apiToken,
            enabled = true,
            singleLineTitle = true,
            onClick = {},
            onLongClick = {
                try {
                    // Long press shares the token through a chooser; if no activity can handle the
                    // chooser, it copies the token to the clipboard instead and shows it in a
                    // toast. Any exception while doing either shows the "not copied" toast.
                    val sendIntent = Intent().apply {
                        action = Intent.ACTION_SEND
                        putExtra(Intent.EXTRA_TEXT, apiToken)
                        type = "text/plain"
                    }
                    // A null title lets the system use its default chooser title.
                    val shareIntent = Intent.createChooser(sendIntent, null)
                    // resolveActivity returning null means no handler exists, which is the only
                    // case that takes the clipboard path.
                    if (shareIntent.resolveActivity(context.packageManager) != null) {
                        context.startActivity(shareIntent)
                    } else {
                        val clipboard =
                            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val clip: ClipData = ClipData.newPlainText("text", apiToken)
                        clipboard.setPrimaryClip(clip)
                        Toast.makeText(
                            context,
                            "Text copied to clipboard ($apiToken)",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } catch (e: Exception) {
                    Toast.makeText(
                        context,
                        "Text was not copied",
                        Toast.LENGTH_LONG
                    ).show()
                }
                try {
                    // reportShare sits in its own try, so it is attempted whether sharing
                    // succeeded or failed, and its exceptions are dropped.
                    CalldoradoSdk.FeatureConfigReader.reportShare()
                } catch (e: Exception) {
                }
            }
        )
    )
    /* we are checking if xx app is ccpa compliant and we will show button on Xx setting
    * screen*/
    if (context.isCcpaUser(preferenceStore)) {
        // Example of the index shifts: inserting v0 at 3 pushes delete my data to 4; inserting M0
        // at 4 then pushes delete to 5 and version to 6. Both CCPA entries therefore sit between
        // licenses and delete my data.
        aboutItems.add(
            3, PreferenceItem.TextPreference(
                title = stringResource(id = R.string.v0),
                summary = "",
                enabled = true,
                singleLineTitle = true,
                onClick = {
                    showCcpaDialog.value = true
                }
            )
        )
        aboutItems.add(
            4, PreferenceItem.TextPreference(
                title = stringResource(id = R.string.M0),
                summary = "",
                enabled = true,
                singleLineTitle = true,
                onClick = {
                    showLimitCcpaDialog.value = true
                }
            )
        )
    }
    val aboutGroup = PreferenceGroup(
        title = stringResource(id = R.string.cdo_settings_about_group),
        enabled = true,
        preferenceItems = aboutItems
    )

    // The final order is call group, divider, contact group, divider, about group; the last two
    // are appended after the blocking check.
    val preferences = mutableListOf<Preference>(
        callGroup,
        PreferenceItem.DividerPreference(),
        contactGroup
    )
    // The blocking state is read here but adds no entry to the list
    if (blockingEnabled.value) {
    }
    preferences.add(PreferenceItem.DividerPreference())
    preferences.add(aboutGroup)

    // Each group expands into an optional title row, one row per preference item and, for the
    // about group only, an extra RowHolder row; a bare PreferenceItem such as a divider becomes a
    // single row.
    LazyColumn(
            Modifier
                .background(colorResource(R.color.c))
                .fillMaxSize(),
            contentPadding = PaddingValues(0.dp)
    ) {
        // This loop runs while the LazyColumn content is being built, not inside an item, so it
        // only declares rows; items are added without keys, so rows are identified by position.
        preferences.forEach { preferenceLine ->
            when (preferenceLine) {
                is PreferenceGroup -> {

                    // Inside run, title and preferenceItems refer to the group, and this@run
                    // passes the group itself to PreferenceGroupTitle.
                    preferenceLine.run {
                        // Groups with a blank title, such as callGroup here, get no header row.
                        if (title.isNotBlank()) {
                            item {
                                PreferenceGroupTitle(group = this@run)
                            }
                        }
                        // Every item, switch or text, is drawn by PreferenceItemContent with the
                        // shared preferenceStore, which the switch rows use with their
                        // datastoreKey.
                        items(preferenceItems) { item ->
                            PreferenceItemContent(
                                item = item,
                                preferenceStore = preferenceStore,
                            )
                        }
                        // Appended after the about group's items only, so this row appears once.
                        if (preferenceLine === aboutGroup) {
                            item {
                                RowHolder(message = SettingsStrings.version)
                            }
                        }
                    }
                }
                is PreferenceItem -> {
                    item {
                        PreferenceItemContent(
                            item = preferenceLine,
                            preferenceStore = preferenceStore
                        )
                    }
                }
            }
        }
    }

    // The else-if chain composes at most one dialog; if several flags were true at once, the
    // delete dialog wins, then CCPA, then the limit dialog.
    if (showDeleteMyDataDialog.value) {
        // The load state was reset to INITIAL_STATE when the dialog was opened.
        DeleteMyDataDialog(
            showDeleteMyDataDialog,
            navigationHandler,
            searchRepository
        )
    } else if (showCcpaDialog.value) {
        // Passing the flag itself lets the dialog close by setting it to false, which removes it
        // from composition on the next pass.
        CCPADialog(showCcpaDialog, preferenceStore)
    } else if (showLimitCcpaDialog.value) {
        // The launcher comes from the caller, so the result of the permission request is handled
        // outside this screen.
        LimitCCPADialog(
            launcher = launcher,
            showLimitCcpaDialog = showLimitCcpaDialog,
            preferenceStore = preferenceStore,
        )
    }

}
