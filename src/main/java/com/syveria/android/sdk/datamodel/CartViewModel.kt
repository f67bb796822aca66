/*
 * Drives a shopping cart for the signed-in account through a fixed chain of OmsManager calls, and
 * exposes each result as read-only LiveData backed by a private MutableLiveData. Construction
 * starts the chain: the account is authenticated, and a cart is created only after a successful
 * auth response. Cart creation fills payments, products, summary and the cart token. cartProducts
 * and cartCheckout send that stored token back, so they rely on cart creation having finished
 * first. Network failures are recorded in Countly as handled exceptions, and only checkout passes
 * errors on to its caller.
 */
package com.syveria.android.sdk.datamodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.syveria.analytics.sdk.Countly
import com.syveria.android.sdk.listeners.DataCallback
import com.syveria.android.sdk.model.CartProductItem
import com.syveria.android.sdk.model.CasPaymentModel
import com.syveria.android.sdk.model.NetworkRequestError
import com.syveria.android.sdk.model.User
import com.syveria.android.sdk.model.toApiError
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.request.CartCheckoutRequest
import com.syveria.android.sdk.network.request.CartPaymentResponse
import com.syveria.android.sdk.network.request.CartProductRequest
import com.syveria.android.sdk.network.request.CartResponse
import com.syveria.android.sdk.network.request.CartSummary
import com.syveria.android.sdk.network.response.AuthResponse
import com.syveria.android.sdk.toSegmentation

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CartViewModel : ViewModel() {

    /**
     * Holds the last value passed to setLoading. The cart responses and a failed auth set it back
     * to false, so it stays true after a cart request onFailure.
     */
    private val _loaded: MutableLiveData<Boolean> = MutableLiveData()
    val loaded: LiveData<Boolean> = _loaded

    /**
     * Set only when an auth response succeeds and carries a non-null auth object; otherwise it
     * stays unset.
     */
    private val _account: MutableLiveData<User?> = MutableLiveData()
    val account: LiveData<User?> = _account

    /**
     * Filled from the create-cart response only; cartProducts does not refresh it.
     */
    private val _products: MutableLiveData<List<CartProductItem>> = MutableLiveData()
    val products: LiveData<List<CartProductItem>> = _products

    private val _payments: MutableLiveData<List<CasPaymentModel>> = MutableLiveData()
    val payments: LiveData<List<CasPaymentModel>> = _payments

    private val _summary: MutableLiveData<CartSummary?> = MutableLiveData()
    val summary: LiveData<CartSummary?> = _summary

    /**
     * Token of the current cart, sent by every later cart request. A response without a token sets
     * it to null, and requests then fall back to an empty string.
     */
    private val _cardToken: MutableLiveData<String> = MutableLiveData()
    private val cardToken: LiveData<String> = _cardToken

    init {
        initCartModel()
    }

    /**
     * Returns an empty list until createCart has stored payments, so callers need no null check.
     */
    fun getPaymentDrivers(): List<CasPaymentModel> {
        return payments.value ?: emptyList()
    }

    fun getProductItems(): List<CartProductItem> {
        return products.value ?: emptyList()
    }

    /**
     * Uses an empty string for a null code, so the result keeps one entry per package; a null
     * anywhere along the chain gives an empty list.
     */
    fun subscriberPackages(): List<String> {
        return account.value?.stbDevice?.alacartePackages?.map { it.code ?: "" } ?: emptyList()
    }

    private fun initCartModel() {
        setLoading(true)

        // createCart is started only from a successful auth response, so no cart exists if auth
        // errors or fails.
        OmsManager.authAccount(emptyMap(), object : Callback<AuthResponse> {
            override fun onFailure(call: Call<AuthResponse>, t: Throwable) {
                Countly.sharedInstance()?.crashes()?.recordHandledException(t, call.toSegmentation())
                t.printStackTrace()
                setLoading(false)
            }

            override fun onResponse(call: Call<AuthResponse>, response: Response<AuthResponse>) {
                if (response.isSuccessful) {
                    response.body()?.auth?.let {
                        _account.value = it
                    }
                    createCart()
                } else {
                    setLoading(false)
                }
            }
        })
    }

    private fun createCart() {
        setLoading(true)
        OmsManager.cartCreate(object : Callback<CartResponse> {
            override fun onFailure(call: Call<CartResponse>, t: Throwable) {
                Countly.sharedInstance()?.crashes()?.recordHandledException(t, call.toSegmentation())
                t.printStackTrace()
            }

            override fun onResponse(call: Call<CartResponse>, response: Response<CartResponse>) {
                // These writes use setValue, which LiveData allows only on the main thread, so the
                // callbacks must arrive there.
                if (response.isSuccessful) {
                    _payments.value = response.body()?.payments ?: emptyList()
                    _products.value = response.body()?.products ?: emptyList()
                    _summary.value = response.body()?.summary
                    _cardToken.value = response.body()?.cartToken
                }
                // Runs for both successful and error HTTP responses, so loaded returns to false
                // even when the cart fields were left unchanged.
                setLoading(false)
            }
        })
    }

    fun cartProducts(products: List<CartProductItem>) {
        setLoading(true)

        val request = CartProductRequest(
            cardToken.value ?: "",
            products
        )

        OmsManager.cartProducts(request, object : Callback<CartResponse> {
            override fun onFailure(call: Call<CartResponse>, t: Throwable) {
                Countly.sharedInstance()?.crashes()?.recordHandledException(t, call.toSegmentation())
                t.printStackTrace()
            }

            override fun onResponse(call: Call<CartResponse>, response: Response<CartResponse>) {
                // Only summary and token are updated here; products and payments keep their values
                // from cart creation.
                if (response.isSuccessful) {
                    _summary.value = response.body()?.summary
                    _cardToken.value = response.body()?.cartToken
                }
                setLoading(false)
            }
        })
    }

    /**
     * Reports through the caller's callback rather than LiveData and never touches loaded; onError
     * gets a NetworkRequestError on transport failure or the parsed API error on an HTTP error.
     */
    fun cartCheckout(paymentDriver: String, callback: DataCallback<CartPaymentResponse>) {
        val request = CartCheckoutRequest(
            cardToken.value ?: "",
            paymentDriver
        )

        OmsManager.cartCheckout(request, object : Callback<CartPaymentResponse> {
            override fun onFailure(call: Call<CartPaymentResponse>, t: Throwable) {
                Countly.sharedInstance()?.crashes()?.recordHandledException(t, call.toSegmentation())
                t.printStackTrace()

                val error = NetworkRequestError(t)
                callback.onError(error)
            }

            override fun onResponse(
                call: Call<CartPaymentResponse>,
                response: Response<CartPaymentResponse>
            ) {
                if (response.isSuccessful) {
                    // A successful response without a body returns without calling either callback
                    // method.
                    val payload = response.body() ?: return
                    callback.onSuccess(payload)
                } else {
                    // onError is called only when an error body exists and toApiError returns a
                    // non-null error; otherwise the callback is not invoked.
                    response.errorBody()?.string()?.let { errorJson ->
                        errorJson.toApiError(response.code())?.let { error ->
                            callback.onError(error)
                        }
                    }
                }
            }
        })
    }

    private fun setLoading(loading: Boolean) {
        _loaded.value = loading
    }
}
