/*
 * Plays the page given in the "url" argument inside a WebView and shows that WebView only once a
 * video on the page starts playing. onCreateView reads the argument and calls initWebView.
 * initWebView configures the settings and registers a JavaScript object named AndroidBridge. After
 * each page load, it injects a script that polls for video elements and calls the bridge when one
 * fires 'playing'. The bridge then makes the WebView visible and hides the loading indicator on
 * the UI thread. Touches are swallowed, only protected-media permission is granted, and onDestroy
 * blanks and destroys the WebView.
 */
package com.syveria.android.tv.activity

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.PermissionRequest
import android.webkit.ServiceWorkerClient
import android.webkit.ServiceWorkerController
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.syveria.android.tv.databinding.WebPlayerFragmentBinding
import com.syveria.android.tv.fragment.BaseFragment
import timber.log.Timber

class WebPlayerFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroy. Every access uses safe calls, so a bridge or
     * client callback that arrives after destruction does nothing.
     */
    private var binding: WebPlayerFragmentBinding? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = WebPlayerFragmentBinding.inflate(layoutInflater)

        // Without a URL the host activity is finished and no view is returned, so initWebView
        // never runs.
        val url = arguments?.getString("url")
        if (url == null) {
            Timber.tag("WebPlayerFragment").e("No URL provided in arguments")
            activity?.finish()
            return null
        }

        initWebView(url)

        return binding?.root
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView(url: String) {
        // ServiceWorkerController exists only from API 24. On older devices this block is skipped.
        // Returning null from the client lets service worker requests load normally.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val swController = ServiceWorkerController.getInstance()
            swController.setServiceWorkerClient(object : ServiceWorkerClient() {
                override fun shouldInterceptRequest(request: WebResourceRequest): WebResourceResponse? {
                    return null
                }
            })
            swController.serviceWorkerWebSettings.apply {
                allowContentAccess = true
            }
        }

        binding?.webView?.apply {
            setLayerType(View.LAYER_TYPE_HARDWARE, null)

            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                // The touch listener below blocks every tap, so page video has to be able to start
                // without a user gesture.
                mediaPlaybackRequiresUserGesture = false
                mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

                // This replaces the WebView's default user agent with the fixed browser string
                // below for every request the page makes.
                userAgentString =
                    "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 " +
                            "(KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36"

                allowFileAccess = true

                javaScriptCanOpenWindowsAutomatically = true
                setSupportMultipleWindows(false)
                loadWithOverviewMode = true
                useWideViewPort = true
            }

            // Requires JS: window.AndroidBridge.onVideoPlaying()
            addJavascriptInterface(object {
                // Only methods with this annotation are reachable from page JavaScript. The call
                // arrives on a WebView background thread, which is why the view changes are posted
                // to the UI thread. If parentActivity() is null, nothing changes.
                @android.webkit.JavascriptInterface
                fun onVideoPlaying() {
                    Timber.tag("WebView").d("Video playback started — showing WebView")
                    parentActivity()?.runOnUiThread {
                        binding?.webView?.visibility = View.VISIBLE
                        binding?.loadingIndicator?.visibility = View.GONE
                    }
                }
            }, "AndroidBridge")

            webViewClient = object : WebViewClient() {

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // This can run once per finished load, and each run attaches its own
                    // listeners. If no video exists yet, the script retries every 500 ms with no
                    // limit. Repeated 'playing' events only set the same visibility again.
                    Timber.tag("WebView").d("Page loaded: $url")

                    // Inject JS to listen for video playback start
                    // Hides loading indicator & shows WebView only when a video fires 'playing'
                    view?.evaluateJavascript(
                        """
                                (function() {
                                    function attachVideoListener() {
                                        var videos = document.querySelectorAll('video');
                                        if (videos.length > 0) {
                                            videos.forEach(function(v) {
                                                v.addEventListener('playing', function() {
                                                    AndroidBridge.onVideoPlaying();
                                                });
                                            });
                                        } else {
                                            // Retry until video element appears
                                            setTimeout(attachVideoListener, 500);
                                        }
                                    }
                                    attachVideoListener();
                                })();
                                """.trimIndent(), null
                    )
                }

                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    // Errors are only logged, and visibility is not touched, so a failed load
                    // leaves the loading indicator as the layout or the bridge last set it.
                    Timber.tag("WebView")
                        .e("onReceivedError: ${error?.errorCode} - ${error?.description} at ${request?.url}")
                }
            }

            webChromeClient = object : WebChromeClient() {

                // Only RESOURCE_PROTECTED_MEDIA_ID is granted. For example, a request for video
                // capture plus protected media gets just protected media. A request with no
                // protected media, such as microphone alone, is denied outright.
                override fun onPermissionRequest(request: PermissionRequest) {
                    Timber.tag("WebView").d("onPermissionRequest: ${request.resources.joinToString()}")
                    val playbackResources = request.resources
                        .filter { it == PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID }
                        .toTypedArray()
                    if (playbackResources.isNotEmpty()) {
                        request.grant(playbackResources)
                    } else {
                        request.deny()
                    }
                }

                // Page console output is routed to Timber at a matching level, with the source and
                // line as a prefix. Returning true marks the message as handled by this client.
                override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                    val msg =
                        "[${consoleMessage.sourceId()}:${consoleMessage.lineNumber()}] ${consoleMessage.message()}"
                    when (consoleMessage.messageLevel()) {
                        ConsoleMessage.MessageLevel.ERROR -> Timber.tag("WebView").e(msg)
                        ConsoleMessage.MessageLevel.WARNING -> Timber.tag("WebView").w(msg)
                        else -> Timber.tag("WebView").d(msg)
                    }
                    return true
                }
            }

            // Consume all touch events so the page cannot be interacted with
            setOnTouchListener { _, _ -> true }

            // The clients and the bridge are set before this call, so the first load already
            // reaches them.
            loadUrl(url)
        }

        // This static call turns off remote debugging for every WebView in the process, not only
        // this one.
        WebView.setWebContentsDebuggingEnabled(false)
    }

    @Suppress("DEPRECATION")
    override fun onDestroy() {
        super.onDestroy()
        // Loading about:blank first replaces the current page and its media. History and child
        // views are then cleared before destroy releases the WebView.
        binding?.webView?.apply {
            loadUrl("about:blank")
            clearHistory()
            removeAllViews()
            destroy()
        }
        binding = null
    }

    /**
     * Returning false reports to BaseFragment that this screen has no navigation bar.
     */
    override fun hasNavigationBar(): Boolean {
        return false;
    }
}
