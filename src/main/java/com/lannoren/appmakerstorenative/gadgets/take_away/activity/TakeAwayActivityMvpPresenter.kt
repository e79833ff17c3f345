package com.lannoren.appmakerstorenative.gadgets.take_away.activity

interface TakeAwayActivityMvpPresenter {
    fun attachView(view: TakeAwayActivityView)

    fun detachView()

    /** Sets up the bar from the stored gadget and loads the cart count for the badge. */
    fun viewIsReady()

    /** Loads the New, Hot and Sale tab items and tells the view when they are stored. */
    fun onMainFragmentLoaded()
}
