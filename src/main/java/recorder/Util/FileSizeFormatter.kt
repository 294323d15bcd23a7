/*
 * Formats a file's length with 1024-based units: whole KB below 1 MB, otherwise MB or GB to two
 * decimals.
 */
package recorder.Util

import java.io.File

object FileSizeFormatter {

    fun formatFileSize(file: File): String {
        val fileSizeInBytes = file.length().toDouble()
        // 1536 bytes truncates to 1KB, and 2.5 MiB gives 2.50MB.
        return when {
            // 1 MB = 1024 * 1024 bytes
            fileSizeInBytes < 1024 * 1024 -> "${(fileSizeInBytes / 1024).toInt()}KB"
            // 1 GB = 1024 * 1024 * 1024 bytes
            fileSizeInBytes < 1024 * 1024 * 1024 -> "${"%.2f".format(fileSizeInBytes / (1024 * 1024))}MB"
            else -> "${"%.2f".format(fileSizeInBytes / (1024 * 1024 * 1024))}GB"
        }
    }

}
