/*
 * Declares the Retrofit contract for the mailbox service's REST API. Each method maps to one HTTP
 * request, and the request's path, query, form fields, headers and body all come from annotations.
 * Retrofit generates the implementation at runtime. Every method except auth, forgotPassword and
 * resetPassword returns an RxJava 1 Observable of Response<T>, so a non-2xx status reaches onNext
 * as an unsuccessful Response. The Observables are cold: nothing is sent until subscription, and
 * each new subscription or retry sends the request again, including the POST actions.
 */
package com.evribex.mailbox.api;

import com.evribex.mailbox.model.model.EmailNotificationSettingsModel;
import com.evribex.mailbox.model.model.NotarizeModel;
import com.evribex.mailbox.model.model.RescanItemsModel;
import com.evribex.mailbox.model.model.ShipmentModel;
import com.evribex.mailbox.model.model.SignUpAccountModel;
import com.evribex.mailbox.model.model.UserDefinedRuleModel;
import com.evribex.mailbox.model.response.AccountResponse;
import com.evribex.mailbox.model.response.ActionsResponse;
import com.evribex.mailbox.model.response.AddressesResponse;
import com.evribex.mailbox.model.response.BaseResponse;
import com.evribex.mailbox.model.response.BrandAddressesResponse;
import com.evribex.mailbox.model.response.BrandExtraSettingsResponse;
import com.evribex.mailbox.model.response.CorporateOfficersResponse;
import com.evribex.mailbox.model.response.CountriesResponse;
import com.evribex.mailbox.model.response.DevicesResponse;
import com.evribex.mailbox.model.response.EditShipmentDestinationResponse;
import com.evribex.mailbox.model.response.FoldersCountResponse;
import com.evribex.mailbox.model.response.FoldersResponse;
import com.evribex.mailbox.model.response.ForgotPasswordResponse;
import com.evribex.mailbox.model.response.GenerateNotarizeResponse;
import com.evribex.mailbox.model.response.GetFilterResponse;
import com.evribex.mailbox.model.response.HistoryResponse;
import com.evribex.mailbox.model.response.HsCodeResponse;
import com.evribex.mailbox.model.response.LoginResponse;
import com.evribex.mailbox.model.response.MailItemResponse;
import com.evribex.mailbox.model.response.MailItemsFromStateResponse;
import com.evribex.mailbox.model.response.MailItemsResponse;
import com.evribex.mailbox.model.response.MarkItemReadResponse;
import com.evribex.mailbox.model.response.MethodsResponse;
import com.evribex.mailbox.model.response.PlanSubscriptionsResponse;
import com.evribex.mailbox.model.response.RefreshTokenResponse;
import com.evribex.mailbox.model.response.ResetPasswordResponse;
import com.evribex.mailbox.model.response.ReturnItemResponse;
import com.evribex.mailbox.model.response.ShipmentDestinationsResponse;
import com.evribex.mailbox.model.response.ShipmentItemResponse;
import com.evribex.mailbox.model.response.ShipmentItemsResponse;
import com.evribex.mailbox.model.response.StatementSummaryDetailsModel;
import com.evribex.mailbox.model.response.StatementsDetailsResponse;
import com.evribex.mailbox.model.response.StatementsResponse;
import com.evribex.mailbox.model.response.StatesResponse;
import com.evribex.mailbox.model.response.StorePlansResponse;
import com.evribex.mailbox.model.response.StoreResponse;
import com.evribex.mailbox.model.response.TimezonesResponse;
import com.evribex.mailbox.model.response.UserAliasesResponse;
import com.evribex.mailbox.model.response.UserResponse;
import com.evribex.mailbox.model.response.UsersResponse;
import com.evribex.mailbox.model.response.ValidateShipmentDestinationResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

import rx.Observable;

/**
 * Retrofit.create builds the implementation, and a call on it only prepares a request. Integer,
 * String and list parameters are left out of the request when null. The int and boolean parameters
 * are always sent, so a zero int still reaches the server as "0".
 */
public interface MailboxApi {

    /**
     * Takes no arguments, so every subscription repeats an identical GET. Callers that need the
     * list more than once have to keep the result themselves.
     */
    @GET("countries")
    Observable<Response<CountriesResponse>> getCountries();

    /**
     * Retrofit percent-encodes the country code into the path segment. A null brandStoreId drops
     * the query, so "US" with null gives just countries/US/states.
     */
    @GET("countries/{country_code}/states")
    Observable<Response<StatesResponse>> getStates(@Path("country_code") String countryCode,
                                                   @Query("brand_store_id") Integer brandStoreId);

    /**
     * The fixed sort_by=50 stays in the relative URL, and Retrofit appends the other queries after
     * it. State "NY", search "a" and page 2 give ?sort_by=50&filter_by_state=NY&search=a&page=2.
     * Null queries are dropped, so passing a null state or search here builds the same request as
     * one of the two narrower variants below.
     */
    @GET("brands/{brand_id}/addresses?sort_by=50")
    Observable<Response<BrandAddressesResponse>> getBrandAddresses(@Path("brand_id") String brandId,
                                                                   @Query("filter_by_state") String state,
                                                                   @Query("search") String searchQuery,
                                                                   @Query("page") int page);

    /**
     * Uses the same endpoint and fixed sort as getBrandAddresses, without the state filter. Page
     * is an int, so it is always sent, even as 0.
     */
    @GET("brands/{brand_id}/addresses?sort_by=50")
    Observable<Response<BrandAddressesResponse>> getBrandAddressesByQuery(@Path("brand_id") String brandId,
                                                                          @Query("search") String searchQuery,
                                                                          @Query("page") int page);

    /**
     * Counterpart of getBrandAddressesByQuery that filters by state instead of by search text.
     */
    @GET("brands/{brand_id}/addresses?sort_by=50")
    Observable<Response<BrandAddressesResponse>> getBrandAddressesByStates(@Path("brand_id") String brandId,
                                                                           @Query("filter_by_state") String state,
                                                                           @Query("page") int page);

    /**
     * All values are form-encoded in the body, so the password and its confirmation stay out of
     * the URL. The int ids are always sent. The boolean goes as its string form, so true becomes
     * terms_and_conditions=true. A null String such as business_name is left out of the form
     * rather than sent empty.
     */
    @POST("stores/{store_id}/crm/leads")
    @FormUrlEncoded
    Observable<Response<BaseResponse>> registerAccountLead(@Path("store_id") int store_id,
                                                           @Field("account_type") int account_type,
                                                           @Field("address_id") int address_id,
                                                           @Field("plan_id") int plan_id,
                                                           @Field("email") String email,
                                                           @Field("username") String username,
                                                           @Field("password") String password,
                                                           @Field("confirm_password") String confirm_password,
                                                           @Field("first_name") String first_name,
                                                           @Field("last_name") String last_name,
                                                           @Field("business_name") String business_name,
                                                           @Field("phone") String phone,
                                                           @Field("terms_and_conditions") boolean terms_and_conditions);

    /**
     * with_business_days is a primitive int, so a 0 is still sent as with_business_days=0 rather
     * than left out.
     */
    @GET("stores/{store_id}")
    Observable<Response<StoreResponse>> getStore(@Path("store_id") int store_id,
                                                 @Query("with_business_days") int with_business_days);

    /**
     * with_extra_data=1 is fixed in the path string. with_invisible is an Integer, so null omits
     * it entirely, which is not the same as sending 0.
     */
    @GET("stores/{store_id}/plans?with_extra_data=1")
    Observable<Response<StorePlansResponse>> getStorePlans(@Path("store_id") int store_id,
                                                           @Query("with_invisible") Integer with_invisible);

    /**
     * The result is wrapped in Response, so an error status for an unknown account id reaches
     * onNext with isSuccessful false instead of going to onError.
     */
    @GET("accounts/{account_id}/corporate-officers")
    Observable<Response<CorporateOfficersResponse>> getCorporateOfficers(@Path("account_id") int account_id);

    /**
     * Every map entry becomes one form field in the body. Retrofit throws IllegalArgumentException
     * while building the request if the map holds a null key or a null value. Callers must
     * therefore leave unchanged fields out of the map instead of mapping them to null.
     */
    @PUT("accounts/{accountId}")
    @FormUrlEncoded
    Observable<Response<AccountResponse>> updateAccount(@Path("accountId") int account_id,
                                                        @FieldMap HashMap<String, String> parameters);

    /**
     * Retrofit accepts two FieldMap parameters on one method and writes both into the same form
     * body, the String map first. Integer values are sent in their string form. A key present in
     * both maps is added twice, not merged.
     */
    @PUT("accounts/{accountId}")
    @FormUrlEncoded
    Observable<Response<AccountResponse>> editSignUpAccount(@Path("accountId") int account_id,
                                                            @FieldMap HashMap<String, String> parametersString,
                                                            @FieldMap HashMap<String, Integer> parameterInt);

    /**
     * with_extra_data=1 is part of the path. with_payment_profile is nullable, so null requests
     * the account without that query.
     */
    @GET("accounts/{account_id}?with_extra_data=1")
    Observable<Response<AccountResponse>> getAccount(@Path("account_id") int account_id,
                                                    @Query("with_payment_profile") Integer with_payment_profile);

    /**
     * The path names no user id and the method takes no parameters, so nothing in the call itself
     * selects which user is returned.
     */
    @GET("users/actions/me?with_extra_data=1")
    Observable<Response<UserResponse>> getUser();

    /**
     * The int id is written into the path, so 123 gives items/123.
     */
    @GET("items/{mail_id}")
    Observable<Response<MailItemResponse>> getMailItem(@Path("mail_id") int mailId);

    /**
     * Takes the item id as a String for the path, unlike getMailItem, which takes an int. Page is
     * always sent.
     */
    @GET("items/{item_id}/actions/history")
    Observable<Response<HistoryResponse>> getMailHistory(@Path("item_id") String mailId,
                                                         @Query("page") int page);

    /**
     * Unlike the loadMailItems overloads on "items", this one reads a named section path. A
     * non-null eTag is sent as If-None-Match, so the server may answer 304. Because the result
     * is wrapped in Response, a 304 is emitted as an unsuccessful Response with a null body, not
     * as an error. A null last_seen_id and null headers are omitted.
     */
    @GET("items/actions/{section}")
    Observable<Response<MailItemsResponse>> loadMailItems(@Path("section") String section,
                                                          @Query("page") int page,
                                                          @Query("last_seen_id") Integer last_seen_id,
                                                          @Header("If-None-Match") String eTag,
                                                          @Header("Cache-Control") String cacheControl);

    /**
     * The overloads below call the same users path. This one leaves out with_extra_data entirely,
     * and a null filter_full_name is dropped, so the list is not filtered by name.
     */
    @GET("accounts/{account_id}/users")
    Observable<Response<UsersResponse>> getActiveUsers(@Path("account_id") int account_id,
                                                       @Query("filter_full_name") String filter_full_name,
                                                       @Query("page") int page);

    /**
     * Adds with_extra_data as a primitive int, so this overload always sends it. Use the
     * three-argument version to omit it.
     */
    @GET("accounts/{account_id}/users")
    Observable<Response<UsersResponse>> getActiveUsers(@Path("account_id") int account_id,
                                                       @Query("filter_full_name") String filter_full_name,
                                                       @Query("with_extra_data") int withExtraData,
                                                       @Query("page") int page);

    /**
     * with_inactive is a primitive here, so it is always sent. The five-argument overload takes
     * Integer so callers can omit it with null. The two overloads differ in argument count, so
     * Java never has to choose between them by type.
     */
    @GET("accounts/{account_id}/users")
    Observable<Response<UsersResponse>> getUsers(@Path("account_id") int account_id,
                                                 @Query("filter_full_name") String filter_full_name,
                                                 @Query("with_inactive") int with_inactive,
                                                 @Query("page") int page);

    /**
     * Both flags are nullable, so getUsers(5, null, null, null, 1) sends only page=1, with 5 in
     * the path.
     */
    @GET("accounts/{account_id}/users")
    Observable<Response<UsersResponse>> getUsers(@Path("account_id") int account_id,
                                                 @Query("filter_full_name") String filter_full_name,
                                                 @Query("with_inactive") Integer with_inactive,
                                                 @Query("with_extra_data") Integer withExtraData,
                                                 @Query("page") int page);

    /**
     * Both values are primitives, so user_id and page are always in the query. Aliases cannot be
     * requested without a user id through this method.
     */
    @GET("user-aliases")
    Observable<Response<UserAliasesResponse>> getUsersAliases(@Query("user_id") int userId,
                                                              @Query("page") int page);

    /**
     * The {userId} placeholder must match the Path name exactly. Retrofit fails when it builds the
     * method if they differ.
     */
    @GET("users/{userId}/shipment-destinations")
    Observable<Response<ShipmentDestinationsResponse>> getShipmentDestinations(@Path("userId") int user_id);

    /**
     * Each id in the list becomes its own ids[] query pair, so [4, 7] gives ids[]=4&ids[]=7. An
     * empty list adds no pairs, and a null list is skipped. insurance and is_insured are always
     * sent, while the two nullable flags drop out when null.
     */
    @GET("items/actions/shipment-methods")
    Observable<Response<MethodsResponse>> getMethods(@Query("ids[]") ArrayList<Integer> ids,
                                                     @Query("destination_id") int destinationId,
                                                     @Query("insurance") int insurance,
                                                     @Query("is_insured") int isInsured,
                                                     @Query("has_shipment_id") Integer hasShipmentId,
                                                     @Query("with_hs_code_required_carriers") Integer withHsCodeRequiredCarriers);

    /**
     * The absolute URL replaces the Retrofit base URL for this call only, so the request goes to
     * that external host and not to the mailbox service. The key travels in the x-api-key header
     * and is omitted if null. The three form fields carry the product description and the two
     * country codes.
     */
    @FormUrlEncoded
    @POST("https://www.api.simplyduty.com/api/duty/gethscode")
    Observable<Response<HsCodeResponse>> getHsCode(@Field("FullDescription") String productDetail,
                                                   @Field("OriginCountryCode") String originCountryCode,
                                                   @Field("DestinationCountryCode") String destinationCountryCode,
                                                   @Header("x-api-key") String apiKey);

    /**
     * page is an Integer, so null omits it and leaves paging to the server's default.
     */
    @GET("users/{user_id}/folders")
    Observable<Response<FoldersResponse>> getFolders(@Path("user_id") int user_id,
                                                     @Query("page") Integer page);

    /**
     * device_type is a primitive and always sent. A null device_token is dropped from the form.
     */
    @POST("devices")
    @FormUrlEncoded
    Observable<Response<DevicesResponse>> createDevice(@Field("device_token") String device_token,
                                                       @Field("device_type") int device_type);

    /**
     * Only the token is sent, with the device id in the path. The device type given to
     * createDevice is not sent again.
     */
    @PUT("devices/{device_id}")
    @FormUrlEncoded
    Observable<Response<DevicesResponse>> updateDevice(@Path("device_id") int device_id,
                                                       @Field("device_token") String device_token);

    /**
     * Returns the parsed body directly instead of a Response. A rejected login with a non-2xx
     * status therefore arrives in onError as an HttpException, not in onNext. store_id is a String
     * form field here, while the other store ids in this interface are int path values.
     */
    @POST("users/actions/auth")
    @FormUrlEncoded
    Observable<LoginResponse> auth(@Field("username") String username,
                                   @Field("password") String password,
                                   @Field("store_id") String store_id);

    /**
     * As with auth, the body type is unwrapped, so only a 2xx reply reaches onNext.
     */
    @POST("users/actions/forgot-password")
    @FormUrlEncoded
    Observable<ForgotPasswordResponse> forgotPassword(@Field("usernameOrEmail") String usernameOrEmail);

    /**
     * All three values go in the form body, so the password and the reset token stay out of the
     * URL. A non-2xx status surfaces through onError, because the result is not wrapped in Response.
     */
    @POST("users/actions/reset-password")
    @FormUrlEncoded
    Observable<ResetPasswordResponse> resetPassword(@Field("password") String password,
                                                    @Field("password_confirm") String password_confirm,
                                                    @Field("resetToken") String resetToken);

    /**
     * Has no parameters and no body annotation, so Retrofit sends a POST with an empty body.
     * Nothing in the call itself identifies the session.
     */
    @POST("users/actions/refresh")
    Observable<Response<RefreshTokenResponse>> refreshToken();

    /**
     * device_id is nullable. With null, the form has no fields, but the POST is still sent.
     */
    @POST("users/actions/logout")
    @FormUrlEncoded
    Observable<Response<BaseResponse>> logout(@Field("device_id") Integer device_id);

    /**
     * ids[] is repeated once per id in the form body, so one call can act on several users.
     */
    @POST("users/actions/force-reset-password")
    @FormUrlEncoded
    Observable<Response<BaseResponse>> forceResetUserPassword(@Field("ids[]") ArrayList<Integer> ids);

    /**
     * restoreUser and deactivateUser are POSTs that carry the id only in the path and send no
     * body. A retry on either one sends the action again.
     */
    @POST("users/{user_id}/actions/restore")
    Observable<Response<BaseResponse>> restoreUser(@Path("user_id") int userId);

    @POST("users/{user_id}/actions/deactivate")
    Observable<Response<BaseResponse>> deactivateUser(@Path("user_id") int userId);

    /**
     * Returns the LoginResponse wrapped in Response, unlike auth. A refused switch is therefore
     * seen through isSuccessful rather than through onError.
     */
    @POST("users/{user_id}/actions/generate-token")
    Observable<Response<LoginResponse>> switchUser(@Path("user_id") int user_id);

    /**
     * Alias counterparts of restoreUser and deactivateUser, keyed by the alias id in the path.
     */
    @POST("user-aliases/{alias_id}/actions/restore")
    Observable<Response<BaseResponse>> restoreAlias(@Path("alias_id") int alias_id);

    @POST("user-aliases/{alias_id}/actions/deactivate")
    Observable<Response<BaseResponse>> deactivateAlias(@Path("alias_id") int alias_id);

    /**
     * Acts on one item per request through the path id. The bulk actions further down take ids[]
     * lists instead.
     */
    @POST("items/{item_id}/actions/read")
    Observable<Response<MarkItemReadResponse>> markItemAsRead(@Path("item_id") int item_id);

    /**
     * sender_name goes in the query string of a PUT with no body, so the name is percent-encoded
     * into the URL. A null name drops the query and leaves a bare PUT.
     */
    @PUT("items/{item_id}")
    Observable<Response<BaseResponse>> editSenderName(@Path("item_id") String item_id,
                                                      @Query("sender_name") String sender_name);

    /**
     * Uses PATCH with a form body of repeated ids[] fields. unmarkForShipment sends the same shape
     * to its own path.
     */
    @PATCH("items/actions/mark-for-shipment")
    @FormUrlEncoded
    Observable<Response<ActionsResponse>> markForShipment(@Field("ids[]") ArrayList<Integer> ids);

    @PATCH("items/actions/unmark-from-shipment")
    @FormUrlEncoded
    Observable<Response<ActionsResponse>> unmarkForShipment(@Field("ids[]") ArrayList<Integer> ids);

    /**
     * The three loadMailItems overloads take different numbers of arguments, so Java selects by
     * count. In this one, each Integer or list filter passed as null is omitted, and page is
     * always sent. The Cache-Control header is added only when non-null.
     */
    @GET("items")
    Observable<Response<MailItemsFromStateResponse>> loadMailItems(@Query("is_trashed") Integer is_trashed,
                                                                   @Query("item_mail_last_status_id[]") ArrayList<Integer> item_mail_last_status_id,
                                                                   @Query("scan_status[]") ArrayList<Integer> scan_status,
                                                                   @Query("sort_by") Integer sort_by,
                                                                   @Query("sort_order") String sort_order,
                                                                   @Query("with_invisible_folders") Integer with_invisible_folders,
                                                                   @Query("user_folder_id") Integer user_folder_id,
                                                                   @Query("ddc") Integer ddc,
                                                                   @Query("page") int page,
                                                                   @Header("Cache-Control") String cacheControl);

    /**
     * Deleted statuses go under deleted_items_status_id_arr[], a different key from the
     * item_mail_last_status_id[] used by loadMailItems. Each list element becomes its own query
     * pair.
     */
    @GET("items")
    Observable<Response<MailItemsFromStateResponse>> loadDeletedMailItems(@Query("with_deleted") Integer with_deleted,
                                                                      @Query("deleted_items_status_id_arr[]") ArrayList<Integer> deleted_items_status_id,
                                                                      @Query("sort_by") Integer sort_by,
                                                                      @Query("sort_order") String sort_order,
                                                                      @Query("with_invisible_folders") Integer with_invisible_folders,
                                                                      @Query("page") int page);

    /**
     * This is the search overload: the text goes in filter_by_sender_name_or_barcode. Like every
     * other nullable filter here, it is omitted when null, so a null search sends only page and
     * the non-null filters.
     */
    @GET("items")
    Observable<Response<MailItemsFromStateResponse>> loadMailItems(@Query("filter_by_sender_name_or_barcode") String filter_by_sender_name_or_barcode,
                                                                   @Query("item_mail_last_status_id[]") ArrayList<Integer> item_mail_last_status_id,
                                                                   @Query("item_type[]") ArrayList<Integer> item_type,
                                                                   @Query("sort_by") Integer sort_by,
                                                                   @Query("sort_order") String sort_order,
                                                                   @Query("with_invisible_folders") Integer with_invisible_folders,
                                                                   @Query("is_trashed") Integer is_trashed,
                                                                   @Query("page") int page);

    /**
     * Only the shipment flag, the sorting and the page are sent. A null flag or sort value is
     * simply not sent, while page always is.
     */
    @GET("items")
    Observable<Response<MailItemsFromStateResponse>> loadShipmentMailItems(@Query("is_marked_for_shipment") Integer is_marked_for_shipment,
                                                                           @Query("sort_by") Integer sort_by,
                                                                           @Query("sort_order") String sort_order,
                                                                           @Query("page") int page                                           );

    /**
     * Each selected id becomes one ids[] form field. cancelOpen sends the same body shape to its
     * own path.
     */
    @POST("items/actions/open")
    @FormUrlEncoded
    Observable<Response<ActionsResponse>> open(@Field("ids[]") ArrayList<Integer> ids);

    /**
     * Sends both ids and comment in the query string of a POST with an empty body. The comment
     * text is percent-encoded into the URL, and a null comment is dropped.
     */
    @POST("items/actions/return")
    Observable<Response<ReturnItemResponse>> returnItem(@Query("ids[]") ArrayList<Integer> ids,
                                                        @Query("comment") String comment);

    /**
     * user_folder_id is a primitive, so it is always sent. It is written into the form ahead of
     * the repeated ids[] fields.
     */
    @POST("items/actions/move")
    @FormUrlEncoded
    Observable<Response<ActionsResponse>> moveToFolder(@Field("user_folder_id") int user_folder_id,
                                                       @Field("ids[]") ArrayList<Integer> ids);

    /**
     * transferItemWithComment posts to the same endpoint and only adds comment. A null comment
     * there builds exactly the same form as this method.
     */
    @POST("items/actions/transfer")
    @FormUrlEncoded
    Observable<Response<ActionsResponse>> transferItem(@Field("ids[]") ArrayList<Integer> ids,
                                                       @Field("to_user_id") int to_user_id);

    @POST("items/actions/transfer")
    @FormUrlEncoded
    Observable<Response<ActionsResponse>> transferItemWithComment(@Field("ids[]") ArrayList<Integer> ids,
                                                                  @Field("to_user_id") int to_user_id,
                                                                  @Field("comment") String comment);

    /**
     * recycle and shred share this shape: repeated ids[] fields plus a ddc value that is always
     * sent because it is an int.
     */
    @POST("items/actions/recycle")
    @FormUrlEncoded
    Observable<Response<ActionsResponse>> recycle(@Field("ids[]") ArrayList<Integer> ids,
                                                  @Field("ddc") int ddc);

    /**
     * The items travel as a request body converted from RescanItemsModel, unlike the ids[] form
     * fields of the neighbouring bulk actions.
     */
    @POST("items/actions/rescan")
    Observable<Response<ActionsResponse>> rescan(@Body RescanItemsModel items);

    /**
     * The configured converter serializes the whole ShipmentModel as the body. editShipment
     * changes a shipment through form fields instead.
     */
    @POST("items/actions/ship")
    Observable<Response<ActionsResponse>> ship(@Body ShipmentModel shipment);

    @POST("items/actions/shred")
    @FormUrlEncoded
    Observable<Response<ActionsResponse>> shred(@Field("ids[]") ArrayList<Integer> ids,
                                                @Field("ddc") int ddc);

    /**
     * The method is named restore but posts to restore-trashed; only the annotation path decides
     * the URL.
     */
    @POST("items/actions/restore-trashed")
    @FormUrlEncoded
    Observable<Response<ActionsResponse>> restore(@Field("ids[]") ArrayList<Integer> ids);

    /**
     * A DELETE here carries no body, so the ids go as repeated ids[] query pairs. A long selection
     * makes a long URL.
     */
    @DELETE("items/actions/delete-permanent")
    Observable<Response<ActionsResponse>> deletePermanent(@Query("ids[]") ArrayList<Integer> ids);

    /**
     * Takes the same repeated ids[] form as the other bulk item actions.
     */
    @POST("items/actions/delete-digital")
    @FormUrlEncoded
    Observable<Response<ActionsResponse>> deleteDigitalCopy(@Field("ids[]") ArrayList<Integer> ids);

    /**
     * cancelOpen, cancelRescan, cancelShred and cancelRecycle send the same ids[] form and differ
     * only in path.
     */
    @POST("items/actions/cancel-open")
    @FormUrlEncoded
    Observable<Response<ActionsResponse>> cancelOpen(@Field("ids[]") ArrayList<Integer> ids);

    @POST("items/actions/cancel-rescan")
    @FormUrlEncoded
    Observable<Response<ActionsResponse>> cancelRescan(@Field("ids[]") ArrayList<Integer> ids);

    @POST("items/actions/cancel-shred")
    @FormUrlEncoded
    Observable<Response<ActionsResponse>> cancelShred(@Field("ids[]") ArrayList<Integer> ids);

    @POST("items/actions/cancel-recycle")
    @FormUrlEncoded
    Observable<Response<ActionsResponse>> cancelRecycle(@Field("ids[]") ArrayList<Integer> ids);

    /**
     * folder_name is the only form field. A null name leaves the form empty, but the POST is still
     * made.
     */
    @POST("users/{user_id}/folders")
    @FormUrlEncoded
    Observable<Response<BaseResponse>> createFolder(@Path("user_id") int user_id,
                                                    @Field("folder_name") String folder_name);

    /**
     * Both ids are path segments, and no body is sent.
     */
    @DELETE("users/{user_id}/folders/{folder_id}")
    Observable<Response<BaseResponse>> deleteFolder(@Path("user_id") int user_id,
                                                    @Path("folder_id") int folder_id);

    /**
     * Both fields are nullable, so callers can change visibility or name on its own. is_visible 0
     * with a null name sends just is_visible=0.
     */
    @PUT("users/{user_id}/folders/{folder_id}")
    @FormUrlEncoded
    Observable<Response<BaseResponse>> editFolder(@Path("user_id") int user_id,
                                                  @Path("folder_id") int folder_id,
                                                  @Field("is_visible") Integer is_visible,
                                                  @Field("folder_name") String folder_name);

    /**
     * Streaming keeps the body out of memory. The subscriber must read and close the ResponseBody,
     * and reading it does network I/O on whatever thread consumes it. The Connect-Time-Out header
     * is sent only when non-null.
     */
    @POST("items/{item_id}/actions/download")
    @Streaming
    Observable<Response<ResponseBody>> downloadMailItem(@Path("item_id") String itemId,
                                                        @Header("Connect-Time-Out") Integer connectTimeOut);

    /**
     * Both lists become repeated form fields, so two recipients give to_email[]=a&to_email[]=b. A
     * null aliases list adds nothing.
     */
    @POST("items/{item_id}/actions/email")
    @FormUrlEncoded
    Observable<Response<BaseResponse>> sendMailItem(@Path("item_id") String itemId,
                                                    @Field("to_email[]") List<String> toEmails,
                                                    @Field("aliases[]") ArrayList<String> aliases,
                                                    @Field("subject") String subject,
                                                    @Field("message") String message);

    /**
     * Uses the same PUT path as updateUser, but with a converted body instead of form fields. Only
     * what EmailNotificationSettingsModel serializes is sent.
     */
    @PUT("users/{user_id}")
    Observable<Response<UserResponse>> updateEmailNotificationSettings(@Path("user_id") int user_id,
                                                                     @Body EmailNotificationSettingsModel emailNotificationSettingsModel);

    /**
     * Null fields are dropped from the form, so passing only email and first_name sends just those
     * two besides the path id.
     */
    @PUT("users/{user_id}")
    @FormUrlEncoded
    Observable<Response<UserResponse>> updateUser(@Path("user_id") int user_id,
                                              @Field("title") Integer title,
                                              @Field("email") String email,
                                              @Field("first_name") String first_name,
                                              @Field("middle_name") String middle_name,
                                              @Field("last_name") String last_name,
                                              @Field("phone") String phone,
                                              @Field("alternate_phone") String alternate_phone,
                                              @Field("timezone_id") Integer timezone_id,
                                              @Field("is_admin") Integer is_admin);

    /**
     * Map form of updateUser. Retrofit rejects null keys and values in the map, so leave unchanged
     * fields out instead of mapping them to null.
     */
    @PUT("users/{user_id}")
    @FormUrlEncoded
    Observable<Response<UserResponse>> updateUser(@Path("user_id") int user_id,
                                                  @FieldMap HashMap<String, String> parameters);

    /**
     * Creates a user under the account in the path. Null fields are omitted from the form, so the
     * optional names and phones can be left null.
     */
    @POST("accounts/{account_id}/users")
    @FormUrlEncoded
    Observable<Response<BaseResponse>> addUser(@Path("account_id") int account_id,
                                               @Field("user_type_id") Integer user_type_id,
                                               @Field("title_id") Integer title_id,
                                               @Field("email") String email,
                                               @Field("first_name") String first_name,
                                               @Field("middle_name") String middle_name,
                                               @Field("last_name") String last_name,
                                               @Field("phone") String phone,
                                               @Field("alternate_phone") String alternate_phone,
                                               @Field("timezone_id") Integer timezone_id,
                                               @Field("is_admin") Integer is_admin);

    /**
     * The form keys differ from the Java names: aliasTypeId is sent as alias_type and aliasTitleId
     * as alias_title.
     */
    @POST("user-aliases")
    @FormUrlEncoded
    Observable<Response<BaseResponse>> addUserAlias(@Field("user_id") Integer user_id,
                                                    @Field("alias_type") Integer aliasTypeId,
                                                    @Field("alias_title") Integer aliasTitleId,
                                                    @Field("first_name") String alias_f_name,
                                                    @Field("middle_name") String alias_m_name,
                                                    @Field("last_name") String alias_l_name);

    /**
     * Unlike addUserAlias, this sends no alias type. Only the title and the names are sent, and
     * null ones are omitted.
     */
    @PUT("user-aliases/{alias_id}")
    @FormUrlEncoded
    Observable<Response<BaseResponse>> updateUserAlias(@Path("alias_id") Integer alias_id,
                                                        @Field("alias_title") Integer aliasTitleId,
                                                        @Field("first_name") String alias_f_name,
                                                        @Field("middle_name") String alias_m_name,
                                                        @Field("last_name") String alias_l_name);

    /**
     * This sends the same address and card fields as changeCreditCard, to the reactivate
     * endpoint.
     */
    @POST("accounts/{account_id}/actions/reactivate")
    @FormUrlEncoded
    Observable<Response<BaseResponse>> suspendedChangeCreditCared(@Path("account_id") int account_id,
                                                                  @Field("address1") String address1,
                                                                  @Field("address2") String address2,
                                                                  @Field("city") String city,
                                                                  @Field("state") String state,
                                                                  @Field("country_code") String country_code,
                                                                  @Field("zip_code") String zip_code,
                                                                  @Field("cardholder_name") String cardholder_name,
                                                                  @Field("card_number") String card_number,
                                                                  @Field("expiration_date") String expiration_date,
                                                                  @Field("security_code") String security_code);

    /**
     * Sends the address and card form fields plus two more. terms_and_conditions is a Boolean, so
     * it is dropped when null and otherwise sent as true or false. is_us_citizen is an int, so it
     * is always sent.
     */
    @POST("accounts/{account_id}/actions/activate")
    @FormUrlEncoded
    Observable<Response<BaseResponse>> activateInactiveAccount(@Path("account_id") int account_id,
                                                               @Field("address1") String address1,
                                                               @Field("address2") String address2,
                                                               @Field("city") String city,
                                                               @Field("state") String state,
                                                               @Field("country_code") String country_code,
                                                               @Field("zip_code") String zip_code,
                                                               @Field("cardholder_name") String cardholder_name,
                                                               @Field("card_number") String card_number,
                                                               @Field("expiration_date") String expiration_date,
                                                               @Field("security_code") String security_code,
                                                               @Field("terms_and_conditions") Boolean terms_and_conditions,
                                                               @Field("is_us_citizen") int is_us_citizen);

    /**
     * The retry and cancel-proposed-plan calls need only the account id in the path and send an
     * empty POST body.
     */
    @POST("accounts/{account_id}/actions/retry-credit-card")
    Observable<Response<BaseResponse>> suspendedRetryCreditCard(@Path("account_id") int account_id);

    @POST("accounts/{account_id}/actions/cancel-proposed-plan")
    Observable<Response<BaseResponse>> cancelProposedPlan(@Path("account_id") int account_id);

    /**
     * The phone goes under the key phone here, while addShipmentDestination and
     * editShipmentDestination send it as shipment_destination_phone.
     */
    @POST("shipment-destinations/actions/validate")
    @FormUrlEncoded
    Observable<Response<ValidateShipmentDestinationResponse>> validateShipmentDestination(@Field("first_name") String first_name,
                                                                                          @Field("address1") String address1,
                                                                                          @Field("address2") String address2,
                                                                                          @Field("country_code") String country_code,
                                                                                          @Field("state") String state,
                                                                                          @Field("city") String city,
                                                                                          @Field("zip_code") String zip_code,
                                                                                          @Field("company") String company,
                                                                                          @Field("phone") String phone);

    /**
     * The Java parameter phone_number is sent under shipment_destination_phone. The other fields
     * keep their own names as keys.
     */
    @POST("users/{user_id}/shipment-destinations")
    @FormUrlEncoded
    Observable<Response<EditShipmentDestinationResponse>> addShipmentDestination(@Path("user_id") int user_id,
                                                                                 @Field("first_name") String first_name,
                                                                                 @Field("city") String city,
                                                                                 @Field("zip_code") String zip_code,
                                                                                 @Field("address1") String address1,
                                                                                 @Field("address2") String address2,
                                                                                 @Field("company") String company,
                                                                                 @Field("shipment_destination_phone") String phone_number,
                                                                                 @Field("country_code") String country_code,
                                                                                 @Field("state") String state);

    /**
     * Sends the same fields as addShipmentDestination, but as a PUT addressed by both the user id
     * and the destination id.
     */
    @PUT("users/{user_id}/shipment-destinations/{shipment_destination_id}")
    @FormUrlEncoded
    Observable<Response<EditShipmentDestinationResponse>> editShipmentDestination(@Path("user_id") int user_id,
                                                                                  @Path("shipment_destination_id") int destination_id,
                                                                                  @Field("first_name") String first_name,
                                                                                  @Field("city") String city,
                                                                                  @Field("zip_code") String zip_code,
                                                                                  @Field("address1") String address1,
                                                                                  @Field("address2") String address2,
                                                                                  @Field("company") String company,
                                                                                  @Field("shipment_destination_phone") String phone_number,
                                                                                  @Field("country_code") String country_code,
                                                                                  @Field("state") String state);

    /**
     * Takes both ids as Strings, while addShipmentDestination and editShipmentDestination take int
     * ids. Retrofit percent-encodes both values into the path.
     */
    @DELETE("users/{user_id}/shipment-destinations/{shipment_id}")
    Observable<Response<BaseResponse>> deleteShipmentDestination(@Path("user_id") String user_id,
                                                                 @Path("shipment_id") String shipment_id);

    /**
     * getFilters pages through the rules. getAutoScanFilter below uses the same path but sends
     * is_auto_scan instead of page.
     */
    @GET("users/{user_id}/user-defined-rule")
    Observable<Response<GetFilterResponse>> getFilters(@Path("user_id") int id,
                                                       @Query("page") int page);

    @GET("users/{user_id}/user-defined-rule")
    Observable<Response<GetFilterResponse>> getAutoScanFilter(@Path("user_id") int id,
                                                              @Query("is_auto_scan") int is_auto_scan);

    /**
     * The rule is sent as a converted body. One editFilter overload takes the same model.
     */
    @POST("users/{user_id}/user-defined-rule")
    Observable<Response<BaseResponse>> addFilter(@Path("user_id") int id,
                                                 @Body UserDefinedRuleModel model);

    /**
     * Sends only filter_priority as a form field; no other rule field is included.
     */
    @FormUrlEncoded
    @PUT("users/{user_id}/user-defined-rule/{user_defined_rule_id}")
    Observable<Response<BaseResponse>> editFilterPriority(@Path("user_id") int userId,
                                                          @Path("user_defined_rule_id") int filterId,
                                                          @Field("filter_priority") int priority);

    /**
     * Both editFilter overloads share the path and the argument count, so Java picks this one for
     * a HashMap and the other for a UserDefinedRuleModel. The Integer values are sent as strings,
     * and a null value makes Retrofit throw.
     */
    @FormUrlEncoded
    @PUT("users/{user_id}/user-defined-rule/{user_defined_rule_id}")
    Observable<Response<BaseResponse>> editFilter(@Path("user_id") int userId,
                                                  @Path("user_defined_rule_id") int filterId,
                                                  @FieldMap HashMap<String, Integer> parameters);

    @PUT("users/{user_id}/user-defined-rule/{user_defined_rule_id}")
    Observable<Response<BaseResponse>> editFilter(@Path("user_id") int userId,
                                                  @Path("user_defined_rule_id") int filterId,
                                                  @Body UserDefinedRuleModel parameters);

    /**
     * Deletes several rules in one call through repeated ids[] query pairs, with the user id in
     * the path.
     */
    @DELETE("users/{user_id}/user-defined-rule")
    Observable<Response<BaseResponse>> deleteFilters(@Path("user_id") int userId,
                                                     @Query("ids[]") ArrayList<Integer> ids);

    /**
     * Cancelling is a DELETE on the shipment resource itself, with no body.
     */
    @DELETE("shipments/{shipment_id}")
    Observable<Response<BaseResponse>> cancelShipments(@Path("shipment_id") int shipment_id);

    @GET("shipments/{shipment_id}")
    Observable<Response<ShipmentItemResponse>> getShipment(@Path("shipment_id") int shipment_id);

    /**
     * insurance is an Integer and is dropped when null, while is_insured and ddc are ints and
     * always sent. item_ids[] is repeated once per id.
     */
    @PUT("shipments/{shipment_id}")
    @FormUrlEncoded
    Observable<Response<BaseResponse>> editShipment(@Path("shipment_id") int shipment_id,
        @Field("item_ids[]") ArrayList<Integer> item_ids,
                                                    @Field("destination_id") int destination_id,
                                                    @Field("method_id") int method_id,
                                                    @Field("insurance") Integer insurance,
                                                    @Field("is_insured") int is_insured,
                                                    @Field("instructions") String instructions,
                                                    @Field("ddc") int ddc);

    /**
     * getCompletedShipments and getPendingShipments take a nullable page, so null leaves the page
     * query out.
     */
    @GET("shipments/actions/completed")
    Observable<Response<ShipmentItemsResponse>> getCompletedShipments(@Query("page") Integer page);

    @GET("shipments/actions/pending")
    Observable<Response<ShipmentItemsResponse>> getPendingShipments(@Query("page") Integer page);

    /**
     * page is a primitive, so it is always part of the query.
     */
    @GET("accounts/{account_id}/addresses")
    Observable<Response<AddressesResponse>> getAddresses(@Path("account_id") int account_id,
                                                         @Query("page") int page);

    @GET("accounts/{account_id}/plan-subscriptions")
    Observable<Response<PlanSubscriptionsResponse>> getPlanSubscriptions(@Path("account_id") int account_id);

    /**
     * Posts with no body. Like every Observable here it is cold, so a retry operator would post
     * the request again.
     */
    @POST("accounts/{account_id}/actions/close-account")
    Observable<Response<BaseResponse>> closeAccount(@Path("account_id") int account_id);

    /**
     * plan_id is the only form field and is always sent.
     */
    @POST("accounts/{account_id}/actions/change-plan")
    @FormUrlEncoded
    Observable<Response<BaseResponse>> changePlan(@Path("account_id") int account_id,
                                                  @Field("plan_id") int plan_id);

    /**
     * The card number and security code travel as form fields in the body. A null address2 or
     * state is omitted.
     */
    @POST("accounts/{account_id}/actions/change-credit-card")
    @FormUrlEncoded
    Observable<Response<BaseResponse>> changeCreditCard(@Path("account_id") int account_id,
                                                        @Field("address1") String address_1,
                                                        @Field("address2") String address_2,
                                                        @Field("city") String city,
                                                        @Field("state") String state,
                                                        @Field("country_code") String country_code,
                                                        @Field("zip_code") String zip_code,
                                                        @Field("cardholder_name") String cardholder_name,
                                                        @Field("card_number") String card_number,
                                                        @Field("expiration_date") String expiration_date,
                                                        @Field("security_code") String security_code);

    /**
     * The configured converter serializes SignUpAccountModel as the body, unlike
     * registerAccountLead, which sends its sign-up data as form fields.
     */
    @POST("stores/{store_id}/accounts/actions/create-active-account")
    Observable<Response<BaseResponse>> createActiveAccount(@Path("store_id") int storeId,
                                                           @Body SignUpAccountModel signUpAccountModel);

    /**
     * account_id is a query parameter here rather than a path segment.
     */
    @GET("billing-statements")
    Observable<Response<StatementsResponse>> getStatements(@Query("account_id") int account_id,
                                                           @Query("page") int page);

    /**
     * The summary id is a String and is percent-encoded into the path.
     */
    @GET("billing-statements/{summary_id}/summaries")
    Observable<Response<StatementsDetailsResponse>> getStatementSummary(@Path("summary_id") String summary_id);

    /**
     * The second placeholder is spelled summary_d, and the Path name must match it exactly for
     * Retrofit to build the method.
     */
    @GET("billing-statements/{summary_id}/summaries/{summary_d}")
    Observable<Response<StatementSummaryDetailsModel>> getStatementsSummaryDetails(@Path("summary_id") String summary_id,
                                                                                   @Path("summary_d") String summary_d_id);

    /**
     * The notarize model is posted through the converter.
     */
    @POST("consent-forms/actions/generate-download")
    Observable<Response<ResponseBody>> downloadNotarize(@Body NotarizeModel notarizeModel);

    /**
     * Sends the same body as downloadNotarize, but the reply is parsed into
     * GenerateNotarizeResponse. downloadNotarize has no Streaming annotation, so its raw body is
     * read fully into memory.
     */
    @POST("consent-forms/actions/generate-notarize")
    Observable<Response<GenerateNotarizeResponse>> generateNotarize(@Body NotarizeModel notarizeModel);

    /**
     * Each last-seen id is nullable and dropped when null, so a call with only user_folder_id
     * sends just that query.
     */
    @GET("folders/actions/counts")
    Observable<Response<FoldersCountResponse>> getFoldersCount(@Query("new_last_seen_id") Integer new_last_seen_id,
                                                               @Query("opened_last_seen_id") Integer opened_last_seen_id,
                                                               @Query("saved_last_seen_id") Integer saved_last_seen_id,
                                                               @Query("user_folder_id") Integer user_folder_id);

    /**
     * The brand id is an int written into the path.
     */
    @GET("brands/{brand_id}/extra-settings")
    Observable<Response<BrandExtraSettingsResponse>> getBrandExtraSettings(@Path("brand_id") int brand_id);

    /**
     * A parameterless GET, like getCountries.
     */
    @GET("time-zones")
    Observable<Response<TimezonesResponse>> getTimezones();
}
