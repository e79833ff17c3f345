/*
 * call wraps a lambda over the API in a BaseRequest and a BaseErrorRequestListener, so a screen
 * passes only the API method and its callbacks. initList sets up the view's RecyclerView with a
 * vertical LinearLayoutManager and the given adapter.
 */
package com.lannoren.appmakerstorenative.gadgets.take_away

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.lannoren.appmakerstorenative.R
import com.lannoren.appmakerstorenative.data.network.AppSpiceManager
import com.lannoren.appmakerstorenative.data.network.BaseErrorRequestListener
import com.lannoren.appmakerstorenative.data.network.BaseRequest
import com.lannoren.appmakerstorenative.data.network.LannorenApi

/** Runs one API call: onSuccess gets the result, a failure is toasted, then onFinished(succeeded). */
fun <T> AppSpiceManager.call(context: Context?, apiCall: (LannorenApi) -> T,
                             onFinished: (Boolean) -> Unit = {}, onSuccess: (T) -> Unit) {
    execute(object : BaseRequest<T>() {
        override fun loadDataFromNetwork(api: LannorenApi): T = apiCall(api)
    }, object : BaseErrorRequestListener<T>(context) {
        override fun onRequestSuccess(result: T) {
            // onSuccess runs before the base listener's own success handling.
            onSuccess(result)
            super.onRequestSuccess(result)
        }

        // This replaces the base finish handling entirely; the default onFinished does nothing.
        override fun onRequestFinished(succeeded: Boolean) = onFinished(succeeded)
    })
}

fun View.initList(adapter: RecyclerView.Adapter<*>) {
    // The view must contain a RecyclerView with id recyclerView; otherwise the lookup gives null
    // and the next line throws.
    val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
    recyclerView.layoutManager = LinearLayoutManager(context)
    recyclerView.adapter = adapter
}
