/*
 * Drives a TV screen that either creates an account profile or edits one passed in the "profile"
 * argument. onViewCreated sets the `profile` field first; the option cards then flip its kids and
 * parental-lock flags, and updateLayout repaints the matching yes/no buttons. Submit builds an
 * AccountProfileForm from the name field, those flags and the rating code that matches the rating
 * button's label. It then sends the form through OmsManager, updating when the id is positive and
 * creating otherwise. On success it posts an "AccountProfile" fragment result and navigates up; on
 * failure it shows the error text.
 */
package com.syveria.android.tv.fragment

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import com.syveria.analytics.sdk.Countly
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.utils.textString
import com.syveria.android.sdk.model.AccountProfileModel
import com.syveria.android.sdk.model.NetworkRequestError
import com.syveria.android.sdk.model.toApiError
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.request.AccountProfileForm
import com.syveria.android.sdk.network.response.BaseResponse
import com.syveria.android.sdk.toSegmentation
import com.syveria.android.sdk.widget.setLoading
import com.syveria.android.tv.R
import com.syveria.android.tv.activity.HomeActivity
import com.syveria.android.tv.databinding.ProfileCreateFragmentBinding
import com.syveria.android.tv.widget.dialog.OptionDialogFragment
import com.syveria.android.tv.widget.dialog.OptionDialogType
import com.syveria.android.tv.widget.dialog.OptionListItem
import com.syveria.android.tv.widget.utils.viewBinding
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProfileCreateFragment : Fragment(R.layout.profile_create_fragment) {
    private val binding by viewBinding(ProfileCreateFragmentBinding::bind)
    /**
     * Assigned at the start of onViewCreated, before any listener or updateLayout reads it; the
     * toggles write its isKids and parentalLock, and submit reads them back from here.
     */
    private lateinit var profile: AccountProfileModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Edit path: the stored name and rating fill the form and the submit button is relabelled
        // as an update; if the key is present but the lookup yields null, the !! throws.
        if (arguments?.containsKey("profile") == true) {
            // API 33 (TIRAMISU) added the class-typed getParcelable; older versions fall back to
            // the deprecated untyped call.
            profile = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                arguments?.getParcelable("profile", AccountProfileModel::class.java)!!
            else
                @Suppress("DEPRECATION") arguments?.getParcelable<AccountProfileModel>("profile")!!
            binding.inputCustomerName.setText(profile.name)
            binding.btnContentRating.text = profile.contentRating
            binding.btnSubmit.text = getString(com.syveria.resources.R.string.account_profile_update)
        } else {
            // A new profile gets id -1, which fails the `profile.id > 0L` test in submit, so it
            // goes to accountProfileCreate; it starts as a kids profile with the PIN lock on and
            // rating "U".
            profile = AccountProfileModel(
                -1L, "",
                contentRating = "U",
                isKids = true,
                parentalLock = true
            )
        }

        // Posted so the first repaint runs after onViewCreated returns; when isKids is true,
        // updateLayout overwrites the rating label set above with "U".
        binding.root.post {
            updateLayout()
        }

        // Focus highlight for the D-pad; passing null on focus loss removes the highlight colour.
        binding.layoutKidsOption.setOnFocusChangeListener { v, hasFocused ->
            if (hasFocused) {
                binding.layoutKidsOption.setCardBackgroundColor(
                    ContextCompat.getColor(
                        v.context,
                        com.syveria.resources.R.color.background_lighter
                    )
                )
            } else {
                binding.layoutKidsOption.setCardBackgroundColor(null)
            }
        }

        // Switching to kids resets the rating label to "U" through updateLayout; switching back
        // keeps "U" until a rating is picked again.
        binding.layoutKidsOption.setOnClickListener {
            profile.isKids = !profile.isKids
            updateLayout()
        }

        binding.layoutContentRating.setOnFocusChangeListener { v, hasFocused ->
            if (hasFocused) {
                binding.layoutContentRating.setCardBackgroundColor(
                    ContextCompat.getColor(
                        v.context,
                        com.syveria.resources.R.color.background_lighter
                    )
                )
            } else {
                binding.layoutContentRating.setCardBackgroundColor(null)
            }
        }

        binding.layoutContentRating.setOnClickListener {
            // While the profile is a kids profile the rating cannot be changed, so it stays at
            // "U".
            if (profile.isKids) return@setOnClickListener
            // Each configured rating uses its name for both option fields; with no configuration
            // the list is empty and the dialog has no choices.
            val contentRatings =
                SharedManager.safeOmsConfiguration()?.contentRatings?.map { OptionListItem(it.name, it.name) } ?: listOf()
            OptionDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("type", OptionDialogType.CONFIRM)
                    putString("title", this@ProfileCreateFragment.getString(com.syveria.resources.R.string.account_profile_select_content_rating_dialog))
                    putString("message", "")
                    putParcelableArrayList("options", ArrayList(contentRatings))
                }
                // The listener receives an index into contentRatings, which has the same order as
                // the options handed to the dialog; the label stores the display name, and submit
                // maps it back to a code.
                setSelectionListener {
                    dismiss()
                    binding.btnContentRating.text = contentRatings[it].name
                }
            }.show(childFragmentManager, "OptionDialog")
        }

        binding.layoutPinOption.setOnFocusChangeListener { v, hasFocused ->
            if (hasFocused) {
                binding.layoutPinOption.setCardBackgroundColor(
                    ContextCompat.getColor(
                        v.context,
                        com.syveria.resources.R.color.background_lighter
                    )
                )
            } else {
                binding.layoutPinOption.setCardBackgroundColor(null)
            }
        }

        binding.layoutPinOption.setOnClickListener {
            profile.parentalLock = !profile.parentalLock
            updateLayout()
        }

        binding.btnSubmit.setOnClickListener {
            // The label is matched by name against the configured ratings to get the code sent to
            // the server. For example, a label "U" with no rating named "U" (or no configuration
            // at all) falls back to the code "U".
            val contentRating = SharedManager.safeOmsConfiguration()?.contentRatings?.find {
                it.name == binding.btnContentRating.text.toString()
            }?.code ?: "U"
            val name = binding.inputCustomerName.textString()
            val form = AccountProfileForm(name, profile.isKids, profile.parentalLock, contentRating)
            // The button stays in its loading state until one of the callbacks below resets it.
            binding.btnSubmit.setLoading(true)
            val callback = object : Callback<BaseResponse> {
                override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                    // The exception and the call's segmentation are recorded before any view work.
                    Countly.sharedInstance()?.crashes()?.recordHandledException(t, call.toSegmentation())
                    if (view == null) return
                    binding.btnSubmit.setLoading(false)
                    errorView(NetworkRequestError(t).message)
                }

                override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                    if (view == null) return
                    binding.btnSubmit.setLoading(false)
                    // The server's message is preferred over the local success string; the empty
                    // result Bundle only tells any listener on "AccountProfile" that a save
                    // happened.
                    if (response.isSuccessful) {
                        (activity as? HomeActivity)?.showNotification(response.body()?.message ?: getString(com.syveria.resources.R.string.account_profile_updated_successfully))
                        setFragmentResult("AccountProfile", Bundle())
                        findNavController().navigateUp()
                    } else
                        errorView(response.errorBody()?.string()?.toApiError(response.code())?.message)
                }
            }
            // The id is sent as a string to pick the profile to update.
            if (profile.id > 0L)
                OmsManager.accountProfileUpdate(profile.id.toString(), form, callback)
            else
                OmsManager.accountProfileCreate(form, callback)
        }

        // Posted so the name field takes initial focus once the view is attached.
        binding.inputCustomerName.post {
            binding.inputCustomerName.requestFocus()
        }
    }

    /**
     * Repaints both yes/no pairs from the profile flags: the chosen button gets the accent
     * background with black text and the other gets the plain background with white text. The kids
     * branch also forces the rating label to "U".
     */
    private fun updateLayout() {
        if (profile.isKids) {
            binding.btnKidPositive.setBackgroundColor(
                ContextCompat.getColor(
                    binding.layoutKidsOption.context,
                    com.syveria.resources.R.color.accent_color
                )
            )
            binding.btnKidPositive.setTextColor(Color.BLACK)
            binding.btnKidNegative.setBackgroundColor(
                ContextCompat.getColor(
                    binding.layoutKidsOption.context,
                    com.syveria.resources.R.color.background
                )
            )
            binding.btnKidNegative.setTextColor(Color.WHITE)
            binding.btnContentRating.text = "U"
        } else {
            binding.btnKidPositive.setBackgroundColor(
                ContextCompat.getColor(
                    binding.layoutKidsOption.context,
                    com.syveria.resources.R.color.background
                )
            )
            binding.btnKidPositive.setTextColor(Color.WHITE)
            binding.btnKidNegative.setBackgroundColor(
                ContextCompat.getColor(
                    binding.layoutKidsOption.context,
                    com.syveria.resources.R.color.accent_color
                )
            )
            binding.btnKidNegative.setTextColor(Color.BLACK)
        }

        // The parental-lock pair follows the same colour rule, driven by parentalLock.
        if (profile.parentalLock) {
            binding.btnPinPositive.setBackgroundColor(
                ContextCompat.getColor(
                    binding.layoutPinOption.context,
                    com.syveria.resources.R.color.accent_color
                )
            )
            binding.btnPinPositive.setTextColor(Color.BLACK)
            binding.btnPinNegative.setBackgroundColor(
                ContextCompat.getColor(
                    binding.layoutPinOption.context,
                    com.syveria.resources.R.color.background
                )
            )
            binding.btnPinNegative.setTextColor(Color.WHITE)
        } else {
            binding.btnPinPositive.setBackgroundColor(
                ContextCompat.getColor(
                    binding.layoutPinOption.context,
                    com.syveria.resources.R.color.background
                )
            )
            binding.btnPinPositive.setTextColor(Color.WHITE)
            binding.btnPinNegative.setBackgroundColor(
                ContextCompat.getColor(
                    binding.layoutPinOption.context,
                    com.syveria.resources.R.color.accent_color
                )
            )
            binding.btnPinNegative.setTextColor(Color.BLACK)
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as? HomeActivity)?.hideNavigationBar()
        // Runs on every resume, so returning from the rating dialog or another screen hides the
        // navigation bar again and starts a new "Profile Create" view.
        Countly.sharedInstance()?.views()?.startAutoStoppedView("Profile Create")
    }

    // Shows the message, or hides the error text when there is none
    private fun errorView(message: String?) {
        if (message != null) {
            binding.textError.visibility = View.VISIBLE
            binding.textError.text = message
        } else {
            binding.textError.visibility = View.GONE
        }
    }
}
