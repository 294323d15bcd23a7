// Stand-in for the Raltatia SDK's JSON converter base and device snapshot (the vendor SDK is not served
// by any registry). Members are the ones com.raltatia.SnapshotJsonConverter uses.
package com.raltatia

import org.json.JSONException
import org.json.JSONObject

/** Header fields every stored record carries. */
interface CommonFields {
    val reportedAtMillis: Long
    val packageName: String?
    val saveReason: String?
    val retryReason: String?
    val scanId: String?
    val instanceId: String?
}

/** Converts one record type to and from JSON; the header fields are shared by all types. */
abstract class JsonConverter {

    data class Header(
        override val reportedAtMillis: Long,
        override val packageName: String?,
        override val saveReason: String?,
        override val retryReason: String?,
        override val scanId: String?,
        override val instanceId: String?
    ) : CommonFields

    abstract fun serialize(value: Any?): Any?

    abstract fun deserialize(value: Any?): Any?

    open fun writeCommonFields(fields: CommonFields): JSONObject = JSONObject().apply {
        put("REPORTED_AT_MILLIS", fields.reportedAtMillis)
        put("PACKAGE_NAME", fields.packageName)
        put("SAVE_REASON", fields.saveReason)
        put("RETRY_REASON", fields.retryReason)
        put("SCAN_ID", fields.scanId)
        put("INSTANCE_ID", fields.instanceId)
    }

    /** REPORTED_AT_MILLIS is required; the others may be absent. */
    open fun readCommonFields(json: JSONObject): CommonFields = Header(
        reportedAtMillis = json.getLong("REPORTED_AT_MILLIS"),
        packageName = getStringOrNull(json, "PACKAGE_NAME"),
        saveReason = getStringOrNull(json, "SAVE_REASON"),
        retryReason = getStringOrNull(json, "RETRY_REASON"),
        scanId = getStringOrNull(json, "SCAN_ID"),
        instanceId = getStringOrNull(json, "INSTANCE_ID")
    )

    // Null when the key is absent, JSON null or not convertible.
    private inline fun <T> optional(json: JSONObject, key: String, read: () -> T): T? =
        if (!json.has(key) || json.isNull(key)) null else try {
            read()
        } catch (e: JSONException) {
            null
        }

    fun getStringOrNull(json: JSONObject, key: String): String? = optional(json, key) { json.getString(key) }
    fun getIntOrNull(json: JSONObject, key: String): Int? = optional(json, key) { json.getInt(key) }
    fun getLongOrNull(json: JSONObject, key: String): Long? = optional(json, key) { json.getLong(key) }
    fun getBooleanOrNull(json: JSONObject, key: String): Boolean? = optional(json, key) { json.getBoolean(key) }
    fun getDoubleOrNull(json: JSONObject, key: String): Double? = optional(json, key) { json.getDouble(key) }
    fun getFloatOrNull(json: JSONObject, key: String): Float? = optional(json, key) { json.getDouble(key).toFloat() }
}

/** One stored snapshot of the device's network and system state. */
data class DeviceSnapshot(
    override val reportedAtMillis: Long,
    override val packageName: String?,
    override val saveReason: String?,
    override val retryReason: String?,
    override val scanId: String?,
    override val instanceId: String?,
    val deviceSdkInt: String,
    val appVersion: String,
    val clientVrsCode: Long,
    val dcVrsCode: String,
    val androidVrs: String,
    val dbVrsCode: Int,
    val reportConfigRevision: Int,
    val reportConfigId: Int,
    val configHash: String,
    val cohortId: String,
    val serviceState: ServiceStateInfo?,
    val permissionState: PermissionState?,
    val locationData: LocationData?,
    val locationSettings: LocationSettings?,
    val subscriptions: SubscriptionsInfo?,
    val telephonyData: TelephonyData?,
    val deviceSettings: DeviceSettings?,
    val cellsInfo: String?,
    val networkConnectionType: Int?,
    val systemStatus: SystemStatus?,
    val experimental: String?,
    val wifiStatus: WifiStatus?,
    val dhcpStatus: DhcpStatus?,
    val networkCapability: NetworkCapability?,
    val batteryStatus: BatteryStatus?,
    val cellInfoGsm: GsmCellInfo?,
    val cellInfoLte: LteCellInfo?,
    val cellInfoCdma: CdmaCellInfo?,
    val cellInfoWcdma: WcdmaCellInfo?,
    val simCarrier: SimCarrierInfo?,
    val lteReflection: LteReflection?,
    val screenStatus: ScreenStatus?,
    val esimStatus: EsimStatus?,
    val signalStrengthFields: SignalStrengthInfo?,
    val telephonyDisplayInfo: TelephonyDisplayInfo2?,
    val lastPublicIp: LastPublicIp?,
    val dataUsage: DataUsage?,
    val physicalChannelConfig: PhysicalChannelConfig?,
    val elapsedRealTime: Long?,
    val audioMode: Int,
    val deviceConnection: DeviceConnection?,
    val deviceInfo: DeviceInfo?,
    val lightSensor: LightSensorInfo?,
    val isConnected: Boolean?
) : CommonFields
