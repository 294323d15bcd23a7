/*
 * Pairs one ad provider name with its ad unit key.
 */
package recorder.ads

data class AdKey(val provider: String,
                 val key: String)
