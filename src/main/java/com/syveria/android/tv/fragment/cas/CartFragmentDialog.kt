/*
 * Shows a TV cart dialog where the user toggles products, sees totals and wallet details, and
 * checks out through a chosen payment driver. After the view is created, setupUi wires focus and
 * the checkout button, then setObservables binds the view model's LiveData to the views and builds
 * the product adapter. Tapping a row flips that product's selection and passes every selected
 * product to viewModel.cartProducts. Checkout needs at least one selected item, then a payment
 * driver from getPaymentDriver, then viewModel.cartCheckout. A returned paymentUrl opens
 * WebPaymentFragment; without one, the registered callback receives true.
 */
package com.syveria.android.tv.fragment.cas

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.rubensousa.dpadrecyclerview.spacing.DpadLinearSpacingDecoration
import com.syveria.analytics.sdk.Countly
import com.syveria.android.sdk.CasApplication
import com.syveria.android.sdk.datamodel.CartViewModel
import com.syveria.android.sdk.extentions.apiErrorMessage
import com.syveria.android.sdk.listeners.DataCallback
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.CartProductItem
import com.syveria.android.sdk.model.CasPaymentModel
import com.syveria.android.sdk.model.NetworkRequestError
import com.syveria.android.sdk.network.request.CartPaymentResponse
import com.syveria.android.sdk.widget.setLoading
import com.syveria.android.tv.keycodeLeftDpad
import com.syveria.android.tv.activity.HomeActivity
import com.syveria.android.tv.databinding.CartFragmentDialogBinding
import com.syveria.android.tv.databinding.PackageAlacarteHolderBinding
import com.syveria.android.tv.fragment.payment.WebPaymentFragment
import com.syveria.android.tv.listeners.MenuFocusOutListener
import com.syveria.android.tv.widget.dialog.OptionDialogFragment
import com.syveria.android.tv.widget.dialog.OptionDialogType
import com.syveria.android.tv.widget.dialog.OptionListItem
import com.syveria.resources.R
import java.text.NumberFormat
import java.util.Locale
import timber.log.Timber

class CartFragmentDialog : DialogFragment() {

    private val viewModel: CartViewModel by viewModels()

    private var binding: CartFragmentDialogBinding? = null
    /**
     * Set through callbackListener. It is invoked only with true, and only when checkout succeeds
     * without a payment URL.
     */
    private var callback: SharedCallback<Boolean>? = null

    fun callbackListener(callback: SharedCallback<Boolean>) {
        this.callback = callback
    }

    /**
     * Makes the dialog use the app's dialog style instead of the default dialog theme.
     */
    override fun getTheme(): Int = R.style.Theme_SyveRia_Dialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Every later access goes through binding?.…, so updates that arrive when no view exists
        // do nothing.
        binding = CartFragmentDialogBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUi()
        setObservables()
    }

    override fun onResume() {
        super.onResume()
        // Starts a Countly view named "Cart Purchase" each time the dialog resumes.
        Countly.sharedInstance()?.views()?.startAutoStoppedView("Cart Purchase")
    }

    private fun setupUi() {
        binding?.recyclerView?.addItemDecoration(
            DpadLinearSpacingDecoration.create(
                resources.getDimensionPixelOffset(
                    R.dimen.grid_item_spacing
                )
            )
        )
        // Gives the product list focus first, so D-pad navigation starts on the items.
        binding?.recyclerView?.requestFocus()

        // Left D-pad from the product list moves focus to the checkout button
        binding?.recyclerView?.setOnKeyListener { _, _, event ->
            if (event.keycodeLeftDpad()) {
                binding?.btnCheckout?.requestFocus()
                // Returning true consumes the left key so the list does not also move focus. Any
                // other key returns false and is handled as usual.
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }

        binding?.btnCheckout?.setOnClickListener {

            // Scans viewModel.getProductItems() and stops at the first selected item. An empty
            // list leaves isValid false, which shows the "No products" notice.
            var isValid = false
            for (item in viewModel.getProductItems()) {
                if (item.isSelected) {
                    isValid = true
                    break
                }
            }

            if (!isValid) {
                (activity as? HomeActivity)?.showNotification("No products. Please add products to your cart.")
            } else {
                // A null model means no drivers exist. The notice was already shown inside
                // getPaymentDriver, so nothing else happens.
                getPaymentDriver { paymentModel ->
                    paymentModel?.let {
                        // The button shows loading for the length of the request. onSuccess and
                        // onError both clear it, so neither path leaves it spinning.
                        binding?.btnCheckout?.setLoading(true)
                        viewModel.cartCheckout(paymentModel.code, object :
                            DataCallback<CartPaymentResponse> {
                            override fun onSuccess(response: CartPaymentResponse) {
                                binding?.btnCheckout?.setLoading(false)
                                // A non-null paymentUrl means payment continues in a web view. The
                                // URL and the driver's callbackResults go in under "url" and
                                // "callback_results", and the fragment is shown in the child
                                // manager so it belongs to this dialog.
                                if (response.paymentUrl != null) {
                                    val dialog = WebPaymentFragment()
                                    Timber.v("Payment: ${response.paymentUrl}")
                                    val bundle = Bundle()
                                    bundle.putString("url", response.paymentUrl)
                                    bundle.putString(
                                        "callback_results",
                                        paymentModel.callbackResults
                                    )
                                    dialog.arguments = bundle
                                    dialog.show(childFragmentManager, "WebPaymentFragment")
                                } else {
                                    (activity as? HomeActivity)?.showNotification("Checkout successfully.")
                                    callback?.onCallback(true)
                                }
                            }

                            override fun onError(error: NetworkRequestError) {
                                binding?.btnCheckout?.setLoading(false)
                                // Shows the API error under the cart. The selection listener
                                // clears it again by passing null.
                                binding?.textError?.apiErrorMessage(error.message)
                            }
                        })
                    }
                }
            }
        }
    }

    /**
     * Returns the driver through the callback, not a return value. With no drivers it sends null,
     * with exactly one it sends that driver at once, and with several it asks the user. If the
     * option dialog closes without a choice, the callback is never called.
     */
    private fun getPaymentDriver(callback: SharedCallback<CasPaymentModel?>) {
        val paymentDrivers = viewModel.getPaymentDrivers()
        if (paymentDrivers.isEmpty()) {
            (activity as? HomeActivity)?.showNotification("Payment services unavailable. Please try again later.")
            callback.onCallback(null)
            return
        }

        if (paymentDrivers.size == 1) {
            callback.onCallback(paymentDrivers.first())
            return
        }

        // Options are built in the same order as paymentDrivers, so the selected index maps
        // straight back. For example, picking index 2 of three options returns paymentDrivers[2].
        val items = paymentDrivers.map { OptionListItem(it.code, it.title) }
        val dialog = OptionDialogFragment()
        val bundle = Bundle()
        bundle.putSerializable("type", OptionDialogType.CONFIRM)
        bundle.putString("title", "Choose Payment Method")
        bundle.putString(
            "message",
            "On selecting payment method, You will be redirect to payment screen."
        )
        bundle.putParcelableArrayList("options", ArrayList(items))
        dialog.arguments = bundle
        dialog.setSelectionListener {
            dialog.dismiss()
            callback.onCallback(paymentDrivers[it])
        }
        dialog.show(childFragmentManager, "OptionDialog")
    }

    private fun setObservables() {
        viewModel.summary.observe(viewLifecycleOwner) {
            it ?: return@observe
            // Amounts arrive in minor units and are divided by 100 with two decimals. For example,
            // a tax of 1250 is shown as "12.50".
            binding?.textTax?.text = String.format("%.2f", it.tax / 100.0)
            binding?.textSubTotal?.text = String.format("%.2f", it.subTotal / 100.0)
            binding?.textTotal?.text = String.format("%.2f", it.total / 100.0)
        }

        viewModel.products.observe(viewLifecycleOwner) { products ->
            val allProducts = products.toMutableList().also {
                for (item in it) {
                    item.isSubscribed = viewModel.subscriberPackages().contains(item.code)
                }
            }
            // Each products emission builds a fresh adapter and replaces the RecyclerView's
            // adapter, which drops the previous one.
            val adapter = PackageDataAdapter()
            adapter.selectionListener = SharedCallback {
                // Subscribed products cannot be toggled. The flip changes the item in place and
                // resubmits the same list instance, so ListAdapter sees no change;
                // notifyItemChanged forces that row to rebind. For example, selecting B in [A, B,
                // C] with A already selected sends [A, B] to cartProducts.
                if (!allProducts[it].isSubscribed) {
                    allProducts[it].isSelected = !allProducts[it].isSelected
                    adapter.submitList(allProducts)
                    adapter.notifyItemChanged(it)
                    binding?.textError?.apiErrorMessage(null)
                    val cartItems = allProducts.filter { item -> item.isSelected }
                    viewModel.cartProducts(cartItems)
                }
            }
            adapter.submitList(allProducts)
            binding?.recyclerView?.adapter = adapter
        }

        viewModel.account.observe(viewLifecycleOwner) { user ->
            user ?: return@observe
            binding?.textName?.text = user.name
            binding?.textUsername?.text = user.publicUsername()
            // let is called on a possibly null symbol. orEmpty() turns null into an empty string,
            // and trim() removes the leading space that would leave.
            CasApplication.context.appConfiguration?.meta?.localeCurrencySymbol.let {
                binding?.textWalletInfo?.text =
                    String.format("%s %s", it.orEmpty(), user.userWallet?.balanceFloat).trim()
            }

        }

        // true dims the checkout button to half opacity and makes it unfocusable, so the D-pad
        // cannot reach it. false restores full opacity and focus.
        viewModel.loaded.observe(viewLifecycleOwner) {
            if (it) {
                binding?.btnCheckout?.alpha = 0.5f
                binding?.btnCheckout?.isFocusable = false
            } else {
                binding?.btnCheckout?.alpha = 1.0f
                binding?.btnCheckout?.isFocusable = true
            }
        }
    }


    /**
     * Rows count as the same item when their id matches. Their contents count as unchanged when id
     * and isSelected match, so a change only to isSubscribed or the name does not trigger a rebind
     * through diffing.
     */
    class PackageDataAdapter :
        ListAdapter<CartProductItem, PackageDataAdapter.CasPackageViewHolder>(
            object : DiffUtil.ItemCallback<CartProductItem>() {
                override fun areItemsTheSame(
                    oldItem: CartProductItem,
                    newItem: CartProductItem
                ): Boolean =
                    oldItem.id == newItem.id

                override fun areContentsTheSame(
                    oldItem: CartProductItem,
                    newItem: CartProductItem
                ): Boolean =
                    oldItem.id == newItem.id && oldItem.isSelected == newItem.isSelected
            }
        ) {
        var focusOutListener: MenuFocusOutListener? = null
        // Receives the adapter position of the clicked row. The dialog uses it to index its own
        // product list.
        var selectionListener: SharedCallback<Int>? = null

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): CasPackageViewHolder {
            val binding = PackageAlacarteHolderBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return CasPackageViewHolder(binding)
        }

        override fun onBindViewHolder(
            holder: CasPackageViewHolder,
            position: Int
        ) {
            val item = getItem(position)
            holder.bindData(item)

            // The listener is reset on every bind and reports the position this holder was bound
            // at.
            holder.rootView().setOnClickListener {
                selectionListener?.onCallback(position)
            }
        }

        override fun onViewRecycled(holder: CasPackageViewHolder) {
            super.onViewRecycled(holder)
            holder.recycle()
        }

        class CasPackageViewHolder(
            private val binding: PackageAlacarteHolderBinding
        ) : RecyclerView.ViewHolder(binding.root), DpadViewHolder {

            fun bindData(model: CartProductItem) {
                binding.title.text = model.name
                // cost is a string in minor units. A non-numeric value becomes 0.0 and is
                // formatted with the en-IN currency format; for example, "49900" becomes 499.00
                // rupees.
                val price = NumberFormat.getCurrencyInstance(Locale("en", "IN"))
                    .format((model.cost.toDoubleOrNull() ?: 0.0) / 100.0)
                binding.textPrice.text = String.format("%s  •  %s", model.description, price)
                binding.subTitle.isVisible = false

                // The check icon appears only for selected items. Otherwise the image is cleared
                // with resource 0, so a recycled holder does not keep a check from its earlier
                // item.
                if (model.isSelected) {
                    binding.icon.setImageDrawable(
                        ContextCompat.getDrawable(
                            binding.icon.context,
                            R.drawable.check
                        )
                    )
                } else {
                    binding.icon.setImageResource(0)
                }

                // The subtitle shows only for subscribed products. This overrides the earlier hide
                // on the same bind.
                if (model.isSubscribed) {
                    binding.subTitle.isVisible = true
                } else {
                    binding.subTitle.isVisible = false
                }
            }

            /**
             * Exposes the row's root layout so the adapter can attach the click listener.
             */
            fun rootView(): LinearLayout {
                return binding.root
            }

            fun recycle() {

            }
        }
    }
}
