package com.lannoren.appmakerstorenative.gadgets.take_away

import android.content.Context

import com.lannoren.appmakerstorenative.data.network.AppSpiceManager
import com.lannoren.appmakerstorenative.data.network.BaseErrorRequestListener
import com.lannoren.appmakerstorenative.data.network.BaseRequest
import com.lannoren.appmakerstorenative.data.network.LannorenApi

/**
 * Runs one API call off the main thread. onSuccess gets the result on the main thread, a failure is
 * toasted, and onFinished follows either with whether it succeeded.
 */
fun <T> AppSpiceManager.call(context: Context?, apiCall: (LannorenApi) -> T,
                             onFinished: (Boolean) -> Unit = {}, onSuccess: (T) -> Unit) {
    execute(object : BaseRequest<T>() {
        override fun loadDataFromNetwork(api: LannorenApi): T = apiCall(api)
    }, object : BaseErrorRequestListener<T>(context) {
        override fun onRequestSuccess(result: T) {
            onSuccess(result)
            super.onRequestSuccess(result)
        }

        override fun onRequestFinished(succeeded: Boolean) = onFinished(succeeded)
    })
}
