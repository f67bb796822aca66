/*
 * Shows the user's linked devices, minus this one, and lets the user log one out. onViewCreated
 * first shows the "devices" argument list and then replaces it with the result of fetchDevices.
 * Tapping logout in DeviceDataAdapter runs logOutListener, which calls the logout API and shows
 * the returned list. If that list is shorter than maxActiveDevice, it reports true through
 * callback and closes. The network callbacks share the adapter and _binding, so adapter must be
 * set before any request starts.
 */
package com.syveria.android.tv.fragment.cas

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.rubensousa.dpadrecyclerview.spacing.DpadLinearSpacingDecoration
import com.syveria.analytics.sdk.Countly
import com.syveria.android.sdk.toSegmentation
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.LinkDevice
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.response.DeviceLogoutResponse
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.adapter.DeviceDataAdapter
import com.syveria.android.tv.databinding.OptionDialogBinding
import com.syveria.resources.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DevicesDialogFragment : DialogFragment() {

    private var _binding: OptionDialogBinding? = null
    /**
     * Only ever called with true, and only after a logout leaves room under the device limit. If
     * callbackListener was never called, that signal is lost.
     */
    private var callback: SharedCallback<Boolean>? = null

    fun callbackListener(callback: SharedCallback<Boolean>) {
        this.callback = callback
    }

    override fun getTheme(): Int {
        return R.style.Theme_SyveRia_Dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = OptionDialogBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Network replies can arrive after the view is gone. With the binding null, their safe
        // calls then do nothing.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding?.textTitle?.text = arguments?.getString("title")
        _binding?.textSubTitle?.text = arguments?.getString("message")
        _binding?.listHint?.text = arguments?.getString("message")
        _binding?.listHint?.text = getString(R.string.account_link_device_logout_summary)
        _binding?.listHint?.visibility = View.VISIBLE
        // set RecyclerView
        _binding?.recyclerView?.addItemDecoration(
            DpadLinearSpacingDecoration.create(
                resources.getDimensionPixelOffset(
                    R.dimen.grid_item_spacing
                )
            )
        )

        // Only API 33 and later have the typed getParcelableArrayList overload, so older releases
        // use the untyped one.
        val listLinkDevices =
            if (Build.VERSION.SDK_INT >= 33) {
                arguments?.getParcelableArrayList("devices", LinkDevice::class.java)
            } else {
                arguments?.getParcelableArrayList("devices")
            }
        // The adapter must exist before fetchDevices runs, because both network callbacks call
        // submitList on this lateinit field.
        adapter = DeviceDataAdapter(logOutListener)
        adapter.submitList(filterDevices(listLinkDevices))
        _binding?.recyclerView?.adapter = adapter

        // request API userDevices
        fetchDevices()
    }

    override fun onResume() {
        super.onResume()
        // log event screenview
        Countly.sharedInstance()?.views()?.startAutoStoppedView("Account Devices")
    }

    /**
     * Drops any entry whose uuid matches the stored SYVERIA_DEVICE_ID. For example, [A, B] where B
     * is this device gives [A]. A null list stays null.
     */
    private fun filterDevices(devices: List<LinkDevice>?): List<LinkDevice>? {
        return devices?.filter { it.uuid != StoreKey.SYVERIA_DEVICE_ID.asString() }
    }

    private val logOutListener: SharedCallback<LinkDevice> = SharedCallback { data ->
        val username = arguments?.getString("username") ?: ""
        OmsManager.deviceLogout(
            username,
            data.id,
            object : Callback<DeviceLogoutResponse> {
            override fun onResponse(
                call: Call<DeviceLogoutResponse>, response: Response<DeviceLogoutResponse>
            ) {
                if (response.isSuccessful) {
                    response.body()?.let {
                        // A null device list becomes empty, so the size check below still has a
                        // number to use.
                        val items = filterDevices(it.devices) ?: listOf()
                        adapter.submitList(items)
                        _binding?.recyclerView?.adapter = adapter
                        // add more devices
                        if (it.maxActiveDevice > items.size) {
                            callback?.onCallback(true)
                            dismiss()
                        }
                    }
                }
            }

            // On failure the shown list stays as it was, and the error goes to Countly.
            override fun onFailure(call: Call<DeviceLogoutResponse>, t: Throwable) {
                Countly.sharedInstance()?.crashes()
                    ?.recordHandledException(t, call.toSegmentation())
                t.printStackTrace()
            }
        })
    }

    private lateinit var adapter: DeviceDataAdapter

    private fun fetchDevices() {
        val username = arguments?.getString("username") ?: ""
        OmsManager.devices(username, object : Callback<List<LinkDevice>> {
            override fun onResponse(call: Call<List<LinkDevice>>, response: Response<List<LinkDevice>>) {
                // An unsuccessful response is ignored, so the list passed in as an argument stays
                // on screen.
                if (response.isSuccessful) {
                    adapter.submitList(filterDevices(response.body()))
                    _binding?.recyclerView?.adapter = adapter
                }
            }

            override fun onFailure(call: Call<List<LinkDevice>>, t: Throwable) {
                Countly.sharedInstance()?.crashes()?.recordHandledException(t, call.toSegmentation())
                t.printStackTrace()
            }
        })
    }
}
