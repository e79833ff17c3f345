/*
 * Gadget screen with an action bar. On a fresh start, onCreate inflates the container layout,
 * titles the toolbar from the stored gadget and shows the intent's fragment. getStartIntent packs
 * the two extras that BaseGadgetActivity reads.
 */
package com.lannoren.appmakerstorenative

import android.content.Context
import android.content.Intent
import android.os.Bundle

open class GadgetActivity : BaseGadgetActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gadget)
        initToolbar()
        // After recreation the fragment manager restores the shown fragment itself.
        if (savedInstanceState == null) {
            loadBundleFragment()
        }
    }

    companion object {
        fun getStartIntent(context: Context, fragmentName: String, bundle: Bundle): Intent =
                Intent(context, GadgetActivity::class.java)
                        .putExtra(BaseGadgetActivity.FRAGMENT_NAME, fragmentName)
                        .putExtra(BaseGadgetActivity.BUNDLE, bundle)
    }
}
