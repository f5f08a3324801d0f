/*
 * Declares the app's HTTP endpoints as a Retrofit interface, with paths resolved against the
 * client's base URL. The endpoints cover auth and OTP, stores, catalog, deals, orders, addresses,
 * profile, wallet, reviews, wishlist, payment, cart and account deletion. Each method is a suspend
 * function that Retrofit turns into one request. The decoded response body becomes the return
 * value, and a non-2xx status is thrown as an HttpException instead. POST methods send a request
 * object as the serialized body, while lookups and filters travel as URL query parameters.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.json.JsonElement
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ZappGoApi {
    @POST("auth/login.php")
    suspend fun loginUser(@Body request: LoginRequest): LoginResponse

    @POST("auth/register.php")
    suspend fun registerUser(@Body request: RegisterUserRequest): RegisterUserResponse

    @POST("auth/check_user.php")
    suspend fun checkUserExists(@Body request: CheckUserRequest): CheckUserResponse

    @POST("auth/otp_send.php")
    suspend fun sendOtp(@Body request: SendOtpRequest): SendOtpResponse

    @POST("auth/otp_verify.php")
    suspend fun verifyOtp(@Body request: VerifyOtpRequest): VerifyOtpResponse

    @POST("auth/forgot_password.php")
    suspend fun forgotPassword(@Body request: ForgotPasswordRequest): ForgotPasswordResponse

    /**
     * Returns the raw body undecoded because the resource is plain text; the caller reads it as a
     * string and must close it.
     */
    @GET("auth/otp_debug.txt")
    suspend fun getDebugOtp(): ResponseBody

    /**
     * Coordinates are sent as decimal query values, e.g. ?lat=12.5&lng=77.25.
     */
    @GET("stores/nearest.php")
    suspend fun getNearestStore(
        @Query("lat") lat: Double,
        @Query("lng") lng: Double
    ): StoreNearestResponse

    @GET("categories/list.php")
    suspend fun getCategories(): CategoriesListResponse

    /**
     * Shares the response type with getCategories, so callers decode both lists the same way.
     */
    @GET("categories/subcategories.php")
    suspend fun getSubcategories(
        @Query("parent_id") parentId: Int
    ): CategoriesListResponse

    /**
     * Retrofit leaves out null query parameters. So getProducts() requests the bare path, and
     * getProducts(categoryId = 3, page = 2) becomes ?category_id=3&page=2.
     */
    @GET("products/list.php")
    suspend fun getProducts(
        @Query("category_id") categoryId: Int? = null,
        @Query("subcategory_id") subcategoryId: Int? = null,
        @Query("store_id") storeId: Int? = null,
        @Query("search") search: String? = null,
        @Query("page") page: Int? = null,
        @Query("limit") limit: Int? = null
    ): ProductsListResponse

    @GET("products/get.php")
    suspend fun getProductDetail(
        @Query("id") productId: Int
    ): ProductDetailResponse

    @GET("home_sliders/list.php")
    suspend fun getHomeSliders(
        @Query("limit") limit: Int? = null
    ): HomeSlidersResponse

    @GET("deals/list.php")
    suspend fun getDeals(
        @Query("limit") limit: Int? = null
    ): DealsResponse

    @GET("deals/get.php")
    suspend fun getDeal(
        @Query("deal_id") dealId: Int
    ): DealResponse

    /**
     * The status string is passed through verbatim; a null leaves the filter out.
     */
    @GET("flash_deals/list.php")
    suspend fun getFlashDeals(
        @Query("limit") limit: Int? = null,
        @Query("store_id") storeId: Int? = null,
        @Query("status") status: String? = null
    ): FlashDealsResponse

    @POST("orders/create.php")
    suspend fun createOrder(
        @Body request: CreateOrderRequest
    ): CreateOrderResponse

    @GET("orders/list.php")
    suspend fun getOrders(): OrdersListResponse

    @GET("orders/detail.php")
    suspend fun getOrderDetail(
        @Query("order_id") orderId: Int
    ): OrderDetailResponse

    @GET("settings/delivery_pricing.php")
    suspend fun getDeliveryPricing(): DeliveryPricingResponse

    @POST("addresses/save.php")
    suspend fun saveAddress(
        @Body request: AddressSaveRequest
    ): SaveAddressResponse

    @GET("addresses/list.php")
    suspend fun getAddresses(): GetAddressesResponse

    /**
     * This POST carries address_id in the query string and sends no body.
     */
    @POST("addresses/delete.php")
    suspend fun deleteAddress(
        @Query("address_id") addressId: Int
    ): DeleteAddressResponse

    /**
     * Like deleteAddress, the id goes in the query string and there is no body.
     */
    @POST("addresses/set_default.php")
    suspend fun setDefaultAddress(
        @Query("address_id") addressId: Int
    ): SetDefaultAddressResponse

    @GET("user/profile.php")
    suspend fun getUserProfile(): UserProfileResponse

    @POST("call/masked_call.php")
    suspend fun initiateMaskedCall(
        @Body request: MaskedCallRequest
    ): MaskedCallResponse

    @GET("wallet/history.php")
    suspend fun getWalletHistory(): WalletHistoryResponse

    /**
     * Omitting page and limit sends page=1&limit=20. Passing null explicitly drops the parameter
     * instead.
     */
    @GET("reviews/list.php")
    suspend fun getReviews(
        @Query("product_id") productId: Int,
        @Query("page") page: Int? = 1,
        @Query("limit") limit: Int? = 20
    ): ReviewListResponse

    /**
     * The data payload stays an untyped JsonElement, so its shape is not checked at decode time.
     */
    @POST("reviews/add.php")
    suspend fun addReview(
        @Body request: AddReviewRequest
    ): ApiResponse<JsonElement>

    @GET("wishlist/list.php")
    suspend fun getWishlist(): WishlistResponse

    @POST("wishlist/toggle.php")
    suspend fun toggleWishlist(
        @Body request: ToggleWishlistRequest
    ): WishlistToggleResponse

    @POST("payment/create_order.php")
    suspend fun createPaymentSession(
        @Body request: CreatePaymentSessionRequest
    ): CreatePaymentSessionResponse

    @POST("payment/verify.php")
    suspend fun verifyPayment(
        @Body request: VerifyPaymentRequest
    ): VerifyPaymentResponse

    /**
     * Shares SimpleApiResponse with addToCart, so both calls return the same reply shape.
     */
    @POST("user/delete_account.php")
    suspend fun deleteAccount(
        @Body request: DeleteAccountRequest
    ): SimpleApiResponse

    @POST("cart/add.php")
    suspend fun addToCart(
        @Body request: AddToCartRequest
    ): SimpleApiResponse

    /**
     * Separate from createOrder, with its own request and response types and its own path.
     */
    @POST("orders/create_pro.php")
    suspend fun createProOrder(
        @Body request: CreateProOrderRequest
    ): CreateProOrderResponse
}
