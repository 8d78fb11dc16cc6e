/*
 * Stores login state and a provider ID string in the app's default SharedPreferences through one
 * instance shared by the whole process. newInstance must run with a Context before anything reads
 * instance, because instance returns a lateinit field and throws
 * UninitializedPropertyAccessException until it is set; callers can check isInitialized first. All
 * writes go through setData. The login readers pass the stored text through LoginType.getType and
 * use LOGOUT's type when no entry exists.
 */
package com.skt.tid.utils

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import com.skt.tid.constants.LoginType

internal class PreferenceUtil {
    companion object {
        private const val PREF_PROVIDER_LOGIN_TYPE = "PREF_PROVIDER_LOGIN_TYPE"
        private const val PREF_PROVIDER_LOGIN_TIME = "PREF_PROVIDER_LOGIN_TIME"
        private const val PREF_PROVIDER_ADID = "PREF_PROVIDER_ADID"

        lateinit var dataStorage: PreferenceUtil

        val instance: PreferenceUtil
            get() = dataStorage

        val isInitialized: Boolean
            get() = ::dataStorage.isInitialized

        fun newInstance(context: Context) {
            // Later calls keep the first instance, so a Context passed afterwards is ignored.
            if (!::dataStorage.isInitialized)
                dataStorage = PreferenceUtil(context)
        }
    }

    private val pref: SharedPreferences

    private constructor(context: Context) {
        pref = PreferenceManager.getDefaultSharedPreferences(context)
    }

    fun setLoginState(loginType: LoginType, timestamp: Long) {
        setData(PREF_PROVIDER_LOGIN_TYPE, loginType.type)
        setData(PREF_PROVIDER_LOGIN_TIME, timestamp)
    }

    /**
     * Only String, Int, Boolean, Long and Float are staged. A null or any other type reaches
     * commit with nothing staged, so the old value stays, and setProviderAdid(null) does not clear
     * the stored ID.
     */
    fun setData(key: String?, value: Any?) {
        val editor = pref.edit()
        when (value) {
            is String -> {
                editor.putString(key, value)
            }
            is Int -> {
                editor.putInt(key, value)
            }
            is Boolean -> {
                editor.putBoolean(key, value)
            }
            is Long -> {
                editor.putLong(key, value)
            }
            is Float -> {
                editor.putFloat(key, value)
            }
        }
        // commit blocks until the write finishes, and its Boolean result is not checked.
        editor.commit()
    }

    fun setProviderAdid(adid: String?) {
        setData(PREF_PROVIDER_ADID, adid)
    }

    /**
     * Returns the type of the LoginType that getType picks, not the raw stored text.
     */
    fun getLoginType(): String {
        return LoginType.getType(pref.getString(PREF_PROVIDER_LOGIN_TYPE, LoginType.LOGOUT.type)).type
    }

    val isLogin: Boolean
        get() = LoginType.getType(pref.getString(PREF_PROVIDER_LOGIN_TYPE, LoginType.LOGOUT.type)).isLogin

    fun getDataToString(key: String?): String? {
        return pref.getString(key, null)
    }

    fun getProviderAdid(): String? {
        return getDataToString(PREF_PROVIDER_ADID)
    }

    /**
     * 0L when no login time has been stored.
     */
    val loginTime: Long
        get() = pref.getLong(PREF_PROVIDER_LOGIN_TIME, 0L)
}
