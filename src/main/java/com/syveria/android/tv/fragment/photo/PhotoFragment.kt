/*
 * Shows photos from the "x-photos" directory in a seven-column D-pad grid and loads them page by
 * page from the media repository. There are two triggers for the next page: the grid can no longer
 * scroll down, or the selection comes within 14 items of the end. Either trigger goes through
 * fetchNextPage. currentPage, isLoading and totalPhotos are shared by both triggers and decide
 * whether a request is made. Each page that arrives is appended to the adapter's list. Left on the
 * first column opens the navigation bar, and a click opens the detail screen with the index and
 * directory.
 */
package com.syveria.android.tv.fragment.photo

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.rubensousa.dpadrecyclerview.OnViewHolderSelectedListener
import com.rubensousa.dpadrecyclerview.spacing.DpadGridSpacingDecoration
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.network.response.MediaPhoto
import com.syveria.android.sdk.network.retrofit.callback
import com.syveria.android.tv.fragment.BaseFragment
import com.syveria.android.tv.databinding.PhotoListFragmentBinding
import com.syveria.android.tv.keycodeLeftDpad
import com.syveria.resources.R
import timber.log.Timber

class PhotoFragment : BaseFragment(), PhotoListener, OnViewHolderSelectedListener {
    private var _binding: PhotoListFragmentBinding? = null

    // State pagination
    private var currentPage = 0
    /**
     * Set when the request reports loading and cleared on success, error or exception; both
     * triggers skip fetching while it is true.
     */
    private var isLoading = false
    private val limit = 35
    /**
     * Starts at Int.MAX_VALUE so the first size check in fetchNextPage always passes; it is then
     * replaced by the server's total when one is returned.
     */
    private var totalPhotos = Int.MAX_VALUE

    private val adapter = PhotoDataAdapter(this)
    /**
     * Stays -1 until something is selected; in Kotlin -1 % 7 is -1, so the left-key check never
     * matches before a selection.
     */
    private var selectedPosition = -1
    private val directory = "x-photos"

    override fun hasNavigationBar(): Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = PhotoListFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onResume() {
        super.onResume()
        // Registered here and removed in onPause, so selectedPosition and the selection-based
        // paging only update while the fragment is resumed.
        binding?.recyclerView?.addOnViewHolderSelectedListener(this)
    }

    override fun onPause() {
        super.onPause()
        binding?.recyclerView?.removeOnViewHolderSelectedListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val itemSpacing = resources.getDimensionPixelOffset(R.dimen.dimen4dp)

        // Setup RecyclerView
        binding?.recyclerView?.apply {
            // This column count must match the 7 used for the modulo in the key interceptor and
            // the 14-item (two-row) threshold below.
            setSpanCount(7)
            addItemDecoration(DpadGridSpacingDecoration.create(itemSpacing))

            // Thêm listener để check khi scroll gần cuối thì tải tiếp
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // canScrollVertically(1) is false once the grid is at its bottom edge.
                    if (!recyclerView.canScrollVertically(1) && !isLoading) {
                        fetchNextPage()
                    }
                }
            })
        }

        binding?.recyclerView?.adapter = adapter

        // Fetch trang đầu tiên
        fetchNextPage()

        binding?.recyclerView?.setOnKeyInterceptListener(object :
            DpadRecyclerView.OnKeyInterceptListener {
            override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
                if (event.keycodeLeftDpad()) {
                    // Gives the column of the selected item, e.g. position 14 gives 0 (first
                    // column) and position 15 gives 1.
                    val row = selectedPosition % 7
                    // Only open navigation bar when Item is at 0 column
                    if (row == 0) {
                        openNavigationBar()
                        return true
                    }
                }
                // Returning false leaves the key to DpadRecyclerView's normal focus handling.
                return false
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Once cleared, binding returns null and every use goes through safe calls, so no view is
        // touched after the view is destroyed.
        _binding = null
    }

    private val binding get() = _binding

    // Loads the next page of photos while not all photos have been loaded
    private fun fetchNextPage() {
        // Stops requesting once the loaded count reaches the total, e.g. a total of 70 with limit
        // 35 stops after two pages.
        if(adapter.currentList.size < totalPhotos){
            val nextPage = currentPage + 1
            val queryParams = mapOf(
                "directory" to directory,
                "page" to nextPage.toString(),
                "limit" to limit.toString()
            )

            // Gọi paging Info photos
            val mediaService = SharedManager.mediaNetworkRepository() ?: return
            val flow = mediaService.photos(queryParams) ?:return
            flow.callback(lifecycleScope) {
                onLoading {
                    isLoading = true
                }
                onSuccess { v ->
                    isLoading = false
                    // A missing total keeps the previous value instead of resetting it.
                    totalPhotos = v.total ?: totalPhotos

                    val newItems = v.data ?: emptyList()
                    // currentPage only advances on a non-empty page, so an empty result asks for
                    // the same page number again on the next trigger.
                    if (newItems.isNotEmpty()) {
                        currentPage = nextPage
                        // Append data list mới vào list hiện có
                        val updatedList = adapter.currentList.toMutableList()
                        updatedList.addAll(newItems)
                        adapter.submitList(updatedList)
                    }
                }
                onError { code, message ->
                    isLoading = false
                    Timber.tag("PhotoFragment").e("Error loading photos: $code $message")
                }
                onException {
                    isLoading = false
                    Timber.tag("PhotoFragment").e(it, "Failed to load photos")
                }
            }
        }
    }

    override fun onPhotoClicked(photo: MediaPhoto, index: Int) {
        findNavController().navigate(
            com.syveria.android.tv.R.id.nav_photo_detail,
            PhotoDetailFragment.newBundle(index, directory)
        )
    }

    override fun onViewHolderSelected(
        parent: DpadRecyclerView, child: RecyclerView.ViewHolder?, position: Int, subPosition: Int
    ) {
        super.onViewHolderSelected(parent, child, position, subPosition)
        selectedPosition = position

        // Tải tiếp dữ liệu khi người dùng đang chọn item
        if (!isLoading && position >= adapter.currentList.size - 14) {
            fetchNextPage()
        }
    }
}
