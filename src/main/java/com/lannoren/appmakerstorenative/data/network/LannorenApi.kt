/*
 * Declares the app backend's HTTP endpoints as a Retrofit 1 interface, with one blocking method
 * per call. In each method, annotations give the verb and path, and the arguments fill
 * {placeholders}, query strings, form fields or a JSON body. The response is converted into the
 * declared return type. No method returns a Callback or Observable, so each call runs
 * synchronously on the caller's thread and must be made off Android's main thread; network and
 * HTTP failures surface as RetrofitError. Most paths sit under /native/api/v17/apps/YOUR_APP_UID,
 * and gadget calls add the added-widget-id of the gadget instance. Related calls are linked by ids
 * and tokens the caller passes back in, such as api_session_token for the cart or participation
 * and step ids for programs.
 */
package com.lannoren.appmakerstorenative.data.network

import com.lannoren.appmakerstorenative.data.entity.AppCredentials
import com.lannoren.appmakerstorenative.data.entity.CalendarDataModel
import com.lannoren.appmakerstorenative.data.entity.Captcha
import com.lannoren.appmakerstorenative.data.entity.DeliveryLocation
import com.lannoren.appmakerstorenative.data.entity.ErrorResponse
import com.lannoren.appmakerstorenative.data.entity.EventsAllAttendsResponse
import com.lannoren.appmakerstorenative.data.entity.EventsCheckGuestStatusResponse
import com.lannoren.appmakerstorenative.data.entity.EventsRefuseAttendResponse
import com.lannoren.appmakerstorenative.data.entity.PromoCarts
import com.lannoren.appmakerstorenative.data.entity.RequestAccessModel
import com.lannoren.appmakerstorenative.data.entity.SearchItem
import com.lannoren.appmakerstorenative.data.entity.TakeAwayAddToCartEntity
import com.lannoren.appmakerstorenative.data.entity.TakeAwayAddToCartResponse
import com.lannoren.appmakerstorenative.data.entity.TakeAwayOrder
import com.lannoren.appmakerstorenative.data.entity.TakeAwayOrdersResponse
import com.lannoren.appmakerstorenative.data.entity.TakeAwayUpdateCartEntity
import com.lannoren.appmakerstorenative.data.entity.login.LoginModel
import com.lannoren.appmakerstorenative.data.entity.login.SignUpModel
import com.lannoren.appmakerstorenative.data.entity.login.SocialModel
import com.lannoren.appmakerstorenative.data.entity.program.FormResult
import com.lannoren.appmakerstorenative.data.entity.program.Participation
import com.lannoren.appmakerstorenative.data.entity.program.Program
import com.lannoren.appmakerstorenative.data.entity.rpc.JsonRpcRequest
import com.lannoren.appmakerstorenative.data.entity.rpc.JsonRpcResponse
import com.lannoren.appmakerstorenative.data.gadget_item.RealmAparatItem
import com.lannoren.appmakerstorenative.data.gadget_item.RealmEventsItem
import com.lannoren.appmakerstorenative.data.gadget_item.RealmInformationItem
import com.lannoren.appmakerstorenative.data.gadget_item.RealmTakeAwayItem
import com.lannoren.appmakerstorenative.data.network.request.CreateEmailListItemRequest
import com.lannoren.appmakerstorenative.data.realm.AppPublishData
import com.lannoren.appmakerstorenative.data.realm.Country
import com.lannoren.appmakerstorenative.data.realm.InfoRating
import com.lannoren.appmakerstorenative.data.realm.RealmAppContent
import com.lannoren.appmakerstorenative.data.realm.RealmAppStatus
import com.lannoren.appmakerstorenative.data.realm.RealmGadget
import com.lannoren.appmakerstorenative.data.realm.RealmPromoContent
import com.lannoren.appmakerstorenative.data.realm.TakeAwayTabsGadgetItems
import com.lannoren.appmakerstorenative.data.user_realm.RealmUser
import com.lannoren.appmakerstorenative.gadgets.booking.BookingDayJson
import com.lannoren.appmakerstorenative.gadgets.forecast.model.ForecastItem
import com.lannoren.appmakerstorenative.gadgets.stamp.StampResponse
import com.lannoren.appmakerstorenative.gadgets.take_away.TakeAwayGadgetItemWrapper
import com.lannoren.appmakerstorenative.gadgets.take_away.payment.TakeAwayPaymentFragment
import com.lannoren.appmakerstorenative.gadgets.twitter.realm.TwitterResponse
import com.google.gson.JsonObject
import retrofit.http.Body
import retrofit.http.DELETE
import retrofit.http.Field
import retrofit.http.FieldMap
import retrofit.http.FormUrlEncoded
import retrofit.http.GET
import retrofit.http.Headers
import retrofit.http.POST
import retrofit.http.PUT
import retrofit.http.Path
import retrofit.http.Query
import retrofit.http.QueryMap
import retrofit.mime.MultipartTypedOutput

/**
 * Retrofit generates the implementation at runtime from these annotations. The companion constants
 * can appear inside annotation paths only because they are const; a plain val could not be used
 * there.
 */
interface LannorenApi {
    /**
     * The version segment is a compile-time template. With API_VERSION = 17 this path becomes
     * /native/api/v17/countries.json.
     */
    @GET("/native/api/v${LannorenApi.API_VERSION}/countries.json")
    fun getCountryItems(): Country.CountryList

    @GET("/native/api/v${LannorenApi.API_VERSION}/forecast/ten_days.json")
    fun getForecastItem(@Query("latitude") latitude: String?, @Query("longitude") longitude: String?,
                        @Query("locale") locale: String?): ForecastItem

    @FormUrlEncoded
    @POST("/native/api/v17/apps/YOUR_APP_UID/gadgets/{added-widget-id}/form_editor/create_result.json")
    fun formEditorSendRequest(@Path("added-widget-id") addedWidgetId: Long, @FieldMap fields: Map<String, String>?): Void

    /**
     * Retrofit drops form fields whose value is null, so a null attendId or uuid sends the request
     * without that field.
     */
    @FormUrlEncoded
    @POST("/native/api/v17/apps/YOUR_APP_UID/gadgets/{added-widget-id}/events/refuse.json")
    fun eventsRefusedAttend(@Path("added-widget-id") addedWidgetId: Long, @Field("id") attendId: Long?, @Field("uuid") uuid: String?): EventsRefuseAttendResponse

    /**
     * This path has no .json suffix, unlike its neighbours. The attendee's data travels as form
     * fields built entirely by the caller.
     */
    @FormUrlEncoded
    @POST("/native/api/v17/apps/YOUR_APP_UID/gadgets/{added-widget-id}/events/create")
    fun eventsCreateAttendee(@Path("added-widget-id") addedWidgetId: Long, @FieldMap fields: Map<String, String>?): Void

    /**
     * Both path values are required Longs and fill their segments by annotation name. The uuid
     * query is omitted when null.
     */
    @GET("/native/api/v17/apps/YOUR_APP_UID/gadgets/{added-widget-id}/events/{eventId}/attends.json")
    fun eventsAllAttends(@Path("added-widget-id") addedWidgetId: Long, @Path("eventId") eventId: Long,
                         @Query("uuid") uuid: String?): EventsAllAttendsResponse

    /**
     * requestId goes in the query string, not the path. The answer is decoded as a list wrapper
     * rather than a single status object.
     */
    @GET("/native/api/v17/apps/YOUR_APP_UID/gadgets/{added-widget-id}/events/check_status.json")
    fun eventsCheckGuestStatus(@Path("added-widget-id") addedWidgetId: Long, @Query("id") requestId: Long,
                               @Query("uuid") uuid: String?): EventsCheckGuestStatusResponse.EventsCheckGuestStatusResponseList

    /**
     * The optional queryMap is expanded into query parameters beside the gadget id in the path.
     * The caller chooses the keys.
     */
    @GET("/native/api/v17/apps/YOUR_APP_UID/gadgets/{gadget-id}.json")
    fun getGadget(@Path("gadget-id") gadgetId: Long, @QueryMap queryMap: Map<String, String>?): RealmGadget

    @GET("/native/api/v17/apps/YOUR_APP_UID/gadgets/{added-widget-id}/promo/datas.json")
    fun getPromoContent(@Path("added-widget-id") addedWidgetId: Long): RealmPromoContent

    /**
     * The cart is looked up by widget id plus api_session_token. A null token leaves the parameter
     * out entirely.
     */
    @GET("/native/api/v17/apps/YOUR_APP_UID/gadgets/{added-widget-id}/promo/carts.json")
    fun promoShowCartItems(@Path("added-widget-id") addedWidgetId: Long,
                           @Query("api_session_token") apiSessionToken: String?): PromoCarts

    /**
     * Takes no arguments, because the app identity is already fixed in the path.
     */
    @GET("/native/api/v17/apps/YOUR_APP_UID/status.json")
    fun getAppStatusRequest(): RealmAppStatus

    /**
     * The search text is sent under the bracketed key q[text], and a null query omits it.
     */
    @GET("/native/api/v17/apps/YOUR_APP_UID/datas_search.json")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun getSearchItems(@Query("q[text]") query: String?): SearchItem.SearchItemsList

    /**
     * Both window bounds are optional strings in whatever date format the caller supplies. A null
     * bound is dropped from the URL.
     */
    @GET("/native/api/v17/apps/YOUR_APP_UID/gadgets/{added-widget-id}/calendar/datas.json")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun calendarListData(@Path("added-widget-id") addedWidgetId: Long,
                         @Query("search[start_at]") searchStartAt: String?,
                         @Query("search[end_at]") searchEndAt: String?): CalendarDataModel.CalendarDataList

    /**
     * Fetches one calendar entry. Here calendarDataId is a Long, while the edit and remove calls
     * take it as a String.
     */
    @GET("/native/api/v17/apps/YOUR_APP_UID/gadgets/{added-widget-id}/calendar/datas/{calendar-data-id}.json")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun calendarGetData(@Path("added-widget-id") addedWidgetId: Long,
                        @Path("calendar-data-id") calendarDataId: Long): CalendarDataModel.CalendarData

    /**
     * The model is serialized by the RestAdapter's converter into the JSON body. The created entry
     * comes back wrapped in CalendarData.
     */
    @Headers("Accept: application/json", "Content-type: application/json")
    @POST("/native/api/v17/apps/YOUR_APP_UID/gadgets/{added-widget-id}/calendar/datas.json")
    fun calendarCreateData(@Path("added-widget-id") addedWidgetId: Long,
                           @Body calendarDataModel: CalendarDataModel):
            CalendarDataModel.CalendarData


    /**
     * Parameter order in the signature does not matter. calendarDataId is bound by its annotation
     * name, so it fills {calendar-data-id} even though it follows the body.
     */
    @Headers("Accept: application/json", "Content-type: application/json")
    @PUT("/native/api/v17/apps/YOUR_APP_UID/gadgets/{added-widget-id}/calendar/datas/{calendar-data-id}.json")
    fun calendarEditData(@Path("added-widget-id") addedWidgetId: Long,
                         @Body calendarDataModel: CalendarDataModel, @Path("calendar-data-id") calendarDataId: String):
            CalendarDataModel.CalendarData

    /**
     * Retrofit refuses a null path value while building the request, so callers must pass a real
     * id here despite the nullable type.
     */
    @DELETE("/native/api/v17/apps/YOUR_APP_UID/gadgets/{added-widget-id}/calendar/datas/{calendar-data-id}.json")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun calendarRemoveData(@Path("added-widget-id") addedWidgetId: Long,
                           @Path("calendar-data-id") calendarDataId: String?): Void

    /**
     * No argument names the user; the request carries only the fixed app path, and the reply
     * decodes straight into RealmUser.
     */
    @GET("/native/api/v17/apps/YOUR_APP_UID/end_users/me.json")
    fun getLoginUserItem(): RealmUser

    /**
     * period is spliced verbatim into one path segment before .json, and Retrofit rejects a null
     * value for it.
     */
    @GET("/native/api/v17/apps/YOUR_APP_UID/end_users/orders/period/{period}.json")
    fun getOrderHistory(@Path("period") period: String?): TakeAwayOrdersResponse

    /**
     * Sign-in posts the LoginModel as a JSON body and decodes the user from the reply. A rejected
     * login surfaces as RetrofitError rather than a null result.
     */
    @POST("/native/api/v17/apps/YOUR_APP_UID/end_users/signin.json")
    fun endUserLogin(@Body loginModel: LoginModel): RealmUser

    /**
     * The provider name is a path segment. Unlink needs only that name and uses DELETE, while link
     * below sends a SocialModel body with PUT. Both decode a SocialModel.
     */
    @DELETE("/native/api/v17/apps/YOUR_APP_UID/end_users/authentications/unlink/{provider}.json")
    fun unlinkEndUserAuthentication(@Path("provider") provider: String): SocialModel

    @PUT("/native/api/v17/apps/YOUR_APP_UID/end_users/authentications/link/{provider}.json")
    fun linkEndUserAuthentication(@Path("provider") provider: String,
                                  @Body socialModel: SocialModel): SocialModel

    /**
     * Goes through the backend's /proxy/twitter route rather than the native API. The target path
     * and screen name ride as bracketed query keys, and each is omitted when null.
     */
    @GET("/proxy/twitter")
    fun getTwitterItemResponseList(@Query("twitter_api[path]") twitterApiPath: String?,
                                   @Query("twitter_api[params][screen_name]") userName: String?): TwitterResponse.TwitterResponseList

    /**
     * widgetIds is one preformatted string, not a list, so the caller builds its contents. Either
     * query is dropped when null.
     */
    @GET("/native/api/v17/apps/YOUR_APP_UID.json")
    fun getAppContent(@Query("session_id") sessionId: String?,
                      @Query("added_widget_ids") widgetIds: String?): RealmAppContent

    @GET("/native/api/v17/apps/YOUR_APP_UID/credentials.json")
    fun getAppCredentials(): AppCredentials

    @GET("/native/api/v17/apps/YOUR_APP_UID/gadgets/{added-widget-id}/take_away/tabs.json")
    fun getTakeAwayTabsItems(@Path("added-widget-id") addedWidgetId: Long): TakeAwayTabsGadgetItems

    /**
     * Every filter is optional, and null page, perPage, searchQuery, allLevels or elementType
     * values are left out. This lets one call serve plain listing, paging and search within a
     * gadget. allLevels maps to scope and elementType to load.
     */
    @GET("/native/api/v17/apps/YOUR_APP_UID/gadgets/{added-widget-id}/take_away/datas.json")
    fun getTakeAwayGadgetItems(@Path("added-widget-id") addedWidgetId: Long,
                               @Query("category_id") categoryId: Long?,
                               @Query("page") page: Int?, @Query("per_page") perPage: Int?,
                               @Query("search[text]") searchQuery: String?,
                               @Query("scope") allLevels: String?,
                               @Query("load") elementType: String?): TakeAwayGadgetItemWrapper

    /**
     * sequence is spliced into the path as given. For example, widget 3, category 5 and "next"
     * request /native/api/v17/apps/YOUR_APP_UID/gadgets/3/take_away/categories/5/next.json.
     */
    @GET("/native/api/v17/apps/YOUR_APP_UID/gadgets/{added-widget-id}/take_away/categories/{category-id}/{next-or-prev}.json")
    fun getTakeAwayNextCategoryItems(@Path("added-widget-id") addedWidgetId: Long,
                                     @Path("category-id") categoryId: Long,
                                     @Path("next-or-prev") sequence: String,
                                     @Query("per_page") perPage: Int?): RealmTakeAwayItem

    /**
     * Follows the same next-or-prev pattern as the category call, but is keyed by item id and has
     * no per_page.
     */
    @GET("/native/api/v17/apps/YOUR_APP_UID/gadgets/{added-widget-id}/take_away/datas/{item-id}/{next-or-prev}.json")
    fun getTakeAwayNextItem(@Path("added-widget-id") addedWidgetId: Long,
                            @Path("item-id") itemId: Long,
                            @Path("next-or-prev") sequence: String): RealmTakeAwayItem

    /**
     * This overload of getTakeAwayGadgetItems has no widget or category argument. It hits the
     * app-level ta_datas_search path and returns the same wrapper type, so callers can handle both
     * results alike.
     */
    @GET("/native/api/v17/apps/YOUR_APP_UID/ta_datas_search.json")
    fun getTakeAwayGadgetItems(@Query("page") page: Int?, @Query("per_page") perPage: Int?,
                               @Query("search[text]") searchQuery: String?): TakeAwayGadgetItemWrapper

    /**
     * Reads the cart for one gadget and session token, decoded as a TakeAwayOrder.
     */
    @GET("/native/api/v17/apps/YOUR_APP_UID/gadgets/{added-widget-id}/take_away/cart.json")
    fun takeAwayShowCartItems(@Path("added-widget-id") addedWidgetId: Long,
                              @Query("api_session_token") apiSessionToken: String?): TakeAwayOrder

    /**
     * No api_session_token parameter is sent here. The cart is addressed by widget id plus
     * whatever the entity body carries.
     */
    @PUT("/native/api/v17/apps/YOUR_APP_UID/gadgets/{added-widget-id}/take_away/cart.json")
    fun takeAwayUpdateCartItems(@Path("added-widget-id") addedWidgetId: Long,
                                @Body entity: TakeAwayUpdateCartEntity): Void

    /**
     * itemType and itemId each fill a path segment before .json. The reply is decoded as
     * ErrorResponse, the same type most cart and purchase calls below return.
     */
    @DELETE("/native/api/v17/apps/YOUR_APP_UID/gadgets/{added-widget-id}/take_away/cart/{item-type}/{item-id}.json")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun takeAwayRemoveItemFromCart(@Path("added-widget-id") addedWidgetId: Long,
                                   @Path("item-type") itemType: String,
                                   @Path("item-id") itemId: Long,
                                   @Query("api_session_token") apiSessionToken: String?): ErrorResponse

    /**
     * Adds through the generic items endpoint with the full entity as JSON. takeAwayAddToCartFast
     * instead puts the product id in the path, and both decode a TakeAwayAddToCartResponse.
     */
    @Headers("Accept: application/json", "Content-type: application/json")
    @POST("/native/api/v17/apps/YOUR_APP_UID/gadgets/{added-widget-id}/take_away/cart/items.json")
    fun takeAwayAddToCart(@Path("added-widget-id") addedWidgetId: Long,
                          @Body request: TakeAwayAddToCartEntity):
            TakeAwayAddToCartResponse

    /**
     * Pairs with takeAwayRemoveFromCartFast, which addresses the same product by the same
     * product-id segment.
     */
    @POST("/native/api/v17/apps/YOUR_APP_UID/gadgets/{added-widget-id}/take_away/cart/products/{product-id}/add.json")
    fun takeAwayAddToCartFast(@Path("added-widget-id") addedWidgetId: Long,
                              @Path("product-id") productId: Long,
                              @Body request: TakeAwayAddToCartEntity):
            TakeAwayAddToCartResponse

    /**
     * This DELETE counterpart of the fast add uses the same path shape ending in remove.json. It
     * puts the session token in the query and returns the same response type.
     */
    @DELETE("/native/api/v17/apps/YOUR_APP_UID/gadgets/{added-widget-id}/take_away/cart/products/{product-id}/remove.json")
    fun takeAwayRemoveFromCartFast(@Path("added-widget-id") addedWidgetId: Long,
                                   @Path("product-id") productId: Long,
                                   @Query("api_session_token") apiSessionToken: String?):
            TakeAwayAddToCartResponse

    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("/native/api/v17/apps/YOUR_APP_UID/gadgets/{added-widget-id}/take_away/cart/process.json")
    fun takeAwayProcessOrder(@Path("added-widget-id") addedWidgetId: Long,
                             @FieldMap fields: Map<String, String>):
            ErrorResponse

    /**
     * The invoice, points, PayPal and Stripe calls share one shape. Each is a form POST to a cart
     * subpath with api_session_token as a field, returning ErrorResponse.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("/native/api/v17/apps/YOUR_APP_UID/gadgets/{added-widget-id}/take_away/cart/request_invoice.json")
    fun takeAwayRequestInvoice(@Path("added-widget-id") addedWidgetId: Long,
                               @Field("api_session_token") apiSessionToken: String?):
            ErrorResponse

    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("/native/api/v17/apps/YOUR_APP_UID/gadgets/{added-widget-id}/take_away/cart/purchase/points.json")
    fun takeAwayPointsPurchase(@Path("added-widget-id") addedWidgetId: Long,
                               @Field("api_session_token") apiSessionToken: String?):
            ErrorResponse

    /**
     * paypalIdentifier is posted under the field name identifier. A null value is dropped from the
     * form.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("/native/api/v17/apps/YOUR_APP_UID/gadgets/{added-widget-id}/take_away/cart/confirm.json")
    fun takeAwayConfirmPaypalOrder(@Path("added-widget-id") addedWidgetId: Long,
                                   @Field("identifier") paypalIdentifier: String?,
                                   @Field("api_session_token") apiSessionToken: String?):
            ErrorResponse

    /**
     * Loads one category by id into RealmTakeAwayItem, the same type the next/prev and single-item
     * calls return.
     */
    @GET("/native/api/v17/apps/YOUR_APP_UID/gadgets/{added-widget-id}/take_away/categories/{category-id}.json")
    fun getTakeAwayCategoryById(@Path("added-widget-id") addedWidgetId: Long,
                               @Path("category-id") categoryId: Long): RealmTakeAwayItem

    /**
     * stripeToken is posted as stripe_token beside the session token, and either field is omitted
     * if null.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("/native/api/v17/apps/YOUR_APP_UID/gadgets/{added-widget-id}/take_away/cart/purchase/stripe.json")
    fun takeAwayStripePurchase(@Path("added-widget-id") addedWidgetId: Long,
                               @Field("stripe_token") stripeToken: String?,
                               @Field("api_session_token") apiSessionToken: String?):
            ErrorResponse

    /**
     * Posts an existing order id in the path plus a free-form JSON body, and decodes the reply as
     * a TakeAwayOrder.
     */
    @POST("/native/api/v17/apps/YOUR_APP_UID/gadgets/{added-widget-id}/take_away/orders/{order-id}/reorder.json")
    fun takeAwayReorder(@Path("added-widget-id") addedWidgetId: Long, @Path("order-id") orderId: Long,
                        @Body jsonObject: JsonObject): TakeAwayOrder

    /**
     * The email goes in the bracketed form field email_data[email].
     */
    @FormUrlEncoded
    @POST("/native/api/v17/apps/YOUR_APP_UID/gadgets/{added-widget-id}/email/datas.json")
    fun createEmailListItem(@Path("added-widget-id") addedWidgetId: Long,
                            @Field("email_data[email]") email: String?): CreateEmailListItemRequest

    /**
     * The booking body is a raw Gson JsonObject assembled by the caller, so its field names are
     * not checked at compile time.
     */
    @POST("/native/api/v17/apps/YOUR_APP_UID/gadgets/{added-widget-id}/booking/create.json")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun createBooking(@Path("added-widget-id") addedWidgetId: Long, @Body body: JsonObject): Void

    @POST("/native/api/v17/apps/YOUR_APP_UID/gadgets/{added-widget-id}/information.json")
    fun createInformationItem(@Path("added-widget-id") addedWidgetId: Long,
                              @Body body: JsonObject): RealmInformationItem

    /**
     * Shares its URL with updateInformationItemImage. This variant sends JSON and the other sends
     * multipart, so the body type decides the encoding that goes out.
     */
    @POST("/native/api/v17/apps/YOUR_APP_UID/gadgets/{added-widget-id}/information/{item-id}/update.json")
    fun updateInformationItem(@Path("added-widget-id") addedWidgetId: Long,
                              @Path("item-id") itemId: Long,
                              @Body body: JsonObject): RealmInformationItem

    /**
     * MultipartTypedOutput is itself a TypedOutput, so Retrofit writes it as-is with its own
     * multipart content type instead of passing it through the converter.
     */
    @POST("/native/api/v17/apps/YOUR_APP_UID/gadgets/{added-widget-id}/information/{item-id}/update.json")
    fun updateInformationItemImage(@Path("added-widget-id") addedWidgetId: Long,
                                   @Path("item-id") itemId: Long,
                                   @Body body: MultipartTypedOutput): RealmInformationItem

    /**
     * A rating is created under one information item, and the reply decodes into InfoRating.
     */
    @POST("/native/api/v17/apps/YOUR_APP_UID/gadgets/{added-widget-id}/information/{item-id}/ratings/create.json")
    fun createRating(@Path("added-widget-id") addedWidgetId: Long,
                     @Path("item-id") itemId: Long,
                     @Body body: JsonObject): InfoRating

    /**
     * year, month and day are separate optional queries, and any null one is left out of the URL.
     */
    @GET("/native/api/v17/apps/YOUR_APP_UID/gadgets/{added-widget-id}/booking/day.json")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun getBooking(@Path("added-widget-id") addedWidgetId: Long,
                   @Query("year") year: Int?, @Query("month") month: Int?,
                   @Query("day") day: Int?): BookingDayJson

    /**
     * Uses the same URL as getTakeAwayGadgetItem, and only the declared return type differs. The
     * caller must pick the method matching the gadget's item type, or the converter fills a
     * different set of fields.
     */
    @GET("/native/api/v17/apps/YOUR_APP_UID/gadgets/{added-widget-id}/datas/{item-id}.json")
    fun getInformationGadgetItem(@Path("added-widget-id") addedWidgetId: Long,
                                 @Path("item-id") itemId: Long): RealmInformationItem

    @GET("/native/api/v17/apps/YOUR_APP_UID/gadgets/{added-widget-id}/datas/{item-id}.json")
    fun getTakeAwayGadgetItem(@Path("added-widget-id") addedWidgetId: Long,
                              @Path("item-id") itemId: Long): RealmTakeAwayItem

    /**
     * Events items live under guestlist. Create uses POST on the collection, while updates use PUT
     * on the item path.
     */
    @POST("/native/api/v17/apps/YOUR_APP_UID/gadgets/{added-widget-id}/guestlist.json")
    fun createEventsItem(@Path("added-widget-id") addedWidgetId: Long,
                         @Body body: JsonObject): RealmEventsItem

    @PUT("/native/api/v17/apps/YOUR_APP_UID/gadgets/{added-widget-id}/guestlist/{item-id}.json")
    fun updateEventsItem(@Path("added-widget-id") addedWidgetId: Long,
                         @Path("item-id") itemId: Long,
                         @Body body: JsonObject): RealmEventsItem

    /**
     * As with information items, the JSON and multipart update variants share one URL and differ
     * only in body type.
     */
    @PUT("/native/api/v17/apps/YOUR_APP_UID/gadgets/{added-widget-id}/guestlist/{item-id}.json")
    fun updateEventsItemImage(@Path("added-widget-id") addedWidgetId: Long,
                              @Path("item-id") itemId: Long,
                              @Body body: MultipartTypedOutput): RealmEventsItem

    /**
     * The token is requested per widget and session token, and the declared return type is
     * nullable.
     */
    @GET("/native/api/v17/apps/YOUR_APP_UID/gadgets/{added-widget-id}/take_away/cart/midtrans/token.json")
    fun takeAwayGetMidtransToken(@Path("added-widget-id") addedWidgetId: Long,
                                 @Query("api_session_token") sessionToken: String?):
            TakeAwayPaymentFragment.MidtransResponse?

    @GET("/native/api/v${LannorenApi.API_VERSION}/apps/YOUR_APP_UID/publish_datas/android.json")
    fun getAppPublishData(): AppPublishData

    /**
     * The access request goes out as JSON and the reply decodes as ErrorResponse.
     */
    @POST("/native/api/v${LannorenApi.API_VERSION}/apps/YOUR_APP_UID/end_users/request_access.json")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun requestAccess(@Body requestAccessModel: RequestAccessModel): ErrorResponse

    /**
     * Sign-up POSTs and profile update PUTs the same SignUpModel, and both decode the resulting
     * RealmUser.
     */
    @POST("/native/api/v${LannorenApi.API_VERSION}/apps/YOUR_APP_UID/end_users/signup.json")
    fun endUserSignUp(@Body loginModel: SignUpModel): RealmUser

    @PUT("/native/api/v${LannorenApi.API_VERSION}/apps/YOUR_APP_UID/end_users/me/update.json")
    fun endUserUpdate(@Body loginModel: SignUpModel): RealmUser

    /**
     * The password and SMS calls that follow all take a caller-built JsonObject and return Void,
     * so the caller receives no decoded data.
     */
    @PUT("/native/api/v${LannorenApi.API_VERSION}/apps/YOUR_APP_UID/end_users/me/change_password.json")
    fun changePassword(@Body body: JsonObject): Void

    @POST("/native/api/v${LannorenApi.API_VERSION}/apps/YOUR_APP_UID/end_users/reset_password.json")
    fun resetPassword(@Body body: JsonObject): Void

    @POST("/native/api/v${LannorenApi.API_VERSION}/apps/YOUR_APP_UID/end_users/forgot_password.json")
    fun restorePassword(@Body body: JsonObject): Void

    /**
     * The reply is kept as a raw JsonObject, and the caller reads its fields directly.
     */
    @GET("/native/api/v${LannorenApi.API_VERSION}/apps/YOUR_APP_UID/end_users/me/check.json")
    fun isUserExists(): JsonObject

    @POST("/native/api/v${LannorenApi.API_VERSION}/apps/YOUR_APP_UID/end_users/me/confirm.json")
    fun requestNewSmsCode(@Body body: JsonObject): Void

    /**
     * Differs from requestNewSmsCode only by the extra /sms path segment and its body.
     */
    @POST("/native/api/v${LannorenApi.API_VERSION}/apps/YOUR_APP_UID/end_users/me/confirm/sms.json")
    fun confirmUserSms(@Body body: JsonObject): Void

    /**
     * channelId fills the {id} segment, and the results come back in a wrapper type.
     */
    @GET("/native/api/v${LannorenApi.API_VERSION}/apps/YOUR_APP_UID/gadgets/{added-widget-id}/aparat/channel/{id}.json")
    fun getAparatVideos(@Path("added-widget-id") addedWidgetId: Long, @Path("id") channelId: Long):
            RealmAparatItem.RealmAparatItemsWrapper

    @GET("/native/api/v${LannorenApi.API_VERSION}/apps/YOUR_APP_UID/gadgets/{added-widget-id}/program/datas.json")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun getPrograms(@Path("added-widget-id") addedWidgetId: Long): Program.ProgramsList

    /**
     * getProgramByCode finds a program from a code query alone. getProgramDetails adds the same
     * optional code to an id lookup.
     */
    @GET("/native/api/v${LannorenApi.API_VERSION}/apps/YOUR_APP_UID/gadgets/{added-widget-id}/program/datas/by_code.json")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun getProgramByCode(@Path("added-widget-id") addedWidgetId: Long,
                         @Query("code") code: String?): Program

    @GET("/native/api/v${LannorenApi.API_VERSION}/apps/YOUR_APP_UID/gadgets/{added-widget-id}/program/datas/my_list.json")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun getUserPrograms(@Path("added-widget-id") addedWidgetId: Long): Program.ProgramsList

    @GET("/native/api/v${LannorenApi.API_VERSION}/apps/YOUR_APP_UID/gadgets/{added-widget-id}/program/datas/{program_data_id}.json")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun getProgramDetails(@Path("added-widget-id") addedWidgetId: Long,
                          @Path("program_data_id") programId: Long,
                          @Query("code") code: String?): Program

    /**
     * participation_id is bound to a parameter named programId, and binding is by annotation name,
     * so the value fills the participation segment. Retrofit rejects null for it despite the
     * nullable type.
     */
    @GET("/native/api/v17/apps/YOUR_APP_UID/gadgets/{added-widget-id}/program/participations/{participation_id}.json")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun getProgramParticipation(@Path("added-widget-id") addedWidgetId: Long,
                                @Path("participation_id") programId: Long?): Participation

    /**
     * This and getProgramParticipation use a literal v17 path, while the program data calls above
     * use the API_VERSION template.
     */
    @GET("/native/api/v17/apps/YOUR_APP_UID/gadgets/{added-widget-id}/program/participations.json")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun getProgramParticipations(@Path("added-widget-id") addedWidgetId: Long): Participation.ParticipationsList

    @GET("/native/api/v${LannorenApi.API_VERSION}/apps/YOUR_APP_UID/gadgets/{added-widget-id}/stamp/items.json")
    fun getStampItems(@Path("added-widget-id") addedWidgetId: Long,
                      @Query("session_id") sessionId: String?): StampResponse

    /**
     * stamp_data_id and session_id go in the query string alongside a JSON body.
     */
    @POST("/native/api/v${LannorenApi.API_VERSION}/apps/YOUR_APP_UID/gadgets/{added-widget-id}/stamp/create.json")
    fun createStamp(@Path("added-widget-id") addedWidgetId: Long,
                    @Query("stamp_data_id") id: Long, @Query("session_id") sessionId: String?,
                    @Body body: JsonObject): StampResponse.StampCreate

    /**
     * Same shape as createStamp, but the id is nullable, so a null id is dropped from the URL.
     */
    @POST("/native/api/v${LannorenApi.API_VERSION}/apps/YOUR_APP_UID/gadgets/{added-widget-id}/stamp/clear.json")
    fun clearStamp(@Path("added-widget-id") addedWidgetId: Long,
                   @Query("stamp_data_id") id: Long?, @Query("session_id") sessionId: String?,
                   @Body body: JsonObject): StampResponse.StampCreate

    /**
     * send_form is a POST and save_form below is a PUT to the same participation/step path
     * pattern. Only the save decodes a result, a FormResult.
     */
    @Headers("Accept: application/json", "Content-type: application/json")
    @POST("/native/api/v17/apps/YOUR_APP_UID/gadgets/{added-widget-id}/program/participations/{participation_id}/steps/{step_id}/send_form.json")
    fun sendProgramFormResultsToUser(@Path("added-widget-id") addedWidgetId: Long,
                                     @Path("participation_id") participationId: Long,
                                     @Path("step_id") stepId: Long,
                                     @Body body: JsonObject): Void

    @PUT("/native/api/v17/apps/YOUR_APP_UID/gadgets/{added-widget-id}/program/participations/{participation_id}/steps/{step_id}/save_form.json")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun saveProgramStep(@Path("added-widget-id") addedWidgetId: Long,
                        @Path("participation_id") participationId: Long,
                        @Path("step_id") stepId: Long,
                        @Body body: JsonObject): FormResult


    /**
     * This step is addressed by program data id, not participation id, and it decodes the updated
     * Participation.
     */
    @Headers("Accept: application/json", "Content-type: application/json")
    @PUT("/native/api/v17/apps/YOUR_APP_UID/gadgets/{added-widget-id}/program/datas/{program_data_id}/next_step.json")
    fun moveProgramToNextStep(@Path("added-widget-id") addedWidgetId: Long,
                              @Path("program_data_id") programId: Long,
                              @Body body: JsonObject): Participation

    /**
     * Push registration wraps its payload in a JSON-RPC envelope under /pm_api, outside the
     * /native/api tree. Neither version nor app uid appears in its path.
     */
    @POST("/pm_api/gcm_registration")
    fun registerForPushes(@Body body: JsonRpcRequest): JsonRpcResponse


    /*
      Delivery Location APIs
   */

    @DELETE("/native/api/v${LannorenApi.API_VERSION}/apps/YOUR_APP_UID/end_users/locations/{id}.json")
    fun removeDeliveryLocation(@Path("id") locationId: Long): DeliveryLocation

    /**
     * Delivery locations are listed with GET, created with POST, updated with PUT by id and
     * removed with DELETE by id. Create and update send caller-built JSON.
     */
    @GET("/native/api/v${LannorenApi.API_VERSION}/apps/YOUR_APP_UID/end_users/locations.json")
    fun getDeliveryLocations(): DeliveryLocation.DeliveryLocationList

    @POST("/native/api/v${LannorenApi.API_VERSION}/apps/YOUR_APP_UID/end_users/locations.json")
    fun createDeliveryLocation(@Body deliveryLocation: JsonObject): DeliveryLocation

    @PUT("/native/api/v${LannorenApi.API_VERSION}/apps/YOUR_APP_UID/end_users/locations/{id}.json")
    fun updateDeliveryLocation(@Path("id") locationId: Long,
                               @Body deliveryLocation: JsonObject): DeliveryLocation

    /**
     * The captcha comes from /api_captcha, outside the native API tree, keyed only by the session
     * token.
     */
    @GET("/api_captcha/new.json")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun getCaptcha(@Query("api_session_token") apiSessionToken: String?): Captcha


    companion object {
        /**
         * const, so it can be concatenated into BASE_APPM_DOMAIN at compile time.
         */
        const val BASE_URL = "https://api.platform.example"
        /**
         * Declared as val rather than const, so unlike BASE_URL it cannot appear in annotation
         * arguments or other const expressions.
         */
        val BASE_HTTPS_URL = "https://www.platform.example"
        /**
         * Matches the app segment written in the paths above, but those paths repeat the literal
         * text rather than reading this constant.
         */
        const val APP_UID = "YOUR_APP_UID"
        /**
         * Read only by the paths using v${API_VERSION}. Changing it leaves every path written with
         * a literal v17 unchanged.
         */
        const val API_VERSION = 17
        const val BASE_APPM_DOMAIN = LannorenApi.BASE_URL + "/appm/" + LannorenApi.APP_UID
    }
}
