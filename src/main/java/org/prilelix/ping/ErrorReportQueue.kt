/*
 * Stores each error record as its own JSON file, written to a synced temporary file that is then
 * renamed, read back in name order, and deleted once acknowledged. The public methods synchronize
 * on the instance, and add and pending first delete any leftover .tmp files.
 */
package org.prilelix.ping

import com.google.gson.Gson
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class ErrorReportQueue(
    private val directory: File,
    private val maxReports: Int = 32
) {
    private val gson = Gson()

    companion object {
        const val MAX_BYTES = 64 * 1024
    }

    @Synchronized
    fun add(record: PingErrorRecord) {
        if (!directory.isDirectory && !directory.mkdirs()) {
            throw IllegalStateException("Cannot create reporting queue")
        }
        discardTemporaryWrites()
        val json = gson.toJson(record)
        val bytes = json.toByteArray(Charsets.UTF_8)
        // Rejects an oversized report before anything touches disk; pending applies the same limit
        // when reading.
        require(bytes.size <= MAX_BYTES) { "Report exceeds queue limit" }
        // Files sort by name, so occurredAt and then eventId decide which reports count as oldest.
        val target = File(directory, "${record.error.occurredAt}-${record.error.eventId}.json")
        val temporary = File(directory, "${target.name}.tmp")
        var committed = false
        try {
            FileOutputStream(temporary).use { stream ->
                stream.write(bytes)
                stream.fd.sync()
            }
            if (!temporary.renameTo(target)) throw IOException("Cannot persist error report")
            committed = true
        } finally {
            // Deletes the temporary file if writing or renaming failed, so no partial report
            // lingers.
            if (!committed) temporary.delete()
        }
        // Keeps only the last maxReports names: with 32 allowed and 35 present, the first 3 are
        // deleted.
        files().dropLast(maxReports).forEach { it.delete() }
    }

    @Synchronized
    fun pending(): List<Pair<File, PingErrorRecord>> {
        discardTemporaryWrites()
        return files().mapNotNull { file ->
            try {
                require(file.length() in 1..MAX_BYTES.toLong())
                val record = gson.fromJson(file.readText(), PingErrorRecord::class.java)
                require(record.error.eventId.isNotBlank() && record.packageName.isNotBlank())
                file to record
            } catch (_: Exception) {
                file.delete()
                null
            }
        }
    }

    @Synchronized
    @Throws(IOException::class)
    fun acknowledge(file: File) {
        if (file.exists() && !file.delete()) throw IOException("Cannot acknowledge report")
    }

    private fun files(): List<File> =
        directory.listFiles { file -> file.extension == "json" }
            ?.sortedBy { it.name }
            .orEmpty()

    private fun discardTemporaryWrites() {
        directory.listFiles { file -> file.extension == "tmp" }.orEmpty().forEach(File::delete)
    }
}
