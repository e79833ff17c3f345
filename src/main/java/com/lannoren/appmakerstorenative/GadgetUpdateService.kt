/*
 * Refreshes locally stored gadgets in the background and reports completion to an optional
 * ResultReceiver. start() puts the receiver into the intent, and onHandleIntent keeps that intent
 * and runs startUpdating on the worker thread. startUpdating fetches the app status, saves it to
 * Realm, asks RealmContentManager which gadgets changed, and passes them to updateGadgets, which
 * may in turn fetch promo content. When more than ten gadgets changed, the whole app content is
 * fetched in one request; otherwise each gadget is fetched separately, with progress shown in a
 * notification. The static mIsStopped flag, set by stop() and cleared in onCreate, is checked
 * between and after requests so that later saves are skipped.
 */
package com.lannoren.appmakerstorenative

import android.app.Activity
import android.app.IntentService
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.ResultReceiver
import android.support.v4.app.NotificationCompat

import com.lannoren.appmakerstorenative.data.network.LannorenApi
import com.lannoren.appmakerstorenative.data.realm.WidgetUpdates
import com.lannoren.appmakerstorenative.data.user_realm.UserToken
import com.lannoren.appmakerstorenative.managers.RealmContentManager
import com.lannoren.appmakerstorenative.utils.AndroidIdDeviceParameter
import com.lannoren.appmakerstorenative.utils.ListUtils

import io.realm.Realm

import retrofit.RetrofitError

class GadgetUpdateService : IntentService(GadgetUpdateService::class.java.name) {

    /**
     * Resolved on first use, which happens on the worker thread inside startUpdating.
     */
    private val mApi: LannorenApi by lazy { AMSApplication.get(this).apiComponent.api }

    /**
     * Set while an update runs. Later intents to the same instance wait their turn, then update
     * and send their result too.
     */
    private var mIsRunning = false
    /**
     * The intent whose receiver sendUpdateResult answers. Each handled intent overwrites it.
     */
    private var mIntent: Intent? = null

    companion object {

        val UPDATE_RECEIVER = "id.instapp.apps.appDemoAppXanoco.update_receiver"
        val NOTIFICATION_ID = 3
        /**
         * Kept in the companion object so that stop() can signal a running worker without holding
         * a service instance.
         */
        private var mIsStopped = false

        fun start(context: Context, resultReceiver: ResultReceiver? = null) {

            val intent = Intent(context, GadgetUpdateService::class.java)
            if (resultReceiver != null) {
                // ResultReceiver is Parcelable, so it can travel as an intent extra.
                intent.putExtra(UPDATE_RECEIVER, resultReceiver)
            }
            context.startService(intent)
        }

        fun stop(context: Context) {
            val intent = Intent(context, GadgetUpdateService::class.java)
            context.stopService(intent)
            mIsStopped = true
        }
    }

    override fun onCreate() {
        super.onCreate()
        mIsStopped = false
    }

    override fun onHandleIntent(intent: Intent?) {
        mIntent = intent
        if (!mIsRunning) {
            mIsRunning = true
            startUpdating()
            mIsRunning = false
        }

    }

    private fun startUpdating() {
        // One Realm instance is opened on the worker thread, used for every write in this run, and
        // closed in the finally block.
        val realm = Realm.getDefaultInstance()
        try {
            val appStatusSettings = mApi.getAppStatusRequest()
            val contentManager = RealmContentManager.getInstance()
            contentManager.updateAppStatus(realm, appStatusSettings)
            val widgetUpdates = contentManager.getWidgetUpdates(realm, appStatusSettings)
            // With an empty set nothing is downloaded, but the result is still sent.
            if (widgetUpdates.size > 0) {
                updateGadgets(realm, widgetUpdates)
            }

        } catch (error: RetrofitError) {
            // Network errors are only printed, and control still reaches sendUpdateResult, which
            // reports RESULT_OK.
            error.printStackTrace()
        } finally {
            realm.close()
        }

        sendUpdateResult()
    }

    private fun updateGadgets(realm: Realm, widgetUpdatesSet: Set<WidgetUpdates>) {
        val contentManager = RealmContentManager.getInstance()
        val notifyManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val builder = NotificationCompat.Builder(applicationContext, AMSApplication.CHANNEL_ID)
        builder.setSmallIcon(R.mipmap.ic_launcher)

        // Holds the id of the last gadget keyed "promo". Its promo content is fetched after all
        // gadgets are handled.
        var promoGadgetId: Long? = null
        // update all gadgets at once if there are more than 10 gadgets
        if (widgetUpdatesSet.size > 10) {
            builder.setContentTitle(getString(R.string.notification_updating_gadgets))
            notifyManager.notify(NOTIFICATION_ID, builder.build())
            // Authorized users send a null device id; everyone else is identified by a generated
            // Android id.
            val deviceId = if (UserToken.isAuthorized()) null else AndroidIdDeviceParameter.generateAndroidId(this)
            try {
                val appContent = mApi.getAppContent(deviceId, null)
                contentManager.updateAppContent(realm, appContent)
                // The full app content is saved even after a stop. Only the per-gadget saves,
                // which also copy updatedAt, are skipped.
                if (!mIsStopped && !ListUtils.isEmpty(appContent.gadgets)) {
                    widgetUpdatesSet.forEach { update ->
                        val gadget = appContent.gadgets.find { it.id == update.id }
                        gadget?.let {
                            gadget.updatedAt = update.updatedAt
                            contentManager.addGadgetToRealm(realm, gadget)
                            if (gadget.key == "promo") {
                                promoGadgetId = gadget.id
                            }
                        }
                    }
                }
            } catch (error: RetrofitError) {
                error.printStackTrace()
            }

        } else { // update only modified gadgets

            var gadgetCounter = 0
            for (widgetUpdate in widgetUpdatesSet) {
                if (mIsStopped) break
                // Example with 3 updates: the titles read (0/3), (1/3), (2/3). The post-increment
                // makes the bar show gadgets finished before the current one.
                builder.setContentTitle(getString(R.string.notification_updating_gadgets) + " (" + gadgetCounter + "/" + widgetUpdatesSet.size + ")")
                builder.setProgress(widgetUpdatesSet.size, gadgetCounter++, false)
                notifyManager.notify(NOTIFICATION_ID, builder.build())

                try {
                    val gadget = mApi.getGadget(widgetUpdate.id, null)
                    gadget.updatedAt = widgetUpdate.updatedAt
                    // A stop that arrives during the request discards this gadget, but its promo
                    // id is still recorded.
                    if (!mIsStopped) {
                        contentManager.addGadgetToRealm(realm, gadget)
                    }
                    if (gadget.key == "promo") {
                        promoGadgetId = gadget.id
                    }
                } catch (e: RetrofitError) {
                    e.printStackTrace()
                }

            }
        }
        promoGadgetId?.let {
            // A RetrofitError from updatePromoGadget is not caught here and propagates to the
            // catch in startUpdating.
            updatePromoGadget(realm, promoGadgetId!!)
        }
        notifyManager.cancel(NOTIFICATION_ID)
    }

    private fun updatePromoGadget(realm: Realm, gadgetId:  Long) {
        val promoContent = mApi.getPromoContent(gadgetId)
        // copyToRealmOrUpdate inserts the object or overwrites the stored one with the same
        // primary key.
        realm.executeTransaction { it.copyToRealmOrUpdate(promoContent) }
    }

    private fun sendUpdateResult() {
        // Only the most recently handled intent's receiver is notified.
        mIntent?.let {
            if (it.hasExtra(UPDATE_RECEIVER)) {
                val resultReceiver = it.getParcelableExtra<ResultReceiver>(UPDATE_RECEIVER)
                resultReceiver?.send(Activity.RESULT_OK, Bundle.EMPTY)
            }
        }
    }
}
