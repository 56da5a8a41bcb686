/*
 * Keeps one NetworkManager per process and routes every endpoint wrapper through api(), which
 * reads the URL APIUrls derives from the remote config on each call. api() rebuilds the Retrofit
 * client whenever that URL differs from the one the cached client was built for, so activating a
 * new config value moves the next request to the new server. The token is not baked into the
 * client: the interceptor reads it from Preferences on each request. fetchRemoteConfig lets
 * callers pull new values before retrying, and clear drops the singleton so the next getInstance
 * starts from nothing.
 */
package com.evribex.mailbox.api;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnFetchConfigListener;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.model.CustomsModel;
import com.evribex.mailbox.model.model.EmailNotificationSettingsModel;
import com.evribex.mailbox.model.model.NotarizeModel;
import com.evribex.mailbox.model.model.RescanItemsModel;
import com.evribex.mailbox.model.model.ShipmentModel;
import com.evribex.mailbox.model.model.SignUpAccountModel;
import com.evribex.mailbox.model.model.UserDefinedRuleModel;
import com.evribex.mailbox.model.preferences.Preferences;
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
import com.evribex.mailbox.model.response.StatesResponse;
import com.evribex.mailbox.model.response.StorePlansResponse;
import com.evribex.mailbox.model.response.StoreResponse;
import com.evribex.mailbox.model.response.TimezonesResponse;
import com.evribex.mailbox.model.response.UserAliasesResponse;
import com.evribex.mailbox.model.response.UserResponse;
import com.evribex.mailbox.model.response.UsersResponse;
import com.evribex.mailbox.model.response.ValidateShipmentDestinationResponse;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;

/**
 * The one way to the server: a MailboxApi built by Retrofit on the base URL the remote config
 * names, with an OkHttp client that sends the stored token. Each method hands its arguments to
 * the endpoint by position. Methods whose callers read the body directly unwrap the Retrofit
 * Response, so an HTTP error arrives as an HttpException; the others give the Response itself.
 */
public class NetworkManager {
    /**
     * Guarded by the class lock in both getInstance and clear; null until the first getInstance
     * and again after clear.
     */
    private static NetworkManager instance;

    /**
     * Always the application context, because getInstance passes getApplicationContext, so it
     * outlives any screen; the interceptor reads the token through it and getHsCode reads its key
     * string through it.
     */
    private final Context context;
    /**
     * The process-wide remote config instance; api() reads the base URL from it on every call, and
     * getFirebaseRemoteConfig hands out this same object.
     */
    private final FirebaseRemoteConfig firebaseRemoteConfig;
    /**
     * Cached proxy, rebuilt by api() when it is null or when baseUrl no longer matches the
     * configured URL.
     */
    private MailboxApi mailboxApi;
    /**
     * The URL that mailboxApi was built for, compared with the current config URL on each api()
     * call.
     */
    private String baseUrl;

    /**
     * Private, so instances come only from getInstance.
     */
    private NetworkManager(Context context) {
        this.context = context;
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    }

    /**
     * The first caller's context decides the instance; later calls ignore their argument, so a
     * second screen calling getInstance(this) gets the manager built from the first call's
     * application context.
     */
    public static synchronized NetworkManager getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The same config instance that api() reads, so values activated here change the URL used by
     * the next request.
     */
    public FirebaseRemoteConfig getFirebaseRemoteConfig() {
        return firebaseRemoteConfig;
    }

    /**
     * Fetches the remote config again; the listener hears true when it activated new values, so
     * that a call that could not reach the old server is worth repeating.
     */
    public void fetchRemoteConfig(Context context, OnFetchConfigListener listener) {
        // Reports true only when the task succeeded and fetchAndActivate returned true, meaning
        // newly fetched values were activated; a failed task, false or a null result all give
        // false, and Boolean.TRUE.equals keeps a null result from throwing on unboxing.
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(task ->
                listener.onComplete(task.isSuccessful() && Boolean.TRUE.equals(task.getResult())));
    }

    /**
     * Forgets the client, so the next call builds a new one (used after the token changed hands).
     */
    public void clear(Context context) {
        // Same lock as the static synchronized getInstance, so a concurrent getInstance either
        // returns the old manager or builds a new one after this. Only the static reference is
        // dropped: anyone still holding the old manager keeps its cached client.
        synchronized (NetworkManager.class) {
            instance = null;
        }
    }

    /**
     * Synchronized on the manager, so two threads cannot build clients at the same time and then
     * overwrite each other's mailboxApi. Each endpoint wrapper calls this, so a URL activated
     * between two calls takes effect on the second one.
     */
    private synchronized MailboxApi api() {
        String url = APIUrls.getBaseUrl(firebaseRemoteConfig);
        // Comparing with baseUrl keeps one client while the URL is unchanged. A changed URL builds
        // a fresh client, and observables already created on the old client keep their old URL.
        if (mailboxApi == null || !url.equals(baseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        // Read fresh on every request, so a token stored after login or refresh
                        // goes out with the next request without rebuilding the client. With no
                        // stored token the request is sent without an Authorization header.
                        String token = new Preferences(context).getPreferenceString(Preferences.TOKEN, null);
                        Request request = chain.request();
                        if (token != null) {
                            // Request.Builder.header replaces any Authorization header already on
                            // the request instead of adding a second one.
                            request = request.newBuilder().header("Authorization", "Bearer " + token).build();
                        }
                        return chain.proceed(request);
                    })
                    .build();
            // Gson parses bodies and the RxJava 1 adapter lets MailboxApi return Observables.
            // Retrofit rejects a base URL whose path does not end in '/', so the configured value
            // must end that way or this build throws.
            mailboxApi = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(MailboxApi.class);
            // Set only after the build succeeded. If building throws, mailboxApi and baseUrl still
            // describe the old client, and the next call tries again.
            baseUrl = url;
        }
        return mailboxApi;
    }

    /**
     * The body of a successful response; any other status becomes an HttpException.
     */
    private static <T> Observable<T> body(Observable<Response<T>> responses) {
        // Each Response yields exactly one event: a status in 200–299 emits its body, which
        // Retrofit may leave null, for instance on a 204; any other status emits an HttpException
        // that carries the Response, so a subscriber can read the code and error body. Network
        // failures are already errors upstream and pass through flatMap untouched.
        return responses.flatMap(response -> response.isSuccessful()
                ? Observable.just(response.body())
                : Observable.<T>error(new HttpException(response)));
    }

    // Session and user

    public Observable<LoginResponse> login(String username, String password, String storeId) {
        // Declared with the body type itself, so Retrofit's RxJava adapter raises an HttpException
        // for a non-2xx status without going through body(); forgotPassword and resetPassword work
        // the same way.
        return api().auth(username, password, storeId);
    }

    /**
     * Raw Response: a non-2xx status arrives in onNext rather than onError, so the caller must
     * check isSuccessful before reading the body.
     */
    public Observable<Response<RefreshTokenResponse>> refreshToken() {
        return api().refreshToken();
    }

    /**
     * deviceId is boxed, so a caller without a registered device can pass null straight through.
     */
    public Observable<BaseResponse> logout(Integer deviceId) {
        return body(api().logout(deviceId));
    }

    /**
     * Raw Response, like refreshToken, so the caller sees the status code itself.
     */
    public Observable<Response<UserResponse>> getUser() {
        return api().getUser();
    }

    public Observable<ForgotPasswordResponse> forgotPassword(String usernameOrEmail) {
        return api().forgotPassword(usernameOrEmail);
    }

    public Observable<ResetPasswordResponse> resetPassword(String password, String passwordConfirm, String resetToken) {
        return api().resetPassword(password, passwordConfirm, resetToken);
    }

    /**
     * Overload taking arbitrary field names in a map and giving back the raw Response. The
     * field-by-field updateUser further down unwraps with body() instead, and Java picks between
     * them by argument count, 2 against 10.
     */
    public Observable<Response<UserResponse>> updateUser(int userId, HashMap<String, String> parameters) {
        return api().updateUser(userId, parameters);
    }

    /**
     * Unwrapped by body(), unlike the map updateUser, so an error status reaches onError.
     */
    public Observable<UserResponse> updateEmailNotificationSettings(int userId, EmailNotificationSettingsModel model) {
        return body(api().updateEmailNotificationSettings(userId, model));
    }

    /**
     * Raw Response, so the status is the caller's to check.
     */
    public Observable<Response<AccountResponse>> updateAccount(int accountId, HashMap<String, String> parameters) {
        return api().updateAccount(accountId, parameters);
    }

    /**
     * Pairs with updateDevice: this registers a new token and type, updateDevice changes the token
     * of an existing device id.
     */
    public Observable<DevicesResponse> createDevice(String deviceToken, int deviceType) {
        return body(api().createDevice(deviceToken, deviceType));
    }

    public Observable<DevicesResponse> updateDevice(int deviceId, String deviceToken) {
        return body(api().updateDevice(deviceId, deviceToken));
    }

    // Account and billing

    public Observable<AccountResponse> getAccount(int accountId, Integer withPaymentProfile) {
        // withPaymentProfile is boxed and handed on as given, so null is passed to the endpoint
        // unchanged.
        return body(api().getAccount(accountId, withPaymentProfile));
    }

    public Observable<PlanSubscriptionsResponse> getPlanSubscriptions(int accountId) {
        return body(api().getPlanSubscriptions(accountId));
    }

    public Observable<BaseResponse> changePlan(int accountId, int planId) {
        return body(api().changePlan(accountId, planId));
    }

    public Observable<BaseResponse> cancelProposedPlan(int accountId) {
        return body(api().cancelProposedPlan(accountId));
    }

    public Observable<BaseResponse> closeAccount(int accountId) {
        return body(api().closeAccount(accountId));
    }

    /**
     * All eleven arguments are positional and ten of them are Strings, so swapping two of them,
     * such as city and state, still compiles and sends the wrong fields.
     */
    public Observable<BaseResponse> changeCreditCard(int accountId, String address1, String address2, String city,
                                                     String state, String countryCode, String zipCode,
                                                     String cardholderName, String cardNumber,
                                                     String expirationDate, String securityCode) {
        return body(api().changeCreditCard(accountId, address1, address2, city, state, countryCode, zipCode,
                cardholderName, cardNumber, expirationDate, securityCode));
    }

    public Observable<BaseResponse> suspendedRetryCreditCard(int accountId) {
        return body(api().suspendedRetryCreditCard(accountId));
    }

    /**
     * Same eleven fields in the same order as changeCreditCard, sent through
     * MailboxApi.suspendedChangeCreditCared.
     */
    public Observable<BaseResponse> suspendedChangeCreditCared(int accountId, String address1, String address2, String city,
                                                               String state, String countryCode, String zipCode,
                                                               String cardholderName, String cardNumber,
                                                               String expirationDate, String securityCode) {
        return body(api().suspendedChangeCreditCared(accountId, address1, address2, city, state, countryCode,
                zipCode, cardholderName, cardNumber, expirationDate, securityCode));
    }

    /**
     * The card fields of changeCreditCard, plus termsAndConditions as a boxed Boolean and
     * isUsCitizen as an int, appended at the end in that order.
     */
    public Observable<BaseResponse> activateInactiveAccount(int accountId, String address1, String address2, String city,
                                                            String state, String countryCode, String zipCode,
                                                            String cardholderName, String cardNumber,
                                                            String expirationDate, String securityCode,
                                                            Boolean termsAndConditions, int isUsCitizen) {
        return body(api().activateInactiveAccount(accountId, address1, address2, city, state, countryCode, zipCode,
                cardholderName, cardNumber, expirationDate, securityCode, termsAndConditions, isUsCitizen));
    }

    /**
     * page is handed on unchanged; the numbering of the first page is up to the endpoint.
     */
    public Observable<AddressesResponse> getAddresses(int accountId, int page) {
        return body(api().getAddresses(accountId, page));
    }

    public Observable<CorporateOfficersResponse> getCorporateOfficers(int accountId) {
        return body(api().getCorporateOfficers(accountId));
    }

    public Observable<GenerateNotarizeResponse> generateNotarize(NotarizeModel notarizeModel) {
        return body(api().generateNotarize(notarizeModel));
    }

    /**
     * Raw Response holding the undecoded ResponseBody, so the caller reads the bytes itself and
     * must close the body when done.
     */
    public Observable<Response<ResponseBody>> downloadNotarize(NotarizeModel notarizeModel) {
        return api().downloadNotarize(notarizeModel);
    }

    // Stores, brands and sign-up

    public Observable<StoreResponse> getStore(int storeId) {
        // The second endpoint argument is fixed at 1 here, so callers cannot change it.
        return body(api().getStore(storeId, 1));
    }

    /**
     * withInvisible is boxed, so null is passed on as given.
     */
    public Observable<StorePlansResponse> getStorePlans(int storeId, Integer withInvisible) {
        return body(api().getStorePlans(storeId, withInvisible));
    }

    public Observable<BrandExtraSettingsResponse> getBrandExtraSettings(int brandId) {
        return body(api().getBrandExtraSettings(brandId));
    }

    /**
     * brandId is a String here, while getBrandExtraSettings takes it as an int.
     */
    public Observable<BrandAddressesResponse> getBrandAddresses(String brandId, String state, String search, int page) {
        return body(api().getBrandAddresses(brandId, state, search, page));
    }

    /**
     * Thirteen positional arguments, and most are Strings, so callers must keep password before
     * confirmPassword and firstName before lastName.
     */
    public Observable<BaseResponse> registerAccountLead(int storeId, int accountType, int addressId, int planId,
                                                        String email, String username, String password,
                                                        String confirmPassword, String firstName, String lastName,
                                                        String businessName, String phone,
                                                        boolean termsAndConditions) {
        return body(api().registerAccountLead(storeId, accountType, addressId, planId, email, username, password,
                confirmPassword, firstName, lastName, businessName, phone, termsAndConditions));
    }

    /**
     * The sign-up fields travel as one SignUpAccountModel instead of separate arguments as in
     * registerAccountLead.
     */
    public Observable<BaseResponse> createActiveAccount(int storeId, SignUpAccountModel signUpAccountModel) {
        return body(api().createActiveAccount(storeId, signUpAccountModel));
    }

    public Observable<TimezonesResponse> getTimezones() {
        return body(api().getTimezones());
    }

    public Observable<CountriesResponse> getCountries() {
        return body(api().getCountries());
    }

    /**
     * brandStoreId is boxed, so a caller without a store can pass null.
     */
    public Observable<StatesResponse> getStates(String countryCode, Integer brandStoreId) {
        return body(api().getStates(countryCode, brandStoreId));
    }

    // Users and recipients

    public Observable<UsersResponse> getUsers(int accountId, String fullName, Integer withInactive,
                                              Integer withExtraData, int page) {
        // withInactive and withExtraData are boxed flags passed on as given, null included.
        return body(api().getUsers(accountId, fullName, withInactive, withExtraData, page));
    }

    /**
     * userTypeId, titleId, timezoneId and isAdmin are boxed, so any of them may be null when the
     * caller has no value.
     */
    public Observable<BaseResponse> addUser(int accountId, Integer userTypeId, Integer titleId, String email,
                                            String firstName, String middleName, String lastName, String phone,
                                            String alternatePhone, Integer timezoneId, Integer isAdmin) {
        return body(api().addUser(accountId, userTypeId, titleId, email, firstName, middleName, lastName, phone,
                alternatePhone, timezoneId, isAdmin));
    }

    /**
     * Chosen over the map overload by argument count. title is a boxed id, so null is handed on as
     * given.
     */
    public Observable<UserResponse> updateUser(int userId, Integer title, String email, String firstName,
                                               String middleName, String lastName, String phone,
                                               String alternatePhone, Integer timezoneId, Integer isAdmin) {
        return body(api().updateUser(userId, title, email, firstName, middleName, lastName, phone, alternatePhone,
                timezoneId, isAdmin));
    }

    public Observable<BaseResponse> deactivateUser(int userId) {
        return body(api().deactivateUser(userId));
    }

    public Observable<BaseResponse> restoreUser(int userId) {
        return body(api().restoreUser(userId));
    }

    /**
     * One call covers every user id in the list.
     */
    public Observable<BaseResponse> forceResetUserPassword(ArrayList<Integer> ids) {
        return body(api().forceResetUserPassword(ids));
    }

    /**
     * Gives a LoginResponse like login does, but the interceptor keeps sending whatever token
     * Preferences holds, so the switched user's token is used only after a caller stores it.
     */
    public Observable<LoginResponse> switchUser(int userId) {
        return body(api().switchUser(userId));
    }

    /**
     * Paged like getUsers; page is handed on unchanged.
     */
    public Observable<UserAliasesResponse> getUsersAliases(int userId, int page) {
        return body(api().getUsersAliases(userId, page));
    }

    /**
     * Every argument is boxed or a String, so any of them may be null.
     */
    public Observable<BaseResponse> addUserAlias(Integer userId, Integer aliasType, Integer aliasTitle,
                                                 String firstName, String middleName, String lastName) {
        return body(api().addUserAlias(userId, aliasType, aliasTitle, firstName, middleName, lastName));
    }

    /**
     * Works on an alias id, with no user or type argument as addUserAlias has.
     */
    public Observable<BaseResponse> updateUserAlias(Integer aliasId, Integer aliasTitle, String firstName,
                                                    String middleName, String lastName) {
        return body(api().updateUserAlias(aliasId, aliasTitle, firstName, middleName, lastName));
    }

    public Observable<BaseResponse> deactivateAlias(int aliasId) {
        return body(api().deactivateAlias(aliasId));
    }

    public Observable<BaseResponse> restoreAlias(int aliasId) {
        return body(api().restoreAlias(aliasId));
    }

    // Mail items

    public Observable<Response<MailItemsResponse>> loadMailItems(String section, int page, Integer lastSeenId,
                                                                 String eTag, String cacheControl) {
        // Raw Response, so the caller sees status and headers. A 304, for example, lies outside
        // 200–299 and would have become an error under body().
        return api().loadMailItems(section, page, lastSeenId, eTag, cacheControl);
    }

    /**
     * The three loadMailItems overloads take 5, 10 and 8 arguments, so Java picks one by count;
     * this one filters by state and folder.
     */
    public Observable<Response<MailItemsFromStateResponse>> loadMailItems(Integer isTrashed, ArrayList<Integer> mailLastStatus,
                                                                          ArrayList<Integer> scanStatus, Integer sortBy,
                                                                          String sortOrder, Integer withInvisibleFolders,
                                                                          Integer folderId, Integer ddc, int page,
                                                                          String cacheControl) {
        return api().loadMailItems(isTrashed, mailLastStatus, scanStatus, sortBy, sortOrder, withInvisibleFolders,
                folderId, ddc, page, cacheControl);
    }

    /**
     * The 8-argument overload, keyed by a sender name or barcode string; it also returns the raw
     * Response.
     */
    public Observable<Response<MailItemsFromStateResponse>> loadMailItems(String senderNameOrBarcode,
                                                                          ArrayList<Integer> mailLastStatus,
                                                                          ArrayList<Integer> itemType, Integer sortBy,
                                                                          String sortOrder, Integer withInvisibleFolders,
                                                                          Integer isTrashed, int page) {
        return api().loadMailItems(senderNameOrBarcode, mailLastStatus, itemType, sortBy, sortOrder,
                withInvisibleFolders, isTrashed, page);
    }

    /**
     * withDeleted and the list of deleted statuses select the items; the result shares
     * MailItemsFromStateResponse with the state-based loadMailItems.
     */
    public Observable<Response<MailItemsFromStateResponse>> loadDeletedMailItems(Integer withDeleted,
                                                                                 ArrayList<Integer> deletedItemStatus,
                                                                                 Integer sortBy, String sortOrder,
                                                                                 Integer withInvisibleFolders, int page) {
        return api().loadDeletedMailItems(withDeleted, deletedItemStatus, sortBy, sortOrder, withInvisibleFolders, page);
    }

    /** The endpoint has no shipment id: it lists the items marked for shipment. */
    public Observable<Response<MailItemsFromStateResponse>> loadShipmentMailItems(int shipmentId) {
        // The four arguments are constants, so every shipmentId yields the same request.
        return api().loadShipmentMailItems(1, null, null, 1);
    }

    /**
     * Raw Response, so the caller checks the status itself.
     */
    public Observable<Response<MailItemResponse>> getMailItem(int mailId) {
        return api().getMailItem(mailId);
    }

    /**
     * Raw Response, like getMailItem.
     */
    public Observable<Response<MarkItemReadResponse>> markItemAsRead(int itemId) {
        return api().markItemAsRead(itemId);
    }

    /**
     * itemId is a String here, while getMailItem takes an int.
     */
    public Observable<HistoryResponse> getMailHistory(String itemId, int page) {
        return body(api().getMailHistory(itemId, page));
    }

    public Observable<BaseResponse> editSenderName(String itemId, String senderName) {
        return body(api().editSenderName(itemId, senderName));
    }

    /**
     * The batch actions that follow each take a list of item ids and return an ActionsResponse
     * through body(), so an error status reaches onError.
     */
    public Observable<ActionsResponse> open(ArrayList<Integer> ids) {
        return body(api().open(ids));
    }

    public Observable<ActionsResponse> cancelOpen(ArrayList<Integer> ids) {
        return body(api().cancelOpen(ids));
    }

    /**
     * ddc is handed on unchanged, as it is in recycle, ship and editShipment.
     */
    public Observable<ActionsResponse> shred(ArrayList<Integer> ids, int ddc) {
        return body(api().shred(ids, ddc));
    }

    public Observable<ActionsResponse> cancelShred(ArrayList<Integer> ids) {
        return body(api().cancelShred(ids));
    }

    public Observable<ActionsResponse> recycle(ArrayList<Integer> ids, int ddc) {
        return body(api().recycle(ids, ddc));
    }

    public Observable<ActionsResponse> cancelRecycle(ArrayList<Integer> ids) {
        return body(api().cancelRecycle(ids));
    }

    /**
     * Sends a RescanItemsModel instead of a bare id list, unlike cancelRescan.
     */
    public Observable<ActionsResponse> rescan(RescanItemsModel items) {
        return body(api().rescan(items));
    }

    public Observable<ActionsResponse> cancelRescan(ArrayList<Integer> ids) {
        return body(api().cancelRescan(ids));
    }

    public Observable<ActionsResponse> deleteDigitalCopy(ArrayList<Integer> ids) {
        return body(api().deleteDigitalCopy(ids));
    }

    public Observable<ActionsResponse> markForShipment(ArrayList<Integer> ids) {
        return body(api().markForShipment(ids));
    }

    public Observable<ActionsResponse> unmarkForShipment(ArrayList<Integer> ids) {
        return body(api().unmarkForShipment(ids));
    }

    /**
     * Returns a ReturnItemResponse, not the ActionsResponse of the other batch actions.
     */
    public Observable<ReturnItemResponse> returnItem(ArrayList<Integer> ids, String comment) {
        return body(api().returnItem(ids, comment));
    }

    /**
     * Folder id first and item ids second, the opposite of transferItem's order.
     */
    public Observable<ActionsResponse> moveToFolder(int userFolderId, ArrayList<Integer> ids) {
        return body(api().moveToFolder(userFolderId, ids));
    }

    public Observable<ActionsResponse> transferItem(ArrayList<Integer> ids, int toUserId, String comment) {
        // Only a null comment picks the endpoint without a comment field; an empty string is not
        // null, so it goes to transferItemWithComment.
        return body(comment == null ? api().transferItem(ids, toUserId)
                : api().transferItemWithComment(ids, toUserId, comment));
    }

    public Observable<ActionsResponse> restore(ArrayList<Integer> ids) {
        return body(api().restore(ids));
    }

    /**
     * Same id-list form as restore, sent to the permanent-delete endpoint.
     */
    public Observable<ActionsResponse> deletePermanent(ArrayList<Integer> ids) {
        return body(api().deletePermanent(ids));
    }

    /**
     * Raw Response with an undecoded body, like downloadNotarize. connectTimeOut is boxed and
     * handed on as given.
     */
    public Observable<Response<ResponseBody>> downloadMailItem(String itemId, Integer connectTimeOut) {
        return api().downloadMailItem(itemId, connectTimeOut);
    }

    /**
     * toEmails may be any List, while aliases must be an ArrayList, as MailboxApi declares them.
     */
    public Observable<BaseResponse> sendMailItem(String itemId, List<String> toEmails, ArrayList<String> aliases,
                                                 String subject, String message) {
        return body(api().sendMailItem(itemId, toEmails, aliases, subject, message));
    }

    // Folders and filters

    public Observable<FoldersResponse> getFolders(int userId, Integer page) {
        // page is boxed, so null is passed on as given.
        return body(api().getFolders(userId, page));
    }

    public Observable<BaseResponse> createFolder(int userId, String folderName) {
        return body(api().createFolder(userId, folderName));
    }

    /**
     * isVisible and folderName are both boxed, so null can be passed for either.
     */
    public Observable<BaseResponse> editFolder(int userId, int folderId, Integer isVisible, String folderName) {
        return body(api().editFolder(userId, folderId, isVisible, folderName));
    }

    public Observable<BaseResponse> deleteFolder(int userId, int folderId) {
        return body(api().deleteFolder(userId, folderId));
    }

    /**
     * Four boxed ids, passed through unchanged, null included.
     */
    public Observable<FoldersCountResponse> getFoldersCount(Integer newLastSeenId, Integer openedLastSeenId,
                                                            Integer savedLastSeenId, Integer userFolderId) {
        return body(api().getFoldersCount(newLastSeenId, openedLastSeenId, savedLastSeenId, userFolderId));
    }

    public Observable<GetFilterResponse> getFilters(int userId, int page) {
        return body(api().getFilters(userId, page));
    }

    /**
     * isAutoScan is an int flag handed on unchanged.
     */
    public Observable<GetFilterResponse> getAutoScanFilter(int userId, int isAutoScan) {
        return body(api().getAutoScanFilter(userId, isAutoScan));
    }

    public Observable<BaseResponse> addFilter(int userId, UserDefinedRuleModel model) {
        return body(api().addFilter(userId, model));
    }

    /**
     * Chosen over the map overload by its third parameter type: a full UserDefinedRuleModel here,
     * a map of Integer fields below.
     */
    public Observable<BaseResponse> editFilter(int userId, int filterId, UserDefinedRuleModel model) {
        return body(api().editFilter(userId, filterId, model));
    }

    /**
     * Sends only the fields named in the map, as Integer values.
     */
    public Observable<BaseResponse> editFilter(int userId, int filterId, HashMap<String, Integer> parameters) {
        return body(api().editFilter(userId, filterId, parameters));
    }

    /**
     * Sends a single filter's new priority.
     */
    public Observable<BaseResponse> editFilterPriority(int userId, int filterId, int priority) {
        return body(api().editFilterPriority(userId, filterId, priority));
    }

    /**
     * One call removes every filter id in the list for the given user.
     */
    public Observable<BaseResponse> deleteFilters(int userId, ArrayList<Integer> ids) {
        return body(api().deleteFilters(userId, ids));
    }

    // Shipments and destinations

    public Observable<ShipmentDestinationsResponse> getShipmentDestinations(int userId) {
        // Unwrapped by body(), unlike add and edit destination, which return the raw Response.
        return body(api().getShipmentDestinations(userId));
    }

    /**
     * Raw Response, so a non-2xx status reaches onNext and the caller reads its error body itself.
     */
    public Observable<Response<EditShipmentDestinationResponse>> addShipmentDestination(int userId, String firstName,
                                                                                       String city, String zipCode,
                                                                                       String address1, String address2,
                                                                                       String company, String phone,
                                                                                       String countryCode, String state) {
        return api().addShipmentDestination(userId, firstName, city, zipCode, address1, address2, company, phone,
                countryCode, state);
    }

    /**
     * Same field order as addShipmentDestination, with destinationId inserted after userId.
     */
    public Observable<Response<EditShipmentDestinationResponse>> editShipmentDestination(int userId, int destinationId,
                                                                                        String firstName, String city,
                                                                                        String zipCode, String address1,
                                                                                        String address2, String company,
                                                                                        String phone, String countryCode,
                                                                                        String state) {
        return api().editShipmentDestination(userId, destinationId, firstName, city, zipCode, address1, address2,
                company, phone, countryCode, state);
    }

    /**
     * The caller lists the fields in the order of the add/edit calls; the endpoint takes them in
     * another order, so they are handed on by meaning.
     */
    public Observable<Response<ValidateShipmentDestinationResponse>> validateShipmentDestination(
            String firstName, String city, String zipCode, String address1, String address2, String company,
            String phone, String countryCode, String state) {
        // Worked example of the reordering: address1, the caller's 4th argument, is the endpoint's
        // 2nd; countryCode moves from 8th to 4th; city moves from 2nd to 6th.
        return api().validateShipmentDestination(firstName, address1, address2, countryCode, state, city, zipCode,
                company, phone);
    }

    /**
     * Both ids are Strings here, while the other destination calls take int ids.
     */
    public Observable<BaseResponse> deleteShipmentDestination(String userId, String destinationId) {
        return body(api().deleteShipmentDestination(userId, destinationId));
    }

    /**
     * hasShipmentId and withHsCodeRequiredCarriers are boxed, so null is handed on as given.
     */
    public Observable<MethodsResponse> getMethods(ArrayList<Integer> ids, int destinationId, int insurance, int isInsured,
                                                  Integer hasShipmentId, Integer withHsCodeRequiredCarriers) {
        return body(api().getMethods(ids, destinationId, insurance, isInsured, hasShipmentId, withHsCodeRequiredCarriers));
    }

    public Observable<ActionsResponse> ship(ArrayList<Integer> ids, int destinationId, int methodId, Integer insurance,
                                            int isInsured, String instructions, int ddc, ArrayList<CustomsModel> customs) {
        // Packs the eight arguments, in this order, into one ShipmentModel body; editShipment
        // below passes similar fields one by one and has no customs list.
        return body(api().ship(new ShipmentModel(ids, destinationId, methodId, insurance, isInsured, instructions, ddc,
                customs)));
    }

    public Observable<HsCodeResponse> getHsCode(String fullDescription, String originCountryCode,
                                                String destinationCountryCode) {
        // Appends the key from the string resource hs_code_api_key, read through the application
        // context on every call, so callers supply only the description and the two country codes.
        return body(api().getHsCode(fullDescription, originCountryCode, destinationCountryCode,
                context.getString(R.string.hs_code_api_key)));
    }

    /**
     * page is boxed, so null is passed on as given, as in getCompletedShipments.
     */
    public Observable<ShipmentItemsResponse> getPendingShipments(Integer page) {
        return body(api().getPendingShipments(page));
    }

    public Observable<ShipmentItemsResponse> getCompletedShipments(Integer page) {
        return body(api().getCompletedShipments(page));
    }

    /**
     * Unwrapped by body(), so an unknown id with an error status reaches onError.
     */
    public Observable<ShipmentItemResponse> getShipment(int shipmentId) {
        return body(api().getShipment(shipmentId));
    }

    /**
     * Takes a single shipment id, despite the plural name.
     */
    public Observable<BaseResponse> cancelShipments(int shipmentId) {
        return body(api().cancelShipments(shipmentId));
    }

    public Observable<BaseResponse> editShipment(int shipmentId, ArrayList<Integer> itemIds, int destinationId,
                                                 int methodId, Integer insurance, int isInsured, String instructions,
                                                 int ddc) {
        // Shipment id first, then ship's fields minus the customs list, all passed positionally to
        // the endpoint.
        return body(api().editShipment(shipmentId, itemIds, destinationId, methodId, insurance, isInsured,
                instructions, ddc));
    }
}
