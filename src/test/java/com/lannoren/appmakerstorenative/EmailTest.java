/*
 * Tests the Newsletter gadget's subscribe form. A valid address is posted and stored on the
 * backend under the gadget's id in emailLists. Invalid input is stopped by field validation before
 * any request is made. A server failure ends in the error toast. Each test opens the gadget fresh
 * from a newly launched MainActivity.
 */
package com.lannoren.appmakerstorenative;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

@RunWith(RobolectricTestRunner.class)
public class EmailTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestSupport.startBackend();
    }

    private static Activity open() throws Exception {
        return TestSupport.open(TestSupport.launch(), "Newsletter");
    }

    /** Types the address, taps subscribe; gives the field. */
    private static MaterialEditText subscribe(Activity activity, String email) throws Exception {
        // The field is returned so callers can read its validation error.
        MaterialEditText field = activity.findViewById(R.id.email_email);
        field.setText(email);
        activity.findViewById(R.id.email_subscribe).performClick();
        // Lets the request and its callback finish before the caller checks backend data, toasts
        // or field errors.
        TestSupport.idle();
        return field;
    }

    @Test
    public void addressReachesTheGadgetsList() throws Exception {
        Activity activity = open();
        subscribe(activity, "ann@example.com");
        JsonObject lists = TestSupport.backend.data().getAsJsonObject("emailLists");
        // The backend keys lists by gadget id, and this address is the first entry under "6".
        assertEquals("ann@example.com", lists.getAsJsonArray("6").get(0).getAsJsonObject().get("email").getAsString());
        assertEquals(activity.getString(R.string.email_success_list_created), getTextOfLatestToast());
    }

    @Test
    public void emptyOrMalformedAddressShowsTheFieldErrorAndSendsNothing() throws Exception {
        // Removing emailLists first lets the final check show that neither rejected attempt
        // reached the backend.
        TestSupport.backend.data().remove("emailLists");
        Activity activity = open();
        // The same field is reused: a blank entry gives the empty error, and an address with no
        // suffix after the domain gives the not-an-email error.
        assertEquals(activity.getString(R.string.formvalidations_empty), subscribe(activity, " ").getError().toString());
        assertEquals(activity.getString(R.string.formvalidations_not_email), subscribe(activity, "ann@example").getError().toString());
        assertFalse(TestSupport.backend.data().has("emailLists"));
    }

    @Test
    public void serverErrorShowsTheErrorToast() throws Exception {
        Activity activity = open();
        JsonObject gadget = TestSupport.backend.gadget(6);
        // Without gadget 6 on the backend the subscribe request fails. The finally block puts the
        // gadget back whatever the outcome.
        TestSupport.backend.gadgets().remove(gadget);
        try {
            subscribe(activity, "ann@example.com");
        } finally {
            TestSupport.backend.gadgets().add(gadget);
        }
        assertEquals(activity.getString(R.string.email_error_list_created), getTextOfLatestToast());
    }
}
