/*
 * Wraps one preferences DataStore in typed get, put, remove and clear calls. Every helper reaches
 * the same store through the application context, so helpers made in the application, the view
 * model and the worker all see each other's writes. Reads are flows, and getFirstPreference takes
 * the current snapshot from that flow.
 */
package org.prilelix.managedsettings.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/** The app's one preferences DataStore; the delegate keeps a single instance per process. */
private val Context.preferenceDataStore: DataStore<Preferences> by preferencesDataStore(name = "managed_settings")

class PreferenceDataStoreHelper(context: Context) : IPreferenceDataStoreAPI {
    // Going through applicationContext ties the store to the process rather than to whatever
    // activity or worker built this helper.
    private val dataSource = context.applicationContext.preferenceDataStore

    override suspend fun <T> getPreference(key: Preferences.Key<T>, defaultValue: T): Flow<T> =
        dataSource.data.map { preferences -> preferences[key] ?: defaultValue }

    override suspend fun <T> getFirstPreference(key: Preferences.Key<T>, defaultValue: T): T =
        getPreference(key, defaultValue).first()

    override suspend fun <T> putPreference(key: Preferences.Key<T>, value: T) {
        // edit applies the change atomically and suspends until it has been written.
        dataSource.edit { preferences -> preferences[key] = value }
    }

    override suspend fun <T> removePreference(key: Preferences.Key<T>) {
        dataSource.edit { preferences -> preferences.remove(key) }
    }

    override suspend fun <T> clearAllPreference() {
        // Removes every key in the store, including keys that other helpers and the worker wrote.
        dataSource.edit { preferences -> preferences.clear() }
    }
}
