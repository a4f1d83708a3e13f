/*
 * Returns the UUID kept in the DataStore, or saves and returns a new random one when the stored
 * value is blank. The read and the write both run under a single mutex that this object holds for
 * the whole process.
 */
package org.prilelix.managedsettings.data.local

import android.content.Context
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.UUID

object UuidUtils {
    private val mutex = Mutex()

    suspend fun resolveOrCreateUuid(context: Context): String {
        // Serialise access so concurrent callers cannot create different UUIDs.
        mutex.withLock {
            val helper = PreferenceDataStoreHelper(context.applicationContext)
            val existing = helper.getFirstPreference(RestrictionPreferenceKeys.UUID, "")
            if (existing.isNotBlank()) return existing

            val newUuid = UUID.randomUUID().toString()
            helper.putPreference(RestrictionPreferenceKeys.UUID, newUuid)
            return newUuid
        }
    }
}
