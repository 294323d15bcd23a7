/*
 * Converts a DeviceSnapshot to a flat org.json JSONObject and back, and exposes both directions
 * through the generic serialize and deserialize overrides of JsonConverter. toJson starts from the
 * object returned by writeCommonFields. It adds the version, report config and cohort values, then
 * adds each optional section under an upper-case key, mostly as JSON text, leaving the key out
 * when the section or its text is null. fromJson runs the mirror path: readCommonFields supplies
 * the shared header, required scalars go through throwing getters, and most section strings are
 * parsed back into their own types, where blank or malformed text yields a null section rather
 * than failing the whole snapshot. Outer and inner key names must agree between the two directions
 * for a snapshot to survive a round trip.
 */
package com.raltatia

import org.json.JSONException
import org.json.JSONObject

/**
 * Declares no fields of its own, so each call works only on its argument. The two overrides at the
 * bottom just cast and delegate to toJson and fromJson.
 */
class SnapshotJsonConverter : JsonConverter() {
    // Serialization
    fun toJson(snapshot: DeviceSnapshot): JSONObject {
        // The header keys written by writeCommonFields and the keys added below share one
        // namespace. JSONObject.put replaces any earlier value under the same key, so a later put
        // with a header key name would silently overwrite the header value.
        val json = super.writeCommonFields(snapshot)

        // app_version and device_sdk_int use lower-case outer keys, unlike the upper-case keys
        // below. fromJson reads these exact spellings, so renaming one side breaks the read with a
        // JSONException.
        json.put("app_version", snapshot.appVersion)
        // device_sdk_int is read back with getString, so whatever type is stored here must be one
        // that getString accepts on the reading side.
        json.put("device_sdk_int", snapshot.deviceSdkInt)

        // Device/version
        json.put("app_version", snapshot.appVersion)
        // The version values here are put without a null check. fromJson reads every one of them
        // with a throwing getter, so an object missing any of them cannot be turned back into a
        // snapshot.
        json.put("CLIENT_VRS_CODE", snapshot.clientVrsCode)
        // DC_VRS_CODE is read back as a string, while CLIENT_VRS_CODE is read as a Long and
        // DB_VRS_CODE as an Int. A change to any of these types has to be made on both sides.
        json.put("DC_VRS_CODE", snapshot.dcVrsCode)
        json.put("ANDROID_VRS", snapshot.androidVrs)
        json.put("DB_VRS_CODE", snapshot.dbVrsCode)

        // Report config
        json.put("REPORT_CONFIG_REVISION", snapshot.reportConfigRevision)
        // REPORT_CONFIG_REVISION and REPORT_CONFIG_ID are both read back with getInt, and
        // CONFIG_HASH and COHORT_ID with getString.
        json.put("REPORT_CONFIG_ID", snapshot.reportConfigId)
        json.put("CONFIG_HASH", snapshot.configHash)

        // Cohort
        json.put("COHORT_ID", snapshot.cohortId)

        // Optional fields, only written when present
        snapshot.serviceState?.toJsonString()?.let { json.put("SERVICE_STATE", it) }
        // Each chain has two null exits: the section itself and the text returned by its
        // toJsonString. Either one skips the put, so the key is absent rather than holding a JSON
        // null, and the reader then sees no text for that section.
        snapshot.permissionState?.toJsonString()?.let { json.put("PERMISSION_STATE", it) }
        snapshot.locationData?.toJsonString()?.let { json.put("LOCATION_DATA", it) }
        snapshot.locationSettings?.toJsonString()?.let { json.put("LOCATION_SETTINGS", it) }
        snapshot.subscriptions?.toJsonString()?.let { json.put("SUBSCRIPTIONS", it) }
        snapshot.telephonyData?.toJsonString()?.let { json.put("TELEPHONY_DATA", it) }
        // CELLS_INFO is put as given, with no toJsonString step. fromJson reads it back with
        // getStringOrNull and keeps it as a plain string without parsing it.
        snapshot.cellsInfo?.let { json.put("CELLS_INFO", it) }
        // When the type is null, the key is left out. On read, optInt then returns -1, so a
        // snapshot written with no connection type reads back with -1 in that field.
        snapshot.networkConnectionType?.let { json.put("NETWORK_CONNECTION_TYPE", it) }
        snapshot.systemStatus?.toJsonString()?.let { json.put("SYSTEM_STATUS", it) }
        // EXPERIMENTAL, like CELLS_INFO, is stored without conversion and read back as an unparsed
        // string.
        snapshot.experimental?.let { json.put("EXPERIMENTAL", it) }
        snapshot.wifiStatus?.toJsonString()?.let { json.put("WIFI_STATUS", it) }
        snapshot.dhcpStatus?.toJsonString()?.let { json.put("DHCP_STATUS", it) }
        snapshot.networkCapability?.toJsonString()?.let { json.put("NETWORK_CAPABILITY", it) }
        snapshot.batteryStatus?.toJsonString()?.let { json.put("BATTERY_STATUS", it) }
        // Each radio technology has its own key, so a snapshot can carry any combination of the
        // four cell-info sections. Each one is parsed on its own on read, so one malformed section
        // does not affect the others.
        snapshot.cellInfoGsm?.toJsonString()?.let { json.put("CELL_INFO_GSM", it) }
        snapshot.cellInfoLte?.toJsonString()?.let { json.put("CELL_INFO_LTE", it) }
        snapshot.cellInfoCdma?.toJsonString()?.let { json.put("CELL_INFO_CDMA", it) }
        snapshot.cellInfoWcdma?.toJsonString()?.let { json.put("CELL_INFO_WCDMA", it) }
        snapshot.simCarrier?.toJsonString()?.let { json.put("SIM_CARRIER", it) }
        snapshot.lteReflection?.toJsonString()?.let { json.put("LTE_REFLECTION", it) }
        snapshot.screenStatus?.toJsonString()?.let { json.put("SCREEN_STATUS", it) }
        snapshot.esimStatus?.toJsonString()?.let { json.put("ESIM_STATUS", it) }
        snapshot.deviceSettings?.toJsonString()?.let { json.put("DEVICE_SETTINGS", it) }
        snapshot.signalStrengthFields?.toJsonString()?.let { json.put("SIGNAL_STRENGTH_FIELDS", it) }
        // DATA_USAGE text is decoded on read by DataUsage.fromJsonString, not by the inline parse
        // used for the other sections.
        snapshot.dataUsage?.toJsonString()?.let { json.put("DATA_USAGE", it) }
        snapshot.telephonyDisplayInfo?.toJsonString()?.let { json.put("TELEPHONY_DISPLAY_INFO", it) }
        // LAST_PUBLIC_IP is built inline instead of through a toJsonString method. Its three inner
        // keys are the ones fromJson looks up. The nested object is stored as text via toString,
        // so the outer value is a string like the other sections and goes through the same
        // getStringOrNull and JSONObject parse on read.
        snapshot.lastPublicIp?.let {
            json.put(
                "LAST_PUBLIC_IP",
                JSONObject()
                    .put("last_public_ip", it.lastPublicIp)
                    .put("last_public_ip_timestamp", it.lastPublicIpTimestamp)
                    .put("last_public_ips", it.lastPublicIps)
                    .toString()
            )
        }
        // The outer key TELEPHONY_PHYSICAL_CHANNEL_CONFIG is longer than the field name. The
        // reader looks up this same key, so both spellings have to change together.
        snapshot.physicalChannelConfig?.toJsonString()?.let { json.put("TELEPHONY_PHYSICAL_CHANNEL_CONFIG", it) }

        // ELAPSED_REAL_TIME is stored as a plain value, not as text, and is read back with
        // getLongOrNull.
        snapshot.elapsedRealTime?.let { json.put("ELAPSED_REAL_TIME", it) }
        // AUDIO_MODE is put without a null check and read back with getInt. That makes it one of
        // the keys a snapshot object must contain for fromJson to succeed.
        json.put("AUDIO_MODE", snapshot.audioMode)
        // Written as JSON text, which the reader parses for DEVICE_CONNECTION.
        snapshot.deviceConnection?.toJsonString()?.let { json.put("DEVICE_CONNECTION", it) }
        // DEVICE_INFO is assembled inline, like LAST_PUBLIC_IP. Its upper-case inner keys are
        // matched exactly by the DeviceInfo parse in fromJson, so a rename here needs the same
        // rename there.
        snapshot.deviceInfo?.let {
            json.put(
                "DEVICE_INFO",
                JSONObject()
                    .put("DEVICE_STORAGE_FREE_BYTES", it.deviceStorageFreeBytes)
                    .put("DEVICE_STORAGE_USED_BYTES", it.deviceStorageUsedBytes)
                    .put("DEVICE_RAM_FREE_BYTES", it.deviceRamFreeBytes)
                    .put("DEVICE_RAM_USED_BYTES", it.deviceRamUsedBytes)
                    .toString()
            )
        }
        // Also JSON text; the reader parses LIGHT_SENSOR with keys light_acc and light.
        snapshot.lightSensor?.toJsonString()?.let { json.put("LIGHT_SENSOR", it) }
        // IS_CONNECTED is stored as a boolean value rather than text, and is read back with
        // getBooleanOrNull.
        snapshot.isConnected?.let { json.put("IS_CONNECTED", it) }

        // Returns the same object that writeCommonFields returned, now holding every key added
        // above.
        return json
    }

    // Deserialization
    fun fromJson(json: JSONObject): DeviceSnapshot {
        // The header is decoded first. Its result is used only at the end, where its six fields
        // are copied into the new snapshot unchanged.
        val host = readCommonFields(json)

        // These scalar reads use org.json getters that throw JSONException when a key is missing
        // or cannot be coerced. fromJson does not catch them, so one bad key aborts the whole
        // conversion before any section below is parsed.
        val deviceSdkInt = json.getString("device_sdk_int")
        val androidVrs = json.getString("ANDROID_VRS")
        val appVersion = json.getString("app_version")
        // CLIENT_VRS_CODE is the only scalar here read as a Long. DB_VRS_CODE and both report
        // config values use getInt.
        val clientVrsCode = json.getLong("CLIENT_VRS_CODE")
        val dcVrsCode = json.getString("DC_VRS_CODE")
        val dbVrsCode = json.getInt("DB_VRS_CODE")
        val reportConfigRevision = json.getInt("REPORT_CONFIG_REVISION")
        val reportConfigId = json.getInt("REPORT_CONFIG_ID")
        val configHash = json.getString("CONFIG_HASH")
        val cohortId = json.getString("COHORT_ID")

        // CELLS_INFO stays an unparsed string. Unlike the sections below, it gets no blank check
        // and no JSON parse.
        val cellsInfo = getStringOrNull(json, "CELLS_INFO")
        // optInt returns -1 when NETWORK_CONNECTION_TYPE is absent or not numeric, so this field
        // is never null after a read. For example, an object without the key yields -1.
        val networkConnectionType = json.optInt("NETWORK_CONNECTION_TYPE", -1)

        // Each section follows this shape. It fetches the text, drops it if blank so an empty or
        // whitespace-only string becomes null without an exception, parses the text into a
        // JSONObject and builds the type. A JSONException anywhere inside the try turns the whole
        // section into null, while the remaining sections and scalars are still read.
        val serviceState: ServiceStateInfo? =
            getStringOrNull(json, "SERVICE_STATE")
                ?.takeIf { it.isNotBlank() }
                ?.let { serviceState ->
                    try {
                        val obj = JSONObject(serviceState)
                        // is_manual and is_roaming use the throwing getBoolean. Text lacking
                        // either one makes the whole ServiceStateInfo null even if the other
                        // fields are present. For example, {"is_manual":true,"state":0} has no
                        // is_roaming, so it ends at the catch and serviceState is null.
                        ServiceStateInfo(
                            isManual = obj.getBoolean("is_manual"),
                            operatorAlphaLong = getStringOrNull(obj, "operator_alpha_long"),
                            operatorNumeric = getStringOrNull(obj, "operator_numeric"),
                            isRoaming = obj.getBoolean("is_roaming"),
                            state = getIntOrNull(obj, "state"),
                            isUsingCarrierAggregation = getBooleanOrNull(obj, "is_using_carrier_aggregation"),
                            serviceStateContent = getStringOrNull(obj, "service_state_content"),
                            cellBandwidths = getStringOrNull(obj, "cell_bandwidths"),
                            serviceStateUpdateTime = getLongOrNull(obj, "service_state_update_time"),
                            networkRegistrationInfo = getStringOrNull(obj, "network_registration_info")
                        )
                    } catch (e: JSONException) {
                        // Only JSONException is caught, and the exception is dropped. A failed
                        // section leaves no trace beyond its null value, and any other exception
                        // type still propagates out of fromJson.
                        null
                    }
                }

        val permissionState: PermissionState? =
            getStringOrNull(json, "PERMISSION_STATE")
                ?.takeIf { it.isNotBlank() }
                ?.let { permissionState ->
                    try {
                        val obj = JSONObject(permissionState)
                        // has_read_phone_state, has_fine_location and has_coarse_location are
                        // required ints here. Missing any of them discards the whole
                        // PermissionState, while the other two permission fields may be absent
                        // without losing the section.
                        PermissionState(
                            hasReadPhoneState = obj.getInt("has_read_phone_state"),
                            hasReadBasicPhoneState = getIntOrNull(obj, "has_read_basic_phone_state"),
                            hasFineLocation = obj.getInt("has_fine_location"),
                            hasCoarseLocation = obj.getInt("has_coarse_location"),
                            hasAccessBackgroundLocation = getIntOrNull(obj, "has_access_background_location")
                        )
                    } catch (e: JSONException) {
                        null
                    }
                }

        val locationData: LocationData? =
            getStringOrNull(json, "LOCATION_DATA")
                ?.takeIf { it.isNotBlank() }
                ?.let { locationData ->
                    try {
                        val obj = JSONObject(locationData)
                        // Every location field uses an OrNull helper instead of a throwing getter.
                        // The known route to the catch here is text that the JSONObject
                        // constructor rejects, such as a truncated string.
                        LocationData(
                            altitude = getDoubleOrNull(obj, "altitude"),
                            latitude = getDoubleOrNull(obj, "latitude"),
                            longitude = getDoubleOrNull(obj, "longitude"),
                            accuracy = getDoubleOrNull(obj, "accuracy"),
                            age = getLongOrNull(obj, "age"),
                            mockingEnabled = getBooleanOrNull(obj, "mocking_enabled"),
                            speed = getDoubleOrNull(obj, "speed"),
                            time = getLongOrNull(obj, "time"),
                            provider = getStringOrNull(obj, "provider")
                        )
                    } catch (e: JSONException) {
                        null
                    }
                }

        val locationSettings: LocationSettings? =
            getStringOrNull(json, "LOCATION_SETTINGS")
                ?.takeIf { it.isNotBlank() }
                ?.let { locationSettings ->
                    try {
                        val obj = JSONObject(locationSettings)
                        // With only one field, a LOCATION_SETTINGS value that is blank or not
                        // valid JSON gives a null section, not a LocationSettings holding a null
                        // field.
                        LocationSettings(
                            locationEnabled = getBooleanOrNull(obj, "location_enabled")
                        )
                    } catch (e: JSONException) {
                        null
                    }
                }

        val subscriptions: SubscriptionsInfo? =
            getStringOrNull(json, "SUBSCRIPTIONS")
                ?.takeIf { it.isNotBlank() }
                ?.let { subscriptions ->
                    try {
                        val obj = JSONObject(subscriptions)
                        // SubscriptionsInfo holds one flat record: active_count sits alongside the
                        // fields of a single subscription, such as slot_index and card_id.
                        SubscriptionsInfo(
                            activeCount = getIntOrNull(obj, "active_count"),
                            carrierName = getStringOrNull(obj, "carrier_name"),
                            dataRoaming = getIntOrNull(obj, "data_roaming"),
                            displayName = getStringOrNull(obj, "display_name"),
                            subscriptionId = getIntOrNull(obj, "subscription_id"),
                            isDataSim = getBooleanOrNull(obj, "is_data_sim"),
                            isDefaultSim = getBooleanOrNull(obj, "is_default_sim"),
                            isSmsSim = getBooleanOrNull(obj, "is_sms_sim"),
                            isVoiceSim = getBooleanOrNull(obj, "is_voice_sim"),
                            mccmncList = getStringOrNull(obj, "mccmnc_list"),
                            networkId = getStringOrNull(obj, "network_id"),
                            slotIndex = getIntOrNull(obj, "slot_index"),
                            cardId = getIntOrNull(obj, "card_id"),
                            isEmbedded = getBooleanOrNull(obj, "is_embedded"),
                            activeDataId = getIntOrNull(obj, "active_data_id")
                        )
                    } catch (e: JSONException) {
                        null
                    }
                }

        val telephonyData: TelephonyData? =
            getStringOrNull(json, "TELEPHONY_DATA")
                ?.takeIf { it.isNotBlank() }
                ?.let { telephonyData ->
                    try {
                        val obj = JSONObject(telephonyData)
                        // call_state, data_activity, data_state and is_network_roaming are
                        // required, so a TELEPHONY_DATA text missing any of them becomes null.
                        // sim_state, sim_group_id_level1 and access_point_name are also read again
                        // from SIM_CARRIER. The two copies are parsed independently and can hold
                        // different values.
                        TelephonyData(
                            callState = obj.getInt("call_state"),
                            dataActivity = obj.getInt("data_activity"),
                            dataState = obj.getInt("data_state"),
                            isNetworkRoaming = obj.getBoolean("is_network_roaming"),
                            networkOperator = getStringOrNull(obj, "network_operator"),
                            simOperator = getStringOrNull(obj, "sim_operator"),
                            networkOperatorName = getStringOrNull(obj, "network_operator_name"),
                            simOperatorName = getStringOrNull(obj, "sim_operator_name"),
                            networkType = getIntOrNull(obj, "network_type"),
                            voiceNetworkType = getIntOrNull(obj, "voice_network_type"),
                            activeModemCount = getIntOrNull(obj, "active_modem_count"),
                            supportedModemCount = getIntOrNull(obj, "supported_modem_count"),
                            isDataCapable = getBooleanOrNull(obj, "is_data_capable"),
                            isDataConnectionAllowed = getBooleanOrNull(obj, "is_data_connection_allowed"),
                            dataDisabledReasons = getStringOrNull(obj, "data_disabled_reasons"),
                            capabilitySlicingSupported = getBooleanOrNull(obj, "capability_slicing_supported"),
                            equivalentHomePlmns = getStringOrNull(obj, "equivalent_home_plmns"),
                            isActiveNetworkMetered = getBooleanOrNull(obj, "is_active_network_metered"),
                            restrictBackgroundStatus = getIntOrNull(obj, "restrict_background_status"),
                            simState = getIntOrNull(obj, "sim_state"),
                            simGroupIdLevel1 = getStringOrNull(obj, "sim_group_id_level1"),
                            accessPointName = getStringOrNull(obj, "access_point_name"),
                            dnsServers = getStringOrNull(obj, "dns_servers")
                        )
                    } catch (e: JSONException) {
                        null
                    }
                }

        // EXPERIMENTAL is kept as the raw string, matching how toJson stored it.
        val experimental = getStringOrNull(json, "EXPERIMENTAL")

        val systemStatus: SystemStatus? =
            getStringOrNull(json, "SYSTEM_STATUS")
                ?.takeIf { it.isNotBlank() }
                ?.let { systemStatus ->
                    try {
                        val obj = JSONObject(systemStatus)
                        // Every SystemStatus field is optional. appStandbyBucket is the only Int
                        // among them; the rest are booleans.
                        SystemStatus(
                            foregroundAppProcess = getBooleanOrNull(obj, "foreground_app_process"),
                            isDeviceIdle = getBooleanOrNull(obj, "is_device_idle"),
                            isPowerSaveMode = getBooleanOrNull(obj, "is_power_save_mode"),
                            isAppInactive = getBooleanOrNull(obj, "is_app_inactive"),
                            appStandbyBucket = getIntOrNull(obj, "app_standby_bucket"),
                            isIgnoringBatteryOptimizations = getBooleanOrNull(obj, "is_ignoring_battery_optimizations")
                        )
                    } catch (e: JSONException) {
                        null
                    }
                }

        val wifiStatus: WifiStatus? =
            getStringOrNull(json, "WIFI_STATUS")
                ?.takeIf { it.isNotBlank() }
                ?.let { wifiStatus ->
                    try {
                        val obj = JSONObject(wifiStatus)
                        // Inner keys are snake_case, for example center_fq_0 for centerFq0. The
                        // text WifiStatus.toJsonString produces must use these same keys, or the
                        // fields read back empty. frequency and freq are separate keys that fill
                        // separate fields.
                        WifiStatus(
                            bssid = getStringOrNull(obj, "bssid"),
                            frequency = getIntOrNull(obj, "frequency"),
                            ssid = getStringOrNull(obj, "ssid"),
                            isHiddenSsid = getBooleanOrNull(obj, "is_hidden_ssid"),
                            linkPsd = getIntOrNull(obj, "link_psd"),
                            rssi = getIntOrNull(obj, "rssi"),
                            ip = getIntOrNull(obj, "ip"),
                            supplicantState = getStringOrNull(obj, "supplicant_state"),
                            capabilities = getStringOrNull(obj, "capabilities"),
                            centerFq0 = getIntOrNull(obj, "center_fq_0"),
                            centerFq1 = getIntOrNull(obj, "center_fq_1"),
                            channelWidth = getIntOrNull(obj, "channel_width"),
                            freq = getIntOrNull(obj, "freq"),
                            is80211mcResponder = getBooleanOrNull(obj, "is_80211mc_responder"),
                            isPasspoint = getBooleanOrNull(obj, "is_passpoint"),
                            level = getIntOrNull(obj, "level"),
                            operatorName = getStringOrNull(obj, "operator_name"),
                            venueName = getStringOrNull(obj, "venue_name"),
                            scanAge = getLongOrNull(obj, "scan_age"),
                            wifiOn = getBooleanOrNull(obj, "wifi_on"),
                            wifiStandard = getIntOrNull(obj, "wifi_standard"),
                            subscriptionId = getIntOrNull(obj, "subscription_id"),
                            wifiTxLinkSpeedMbps = getIntOrNull(obj, "wifi_tx_link_speed_mbps"),
                            wifiRxLinkSpeedMbps = getIntOrNull(obj, "wifi_rx_link_speed_mbps"),
                            wifiProvisionerCarrierName = getStringOrNull(obj, "wifi_provisioner_carrier_name"),
                            wifiCurrentSecurityType = getIntOrNull(obj, "wifi_current_security_type"),
                            wifiInfoString = getStringOrNull(obj, "wifi_info_string"),
                            wifiObtainingIpAddressDuration = getLongOrNull(obj, "wifi_obtaining_ip_address_duration"),
                            wifiAuthenticatingDuration = getLongOrNull(obj, "wifi_authenticating_duration")
                        )
                    } catch (e: JSONException) {
                        null
                    }
                }

        val dhcpStatus: DhcpStatus? =
            getStringOrNull(json, "DHCP_STATUS")
                ?.takeIf { it.isNotBlank() }
                ?.let { dhcpStatus ->
                    try {
                        val obj = JSONObject(dhcpStatus)
                        // All DHCP values, including dns1, gateway and netmask, are read as Int,
                        // so addresses arrive as integers rather than dotted strings.
                        DhcpStatus(
                            dns1 = getIntOrNull(obj, "dns1"),
                            dns2 = getIntOrNull(obj, "dns2"),
                            gateway = getIntOrNull(obj, "gateway"),
                            dhcpIp = getIntOrNull(obj, "dhcp_ip"),
                            leaseDur = getIntOrNull(obj, "lease_dur"),
                            netmask = getIntOrNull(obj, "netmask"),
                            serverAddress = getIntOrNull(obj, "server_address")
                        )
                    } catch (e: JSONException) {
                        null
                    }
                }

        val networkCapability: NetworkCapability? =
            getStringOrNull(json, "NETWORK_CAPABILITY")
                ?.takeIf { it.isNotBlank() }
                ?.let { networkCapability ->
                    try {
                        val obj = JSONObject(networkCapability)
                        // Apart from the two bandwidth values read as Int and capabilities kept as
                        // text, every field in this section is a boolean. A rename here must match
                        // the key in the written text exactly, including its case.
                        NetworkCapability(
                            isCaptivePortal = getBooleanOrNull(obj, "is_captive_portal"),
                            isCbsReachable = getBooleanOrNull(obj, "is_cbs_reachable"),
                            isDunEmergencyReachable = getBooleanOrNull(obj, "is_dun_emergency_reachable"),
                            isEimsEmergencyReachable = getBooleanOrNull(obj, "is_eims_emergencyReachable"),
                            isRunningForeground = getBooleanOrNull(obj, "is_running_foreground"),
                            isFotaReachable = getBooleanOrNull(obj, "is_fota_reachable"),
                            isIaReachable = getBooleanOrNull(obj, "is_ia_reachable"),
                            isImsReachable = getBooleanOrNull(obj, "is_ims_reachable"),
                            isInternetReachable = getBooleanOrNull(obj, "is_internet_reachable"),
                            isMmsReachable = getBooleanOrNull(obj, "is_mms_reachable"),
                            isNotCongested = getBooleanOrNull(obj, "is_not_congested"),
                            isNotMetered = getBooleanOrNull(obj, "is_not_metered"),
                            isNotRestricted = getBooleanOrNull(obj, "is_not_restricted"),
                            isNotRoaming = getBooleanOrNull(obj, "is_not_roaming"),
                            isNotSuspended = getBooleanOrNull(obj, "is_not_suspended"),
                            isNotVpn = getBooleanOrNull(obj, "is_not_vpn"),
                            isRcsReachable = getBooleanOrNull(obj, "is_rcs_reachable"),
                            isSuplReachable = getBooleanOrNull(obj, "is_supl_reachable"),
                            isTrusted = getBooleanOrNull(obj, "is_trusted"),
                            isValidated = getBooleanOrNull(obj, "is_validated"),
                            isWifiP2pReachable = getBooleanOrNull(obj, "is_wifi_p2p_reachable"),
                            isXcapReachable = getBooleanOrNull(obj, "is_xcap_reachable"),
                            isTransportBluetooth = getBooleanOrNull(obj, "is_transport_bluetooth"),
                            isTransportCellular = getBooleanOrNull(obj, "is_transport_cellular"),
                            isTransportEthernet = getBooleanOrNull(obj, "is_transport_ethernet"),
                            isTransportLowpan = getBooleanOrNull(obj, "is_transport_lowpan"),
                            isTransportVpn = getBooleanOrNull(obj, "is_transport_vpn"),
                            isTransportWifi = getBooleanOrNull(obj, "is_transport_wifi"),
                            isTransportWifiAware = getBooleanOrNull(obj, "is_transport_wifi_aware"),
                            upstreamBandwidthKbps = getIntOrNull(obj, "upstream_bandwidth_kbps"),
                            downstreamBandwidthKbps = getIntOrNull(obj, "downstream_bandwidth_kbps"),
                            isNetworkEnterprise = getBooleanOrNull(obj, "is_network_enterprise"),
                            isConnectedToHeadUnit = getBooleanOrNull(obj, "is_connected_to_head_unit"),
                            capabilities = getStringOrNull(obj, "capabilities")
                        )
                    } catch (e: JSONException) {
                        null
                    }
                }

        val batteryStatus: BatteryStatus? =
            getStringOrNull(json, "BATTERY_STATUS")
                ?.takeIf { it.isNotBlank() }
                ?.let { batteryStatus ->
                    try {
                        val obj = JSONObject(batteryStatus)
                        // The four current and counter readings near the end are read as Long,
                        // technology as a string, present as a boolean, and the rest as Int.
                        BatteryStatus(
                            currentBatteryLevel = getIntOrNull(obj, "current_battery_level"),
                            currentBatteryScale = getIntOrNull(obj, "current_battery_scale"),
                            currentBatteryPlugged = getIntOrNull(obj, "current_battery_plugged"),
                            currentBatteryStatus = getIntOrNull(obj, "current_battery_status"),
                            currentBatteryTechnology = getStringOrNull(obj, "current_battery_technology"),
                            currentBatteryTemperature = getIntOrNull(obj, "current_battery_temperature"),
                            currentBatteryHealth = getIntOrNull(obj, "current_battery_health"),
                            currentBatteryVoltage = getIntOrNull(obj, "current_battery_voltage"),
                            currentBatteryPresent = getBooleanOrNull(obj, "current_battery_present"),
                            batteryCurrentAverage = getLongOrNull(obj, "battery_current_average"),
                            batteryCurrentNow = getLongOrNull(obj, "battery_current_now"),
                            batteryChargeCounter = getLongOrNull(obj, "battery_charge_counter"),
                            batteryEnergyCounter = getLongOrNull(obj, "battery_energy_counter")
                        )
                    } catch (e: JSONException) {
                        null
                    }
                }

        // The local is named gsmCellInfo but is passed as cellInfoGsm when the snapshot is built.
        // The LTE, CDMA and WCDMA locals are renamed the same way.
        val gsmCellInfo: GsmCellInfo? =
            getStringOrNull(json, "CELL_INFO_GSM")
                ?.takeIf { it.isNotBlank() }
                ?.let { gsmCellInfo ->
                    try {
                        val obj = JSONObject(gsmCellInfo)
                        GsmCellInfo(
                            gsmCid = getIntOrNull(obj, "gsm_cid"),
                            gsmLac = getIntOrNull(obj, "gsm_lac"),
                            gsmMcc = getIntOrNull(obj, "gsm_mcc"),
                            gsmMnc = getIntOrNull(obj, "gsm_mnc"),
                            gsmArfcn = getIntOrNull(obj, "gsm_arfcn"),
                            gsmBsic = getIntOrNull(obj, "gsm_bsic"),
                            gsmAsu = getIntOrNull(obj, "gsm_asu"),
                            gsmDbm = getIntOrNull(obj, "gsm_dbm"),
                            gsmLevel = getIntOrNull(obj, "gsm_level")
                        )
                    } catch (e: JSONException) {
                        null
                    }
                }

        val lteCellInfo: LteCellInfo? =
            getStringOrNull(json, "CELL_INFO_LTE")
                ?.takeIf { it.isNotBlank() }
                ?.let { lteCellInfo ->
                    try {
                        val obj = JSONObject(lteCellInfo)
                        LteCellInfo(
                            lteCi = getIntOrNull(obj, "lte_ci"),
                            ltePci = getIntOrNull(obj, "lte_pci"),
                            lteTac = getIntOrNull(obj, "lte_tac"),
                            lteMnc = getIntOrNull(obj, "lte_mnc"),
                            lteMcc = getIntOrNull(obj, "lte_mcc"),
                            lteEarfcn = getIntOrNull(obj, "lte_earfcn"),
                            lteAsu = getIntOrNull(obj, "lte_asu"),
                            lteDbm = getIntOrNull(obj, "lte_dbm"),
                            lteLevel = getIntOrNull(obj, "lte_level"),
                            lteRsrq = getIntOrNull(obj, "lte_rsrq"),
                            lteRssnr = getIntOrNull(obj, "lte_rssnr"),
                            lteTimingAdvance = getIntOrNull(obj, "lte_timing_advance"),
                            lteCellInfoConnectionStatus = getIntOrNull(obj, "lte_cell_info_connection_status")
                        )
                    } catch (e: JSONException) {
                        null
                    }
                }

        val cdmaCellInfo: CdmaCellInfo? =
            getStringOrNull(json, "CELL_INFO_CDMA")
                ?.takeIf { it.isNotBlank() }
                ?.let { cdmaCellInfo ->
                    try {
                        val obj = JSONObject(cdmaCellInfo)
                        // cdma_lat and cdma_lng are read as Int, unlike the Double latitude and
                        // longitude in LocationData.
                        CdmaCellInfo(
                            cdmaBsid = getIntOrNull(obj, "cdma_bsid"),
                            cdmaSysId = getIntOrNull(obj, "cdma_sys_id"),
                            cdmaNetId = getIntOrNull(obj, "cdma_net_id"),
                            cdmaLat = getIntOrNull(obj, "cdma_lat"),
                            cdmaLng = getIntOrNull(obj, "cdma_lng"),
                            cdmaAsu = getIntOrNull(obj, "cdma_asu"),
                            cdmaDbm = getIntOrNull(obj, "cdma_dbm"),
                            cdmaEcio = getIntOrNull(obj, "cdma_ecio"),
                            cdmaLevel = getIntOrNull(obj, "cdma_level"),
                            cdmaEvdoDbm = getIntOrNull(obj, "cdma_evdo_dbm"),
                            cdmaEvdoEcio = getIntOrNull(obj, "cdma_evdo_ecio"),
                            cdmaEvdoLevel = getIntOrNull(obj, "cdma_evdo_level"),
                            cdmaEvdoSnr = getIntOrNull(obj, "cdma_evdo_snr")
                        )
                    } catch (e: JSONException) {
                        null
                    }
                }

        val wcdmaCellInfo: WcdmaCellInfo? =
            getStringOrNull(json, "CELL_INFO_WCDMA")
                ?.takeIf { it.isNotBlank() }
                ?.let { wcdmaCellInfo ->
                    try {
                        val obj = JSONObject(wcdmaCellInfo)
                        // The three signal keys carry a cs_ prefix that the first six WCDMA keys
                        // lack, and the field names keep that prefix.
                        WcdmaCellInfo(
                            wcdmaCid = getIntOrNull(obj, "wcdma_cid"),
                            wcdmaLac = getIntOrNull(obj, "wcdma_lac"),
                            wcdmaMcc = getIntOrNull(obj, "wcdma_mcc"),
                            wcdmaMnc = getIntOrNull(obj, "wcdma_mnc"),
                            wcdmaPsc = getIntOrNull(obj, "wcdma_psc"),
                            wcdmaUarfcn = getIntOrNull(obj, "wcdma_uarfcn"),
                            csWcdmaAsu = getIntOrNull(obj, "cs_wcdma_asu"),
                            csWcdmaDbm = getIntOrNull(obj, "cs_wcdma_dbm"),
                            csWcdmaLevel = getIntOrNull(obj, "cs_wcdma_level")
                        )
                    } catch (e: JSONException) {
                        null
                    }
                }

        val simCarrier: SimCarrierInfo? =
            getStringOrNull(json, "SIM_CARRIER")
                ?.takeIf { it.isNotBlank() }
                ?.let { simCarrier ->
                    try {
                        val obj = JSONObject(simCarrier)
                        // Both carrier names are read as strings, and both carrier ids as Int.
                        SimCarrierInfo(
                            simCarrierId = getIntOrNull(obj, "sim_carrier_id"),
                            simCarrierName = getStringOrNull(obj, "sim_carrier_name"),
                            simSpecificCarrierId = getIntOrNull(obj, "sim_specific_carrier_id"),
                            simSpecificCarrierName = getStringOrNull(obj, "sim_specific_carrier_name"),
                            simState = getIntOrNull(obj, "sim_state"),
                            simGroupIdLevel1 = getStringOrNull(obj, "sim_group_id_level1"),
                            accessPointName = getStringOrNull(obj, "access_point_name")
                        )
                    } catch (e: JSONException) {
                        null
                    }
                }

        val lteReflection: LteReflection? =
            getStringOrNull(json, "LTE_REFLECTION")
                ?.takeIf { it.isNotBlank() }
                ?.let { lteReflection ->
                    try {
                        val obj = JSONObject(lteReflection)
                        LteReflection(
                            lteRsrpReflection = getIntOrNull(obj, "lte_rsrp_reflection"),
                            lteRsrqReflection = getIntOrNull(obj, "lte_rsrq_reflection"),
                            lteRssnrReflection = getIntOrNull(obj, "lte_rssnr_reflection"),
                            lteCqiReflection = getIntOrNull(obj, "lte_cqi_reflection")
                        )
                    } catch (e: JSONException) {
                        null
                    }
                }

        val screenStatus: ScreenStatus? =
            getStringOrNull(json, "SCREEN_STATUS")
                ?.takeIf { it.isNotBlank() }
                ?.let { screenStatus ->
                    try {
                        val obj = JSONObject(screenStatus)
                        // Both screen flags are optional booleans, so a parsed ScreenStatus can
                        // still hold nulls in each flag.
                        ScreenStatus(
                            isScreenOn = getBooleanOrNull(obj, "is_screen_on"),
                            isScreenLocked = getBooleanOrNull(obj, "is_screen_locked")
                        )
                    } catch (e: JSONException) {
                        null
                    }
                }

        val esimStatus: EsimStatus? =
            getStringOrNull(json, "ESIM_STATUS")
                ?.takeIf { it.isNotBlank() }
                ?.let { esimStatus ->
                    try {
                        val obj = JSONObject(esimStatus)
                        EsimStatus(
                            esimIsEnabled = getBooleanOrNull(obj, "esim_is_enabled"),
                            esimOsVersion = getStringOrNull(obj, "esim_os_version"),
                            esimCardIdForDefaultEuicc = getIntOrNull(obj, "esim_card_id_for_default_euicc")
                        )
                    } catch (e: JSONException) {
                        null
                    }
                }

        val deviceSettings: DeviceSettings? =
            getStringOrNull(json, "DEVICE_SETTINGS")
                ?.takeIf { it.isNotBlank() }
                ?.let { deviceSettings ->
                    try {
                        val obj = JSONObject(deviceSettings)
                        // DEVICE_SETTINGS inner keys are upper case, like DEVICE_INFO and unlike
                        // the lower-case inner keys of the other parsed sections, so a rename must
                        // keep that case.
                        DeviceSettings(
                            isDataEnabled = getBooleanOrNull(obj, "IS_DATA_ENABLED"),
                            preferredNetworkMode = getIntOrNull(obj, "PREFERRED_NETWORK_MODE"),
                            isAdaptiveConnectivityEnabled = getBooleanOrNull(obj, "IS_ADAPTIVE_CONNECTIVITY_ENABLED"),
                            keyIsAirplaneModeOn = getBooleanOrNull(obj, "KEY_IS_AIRPLANE_MODE_ON"),
                            isTethering = getBooleanOrNull(obj, "IS_TETHERING")
                        )
                    } catch (e: JSONException) {
                        null
                    }
                }

        val signalStrengthFields: SignalStrengthInfo? =
            getStringOrNull(json, "SIGNAL_STRENGTH_FIELDS")
                ?.takeIf { it.isNotBlank() }
                ?.let { signalStrengthFields ->
                    try {
                        val obj = JSONObject(signalStrengthFields)
                        // signal_strength_time is the only Long in this section, and
                        // signal_strength_string the only text.
                        SignalStrengthInfo(
                            gsmBitErrorRate = getIntOrNull(obj, "gsm_bit_error_rate"),
                            gsmSignalStrength = getIntOrNull(obj, "gsm_signal_strength"),
                            cdmaDbm = getIntOrNull(obj, "cdma_dbm"),
                            cdmaEcio = getIntOrNull(obj, "cdma_ecio"),
                            evdoDbm = getIntOrNull(obj, "evdo_dbm"),
                            evdoEcio = getIntOrNull(obj, "evdo_ecio"),
                            evdoSnr = getIntOrNull(obj, "evdo_snr"),
                            signalStrengthString = getStringOrNull(obj, "signal_strength_string"),
                            signalStrengthTime = getLongOrNull(obj, "signal_strength_time")
                        )
                    } catch (e: JSONException) {
                        null
                    }
                }

        // Unlike the other sections, blank handling and parse errors are left to
        // DataUsage.fromJsonString. Nothing in fromJson catches a JSONException that call might
        // throw.
        val dataUsage: DataUsage? =
            DataUsage.fromJsonString(getStringOrNull(json, "DATA_USAGE"))

        val telephonyDisplayInfo: TelephonyDisplayInfo2? =
            getStringOrNull(json, "TELEPHONY_DISPLAY_INFO")
                ?.takeIf { it.isNotBlank() }
                ?.let { telephonyDisplayInfo ->
                    try {
                        val obj = JSONObject(telephonyDisplayInfo)
                        // The two display network types are read as Int, and their update time as
                        // Long.
                        TelephonyDisplayInfo2(
                            displayNetworkTypeInt = getIntOrNull(obj, "display_network_type_int"),
                            displayOverrideNetworkTypeInt = getIntOrNull(obj, "display_override_network_type_int"),
                            displayNetworkTypeUpdateTime = getLongOrNull(obj, "display_network_type_update_time")
                        )
                    } catch (e: JSONException) {
                        null
                    }
                }

        val lastPublicIp: LastPublicIp? =
            getStringOrNull(json, "LAST_PUBLIC_IP")
                ?.takeIf { it.isNotBlank() }
                ?.let { lastPublicIp ->
                    try {
                        val obj = JSONObject(lastPublicIp)
                        // These inner keys match the ones the inline LAST_PUBLIC_IP writer in
                        // toJson puts, so that section round-trips through this method alone.
                        LastPublicIp(
                            lastPublicIp = getStringOrNull(obj, "last_public_ip"),
                            lastPublicIpTimestamp = getLongOrNull(obj, "last_public_ip_timestamp"),
                            lastPublicIps = getStringOrNull(obj, "last_public_ips")
                        )
                    } catch (e: JSONException) {
                        null
                    }
                }

        val physicalChannelConfig: PhysicalChannelConfig? =
            getStringOrNull(json, "TELEPHONY_PHYSICAL_CHANNEL_CONFIG")
                ?.takeIf { it.isNotBlank() }
                ?.let { physicalChannelConfig ->
                    try {
                        val obj = JSONObject(physicalChannelConfig)
                        // The outer key read here is TELEPHONY_PHYSICAL_CHANNEL_CONFIG, the same
                        // as on write, even though the type and field are named without the
                        // TELEPHONY prefix.
                        PhysicalChannelConfig(
                            physicalChannelConfigString = getStringOrNull(obj, "physical_channel_config_string"),
                            physicalChannelConfigTimestamp = getLongOrNull(obj, "physical_channel_config_timestamp")
                        )
                    } catch (e: JSONException) {
                        null
                    }
                }

        // Read with getLongOrNull, matching the conditional write in toJson.
        val elapsedRealTime = getLongOrNull(json, "ELAPSED_REAL_TIME")
        // getInt throws if AUDIO_MODE is missing. Because this read comes after every section
        // parse above, a missing AUDIO_MODE discards all of that parsed work along with the
        // snapshot.
        val audioMode = json.getInt("AUDIO_MODE")

        val deviceConnection: DeviceConnection? =
            getStringOrNull(json, "DEVICE_CONNECTION")
                ?.takeIf { it.isNotBlank() }
                ?.let { deviceConnection ->
                    try {
                        val obj = JSONObject(deviceConnection)
                        // connection_id is read as text and connection_start_time as Long. These
                        // keys must match the text DeviceConnection.toJsonString produces.
                        DeviceConnection(
                            connectionId = getStringOrNull(obj, "connection_id"),
                            connectionStartTime = getLongOrNull(obj, "connection_start_time")
                        )
                    } catch (e: JSONException) {
                        null
                    }
                }

        val deviceInfo: DeviceInfo? =
            getStringOrNull(json, "DEVICE_INFO")
                ?.takeIf { it.isNotBlank() }
                ?.let { deviceInfo ->
                    try {
                        val obj = JSONObject(deviceInfo)
                        // Reads the same four upper-case keys that the inline DEVICE_INFO writer
                        // in toJson puts, each as Long.
                        DeviceInfo(
                            deviceStorageFreeBytes = getLongOrNull(obj, "DEVICE_STORAGE_FREE_BYTES"),
                            deviceStorageUsedBytes = getLongOrNull(obj, "DEVICE_STORAGE_USED_BYTES"),
                            deviceRamFreeBytes = getLongOrNull(obj, "DEVICE_RAM_FREE_BYTES"),
                            deviceRamUsedBytes = getLongOrNull(obj, "DEVICE_RAM_USED_BYTES")
                        )
                    } catch (e: JSONException) {
                        null
                    }
                }

        val lightSensor: LightSensorInfo? =
            getStringOrNull(json, "LIGHT_SENSOR")
                ?.takeIf { it.isNotBlank() }
                ?.let { lightSensor ->
                    try {
                        val obj = JSONObject(lightSensor)
                        // light is the only value in the parsed sections read through
                        // getFloatOrNull. light_acc is read as Int.
                        LightSensorInfo(
                            lightAcc = getIntOrNull(obj, "light_acc"),
                            light = getFloatOrNull(obj, "light")
                        )
                    } catch (e: JSONException) {
                        null
                    }
                }

        // Read with getBooleanOrNull, matching the write in toJson, which puts the key only when
        // isConnected is non-null.
        val isConnected = getBooleanOrNull(json, "IS_CONNECTED")

        // Named arguments let this list follow its own order. For example, deviceSettings sits
        // after telephonyData here, though it is parsed much later. The first six values come from
        // the header read at the start.
        return DeviceSnapshot(
            reportedAtMillis = host.reportedAtMillis,
            packageName = host.packageName,
            saveReason = host.saveReason,
            retryReason = host.retryReason,
            scanId = host.scanId,
            instanceId = host.instanceId,
            deviceSdkInt = deviceSdkInt,
            appVersion = appVersion,
            clientVrsCode = clientVrsCode,
            dcVrsCode = dcVrsCode,
            androidVrs = androidVrs,
            dbVrsCode = dbVrsCode,
            reportConfigRevision = reportConfigRevision,
            reportConfigId = reportConfigId,
            configHash = configHash,
            cohortId = cohortId,
            serviceState = serviceState,
            permissionState = permissionState,
            locationData = locationData,
            locationSettings = locationSettings,
            subscriptions = subscriptions,
            telephonyData = telephonyData,
            deviceSettings = deviceSettings,
            cellsInfo = cellsInfo,
            networkConnectionType = networkConnectionType,
            systemStatus = systemStatus,
            experimental = experimental,
            wifiStatus = wifiStatus,
            dhcpStatus = dhcpStatus,
            networkCapability = networkCapability,
            batteryStatus = batteryStatus,
            cellInfoGsm = gsmCellInfo,
            cellInfoLte = lteCellInfo,
            cellInfoCdma = cdmaCellInfo,
            cellInfoWcdma = wcdmaCellInfo,
            simCarrier = simCarrier,
            lteReflection = lteReflection,
            screenStatus = screenStatus,
            esimStatus = esimStatus,
            signalStrengthFields = signalStrengthFields,
            telephonyDisplayInfo = telephonyDisplayInfo,
            lastPublicIp = lastPublicIp,
            dataUsage = dataUsage,
            physicalChannelConfig = physicalChannelConfig,
            elapsedRealTime = elapsedRealTime,
            audioMode = audioMode,
            deviceConnection = deviceConnection,
            deviceInfo = deviceInfo,
            lightSensor = lightSensor,
            isConnected = isConnected
        )
    }

    /**
     * The value must be a JSONObject. A null or any other type fails the cast with an exception
     * before fromJson runs.
     */
    override fun deserialize(value: Any?): Any? = fromJson(value as JSONObject)

    /**
     * The value must be a DeviceSnapshot. A null or any other type fails the cast with an
     * exception before toJson is reached.
     */
    override fun serialize(value: Any?): Any? = toJson(value as DeviceSnapshot)
}
