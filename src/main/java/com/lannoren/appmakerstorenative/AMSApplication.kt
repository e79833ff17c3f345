/*
 * Runs once per process before any screen appears. It sets up the theme helper and builds the
 * single Retrofit API object that screens reach through AMSApplication.get(context).apiComponent.
 * On Android O and later it also registers the low-importance notification channel under
 * CHANNEL_ID.
 */
package com.lannoren.appmakerstorenative

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import com.lannoren.appmakerstorenative.data.network.LannorenApi
import com.lannoren.appmakerstorenative.utils.AppThemeUtils

import retrofit.RestAdapter

class AMSApplication : Application() {

    /**
     * Set only in onCreate, so reading it before onCreate has run throws.
     */
    lateinit var apiComponent: ApiComponent

    override fun onCreate() {
        super.onCreate()
        AppThemeUtils.init(this)
        // The endpoint is a setting read at start, so runs and tests can point the app at a local backend.
        val endpoint = System.getProperty(ENDPOINT_SETTING, LannorenApi.BASE_URL)
        apiComponent = ApiComponent(RestAdapter.Builder().setEndpoint(endpoint).build().create(LannorenApi::class.java))
        // Notification channels exist only from API 26; older versions need none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, getString(R.string.notification_channel_gadgets),
                    NotificationManager.IMPORTANCE_LOW)
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
        }
    }

    class ApiComponent(val api: LannorenApi)

    companion object {
        const val ENDPOINT_SETTING = "lannoren.endpoint"
        const val CHANNEL_ID = "id.instapp.apps.appDemoAppXanocogadgets_update_channel"

        /**
         * JvmStatic lets Java call AMSApplication.get(context). The cast of the application
         * context works from any Context of this process.
         */
        @JvmStatic
        operator fun get(context: Context): AMSApplication = context.applicationContext as AMSApplication
    }
}
