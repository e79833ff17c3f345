/*
 * Base for gadget screens. onCreate reads the gadget id from the BUNDLE extra and registers a
 * back-stack listener, and subclasses then set their layout and call initToolbar and
 * loadBundleFragment. Back and the Up button both first offer the press to the container's
 * fragment when it implements OnBackPressedListener. mPoppingBackStack is set from outside through
 * setPoppingBackStack. While it is true, emptying the back stack leaves the toolbar title alone.
 */
package com.lannoren.appmakerstorenative;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.lannoren.appmakerstorenative.data.realm.RealmGadget;
import com.lannoren.appmakerstorenative.data.realm.RealmLong;
import com.lannoren.appmakerstorenative.fragments.OnGadgetChildFragmentInteractionListener;
import com.lannoren.appmakerstorenative.fragments.OnGadgetFragmentInteractionListener;
import com.lannoren.appmakerstorenative.utils.GadgetParamBundle;

import java.util.List;

import io.realm.Realm;

/**
 * Hosts a gadget: shows the fragment named by FRAGMENT_NAME with the BUNDLE arguments in R.id.container
 * and opens children and other gadgets through a GadgetTransactionImpl.
 */
public abstract class BaseGadgetActivity extends AppCompatActivity implements OnGadgetFragmentInteractionListener,
        OnGadgetChildFragmentInteractionListener {

    public static final String FRAGMENT_NAME = "fragment_name";
    public static final String BUNDLE = "bundle";

    /**
     * Stays 0 when the intent has no BUNDLE extra. initToolbar then looks up id 0, and if nothing
     * matches it leaves the title unchanged.
     */
    protected long mGadgetId;
    private boolean mPoppingBackStack;
    private GadgetTransactionImpl mGadgetTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGadgetTransaction = new GadgetTransactionImpl(this);
        Bundle bundle = getIntent().getBundleExtra(BUNDLE);
        if (bundle != null) {
            mGadgetId = GadgetParamBundle.getGadgetId(bundle);
        }
        // Back to the gadget's first screen gives the action bar the gadget's title again.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0 && !mPoppingBackStack) {
                initToolbar();
            }
        });
    }

    /**
     * Subclasses call this to apply R.style.AppTheme. setTheme only affects views inflated after
     * it, so it belongs before setContentView.
     */
    public void applyTheme() {
        setTheme(R.style.AppTheme);
    }

    public void initToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Opens its own Realm and closes it at the end, so the title is read while that
            // instance is still open.
            Realm realm = Realm.getDefaultInstance();
            RealmGadget gadget = realm.where(RealmGadget.class).equalTo("id", mGadgetId).findFirst();
            if (gadget != null) {
                actionBar.setTitle(gadget.getTitle());
            }
            realm.close();
        }
    }

    /**
     * Hides the platform progress view if the layout has one; layouts without it are left as they
     * are.
     */
    public void initBaseUI() {
        View progress = findViewById(android.R.id.progress);
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
    }

    public void loadBundleFragment() {
        // Creates the fragment from its class name with the bundle as its arguments. replace, not
        // add, means a second call swaps the shown fragment instead of stacking another one.
        Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra(FRAGMENT_NAME),
                getIntent().getBundleExtra(BUNDLE));
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    public void setPoppingBackStack(boolean poppingBackStack) {
        mPoppingBackStack = poppingBackStack;
    }

    @Override
    public void onNewGadgetSelected(String key, long gadgetId) {
        mGadgetTransaction.onNewGadgetSelected(key, gadgetId);
    }

    @Override
    public void onGadgetChildSelected(Fragment fragment, boolean addToBackStack, List<RealmLong> ids) {
        mGadgetTransaction.onGadgetChildSelected(fragment, addToBackStack, ids);
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance to handle Back. Returning true stops the activity
        // from popping or finishing.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof OnBackPressedListener
                && ((OnBackPressedListener) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow goes through onBackPressed, so it pops fragments and asks the fragment
        // first, just as hardware Back does.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
