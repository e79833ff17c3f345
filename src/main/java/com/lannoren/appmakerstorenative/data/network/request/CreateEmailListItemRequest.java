/*
 * Sends one email address for a gadget's email list on the worker thread and returns the server's
 * stored record. getEmail on that answer gives the address as saved. Nothing is written to Realm
 * here; the result reaches the caller only through its RequestListener.
 */
package com.lannoren.appmakerstorenative.data.network.request;

import com.lannoren.appmakerstorenative.data.network.BaseRequest;
import com.lannoren.appmakerstorenative.data.network.LannorenApi;

/** The answer, the stored record, is parsed into this same class. */
public class CreateEmailListItemRequest extends BaseRequest<CreateEmailListItemRequest> {

    private long gadgetId;
    private String email;

    public CreateEmailListItemRequest(long gadgetId, String email) {
        this.gadgetId = gadgetId;
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public CreateEmailListItemRequest loadDataFromNetwork(LannorenApi api) throws Exception {
        return api.createEmailListItem(gadgetId, email);
    }
}
