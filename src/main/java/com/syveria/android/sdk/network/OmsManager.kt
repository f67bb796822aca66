/*
 * Wraps the backend's REST endpoints in one singleton that turns each public call into an
 * asynchronous Retrofit request. On first use of the object, reinitService builds a Retrofit
 * instance from the stored OMS base URL, a Moshi converter with a Date adapter, and the shared
 * OkHttp client plus OmsHeaderInterceptor. It then keeps the generated OmsService in a single
 * field. Each public method passes its arguments to the matching interface method and enqueues the
 * call, so the result reaches the caller's Callback rather than a return value. Every public
 * method reads the current service, so a call to reinitService takes effect for the next request.
 */
package com.syveria.android.sdk.network

import com.syveria.android.sdk.model.AppConfiguration
import com.syveria.android.sdk.model.AppStoreModel
import com.syveria.android.sdk.model.CasMessageModel
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.sdk.model.EpgChannelCategory
import com.syveria.android.sdk.model.EpgChannelProgram
import com.syveria.android.sdk.model.EpgChannelProgramGroup
import com.syveria.android.sdk.model.LinkDevice
import com.syveria.android.sdk.model.MenuContentModel
import com.syveria.android.sdk.model.NameValueModel
import com.syveria.android.sdk.model.OmsConfiguration
import com.syveria.android.sdk.model.PaymentPartner
import com.syveria.android.sdk.model.VoucherData
import com.syveria.android.sdk.network.factory.MoshiDateAdapterFactory
import com.syveria.android.sdk.network.header.OmsHeaderInterceptor
import com.syveria.android.sdk.network.request.AccountProfileForm
import com.syveria.android.sdk.network.request.AuthRequest
import com.syveria.android.sdk.network.request.CartCheckoutRequest
import com.syveria.android.sdk.network.request.CartPaymentResponse
import com.syveria.android.sdk.network.request.CartProductRequest
import com.syveria.android.sdk.network.request.CartResponse
import com.syveria.android.sdk.network.request.LoginMobileRequest
import com.syveria.android.sdk.network.request.LoginRequest
import com.syveria.android.sdk.network.request.MobileWebLoginResponse
import com.syveria.android.sdk.network.request.OtpCodeRequest
import com.syveria.android.sdk.network.request.SignInRequest
import com.syveria.android.sdk.network.request.SignInVoucherRequest
import com.syveria.android.sdk.network.request.SignUpDataRequest
import com.syveria.android.sdk.network.request.SubscriptionRequest
import com.syveria.android.sdk.network.request.TokenResponse
import com.syveria.android.sdk.network.request.VoucherRedeemRequest
import com.syveria.android.sdk.network.request.WalletCreateResponse
import com.syveria.android.sdk.network.request.WalletTransactionRequest
import com.syveria.android.sdk.network.response.AuthResponse
import com.syveria.android.sdk.network.response.BaseResponse
import com.syveria.android.sdk.network.response.ChannelPlayResponse
import com.syveria.android.sdk.network.response.DeviceLogoutResponse
import com.syveria.android.sdk.network.response.ForgotPasswordResponse
import com.syveria.android.sdk.network.response.GPayBarcodeResponse
import com.syveria.android.sdk.network.response.SessionDeviceResponse
import com.syveria.android.sdk.network.response.SignUrlResponse
import com.syveria.android.sdk.utils.StoreKey
import com.squareup.moshi.Moshi

import java.util.Date

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

import timber.log.Timber

/**
 * Being a Kotlin object, its state is one instance shared by all callers, so a rebuild through
 * reinitService changes the target of every later request in the process.
 */
object OmsManager {

    /**
     * Nullable, so each wrapper uses a safe call. If it were null, nothing would be sent and the
     * caller's callback would never run, neither onResponse nor onFailure. The assignment in
     * reinitService happens only after the whole builder chain succeeds, so an exception there
     * leaves the previous service in place.
     */
    private var service: OmsService? = null

    /**
     * Runs once, when the object is first touched, so the base URL used is whatever StoreKey holds
     * at that moment. A later change to the stored URL has no effect until reinitService is called
     * again.
     */
    init {
        reinitService()
    }

    /**
     * Rebuilds the whole stack: a new Moshi, a new Retrofit and a new OkHttp client each time.
     * Calls already enqueued keep running on the old instance, and only later calls use the new
     * one. Retrofit's baseUrl throws IllegalArgumentException when the URL can't be parsed or its
     * path doesn't end in a slash. Because every endpoint path below starts with a slash, it
     * resolves against the host root and drops any path in the base URL: a base with path /oms/
     * plus /api/v8/channels still requests /api/v8/channels on that host.
     */
    fun reinitService() {
        val baseUrl = StoreKey.OMS_BASE_URL.asString()
        // Registers MoshiDateAdapterFactory for java.util.Date, so any Date field in a request
        // body or response model goes through it, both when parsing and when writing JSON.
        val moshi = Moshi.Builder()
            .add(Date::class.java, MoshiDateAdapterFactory())
            .build()

        // newBuilder() copies the shared client's settings and interceptors, and OkHttp shares its
        // connection pool and dispatcher with the base client. OmsHeaderInterceptor is added after
        // the interceptors the shared client already has, so it runs after them on each request.
        // Only this Retrofit instance gets it, not the shared client.
        service = Retrofit.Builder()
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .baseUrl(baseUrl)
            .client(OkHttpClientManager.getOkHttpClient().newBuilder().addInterceptor(OmsHeaderInterceptor()).build())
            .build()
            .create(OmsService::class.java)
    }

    private fun logOkHttpMessage(message: String) {
        Timber.tag("OkHttp").v(message)
    }

    /**
     * Sends identifier and deviceModel as query parameters, appended to the os=android already
     * fixed in the path. With Retrofit's defaults, the callback runs on the Android main thread,
     * and an HTTP error status still arrives in onResponse; onFailure is reserved for network or
     * parsing errors.
     */
    fun appConfiguration(
        identifier: String,
        deviceModel: String,
        callback: Callback<AppConfiguration>
    ) {
        service?.appConfiguration(identifier, deviceModel)?.enqueue(callback)
    }

    fun omsConfiguration(
        callback: Callback<OmsConfiguration>
    ) {
        service?.omsConfiguration()?.enqueue(callback)
    }

    fun authSignUp(
        request: SignUpDataRequest,
        callback: Callback<AuthResponse>
    ) {
        service?.authSignUp(request)?.enqueue(callback)
    }

    /**
     * Goes to the same endpoint as authSingleSignIn and authSingleSignInVoucher, so the server can
     * tell them apart only by the JSON shape that each request class serializes to.
     */
    fun authRedirect(
        request: AuthRequest,
        callback: Callback<AuthResponse>
    ) {
        service?.authRedirect(request)?.enqueue(callback)
    }

    fun authSingleSignIn(
        request: SignInRequest,
        callback: Callback<AuthResponse>
    ) {
        service?.authSingleSignIn(request)?.enqueue(callback)
    }

    /**
     * authLogin and authLoginV8 are declared identically and send the same body type to the same
     * path, so they produce the same HTTP request.
     */
    fun authLogin(
        request: LoginRequest,
        callback: Callback<AuthResponse>
    ) {
        service?.authLogin(request)?.enqueue(callback)
    }

    fun authLoginV8(
        request: LoginRequest,
        callback: Callback<AuthResponse>
    ) {
        service?.authLoginV8(request)?.enqueue(callback)
    }

    /**
     * Internal, so only code in this module can start the two-factor login. It returns a
     * TokenResponse, while the follow-up authLogin2FACode, which sends the OTP, returns an
     * AuthResponse.
     */
    internal fun authLogin2FA(
        request: LoginMobileRequest,
        callback: Callback<TokenResponse>
    ) {
        service?.authLogin2FA(request)?.enqueue(callback)
    }

    fun authLogin2FACode(
        request: OtpCodeRequest,
        callback: Callback<AuthResponse>
    ) {
        service?.authLogin2FACode(request)?.enqueue(callback)
    }

    fun mobileWebLogin(
        callback: Callback<MobileWebLoginResponse>
    ) {
        service?.mobileWebLogin()?.enqueue(callback)
    }

    /**
     * The map is serialized by Moshi as a flat JSON object, with one property per entry. Its
     * TokenResponse result mirrors authLogin2FA, and authSignupCodeVerification then submits the
     * code.
     */
    fun authSignupVerification(
        request: Map<String, String>,
        callback: Callback<TokenResponse>
    ) {
        service?.authSignupVerification(request)?.enqueue(callback)
    }

    fun authSignupCodeVerification(
        request: OtpCodeRequest,
        callback: Callback<AuthResponse>
    ) {
        service?.authSignupCodeVerification(request)?.enqueue(callback)
    }

    fun authTokenRefresh(
        request: SignInRequest,
        callback: Callback<AuthResponse>
    ) {
        service?.authTokenRefresh(request)?.enqueue(callback)
    }

    fun authSingleSignInVoucher(
        request: SignInVoucherRequest,
        callback: Callback<AuthResponse>
    ) {
        service?.authSingleSignInVoucher(request)?.enqueue(callback)
    }

    fun authQRCodeScanner(
        request: Map<String, String>,
        callback: Callback<BaseResponse>
    ) {
        service?.authQRCodeScanner(request)?.enqueue(callback)
    }

    /**
     * authForgotPassword, authForgotPasswordCodeCheck and authPasswordResetSubmit hit the
     * forgot-password path, then its verify and reset subpaths. All three take a JSON-serialized
     * map and decode the same ForgotPasswordResponse type.
     */
    fun authForgotPassword(
        map: Map<String, String>,
        callback: Callback<ForgotPasswordResponse>
    ) {
        service?.authForgotPassword(map)?.enqueue(callback)
    }

    fun authForgotPasswordCodeCheck(
        map: Map<String, String>,
        callback: Callback<ForgotPasswordResponse>
    ) {
        service?.authForgotPasswordCodeCheck(map)?.enqueue(callback)
    }

    fun authPasswordResetSubmit(
        map: Map<String, String>,
        callback: Callback<ForgotPasswordResponse>
    ) {
        service?.authPasswordResetSubmit(map)?.enqueue(callback)
    }

    /**
     * Sends a GET with the map as query parameters. authAccountUpdate posts a map of the same type
     * to the same path as a JSON body instead.
     */
    fun authAccount(
        request: Map<String, String>,
        callback: Callback<AuthResponse>
    ) {
        service?.authAccount(request)?.enqueue(callback)
    }

    /**
     * A POST whose parameters travel in the query string, as with authQRCodeScanner, so the map is
     * not sent as a body.
     */
    fun authAccountSubscription(
        request: Map<String, String>,
        callback: Callback<AuthResponse>
    ) {
        service?.authAccountSubscription(request)?.enqueue(callback)
    }

    fun authAccountUpdate(
        request: Map<String, String>,
        callback: Callback<BaseResponse>
    ) {
        service?.authAccountUpdate(request)?.enqueue(callback)
    }

    fun accountProfileCreate(
        request: AccountProfileForm,
        callback: Callback<BaseResponse>
    ) {
        service?.accountProfileCreate(request)?.enqueue(callback)
    }

    /**
     * The id fills the {id} segment of the path. Retrofit percent-encodes it, so a slash inside
     * the id stays one segment instead of adding a path level. The request is a PUT with the form
     * as its JSON body.
     */
    fun accountProfileUpdate(
        id: String,
        request: AccountProfileForm,
        callback: Callback<BaseResponse>
    ) {
        service?.accountProfileUpdate(id, request)?.enqueue(callback)
    }

    fun authAccountMessages(
        callback: Callback<List<CasMessageModel>>
    ) {
        service?.authAccountMessages()?.enqueue(callback)
    }

    fun accountMessagesReadAll(
        callback: Callback<BaseResponse>
    ) {
        service?.accountMessagesReadAll()?.enqueue(callback)
    }

    fun voucherRedeem(
        request: VoucherRedeemRequest,
        callback: Callback<VoucherData>
    ) {
        service?.voucherRedeem(request)?.enqueue(callback)
    }

    /**
     * fetchChannels, channelProgrammeGuide(map), channelGuide and appStore turn every map entry
     * into a query parameter. An empty map sends the bare path.
     */
    fun fetchChannels(
        request: Map<String, String>,
        callback: Callback<List<EpgChannel>>
    ) {
        service?.fetchChannels(request)?.enqueue(callback)
    }

    fun channelCategories(
        callback: Callback<List<EpgChannelCategory>>
    ) {
        service?.channelCategories()?.enqueue(callback)
    }

    /**
     * This overload takes a map and calls the mini guide endpoint, returning a flat list of
     * EpgChannelProgram. The overload that takes an id calls the per-channel guide and returns
     * EpgChannelProgramGroup lists instead.
     */
    fun channelProgrammeGuide(
        request: Map<String, String>,
        callback: Callback<List<EpgChannelProgram>>
    ) {
        service?.channelProgrammeGuide(request)?.enqueue(callback)
    }

    fun menuContents(
        callback: Callback<List<MenuContentModel>>
    ) {
        service?.menuContents()?.enqueue(callback)
    }

    /**
     * The channel id is put into the path and the map is added as query parameters, so a playback
     * request can carry extra options without a new method.
     */
    fun channelPlayContent(
        id: String,
        request: Map<String, String>,
        callback: Callback<ChannelPlayResponse>
    ) {
        service?.channelPlayContent(id, request)?.enqueue(callback)
    }

    fun channelProgrammeGuide(
        id: String,
        callback: Callback<List<EpgChannelProgramGroup>>
    ) {
        service?.channelProgrammeGuide(id)?.enqueue(callback)
    }

    fun channelGuide(
        request: Map<String, String>,
        callback: Callback<List<EpgChannelProgram>>
    ) {
        service?.channelGuide(request)?.enqueue(callback)
    }

    /**
     * The username is used as a path segment and encoded by Retrofit, so characters such as a
     * slash or a space don't break the URL.
     */
    fun devices(
        username: String,
        callback: Callback<List<LinkDevice>>
    ) {
        service?.devices(username)?.enqueue(callback)
    }

    /**
     * Logs out one linked device through a GET on a logout subpath. The Long id is written into
     * the path as its decimal string.
     */
    fun deviceLogout(
        username: String,
        id: Long,
        callback: Callback<DeviceLogoutResponse>
    ) {
        service?.deviceLogout(username, id)?.enqueue(callback)
    }

    /**
     * deviceSessionDestroy and deviceSessionTerminate both send DELETE requests with their
     * parameters in the query string. They differ only in path and in the response type they
     * decode.
     */
    fun deviceSessionDestroy(
        request: Map<String, String>,
        callback: Callback<BaseResponse>
    ) {
        service?.deviceSessionDestroy(request)?.enqueue(callback)
    }

    fun deviceSessionTerminate(
        request: Map<String, String>,
        callback: Callback<SessionDeviceResponse>
    ) {
        service?.deviceSessionTerminate(request)?.enqueue(callback)
    }

    fun logout(
        callback: Callback<BaseResponse>
    ) {
        service?.logout()?.enqueue(callback)
    }

    /**
     * Sends a multipart POST. The map goes into the query string and the caller-built
     * MultipartBody.Part is the only part of the body, so its name, filename and media type come
     * entirely from the caller.
     */
    fun logUpload(
        request: Map<String, String>,
        part: MultipartBody.Part,
        callback: Callback<BaseResponse>
    ) {
        service?.logUpload(request, part)?.enqueue(callback)
    }

    fun appStore(
        request: Map<String, String>,
        callback: Callback<List<AppStoreModel>>
    ) {
        service?.appStore(request)?.enqueue(callback)
    }

    fun appStoreDetail(
        id: String,
        callback: Callback<AppStoreModel>
    ) {
        service?.appStoreDetail(id)?.enqueue(callback)
    }

    /**
     * Like authQRCodeScanner, this POST puts its map into query parameters and sends no body.
     */
    fun versionCheck(
        request: Map<String, String>,
        callback: Callback<BaseResponse>
    ) {
        service?.versionCheck(request)?.enqueue(callback)
    }

    fun mediaUrlSignature(
        request: Map<String, String>,
        callback: Callback<SignUrlResponse>
    ) {
        service?.mediaUrlSignature(request)?.enqueue(callback)
    }

    /**
     * The only endpoint path here without a version segment, and it keeps its own spelling, so it
     * must be changed separately from the others.
     */
    fun subscriptionCheck(
        request: SubscriptionRequest,
        callback: Callback<BaseResponse>
    ) {
        service?.subscriptionCheck(request)?.enqueue(callback)
    }

    fun omsPaymentPartners(
        callback: Callback<List<PaymentPartner>>
    ) {
        service?.omsPaymentPartners()?.enqueue(callback)
    }

    /**
     * The trace number is written, encoded, into the last path segment of a POST that has no body.
     */
    fun walletGPayBarcode(
        traceNumber: String,
        callback: Callback<GPayBarcodeResponse>
    ) {
        service?.walletGPayBarcode(traceNumber)?.enqueue(callback)
    }

    fun walletTransactionCreate(
        request: WalletTransactionRequest,
        callback: Callback<WalletCreateResponse>
    ) {
        service?.walletTransactionCreate(request)?.enqueue(callback)
    }

    /**
     * Creates a cart with an empty POST. cartProducts and cartCheckout then send their request
     * objects as JSON bodies; that call order is implied by the endpoints, but nothing here
     * enforces it.
     */
    fun cartCreate(
        callback: Callback<CartResponse>
    ) {
        service?.cartCreate()?.enqueue(callback)
    }

    fun cartProducts(
        request: CartProductRequest,
        callback: Callback<CartResponse>
    ) {
        service?.cartProducts(request)?.enqueue(callback)
    }

    fun cartCheckout(
        request: CartCheckoutRequest,
        callback: Callback<CartPaymentResponse>
    ) {
        service?.cartCheckout(request)?.enqueue(callback)
    }

    /**
     * Reads the feedback options as name-value pairs. feedbackSubmit posts to the same path with a
     * map body, so the HTTP method alone separates listing from submitting.
     */
    fun feedbacks(
        callback: Callback<List<NameValueModel>>
    ) {
        service?.feedbacks()?.enqueue(callback)
    }

    fun feedbackSubmit(
        request: Map<String, String>,
        callback: Callback<BaseResponse>
    ) {
        service?.feedbackSubmit(request)?.enqueue(callback)
    }

    fun saveNotificationToken(
        request: Map<String, String>,
        callback: Callback<BaseResponse>
    ) {
        service?.saveNotificationToken(request)?.enqueue(callback)
    }

    private interface OmsService {

        @GET("/api/v8/cas/configuration?os=android")
        fun appConfiguration(
            @Query("identifier") identifier: String,
            @Query("deviceModel") deviceModel: String
        ): Call<AppConfiguration>

        @GET("/api/v8/auth/oms-configuration")
        fun omsConfiguration(): Call<OmsConfiguration>

        @POST("/api/v8/auth/sign-up")
        fun authSignUp(
            @Body request: SignUpDataRequest
        ): Call<AuthResponse>

        @POST("/api/v8/auth/single-sign-in")
        fun authRedirect(
            @Body request: AuthRequest
        ): Call<AuthResponse>

        @POST("/api/v8/auth/single-sign-in")
        fun authSingleSignIn(
            @Body request: SignInRequest
        ): Call<AuthResponse>

        @POST("/api/v8/auth/login")
        fun authLogin(
            @Body request: LoginRequest
        ): Call<AuthResponse>

        @POST("/api/v8/auth/login")
        fun authLoginV8(
            @Body request: LoginRequest
        ): Call<AuthResponse>

        @POST("/api/v8/auth/login-2fa")
        fun authLogin2FA(
            @Body request: LoginMobileRequest
        ): Call<TokenResponse>

        @POST("/api/v8/auth/login-verify-otp")
        fun authLogin2FACode(
            @Body request: OtpCodeRequest
        ): Call<AuthResponse>

        @GET("/api/v8/mobile/auto-login")
        fun mobileWebLogin(): Call<MobileWebLoginResponse>

        @POST("/api/v8/auth/signup-verification")
        fun authSignupVerification(
            @Body request: Map<String, String>
        ): Call<TokenResponse>

        @POST("/api/v8/auth/signup-code-verification")
        fun authSignupCodeVerification(
            @Body request: OtpCodeRequest
        ): Call<AuthResponse>

        @POST("/api/v8/auth/token-refresh")
        fun authTokenRefresh(
            @Body request: SignInRequest
        ): Call<AuthResponse>

        @POST("/api/v8/auth/single-sign-in")
        fun authSingleSignInVoucher(
            @Body request: SignInVoucherRequest
        ): Call<AuthResponse>

        /**
         * The map is sent as query parameters on a POST, so the request has no body at all.
         */
        @POST("/api/v7/auth/account/verify-qrcode")
        fun authQRCodeScanner(
            @QueryMap request: Map<String, String>
        ): Call<BaseResponse>

        @POST("/api/v8/auth/forgot-password")
        fun authForgotPassword(
            @Body map: Map<String, String>
        ): Call<ForgotPasswordResponse>

        @POST("/api/v8/auth/forgot-password/verify")
        fun authForgotPasswordCodeCheck(
            @Body map: Map<String, String>
        ): Call<ForgotPasswordResponse>

        @POST("/api/v8/auth/forgot-password/reset")
        fun authPasswordResetSubmit(
            @Body map: Map<String, String>
        ): Call<ForgotPasswordResponse>

        @GET("/api/v8/auth/account")
        fun authAccount(
            @QueryMap request: Map<String, String>
        ): Call<AuthResponse>

        @POST("/api/v7/auth/account/subscription")
        fun authAccountSubscription(
            @QueryMap request: Map<String, String>
        ): Call<AuthResponse>

        @POST("/api/v8/auth/account")
        fun authAccountUpdate(
            @Body request: Map<String, String>
        ): Call<BaseResponse>

        @POST("/api/v8/auth/account/profiles")
        fun accountProfileCreate(
            @Body request: AccountProfileForm
        ): Call<BaseResponse>

        @PUT("/api/v8/auth/account/profiles/{id}")
        fun accountProfileUpdate(
            @Path("id") id: String,
            @Body request: AccountProfileForm
        ): Call<BaseResponse>

        @GET("/api/v8/auth/account/messages")
        fun authAccountMessages(): Call<List<CasMessageModel>>

        @POST("/api/v8/auth/account/messages/read-all")
        fun accountMessagesReadAll(): Call<BaseResponse>

        @POST("/api/v8/vouchers-redeem")
        fun voucherRedeem(
            @Body request: VoucherRedeemRequest
        ): Call<VoucherData>

        @GET("/api/v8/channels")
        fun fetchChannels(
            @QueryMap request: Map<String, String>
        ): Call<List<EpgChannel>>

        @GET("/api/v8/categories")
        fun channelCategories(): Call<List<EpgChannelCategory>>

        @GET("/api/v8/channel-guide/mini")
        fun channelProgrammeGuide(
            @QueryMap request: Map<String, String>
        ): Call<List<EpgChannelProgram>>

        @GET("/api/v8/menu-contents")
        fun menuContents(): Call<List<MenuContentModel>>

        @GET("/api/v8/channel/{id}/playback")
        fun channelPlayContent(
            @Path("id") id: String,
            @QueryMap request: Map<String, String>
        ): Call<ChannelPlayResponse>

        @GET("/api/v8/channel/{id}/programme-guide")
        fun channelProgrammeGuide(
            @Path("id") id: String
        ): Call<List<EpgChannelProgramGroup>>

        @GET("/api/v8/channel-guide")
        fun channelGuide(
            @QueryMap request: Map<String, String>
        ): Call<List<EpgChannelProgram>>

        @GET("/api/v8/auth/account/{username}/devices")
        fun devices(
            @Path("username") username: String
        ): Call<List<LinkDevice>>

        @GET("/api/v8/auth/account/{username}/devices/{id}/logout")
        fun deviceLogout(
            @Path("username") username: String,
            @Path("id") id: Long
        ): Call<DeviceLogoutResponse>

        @DELETE("/api/v8/device/session-destroy")
        fun deviceSessionDestroy(
            @QueryMap data: Map<String, String>
        ): Call<BaseResponse>

        @DELETE("/api/v8/device/session-terminate")
        fun deviceSessionTerminate(
            @QueryMap data: Map<String, String>
        ): Call<SessionDeviceResponse>

        @POST("/api/v8/auth/account/logout")
        fun logout(): Call<BaseResponse>

        @Multipart
        @POST("/api/v8/logs/upload")
        fun logUpload(
            @QueryMap map: Map<String, String>,
            @Part file: MultipartBody.Part
        ): Call<BaseResponse>

        @GET("/api/v8/cas/app-store")
        fun appStore(
            @QueryMap map: Map<String, String>
        ): Call<List<AppStoreModel>>

        @GET("/api/v8/cas/app-store/{id}")
        fun appStoreDetail(
            @Path("id") id: String
        ): Call<AppStoreModel>

        @POST("/api/v8/version/check-update")
        fun versionCheck(
            @QueryMap request: Map<String, String>
        ): Call<BaseResponse>

        @POST("/api/v8/media/url-signature")
        fun mediaUrlSignature(
            @Body request: Map<String, String>
        ): Call<SignUrlResponse>

        /**
         * A root-relative path with no version segment, so it resolves directly against the host
         * of the base URL.
         */
        @POST("/api/auth/subscriberAuthorize")
        fun subscriptionCheck(
            @Body request: SubscriptionRequest
        ): Call<BaseResponse>

        @GET("/api/v5/payment-partners")
        fun omsPaymentPartners(): Call<List<PaymentPartner>>

        @POST("/api/v5/account/wallet/gpay/create-barcode/{traceNumber}")
        fun walletGPayBarcode(
            @Path("traceNumber") traceNumber: String
        ): Call<GPayBarcodeResponse>

        @POST("/api/v5/account/wallet/create")
        fun walletTransactionCreate(
            @Body request: WalletTransactionRequest
        ): Call<WalletCreateResponse>

        @POST("/api/v7/cart/create")
        fun cartCreate(): Call<CartResponse>

        @POST("/api/v7/cart/products")
        fun cartProducts(
            @Body data: CartProductRequest
        ): Call<CartResponse>

        @POST("/api/v7/cart/checkout")
        fun cartCheckout(
            @Body data: CartCheckoutRequest
        ): Call<CartPaymentResponse>

        @GET("/api/v8/feedbacks")
        fun feedbacks(): Call<List<NameValueModel>>

        @POST("/api/v8/feedbacks")
        fun feedbackSubmit(
            @Body data: Map<String, String>
        ): Call<BaseResponse>

        /**
         * Posts the map as a JSON object body. The entries the server expects are decided by the
         * caller, not by this method.
         */
        @POST("/api/v8/notification-token")
        fun saveNotificationToken(
            @Body data: Map<String, String>
        ): Call<BaseResponse>

    }

}
