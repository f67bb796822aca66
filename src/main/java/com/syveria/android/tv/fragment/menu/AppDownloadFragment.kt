/*
 * Shows one app-store entry on a TV screen and lets the user download and install its APK. The
 * entry comes from one of two places: a network lookup by the "id" argument, or an AppStoreModel
 * parcelled into the arguments. Either way, loadAppDetail fills the views and wires the download
 * button. The button streams the APK through OkHttp into a cache subfolder, with ProgressListener
 * callbacks that hop to the UI thread, then turns the file into a Uri and launches the package
 * installer. fileDownloadUri is the shared state: once it is set, later presses reuse it and skip
 * the download.
 */
package com.syveria.android.tv.fragment.menu

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.FileProvider
import com.syveria.android.sdk.extentions.loadNetworkImage
import com.syveria.android.sdk.listeners.ProgressListener
import com.syveria.android.sdk.model.AppStoreModel
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.omsStorageUrl
import com.syveria.android.sdk.utils.format
import com.syveria.android.sdk.widget.setLoading
import com.syveria.android.tv.databinding.AppDownloadFragmentBinding
import com.syveria.android.tv.fragment.BaseFragment
import com.syveria.resources.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import okhttp3.OkHttpClient
import okhttp3.Request
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class AppDownloadFragment : BaseFragment() {

    private var _binding: AppDownloadFragmentBinding? = null
    /**
     * Set only after a download completes. While it is non-null, the download button opens the
     * installer for this Uri instead of downloading again.
     */
    private var fileDownloadUri: Uri? = null

    override fun hasNavigationBar(): Boolean {
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Every later view access uses safe calls on _binding, so a missing binding makes those
        // updates no-ops rather than crashes.
        _binding = AppDownloadFragmentBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var appStoreModel: AppStoreModel? = null
        // An "id" argument takes priority: details are fetched asynchronously and any parcelled
        // model is ignored. If getString returns null, "0" is sent as the id.
        if (arguments != null && arguments?.containsKey("id") == true) {
            OmsManager.appStoreDetail(arguments?.getString("id") ?: "0",  object :
                Callback<AppStoreModel> {
                override fun onResponse(
                    call: Call<AppStoreModel>,
                    response: Response<AppStoreModel>
                ) {
                    // Retrofit's body() is null for unsuccessful responses, so loadAppDetail then
                    // receives null and the views get null text.
                    appStoreModel = response.body()
                    loadAppDetail(appStoreModel)
                }

                override fun onFailure(call: Call<AppStoreModel>, t: Throwable) {
                    t.printStackTrace()
                    context?.let { Toast.makeText(it, "Unable to load app details", Toast.LENGTH_SHORT).show() }
                }

            })
            // Returning here stops the parcelled-model path below from also running.
            return
        }
        // From Tiramisu on, the typed getParcelable overload is used. Earlier releases only have
        // the untyped one.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            appStoreModel = arguments?.getParcelable<AppStoreModel>("appStoreModel",
                AppStoreModel::class.java)
        } else {
            appStoreModel = arguments?.getParcelable("appStoreModel")
        }
        loadAppDetail(appStoreModel)
    }

    /**
     * The click listener captures this model, so the download URL used on a press is the one
     * passed here.
     */
    private fun loadAppDetail(appStoreModel: AppStoreModel?) {
        _binding?.textTitle?.text = appStoreModel?.name
        _binding?.textCategory?.text = appStoreModel?.meta?.category
        _binding?.textDescription?.text = appStoreModel?.meta?.description
        _binding?.textUpdate?.text = appStoreModel?.updatedAt?.format("MMM dd, yyyy hh:mm a")
        _binding?.textVersion?.text = appStoreModel?.meta?.version
        _binding?.textSize?.text = appStoreModel?.meta?.fileSize
        _binding?.appIconImageView?.loadNetworkImage(
            appStoreModel?.icon, R.drawable.ic_channel_placeholder_sm
        )
        _binding?.btnDownload?.setOnClickListener {
            // Presses after a finished download reopen the installer with the stored Uri.
            if (fileDownloadUri != null) {
                openAppInstall(fileDownloadUri ?: return@setOnClickListener)
                return@setOnClickListener
            }
            // With no download URL, or when omsStorageUrl yields null, the press does nothing and
            // no loading state is shown.
            val apkUrl = omsStorageUrl(appStoreModel?.meta?.appDownloadUrl ?: return@setOnClickListener)
                ?: return@setOnClickListener
            _binding?.btnDownload?.setLoading(true)
            val outputDir = "${context?.cacheDir}/app-updates/"
            // Each download gets a random UUID file name, so a new attempt never writes over a
            // file from an earlier one.
            val outputFile = File(outputDir + UUID.randomUUID().toString() + ".apk")
            val folderFile = File(outputDir)
            // Old files in the folder are deleted first, leaving only the APK about to be written.
            // The folder is then created if it is missing.
            if (folderFile.exists()) {
                folderFile.listFiles()?.forEach { it.delete() }
            }
            if (!folderFile.exists()) {
                folderFile.mkdirs()
            }
            // These callbacks run on OkHttp's background thread, so each UI change is posted with
            // runOnUiThread. If activity is null, the update is dropped.
            downloadFile(apkUrl, outputFile, object : ProgressListener {
                override fun onTaskStart() {
                    activity?.runOnUiThread {
                        _binding?.progressBar?.visibility = View.VISIBLE
                    }
                }

                override fun onTaskProgressUpdate(progress: Int) {
                    activity?.runOnUiThread {
                        // The animated setProgress(Int, Boolean) overload exists only from API 24
                        // (N).
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            _binding?.progressBar?.setProgress(progress, true)
                        } else {
                            _binding?.progressBar?.progress = progress
                        }
                    }
                }

                override fun onTaskComplete() {
                    activity?.runOnUiThread {
                        _binding?.btnDownload?.text = "Install"
                        _binding?.btnDownload?.setLoading(false)
                        Timber.v("File downloaded: ${outputFile.path}")
                        val uri = getUriFromFile(requireContext(), outputFile.path)
                        fileDownloadUri = uri
                        openAppInstall(uri)
                    }
                }

                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    throwable.printStackTrace()
                    activity?.runOnUiThread {
                        _binding?.btnDownload?.setLoading(false)
                        context?.let { Toast.makeText(it, "Download failed. Please try again.", Toast.LENGTH_SHORT).show() }
                    }
                }

            })
        }
    }

    /**
     * Opens the system installer with the APK MIME type. NEW_TASK is needed because the activity
     * is started through a Context, and the read grant lets the installer open a content Uri.
     */
    private fun openAppInstall(uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Start the intent to install the file
        this.context?.startActivity(intent)
    }

    private fun downloadFile(
        url: String,
        outputFile: File,
        listener: ProgressListener
    ) {

        val request = Request.Builder().url(url).build()

        // A fresh OkHttpClient is built for each download.
        val client = OkHttpClient()

        client.newCall(request).enqueue(object : okhttp3.Callback {
            override fun onFailure(call: okhttp3.Call, e: IOException) {
                listener.onError(e)
            }

            override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                // A non-2xx response closes the body and reports "HTTP <code>" through onError. If
                // the body stream is null, no listener callback fires at all.
                if (response.isSuccessful) {
                    listener.onTaskStart()
                    val inputStream = response.body?.byteStream()
                    if (inputStream != null) {
                        try {
                            FileOutputStream(outputFile).use { outputStream ->
                            val contentLength = response.body?.contentLength() ?: 0
                            val buffer = ByteArray(1024)
                            var bytesRead: Int
                            var totalBytesRead = 0f
                            while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                                outputStream.write(buffer, 0, bytesRead)
                                totalBytesRead += bytesRead
                                val progress =
                                    (100f * totalBytesRead / contentLength.toFloat()).toInt()

                                if (progress % 10 == 0) {
                                    listener.onTaskProgressUpdate(progress)
                                }
                            }
                            outputStream.close()
                            inputStream.close()
                            }
                            // After the loop, 100 is always reported before completion, even if no
                            // earlier chunk hit exactly 100.
                            listener.onTaskProgressUpdate(100)
                            listener.onTaskComplete()
                        } catch (e: IOException) {
                            listener.onError(e)
                        } finally {
                            // The response is closed on both the success path and the IOException
                            // path.
                            response.close()
                        }
                    }

                } else {
                    response.close()
                    listener.onError(IOException("HTTP ${response.code}"))
                }
            }

        })

    }

   fun getUriFromFile(context: Context, filePath: String): Uri {
       val uri :Uri= if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
           Uri.fromFile(File(filePath))
       } else {
           FileProvider.getUriForFile(context, context.packageName + ".provider", File(filePath))
       }
       return uri
    }
}
