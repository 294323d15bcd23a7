/*
 * Renders a file's byte length as a readable size, choosing KB, MB or GB by 1024-based thresholds.
 */
package recorder.Util

import java.io.File

fun File.formatFileSize(): String {
    val length = length().toDouble()
    val sizeResult = when {

        length < 1024 * 1024 -> {
            val pSize = length / 1024
            // Truncates instead of rounding, so 1536 bytes gives "1KB" and any file under 1024
            // bytes gives "0KB".
            pSize.toInt().toString() + "KB"
        }
        length < 1024 * 1024 * 1024 -> {
            val pSize = length / 1024 / 1024
            String.format("%.2f", pSize) + "MB"
        }
        else -> {
            val pSize = length / 1024 / 1024 / 1024
            String.format("%.2f", pSize) + "GB"
        }


    }
    return sizeResult
}
