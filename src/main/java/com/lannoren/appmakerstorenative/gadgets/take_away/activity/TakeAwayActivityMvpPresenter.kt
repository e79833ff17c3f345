/*
 * Calls the take-away activity makes on its presenter across its life.
 */
package com.lannoren.appmakerstorenative.gadgets.take_away.activity

interface TakeAwayActivityMvpPresenter {
    fun attachView(view: TakeAwayActivityView)

    fun detachView()

    fun viewIsReady()

    fun onMainFragmentLoaded()
}
