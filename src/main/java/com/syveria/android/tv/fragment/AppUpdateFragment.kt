/*
 * Update screen that shows a title and description from its arguments and has one button. The
 * first click downloads the package from the "download_url" argument through AppUpdateRepository,
 * shows progress on the bar, then opens the installer on the downloaded file. fileDownloadUri
 * links the clicks: it stays null until a download completes, and after that a click opens the
 * installer directly. Each progress callback posts its view changes through runOnUiThread, so the
 * UI is only touched on the main thread.
 */
package com.syveria.android.tv.fragment

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.syveria.analytics.sdk.Countly
import com.syveria.android.sdk.listeners.ProgressListener
import com.syveria.android.sdk.repo.AppUpdateRepository
import com.syveria.android.sdk.widget.setLoading
import com.syveria.android.tv.databinding.AppUpdateFragmentBinding
import com.syveria.resources.R
import timber.log.Timber

class AppUpdateFragment: BaseFragment() {

    /**
     * Returning false makes BaseFragment.onResume hide the host's navigation bar.
     */
    override fun hasNavigationBar() = false

    private var _binding: AppUpdateFragmentBinding? = null
    /**
     * The binding is read through a nullable getter, so every view access uses safe calls.
     */
    val binding get() = _binding

    private var fileDownloadUri: Uri? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = AppUpdateFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onResume() {
        super.onResume()
        // Records an analytics view named "App Update" every time the fragment resumes.
        Countly.sharedInstance()?.views()?.startAutoStoppedView("App Update")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If these arguments are missing, the text views get null text.
        binding?.textTitle?.text = arguments?.getString("title")
        binding?.textSubTitle?.text = arguments?.getString("description")
        // One repository instance is shared by the click listener and all download callbacks.
        val repo = AppUpdateRepository()
        binding?.btnDownloadUpgrade?.setOnClickListener {
            // Once a download has produced a URI, a click skips downloading and goes straight to
            // the installer.
            if (fileDownloadUri != null){
                repo.openAppInstall(context, fileDownloadUri!!)
            } else {
                val downloadURL = arguments?.getString("download_url")
                // If there is no download_url argument, the click does nothing.
                downloadURL?.let {
                    binding?.btnDownloadUpgrade?.setLoading(true)
                    // The output file is prepared before the download, and this same file later
                    // gives the install URI.
                    val file = repo.prepareOutputFile(context)
                    repo.downloadFile(it, file, object: ProgressListener {
                        override fun onTaskStart() {
                            activity?.runOnUiThread{
                                binding?.progressBar?.visibility = View.VISIBLE
                            }
                        }

                        override fun onTaskComplete() {
                            activity?.runOnUiThread{
                                // The button switches to the install label, which matches what the
                                // next click will do now that fileDownloadUri is set.
                                binding?.btnDownloadUpgrade?.setText(getString(R.string.app_install_update))
                                binding?.btnDownloadUpgrade?.setLoading(false)
                                Timber.v("File downloaded: ${file.path}")
                                // The URI is stored before the installer opens, so if the user
                                // comes back, the button installs without downloading again.
                                fileDownloadUri = repo.getUriFromFile(
                                    requireContext(),
                                    file.path
                                )
                                repo.openAppInstall(context, fileDownloadUri!!)
                            }
                        }

                        override fun onTaskProgressUpdate(progress: Int) {
                            activity?.runOnUiThread{
                                // The animated setProgress(int, boolean) exists only from API 24
                                // (N), so older versions set progress directly.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    binding?.progressBar?.setProgress(progress, true)
                                } else {
                                    binding?.progressBar?.progress = progress
                                }
                            }
                        }

                        override fun onError(throwable: Throwable) {
                            // On error, loading stops but fileDownloadUri stays null, so the next
                            // click retries the download.
                            super.onError(throwable)
                            throwable.printStackTrace()
                            activity?.runOnUiThread{
                                binding?.btnDownloadUpgrade?.setLoading(false)
                                // The toast is skipped when the fragment has no context, for
                                // example after it has been detached.
                                context?.let { ctx ->
                                    Toast.makeText(ctx, throwable.localizedMessage ?: throwable.toString(), Toast.LENGTH_LONG).show()
                                }
                            }
                        }
                    })
                }
            }
        }
    }
}
