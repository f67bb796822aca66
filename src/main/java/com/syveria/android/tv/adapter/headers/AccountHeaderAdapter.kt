/*
 * Shows one account header row in a D-pad list, always built from the user passed to the
 * constructor rather than from submitted list items. On each bind the holder fills name, username
 * and wallet text. It shows login and sign-up or logout depending on whether the provider is
 * "guest", and picks at most one voucher or subscription panel from SharedManager local properties
 * and device data. Key listeners exist only while the row is selected, so a left D-pad press hands
 * focus back to the menu. Both listeners are copied into the holder at bind time, so they should
 * be set before the row binds.
 */
package com.syveria.android.tv.adapter.headers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.rubensousa.dpadrecyclerview.SubPositionAlignment
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.User
import com.syveria.android.tv.R
import com.syveria.android.tv.databinding.AccountHeaderHolderBinding
import com.syveria.android.tv.keycodeLeftDpad
import com.syveria.android.tv.listeners.MenuFocusOutListener

class AccountHeaderAdapter(private val user: User?):
    ListAdapter<Int, AccountHeaderAdapter.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Receives the string commands "redeemCode", "login", "signup" and "logout" from the buttons.
     * The value is read in onBindViewHolder, so a listener set later only reaches the holder after
     * it is rebound.
     */
    var accountListener: SharedCallback<String>? = null
    private var menuFocusOutListener: MenuFocusOutListener? = null

    /**
     * Same timing rule as accountListener: the holder only gets this listener when bind runs.
     */
    fun menuFocusOutListener(listener: MenuFocusOutListener) {
        this.menuFocusOutListener = listener
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        return ViewHolder(
            AccountHeaderHolderBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(user, accountListener, menuFocusOutListener)
    }

    /**
     * The row count is fixed at one, so the Int items given to submitList and the diff callback
     * never change what is displayed.
     */
    override fun getItemCount(): Int {
        return 1
    }

    companion object {
        /**
         * Int items are compared by value for both identity and contents.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Int>() {
            override fun areItemsTheSame(
                oldItem: Int,
                newItem: Int
            ): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: Int,
                newItem: Int
            ): Boolean {
                return oldItem == newItem
            }
        }
    }

    class ViewHolder(private val binding: AccountHeaderHolderBinding) :
        RecyclerView.ViewHolder(binding.root), DpadViewHolder {

        private var menuFocusOutListener: MenuFocusOutListener? = null

        /**
         * Focus alignment anchors that DpadRecyclerView reads through getSubPositionAlignments;
         * the same list instance is returned each time.
         */
        private val subPositions: List<SubPositionAlignment> = listOf(
            SubPositionAlignment(focusViewId = R.id.btnPlay),
            SubPositionAlignment(focusViewId = R.id.btnLearnMore)
        )

        override fun onViewHolderSelectedAndAligned() {
            super.onViewHolderSelectedAndAligned()

        }

        override fun getSubPositionAlignments(): List<SubPositionAlignment> {
            return subPositions
        }

        /**
         * Reverses onViewHolderSelected. It uses the same visibility test, so the listener removed
         * is the one that was installed, as long as button visibility has not changed since
         * selection.
         */
        override fun onViewHolderDeselected() {
            super.onViewHolderDeselected()
            binding.btnRedeemCode.isFocusable = false
            binding.btnRedeemCode.isFocusableInTouchMode = false
            binding.textTitle.setOnKeyListener(null)
            if (binding.btnRedeemCode.visibility == View.VISIBLE) {
                binding.btnRedeemCode.setOnKeyListener(null)
            }
            else if (binding.btnLogout.visibility == View.VISIBLE) {
                binding.btnLogout.setOnKeyListener(null)
            }
            binding.textSubscription.setOnKeyListener(null)
        }

        /**
         * Redeem is focusable only while the row is selected. One shared key listener is attached
         * to the title, the subscription text and either redeem or logout.
         */
        override fun onViewHolderSelected() {
            super.onViewHolderSelected()
            binding.btnRedeemCode.isFocusable = true
            binding.btnRedeemCode.isFocusableInTouchMode = true

            // Only events that keycodeLeftDpad accepts are consumed and forwarded to the focus-out
            // listener. Returning false for every other key lets normal focus search and clicks go
            // ahead.
            val onDpadListener = View.OnKeyListener { v, keyCode, event ->
                if (keycodeLeftDpad(event))  {
                    menuFocusOutListener?.onFocusOutListener()
                    true
                } else {
                    false
                }
            }

            binding.textTitle.setOnKeyListener(onDpadListener)
            // Logout gets the listener only when redeem is not visible; at most one of the two
            // buttons is wired.
            if (binding.btnRedeemCode.visibility == View.VISIBLE) {
                binding.btnRedeemCode.setOnKeyListener(onDpadListener)
            }
            else if (binding.btnLogout.visibility == View.VISIBLE) {
                binding.btnLogout.setOnKeyListener(onDpadListener)
            }
            binding.textSubscription.setOnKeyListener(onDpadListener)
        }

        fun bind(user: User?,
                 accountListener: SharedCallback<String>?,
                 menuFocusOutListener: MenuFocusOutListener?) {
            // Stored so the key listener created later in onViewHolderSelected calls the listener
            // from the most recent bind.
            this.menuFocusOutListener = menuFocusOutListener
            binding.textTitle.text = user?.name
            binding.textSubTitle.text = user?.username
            // A null user or wallet passes null as the format argument instead of a balance.
            binding.textWalletInfo.text = binding.root.context.getString(
                com.syveria.resources.R.string.account_wallet_balance, user?.userWallet?.balanceFloat
            )

            binding.btnRedeemCode.setOnClickListener {
                accountListener?.onCallback("redeemCode")
            }

            // Only the exact provider "guest" counts as a guest. Any other provider, including a
            // null user, gets the logout layout.
            if (user?.provider == "guest") {
                binding.btnLogout.visibility = View.GONE
                binding.btnLogin.visibility = View.VISIBLE
                binding.btnSignUp.visibility = View.VISIBLE

                binding.btnLogin.setOnClickListener {
                    accountListener?.onCallback("login")
                }

                binding.btnSignUp.setOnClickListener {
                    accountListener?.onCallback("signup")
                }
            }
            else {
                binding.btnLogin.visibility = View.GONE
                binding.btnSignUp.visibility = View.GONE
                binding.btnLogout.visibility = View.VISIBLE

                // In the signed-in layout, pressing right from redeem moves focus to logout.
                binding.btnRedeemCode.nextFocusRightId = R.id.btnLogout

                binding.btnLogout.setOnClickListener {
                    accountListener?.onCallback("logout")
                }
            }

            // The first matching condition wins; the property keys are checked for presence, not
            // value. If no branch matches, voucherInfo keeps whatever visibility the layout gives
            // it.
            if (SharedManager.local.properties.containsKey("account_stb_expiry")) {
                binding.voucherInfo.visibility = View.VISIBLE
                // Expiry comes from the authenticated account in SharedManager, not from the
                // constructor user. Splitting on 'T' keeps the text before the first 'T', so an
                // ISO date-time like "YYYY-MM-DDThh:mm" becomes "YYYY-MM-DD". A missing date
                // leaves the voucher text unchanged.
                val authUser = SharedManager.authAccount()
                val stbExpiryDate = authUser?.stbDevice?.deactivationDate?.split('T')?.firstOrNull()
                if (stbExpiryDate != null) {
                    binding.voucherBalance.text = binding.root.context.getString(
                        com.syveria.resources.R.string.account_expires_on,
                        stbExpiryDate
                    )
                }
            }
            else if (user?.stbDevice?.signature != null &&
                SharedManager.local.properties.containsKey("home_account_factory_plan")) {
                // The factory-plan case needs a non-null device signature plus the property key.
                // It hides both voucher lines and shows only the fixed label.
                binding.voucherInfo.visibility = View.VISIBLE
                binding.textSubscription.text = "FACTORY PLAN"
                binding.voucherBalance.visibility = View.GONE
                binding.voucherRedeemCode.visibility = View.GONE
            }
            else if (user?.stbDevice?.alacartePackages?.isEmpty() == true &&
                SharedManager.local.properties.containsKey("home_account_subscription_expired")) {
                // The comparison with true excludes a null package list, so this branch needs a
                // device whose package list is present and empty.
                binding.voucherInfo.visibility = View.VISIBLE
                binding.textSubscription.text = binding.root.context.getString(
                    com.syveria.resources.R.string.subscription_expire_title
                )
                binding.voucherBalance.text = binding.root.context.getString(
                    com.syveria.resources.R.string.subscription_expire_message
                )
                binding.voucherRedeemCode.visibility = View.GONE
            }
            else if (user?.customMeta?.get("voucher_balance") != null) {
                // Both values come from customMeta; voucher_subscription can still be null and
                // then clears the redeem-code text.
                binding.voucherInfo.visibility = View.VISIBLE
                binding.voucherBalance.text = user.customMeta?.get("voucher_balance")
                binding.voucherRedeemCode.text = user.customMeta?.get("voucher_subscription")
            }
        }
    }
}
