/*
 * Adds launch helpers for this variant. start sends the intent from getStartIntent, which carries
 * the fragment class name and argument bundle under the same extras as GadgetActivity.
 */
package com.lannoren.appmakerstorenative

import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * GadgetActivity with a theme without action bar, for fragments that set their own toolbar.
 */
class GadgetActivityNoActionBar : GadgetActivity() {

    companion object {
        fun start(context: Context, fragmentName: String, bundle: Bundle) {
            context.startActivity(getStartIntent(context, fragmentName, bundle))
        }

        /**
         * This is a separate function from GadgetActivity.getStartIntent. Calling that one instead
         * would open the action-bar variant.
         */
        fun getStartIntent(context: Context, fragmentName: String, bundle: Bundle): Intent =
                Intent(context, GadgetActivityNoActionBar::class.java)
                        .putExtra(BaseGadgetActivity.FRAGMENT_NAME, fragmentName)
                        .putExtra(BaseGadgetActivity.BUNDLE, bundle)
    }
}
