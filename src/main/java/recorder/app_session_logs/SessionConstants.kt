/*
 * Names the shared preferences file, its two timestamp keys, and the session stat name.
 */
package recorder.app_session_logs

const val CC_PREF_NAME = "app_dau"
const val SESSION_TYPE = "app_session"
const val KEY_CURRENT_TIME = "current_time"
const val KEY_MIDNIGHT_TIME = "midnight_time"

class SessionConstants{companion object}
