package org.prilelix.managedsettings.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow

/**
 * Each key is a typed Preferences.Key<T>, so a value's type is tied to its key at compile time.
 * Reads take a defaultValue that stands in for an absent key, so callers never receive null for a
 * missing preference.
 */
interface IPreferenceDataStoreAPI {

    /**
     * Puts a preference with the given key and value into the DataStore.
     * @param key The key of the preference to be added.
     * @param value The value of the preference to be added.
     */
    suspend fun <T> putPreference(key: Preferences.Key<T>, value: T)

    /**
     * Removes a preference with the given key from the DataStore.
     * @param key The key of the preference to be removed.
     */
    suspend fun <T> removePreference(key: Preferences.Key<T>)

    /**
     * Returns the first preference value with the given key.
     * @param key The key of the preference to be returned.
     * @param defaultValue Default value to be returned if the key does not exist in the DataStore.
     * @return The value of the preference with the given key, or [defaultValue] if the key does not exist.
     */
    suspend fun <T> getFirstPreference(key: Preferences.Key<T>, defaultValue: T): T

    /**
     * Returns the preference value with the given key as a Flow.
     * @param key The key of the preference to be returned.
     * @param defaultValue Default value to be returned if the key does not exist in the DataStore.
     * @return A Flow containing the value of the preference with the given key, or [defaultValue] if the key does not exist.
     */
    suspend fun <T> getPreference(key: Preferences.Key<T>, defaultValue: T): Flow<T>

    /**
     * Removes all preferences from the DataStore.
     */
    suspend fun <T> clearAllPreference()
}
