/*
 * Hosts the take-away screens: a bottom bar switches between the product list, the cart and the
 * order history, and each switch goes through openFragment, which tags the new fragment with the
 * gadget id and clears the back stack first. The presenter is attached in onCreate and detached in
 * onDestroy. It drives the view callbacks: badge count, progress, tab refresh and gadget setup.
 * Delivery choices made in a chooser are relayed to the process-order fragment. The companion
 * builds launch intents that pick the details or main fragment by class name, and an extra flag
 * can make the cart the first screen.
 */
package com.lannoren.appmakerstorenative.gadgets.take_away.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import com.lannoren.appmakerstorenative.AMSApplication
import com.lannoren.appmakerstorenative.BaseGadgetActivity
import com.lannoren.appmakerstorenative.R
import com.lannoren.appmakerstorenative.data.network.AppSpiceManager
import com.lannoren.appmakerstorenative.data.realm.RealmGadget
import com.lannoren.appmakerstorenative.data.realm.RealmLong
import com.lannoren.appmakerstorenative.gadgets.take_away.TakeAwayMainFragment
import com.lannoren.appmakerstorenative.gadgets.take_away.cart.TakeAwayCartFragment
import com.lannoren.appmakerstorenative.gadgets.take_away.details.TakeAwayDetailsFragment
import com.lannoren.appmakerstorenative.gadgets.take_away.main.BottomBarController
import com.lannoren.appmakerstorenative.gadgets.take_away.main.BottomBarInteractionListener
import com.lannoren.appmakerstorenative.gadgets.take_away.order_history.TakeAwayOrderHistory
import com.lannoren.appmakerstorenative.gadgets.take_away.process_order.TakeAwayDeliveryChooserFragment
import com.lannoren.appmakerstorenative.gadgets.take_away.process_order.TakeAwayProcessOrderFragment

class TakeAwayActivity : BaseGadgetActivity(), BottomBarInteractionListener,
        TakeAwayDeliveryChooserFragment.DeliveryChooserListener, TakeAwayActivityView {

    private var mBottomBarController: BottomBarController? = null

    private var progressView: View? = null

    private val mPresenter: TakeAwayActivityMvpPresenter = TakeAwayActivityPresenter()

    /**
     * Single-threaded request manager; it is started with the API in onCreate and told to stop in
     * onDestroy, so requests belong to this activity's lifetime.
     */
    val mSingleThreadSpiceManager = AppSpiceManager(true)

    override val singleThreadSpiceManager: AppSpiceManager
        get() = mSingleThreadSpiceManager

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and setContentView, so it takes effect before any view is
        // inflated.
        applyTheme()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_take_away)
        initToolbar()
        initBaseUI()

        val api = AMSApplication[this].apiComponent.api
        mSingleThreadSpiceManager.start(api)

        progressView = findViewById(android.R.id.progress)

        // Each button's view id is passed straight to openFragmentById, so the bar's button ids
        // double as screen selectors.
        mBottomBarController = BottomBarController(this, View.OnClickListener { v -> openFragmentById(v.id) })
        mBottomBarController?.onCreate(savedInstanceState)

        mPresenter.attachView(this)
        // Only on first creation; after recreation the fragment manager restores the open
        // fragment, and the bar restores its own state from the bundle.
        if (savedInstanceState == null) {
            // The flag comes only from startFromCart; a missing intent or extra falls back to the
            // main screen.
            val shouldOpenCart = if(intent != null) intent.getBooleanExtra(ARG_OPEN_CART, false) else false
            if(shouldOpenCart) {
                openFragmentById(R.id.btnCart)
            } else {
                loadBundleFragment()
                mPresenter.onMainFragmentLoaded()
            }
        }

        // Called on every creation, including restores, unlike onMainFragmentLoaded.
        mPresenter.viewIsReady()
    }

    override fun updateBottomBarBadge(count: Int) {
        mBottomBarController?.updateBadgeCount(count)
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // Saves the bar state into the same bundle that onCreate hands back to the controller.
        mBottomBarController?.onSaveInstanceState(outState!!)
    }

    override fun populateTabsItems() {
        val fragments = supportFragmentManager.fragments
        if (fragments != null) {
            // Only fragments currently added are told that the tab items changed.
            for (fragment in fragments.filter { it.isAdded }) {
                if (fragment is TakeAwayUpdatesListener) {
                    fragment.onTabItemsUpdated()
                }
            }
        }
    }

    override fun initGadget(gadget: RealmGadget) {
        val settings = gadget.settings
        val showBottomBar = gadget.showBottomBar

        if (mBottomBarController != null) {
            // Either condition shows the bar; for example, showBottomBar false with zero-price
            // purchases allowed still makes it visible.
            val canBeVisible = showBottomBar || settings.isAllowPurchaseWithZeroPrice
            mBottomBarController!!.setVisible(canBeVisible)
        }

        if (mBottomBarController != null) {
            mBottomBarController!!.applyFFG(settings.isApplyFFG)
        }
    }

    override fun openFragmentById(id: Int) {
        // Hides any spinner left from the previous screen before switching.
        showProgress(false)

        // Selection is set even for ids outside the three buttons, which open nothing.
        mBottomBarController?.setSelection(id)

        when (id) {
            R.id.btnHistory -> openFragment(TakeAwayOrderHistory.newInstance())
            R.id.btnCart -> openFragment(TakeAwayCartFragment())
            R.id.btnProducts -> openFragment(TakeAwayMainFragment.newInstance())
        }
    }

    override fun onGadgetChildSelected(fragment: Fragment, addToBackStack: Boolean, ids: List<RealmLong>?) {
        // A screen opened without back stack replaces the whole stack, so a tab switch starts from
        // an empty history.
        if (!addToBackStack) {
            clearBackStack()
        }
        super.onGadgetChildSelected(fragment, addToBackStack, ids)
    }

    private fun clearBackStack() {
        setPoppingBackStack(true)
        // A do-while pops at least once even on an empty stack, then repeats until no entries
        // remain; the popping flag is raised only for the duration of the loop.
        do {
            supportFragmentManager.popBackStackImmediate()
        } while (supportFragmentManager.backStackEntryCount > 0)
        setPoppingBackStack(false)
    }

    private fun openFragment(fragment: Fragment) {
        val args = Bundle()
        // Replaces any arguments the fragment had with just the gadget id.
        args.putLong("gadget_id", mGadgetId)
        fragment.arguments = args
        onGadgetChildSelected(fragment, false, null)
    }

    override fun onDeliveryChosen(data: Intent?) {
        val f = supportFragmentManager.findFragmentByTag(TakeAwayProcessOrderFragment
                .TAG_FRAGMENT_PROCESS_ORDER)

        // The choice is forwarded only if the process-order fragment is found by tag, attached and
        // a listener; otherwise it is dropped.
        if (f != null && f.isAdded && f is TakeAwayDeliveryChooserFragment.DeliveryChooserListener) {
            f.onDeliveryChosen(data)
        }
    }

    override fun showProgress(show: Boolean) {
        progressView?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        // Stops the request manager before detaching the presenter and running the base teardown.
        mSingleThreadSpiceManager.shouldStop()
        mPresenter.detachView()
        super.onDestroy()
    }

    interface TakeAwayUpdatesListener {
        fun onTabItemsUpdated()
    }

    companion object {
        val TAB_ALL = 0
        val TAB_NEW = 1
        val TAB_HOT = 2
        val TAB_SALE = 3
        private val ARG_OPEN_CART = "open_cart_arg"

        fun start(context: Context, isItem: Boolean, bundle: Bundle) {
            context.startActivity(getStartIntent(context, isItem, bundle))
        }

        fun startFromCart(context: Context, gadgetId: Long, showCart: Boolean) {
            val bundle = Bundle()
            bundle.putLong("gadget_id", gadgetId)
            val intent = getStartIntent(context, false, bundle)
            intent.putExtra(ARG_OPEN_CART, showCart)
            context.startActivity(intent)
        }

        fun getStartIntent(context: Context, isItem: Boolean, bundle: Bundle): Intent {
            val intent = Intent(context, TakeAwayActivity::class.java)
            // isItem true opens the details fragment, otherwise the main list; the caller's bundle
            // travels under BUNDLE.
            intent.putExtra(BaseGadgetActivity.FRAGMENT_NAME, if (isItem)
                TakeAwayDetailsFragment::class.java.name
            else
                TakeAwayMainFragment::class.java.name)
            intent.putExtra(BaseGadgetActivity.BUNDLE, bundle)
            return intent
        }
    }
}
