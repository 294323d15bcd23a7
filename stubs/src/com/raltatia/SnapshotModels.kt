// Stand-in for the Raltatia SDK's device snapshot models (the vendor SDK is not served by any registry).
// Fields and JSON keys are the ones com.raltatia.SnapshotJsonConverter reads; toJsonString writes the
// same keys (a null field leaves its key out).
package com.raltatia

import org.json.JSONException
import org.json.JSONObject

data class ServiceStateInfo(
    val isManual: Boolean,
    val operatorAlphaLong: String?,
    val operatorNumeric: String?,
    val isRoaming: Boolean,
    val state: Int?,
    val isUsingCarrierAggregation: Boolean?,
    val serviceStateContent: String?,
    val cellBandwidths: String?,
    val serviceStateUpdateTime: Long?,
    val networkRegistrationInfo: String?
) {
    fun toJsonString(): String = JSONObject().apply {
        put("is_manual", isManual)
        put("operator_alpha_long", operatorAlphaLong)
        put("operator_numeric", operatorNumeric)
        put("is_roaming", isRoaming)
        put("state", state)
        put("is_using_carrier_aggregation", isUsingCarrierAggregation)
        put("service_state_content", serviceStateContent)
        put("cell_bandwidths", cellBandwidths)
        put("service_state_update_time", serviceStateUpdateTime)
        put("network_registration_info", networkRegistrationInfo)
    }.toString()
}

data class PermissionState(
    val hasReadPhoneState: Int,
    val hasReadBasicPhoneState: Int?,
    val hasFineLocation: Int,
    val hasCoarseLocation: Int,
    val hasAccessBackgroundLocation: Int?
) {
    fun toJsonString(): String = JSONObject().apply {
        put("has_read_phone_state", hasReadPhoneState)
        put("has_read_basic_phone_state", hasReadBasicPhoneState)
        put("has_fine_location", hasFineLocation)
        put("has_coarse_location", hasCoarseLocation)
        put("has_access_background_location", hasAccessBackgroundLocation)
    }.toString()
}

data class LocationData(
    val altitude: Double?,
    val latitude: Double?,
    val longitude: Double?,
    val accuracy: Double?,
    val age: Long?,
    val mockingEnabled: Boolean?,
    val speed: Double?,
    val time: Long?,
    val provider: String?
) {
    fun toJsonString(): String = JSONObject().apply {
        put("altitude", altitude)
        put("latitude", latitude)
        put("longitude", longitude)
        put("accuracy", accuracy)
        put("age", age)
        put("mocking_enabled", mockingEnabled)
        put("speed", speed)
        put("time", time)
        put("provider", provider)
    }.toString()
}

data class LocationSettings(
    val locationEnabled: Boolean?
) {
    fun toJsonString(): String = JSONObject().apply {
        put("location_enabled", locationEnabled)
    }.toString()
}

data class SubscriptionsInfo(
    val activeCount: Int?,
    val carrierName: String?,
    val dataRoaming: Int?,
    val displayName: String?,
    val subscriptionId: Int?,
    val isDataSim: Boolean?,
    val isDefaultSim: Boolean?,
    val isSmsSim: Boolean?,
    val isVoiceSim: Boolean?,
    val mccmncList: String?,
    val networkId: String?,
    val slotIndex: Int?,
    val cardId: Int?,
    val isEmbedded: Boolean?,
    val activeDataId: Int?
) {
    fun toJsonString(): String = JSONObject().apply {
        put("active_count", activeCount)
        put("carrier_name", carrierName)
        put("data_roaming", dataRoaming)
        put("display_name", displayName)
        put("subscription_id", subscriptionId)
        put("is_data_sim", isDataSim)
        put("is_default_sim", isDefaultSim)
        put("is_sms_sim", isSmsSim)
        put("is_voice_sim", isVoiceSim)
        put("mccmnc_list", mccmncList)
        put("network_id", networkId)
        put("slot_index", slotIndex)
        put("card_id", cardId)
        put("is_embedded", isEmbedded)
        put("active_data_id", activeDataId)
    }.toString()
}

data class TelephonyData(
    val callState: Int,
    val dataActivity: Int,
    val dataState: Int,
    val isNetworkRoaming: Boolean,
    val networkOperator: String?,
    val simOperator: String?,
    val networkOperatorName: String?,
    val simOperatorName: String?,
    val networkType: Int?,
    val voiceNetworkType: Int?,
    val activeModemCount: Int?,
    val supportedModemCount: Int?,
    val isDataCapable: Boolean?,
    val isDataConnectionAllowed: Boolean?,
    val dataDisabledReasons: String?,
    val capabilitySlicingSupported: Boolean?,
    val equivalentHomePlmns: String?,
    val isActiveNetworkMetered: Boolean?,
    val restrictBackgroundStatus: Int?,
    val simState: Int?,
    val simGroupIdLevel1: String?,
    val accessPointName: String?,
    val dnsServers: String?
) {
    fun toJsonString(): String = JSONObject().apply {
        put("call_state", callState)
        put("data_activity", dataActivity)
        put("data_state", dataState)
        put("is_network_roaming", isNetworkRoaming)
        put("network_operator", networkOperator)
        put("sim_operator", simOperator)
        put("network_operator_name", networkOperatorName)
        put("sim_operator_name", simOperatorName)
        put("network_type", networkType)
        put("voice_network_type", voiceNetworkType)
        put("active_modem_count", activeModemCount)
        put("supported_modem_count", supportedModemCount)
        put("is_data_capable", isDataCapable)
        put("is_data_connection_allowed", isDataConnectionAllowed)
        put("data_disabled_reasons", dataDisabledReasons)
        put("capability_slicing_supported", capabilitySlicingSupported)
        put("equivalent_home_plmns", equivalentHomePlmns)
        put("is_active_network_metered", isActiveNetworkMetered)
        put("restrict_background_status", restrictBackgroundStatus)
        put("sim_state", simState)
        put("sim_group_id_level1", simGroupIdLevel1)
        put("access_point_name", accessPointName)
        put("dns_servers", dnsServers)
    }.toString()
}

data class SystemStatus(
    val foregroundAppProcess: Boolean?,
    val isDeviceIdle: Boolean?,
    val isPowerSaveMode: Boolean?,
    val isAppInactive: Boolean?,
    val appStandbyBucket: Int?,
    val isIgnoringBatteryOptimizations: Boolean?
) {
    fun toJsonString(): String = JSONObject().apply {
        put("foreground_app_process", foregroundAppProcess)
        put("is_device_idle", isDeviceIdle)
        put("is_power_save_mode", isPowerSaveMode)
        put("is_app_inactive", isAppInactive)
        put("app_standby_bucket", appStandbyBucket)
        put("is_ignoring_battery_optimizations", isIgnoringBatteryOptimizations)
    }.toString()
}

data class WifiStatus(
    val bssid: String?,
    val frequency: Int?,
    val ssid: String?,
    val isHiddenSsid: Boolean?,
    val linkPsd: Int?,
    val rssi: Int?,
    val ip: Int?,
    val supplicantState: String?,
    val capabilities: String?,
    val centerFq0: Int?,
    val centerFq1: Int?,
    val channelWidth: Int?,
    val freq: Int?,
    val is80211mcResponder: Boolean?,
    val isPasspoint: Boolean?,
    val level: Int?,
    val operatorName: String?,
    val venueName: String?,
    val scanAge: Long?,
    val wifiOn: Boolean?,
    val wifiStandard: Int?,
    val subscriptionId: Int?,
    val wifiTxLinkSpeedMbps: Int?,
    val wifiRxLinkSpeedMbps: Int?,
    val wifiProvisionerCarrierName: String?,
    val wifiCurrentSecurityType: Int?,
    val wifiInfoString: String?,
    val wifiObtainingIpAddressDuration: Long?,
    val wifiAuthenticatingDuration: Long?
) {
    fun toJsonString(): String = JSONObject().apply {
        put("bssid", bssid)
        put("frequency", frequency)
        put("ssid", ssid)
        put("is_hidden_ssid", isHiddenSsid)
        put("link_psd", linkPsd)
        put("rssi", rssi)
        put("ip", ip)
        put("supplicant_state", supplicantState)
        put("capabilities", capabilities)
        put("center_fq_0", centerFq0)
        put("center_fq_1", centerFq1)
        put("channel_width", channelWidth)
        put("freq", freq)
        put("is_80211mc_responder", is80211mcResponder)
        put("is_passpoint", isPasspoint)
        put("level", level)
        put("operator_name", operatorName)
        put("venue_name", venueName)
        put("scan_age", scanAge)
        put("wifi_on", wifiOn)
        put("wifi_standard", wifiStandard)
        put("subscription_id", subscriptionId)
        put("wifi_tx_link_speed_mbps", wifiTxLinkSpeedMbps)
        put("wifi_rx_link_speed_mbps", wifiRxLinkSpeedMbps)
        put("wifi_provisioner_carrier_name", wifiProvisionerCarrierName)
        put("wifi_current_security_type", wifiCurrentSecurityType)
        put("wifi_info_string", wifiInfoString)
        put("wifi_obtaining_ip_address_duration", wifiObtainingIpAddressDuration)
        put("wifi_authenticating_duration", wifiAuthenticatingDuration)
    }.toString()
}

data class DhcpStatus(
    val dns1: Int?,
    val dns2: Int?,
    val gateway: Int?,
    val dhcpIp: Int?,
    val leaseDur: Int?,
    val netmask: Int?,
    val serverAddress: Int?
) {
    fun toJsonString(): String = JSONObject().apply {
        put("dns1", dns1)
        put("dns2", dns2)
        put("gateway", gateway)
        put("dhcp_ip", dhcpIp)
        put("lease_dur", leaseDur)
        put("netmask", netmask)
        put("server_address", serverAddress)
    }.toString()
}

data class NetworkCapability(
    val isCaptivePortal: Boolean?,
    val isCbsReachable: Boolean?,
    val isDunEmergencyReachable: Boolean?,
    val isEimsEmergencyReachable: Boolean?,
    val isRunningForeground: Boolean?,
    val isFotaReachable: Boolean?,
    val isIaReachable: Boolean?,
    val isImsReachable: Boolean?,
    val isInternetReachable: Boolean?,
    val isMmsReachable: Boolean?,
    val isNotCongested: Boolean?,
    val isNotMetered: Boolean?,
    val isNotRestricted: Boolean?,
    val isNotRoaming: Boolean?,
    val isNotSuspended: Boolean?,
    val isNotVpn: Boolean?,
    val isRcsReachable: Boolean?,
    val isSuplReachable: Boolean?,
    val isTrusted: Boolean?,
    val isValidated: Boolean?,
    val isWifiP2pReachable: Boolean?,
    val isXcapReachable: Boolean?,
    val isTransportBluetooth: Boolean?,
    val isTransportCellular: Boolean?,
    val isTransportEthernet: Boolean?,
    val isTransportLowpan: Boolean?,
    val isTransportVpn: Boolean?,
    val isTransportWifi: Boolean?,
    val isTransportWifiAware: Boolean?,
    val upstreamBandwidthKbps: Int?,
    val downstreamBandwidthKbps: Int?,
    val isNetworkEnterprise: Boolean?,
    val isConnectedToHeadUnit: Boolean?,
    val capabilities: String?
) {
    fun toJsonString(): String = JSONObject().apply {
        put("is_captive_portal", isCaptivePortal)
        put("is_cbs_reachable", isCbsReachable)
        put("is_dun_emergency_reachable", isDunEmergencyReachable)
        put("is_eims_emergencyReachable", isEimsEmergencyReachable)
        put("is_running_foreground", isRunningForeground)
        put("is_fota_reachable", isFotaReachable)
        put("is_ia_reachable", isIaReachable)
        put("is_ims_reachable", isImsReachable)
        put("is_internet_reachable", isInternetReachable)
        put("is_mms_reachable", isMmsReachable)
        put("is_not_congested", isNotCongested)
        put("is_not_metered", isNotMetered)
        put("is_not_restricted", isNotRestricted)
        put("is_not_roaming", isNotRoaming)
        put("is_not_suspended", isNotSuspended)
        put("is_not_vpn", isNotVpn)
        put("is_rcs_reachable", isRcsReachable)
        put("is_supl_reachable", isSuplReachable)
        put("is_trusted", isTrusted)
        put("is_validated", isValidated)
        put("is_wifi_p2p_reachable", isWifiP2pReachable)
        put("is_xcap_reachable", isXcapReachable)
        put("is_transport_bluetooth", isTransportBluetooth)
        put("is_transport_cellular", isTransportCellular)
        put("is_transport_ethernet", isTransportEthernet)
        put("is_transport_lowpan", isTransportLowpan)
        put("is_transport_vpn", isTransportVpn)
        put("is_transport_wifi", isTransportWifi)
        put("is_transport_wifi_aware", isTransportWifiAware)
        put("upstream_bandwidth_kbps", upstreamBandwidthKbps)
        put("downstream_bandwidth_kbps", downstreamBandwidthKbps)
        put("is_network_enterprise", isNetworkEnterprise)
        put("is_connected_to_head_unit", isConnectedToHeadUnit)
        put("capabilities", capabilities)
    }.toString()
}

data class BatteryStatus(
    val currentBatteryLevel: Int?,
    val currentBatteryScale: Int?,
    val currentBatteryPlugged: Int?,
    val currentBatteryStatus: Int?,
    val currentBatteryTechnology: String?,
    val currentBatteryTemperature: Int?,
    val currentBatteryHealth: Int?,
    val currentBatteryVoltage: Int?,
    val currentBatteryPresent: Boolean?,
    val batteryCurrentAverage: Long?,
    val batteryCurrentNow: Long?,
    val batteryChargeCounter: Long?,
    val batteryEnergyCounter: Long?
) {
    fun toJsonString(): String = JSONObject().apply {
        put("current_battery_level", currentBatteryLevel)
        put("current_battery_scale", currentBatteryScale)
        put("current_battery_plugged", currentBatteryPlugged)
        put("current_battery_status", currentBatteryStatus)
        put("current_battery_technology", currentBatteryTechnology)
        put("current_battery_temperature", currentBatteryTemperature)
        put("current_battery_health", currentBatteryHealth)
        put("current_battery_voltage", currentBatteryVoltage)
        put("current_battery_present", currentBatteryPresent)
        put("battery_current_average", batteryCurrentAverage)
        put("battery_current_now", batteryCurrentNow)
        put("battery_charge_counter", batteryChargeCounter)
        put("battery_energy_counter", batteryEnergyCounter)
    }.toString()
}

data class GsmCellInfo(
    val gsmCid: Int?,
    val gsmLac: Int?,
    val gsmMcc: Int?,
    val gsmMnc: Int?,
    val gsmArfcn: Int?,
    val gsmBsic: Int?,
    val gsmAsu: Int?,
    val gsmDbm: Int?,
    val gsmLevel: Int?
) {
    fun toJsonString(): String = JSONObject().apply {
        put("gsm_cid", gsmCid)
        put("gsm_lac", gsmLac)
        put("gsm_mcc", gsmMcc)
        put("gsm_mnc", gsmMnc)
        put("gsm_arfcn", gsmArfcn)
        put("gsm_bsic", gsmBsic)
        put("gsm_asu", gsmAsu)
        put("gsm_dbm", gsmDbm)
        put("gsm_level", gsmLevel)
    }.toString()
}

data class LteCellInfo(
    val lteCi: Int?,
    val ltePci: Int?,
    val lteTac: Int?,
    val lteMnc: Int?,
    val lteMcc: Int?,
    val lteEarfcn: Int?,
    val lteAsu: Int?,
    val lteDbm: Int?,
    val lteLevel: Int?,
    val lteRsrq: Int?,
    val lteRssnr: Int?,
    val lteTimingAdvance: Int?,
    val lteCellInfoConnectionStatus: Int?
) {
    fun toJsonString(): String = JSONObject().apply {
        put("lte_ci", lteCi)
        put("lte_pci", ltePci)
        put("lte_tac", lteTac)
        put("lte_mnc", lteMnc)
        put("lte_mcc", lteMcc)
        put("lte_earfcn", lteEarfcn)
        put("lte_asu", lteAsu)
        put("lte_dbm", lteDbm)
        put("lte_level", lteLevel)
        put("lte_rsrq", lteRsrq)
        put("lte_rssnr", lteRssnr)
        put("lte_timing_advance", lteTimingAdvance)
        put("lte_cell_info_connection_status", lteCellInfoConnectionStatus)
    }.toString()
}

data class CdmaCellInfo(
    val cdmaBsid: Int?,
    val cdmaSysId: Int?,
    val cdmaNetId: Int?,
    val cdmaLat: Int?,
    val cdmaLng: Int?,
    val cdmaAsu: Int?,
    val cdmaDbm: Int?,
    val cdmaEcio: Int?,
    val cdmaLevel: Int?,
    val cdmaEvdoDbm: Int?,
    val cdmaEvdoEcio: Int?,
    val cdmaEvdoLevel: Int?,
    val cdmaEvdoSnr: Int?
) {
    fun toJsonString(): String = JSONObject().apply {
        put("cdma_bsid", cdmaBsid)
        put("cdma_sys_id", cdmaSysId)
        put("cdma_net_id", cdmaNetId)
        put("cdma_lat", cdmaLat)
        put("cdma_lng", cdmaLng)
        put("cdma_asu", cdmaAsu)
        put("cdma_dbm", cdmaDbm)
        put("cdma_ecio", cdmaEcio)
        put("cdma_level", cdmaLevel)
        put("cdma_evdo_dbm", cdmaEvdoDbm)
        put("cdma_evdo_ecio", cdmaEvdoEcio)
        put("cdma_evdo_level", cdmaEvdoLevel)
        put("cdma_evdo_snr", cdmaEvdoSnr)
    }.toString()
}

data class WcdmaCellInfo(
    val wcdmaCid: Int?,
    val wcdmaLac: Int?,
    val wcdmaMcc: Int?,
    val wcdmaMnc: Int?,
    val wcdmaPsc: Int?,
    val wcdmaUarfcn: Int?,
    val csWcdmaAsu: Int?,
    val csWcdmaDbm: Int?,
    val csWcdmaLevel: Int?
) {
    fun toJsonString(): String = JSONObject().apply {
        put("wcdma_cid", wcdmaCid)
        put("wcdma_lac", wcdmaLac)
        put("wcdma_mcc", wcdmaMcc)
        put("wcdma_mnc", wcdmaMnc)
        put("wcdma_psc", wcdmaPsc)
        put("wcdma_uarfcn", wcdmaUarfcn)
        put("cs_wcdma_asu", csWcdmaAsu)
        put("cs_wcdma_dbm", csWcdmaDbm)
        put("cs_wcdma_level", csWcdmaLevel)
    }.toString()
}

data class SimCarrierInfo(
    val simCarrierId: Int?,
    val simCarrierName: String?,
    val simSpecificCarrierId: Int?,
    val simSpecificCarrierName: String?,
    val simState: Int?,
    val simGroupIdLevel1: String?,
    val accessPointName: String?
) {
    fun toJsonString(): String = JSONObject().apply {
        put("sim_carrier_id", simCarrierId)
        put("sim_carrier_name", simCarrierName)
        put("sim_specific_carrier_id", simSpecificCarrierId)
        put("sim_specific_carrier_name", simSpecificCarrierName)
        put("sim_state", simState)
        put("sim_group_id_level1", simGroupIdLevel1)
        put("access_point_name", accessPointName)
    }.toString()
}

data class LteReflection(
    val lteRsrpReflection: Int?,
    val lteRsrqReflection: Int?,
    val lteRssnrReflection: Int?,
    val lteCqiReflection: Int?
) {
    fun toJsonString(): String = JSONObject().apply {
        put("lte_rsrp_reflection", lteRsrpReflection)
        put("lte_rsrq_reflection", lteRsrqReflection)
        put("lte_rssnr_reflection", lteRssnrReflection)
        put("lte_cqi_reflection", lteCqiReflection)
    }.toString()
}

data class ScreenStatus(
    val isScreenOn: Boolean?,
    val isScreenLocked: Boolean?
) {
    fun toJsonString(): String = JSONObject().apply {
        put("is_screen_on", isScreenOn)
        put("is_screen_locked", isScreenLocked)
    }.toString()
}

data class EsimStatus(
    val esimIsEnabled: Boolean?,
    val esimOsVersion: String?,
    val esimCardIdForDefaultEuicc: Int?
) {
    fun toJsonString(): String = JSONObject().apply {
        put("esim_is_enabled", esimIsEnabled)
        put("esim_os_version", esimOsVersion)
        put("esim_card_id_for_default_euicc", esimCardIdForDefaultEuicc)
    }.toString()
}

data class DeviceSettings(
    val isDataEnabled: Boolean?,
    val preferredNetworkMode: Int?,
    val isAdaptiveConnectivityEnabled: Boolean?,
    val keyIsAirplaneModeOn: Boolean?,
    val isTethering: Boolean?
) {
    fun toJsonString(): String = JSONObject().apply {
        put("IS_DATA_ENABLED", isDataEnabled)
        put("PREFERRED_NETWORK_MODE", preferredNetworkMode)
        put("IS_ADAPTIVE_CONNECTIVITY_ENABLED", isAdaptiveConnectivityEnabled)
        put("KEY_IS_AIRPLANE_MODE_ON", keyIsAirplaneModeOn)
        put("IS_TETHERING", isTethering)
    }.toString()
}

data class SignalStrengthInfo(
    val gsmBitErrorRate: Int?,
    val gsmSignalStrength: Int?,
    val cdmaDbm: Int?,
    val cdmaEcio: Int?,
    val evdoDbm: Int?,
    val evdoEcio: Int?,
    val evdoSnr: Int?,
    val signalStrengthString: String?,
    val signalStrengthTime: Long?
) {
    fun toJsonString(): String = JSONObject().apply {
        put("gsm_bit_error_rate", gsmBitErrorRate)
        put("gsm_signal_strength", gsmSignalStrength)
        put("cdma_dbm", cdmaDbm)
        put("cdma_ecio", cdmaEcio)
        put("evdo_dbm", evdoDbm)
        put("evdo_ecio", evdoEcio)
        put("evdo_snr", evdoSnr)
        put("signal_strength_string", signalStrengthString)
        put("signal_strength_time", signalStrengthTime)
    }.toString()
}

data class TelephonyDisplayInfo2(
    val displayNetworkTypeInt: Int?,
    val displayOverrideNetworkTypeInt: Int?,
    val displayNetworkTypeUpdateTime: Long?
) {
    fun toJsonString(): String = JSONObject().apply {
        put("display_network_type_int", displayNetworkTypeInt)
        put("display_override_network_type_int", displayOverrideNetworkTypeInt)
        put("display_network_type_update_time", displayNetworkTypeUpdateTime)
    }.toString()
}

data class LastPublicIp(
    val lastPublicIp: String?,
    val lastPublicIpTimestamp: Long?,
    val lastPublicIps: String?
) {
    fun toJsonString(): String = JSONObject().apply {
        put("last_public_ip", lastPublicIp)
        put("last_public_ip_timestamp", lastPublicIpTimestamp)
        put("last_public_ips", lastPublicIps)
    }.toString()
}

data class PhysicalChannelConfig(
    val physicalChannelConfigString: String?,
    val physicalChannelConfigTimestamp: Long?
) {
    fun toJsonString(): String = JSONObject().apply {
        put("physical_channel_config_string", physicalChannelConfigString)
        put("physical_channel_config_timestamp", physicalChannelConfigTimestamp)
    }.toString()
}

data class DeviceConnection(
    val connectionId: String?,
    val connectionStartTime: Long?
) {
    fun toJsonString(): String = JSONObject().apply {
        put("connection_id", connectionId)
        put("connection_start_time", connectionStartTime)
    }.toString()
}

data class DeviceInfo(
    val deviceStorageFreeBytes: Long?,
    val deviceStorageUsedBytes: Long?,
    val deviceRamFreeBytes: Long?,
    val deviceRamUsedBytes: Long?
) {
    fun toJsonString(): String = JSONObject().apply {
        put("DEVICE_STORAGE_FREE_BYTES", deviceStorageFreeBytes)
        put("DEVICE_STORAGE_USED_BYTES", deviceStorageUsedBytes)
        put("DEVICE_RAM_FREE_BYTES", deviceRamFreeBytes)
        put("DEVICE_RAM_USED_BYTES", deviceRamUsedBytes)
    }.toString()
}

data class LightSensorInfo(
    val lightAcc: Int?,
    val light: Float?
) {
    fun toJsonString(): String = JSONObject().apply {
        put("light_acc", lightAcc)
        put("light", light)
    }.toString()
}

/** Data usage section, kept as its JSON object. */
class DataUsage(val json: JSONObject) {
    fun toJsonString(): String = json.toString()

    companion object {
        /** Null for null, blank or unparsable text. */
        fun fromJsonString(text: String?): DataUsage? =
            text?.takeIf { it.isNotBlank() }?.let {
                try {
                    DataUsage(JSONObject(it))
                } catch (e: JSONException) {
                    null
                }
            }
    }
}
