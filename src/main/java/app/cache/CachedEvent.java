package app.cache;

/**
 * One event waiting in the local queue for upload. The field names are the ones
 * ConfigCallbacks.convertEvents reads; each field's comment says what it holds.
 */
public final class CachedEvent {
    /** Row id in the events table. */
    public long id;
    /** Event name. */
    public String accountId;
    /** Event type. */
    public String accountType;
    /** Event uuid ("event_id"). */
    public String packageId;
    /** Event sequence number. */
    public Integer deviceId;
    /** Event count. */
    public Integer sessionId;
    /** Time the event was sent by the app, in milliseconds. */
    public Long eventName;
    /** Local config version when the event was sent. */
    public String clientConfigVersion;
    /** Params as Gson JSON text, or null. */
    public String customParams;
    /** Event value, 0 for none. */
    public long eventValue;
    /** Currency of the event value, or null. */
    public String currencyCode;
}
