/*
 * Plays a web page's HTML5 video inside a WebView and exposes it through the PlayerEngine
 * contract. initPlayer builds the WebView, its clients and the JavaScript bridge; play loads the
 * media URL, and once a page finishes loading an injected script finds the first video element and
 * reports its events and times back through the bridge. Bridge callbacks update volatile cached
 * values and post state changes to the main thread, where changeState notifies the listener.
 * Playback controls post small JavaScript snippets that act on that first video element.
 * initPlayer must run before any other method, because playerOptions is lateinit and the WebView
 * is created there.
 */
package com.syveria.android.sdk.player

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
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
import com.syveria.android.sdk.player.engine.PlayerInitOption
import com.syveria.android.sdk.player.exo.PlayerContentType
import kotlinx.coroutines.Job
import timber.log.Timber

private const val TAG = "WebPlayerModule"

/**
 * Player engine that plays a web page inside a WebView and tracks its HTML5
 * <video> element through a JavaScript bridge.
 */
class WebPlayerModule(
  private val context: Context
) : PlayerEngine() {

  // WebView
  private var webView: WebView? = null
  /**
   * WebView calls and bridge-driven state changes are posted through this handler so they run on
   * the main looper; bridge methods are not called on the main thread.
   */
  private val mainHandler = Handler(Looper.getMainLooper())

  // State
  private var currentState: PlayerState = PlayerState.IDLE
  /**
   * Overwritten on every changeState call, even when the new state equals the current one.
   */
  private var previousState: PlayerState = PlayerState.IDLE
  /**
   * Set true only by the bridge's playing event; cleared by pause, stop, errors, end and
   * main-frame load errors.
   */
  private var isPlayingInternal = false
  private var isStopped = false
  private lateinit var playerOptions: PlayerInitOption

  // Polling
  private var pollingJob: Job? = null
  @Volatile private var cachedPosition: Long = 0L
  @Volatile private var cachedDuration: Long = -1L
  @Volatile private var cachedBuffered: Long = 0L
  @Volatile private var cachedIsLive: Boolean = false

  // Core lifecycle
  @SuppressLint("SetJavaScriptEnabled")
  override fun initPlayer(options: PlayerInitOption) {
    playerOptions = options

    // ServiceWorkerController needs API 24; a setup failure is only logged, so WebView creation
    // still goes ahead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      try {
        val swController = ServiceWorkerController.getInstance()
        swController.setServiceWorkerClient(object : ServiceWorkerClient() {
          // Returning null lets service worker requests load normally.
          override fun shouldInterceptRequest(request: WebResourceRequest): WebResourceResponse? {
            return null
          }
        })
        swController.serviceWorkerWebSettings.allowContentAccess = true
      } catch (e: Exception) {
        Timber.tag(TAG).w(e, "ServiceWorkerController setup failed")
      }
    }

    webView = WebView(context).apply {
      setLayerType(View.LAYER_TYPE_HARDWARE, null)

      settings.apply {
        javaScriptEnabled = true
        domStorageEnabled = true
        // Lets the page start the video without a tap, which the touch listener below swallows
        // anyway.
        mediaPlaybackRequiresUserGesture = false
        mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        // Desktop user agent by default; play replaces it when the media item has a "userAgent"
        // property.
        userAgentString = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) " +
          "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36"
        allowFileAccess = true
        javaScriptCanOpenWindowsAutomatically = true
        setSupportMultipleWindows(false)
        loadWithOverviewMode = true
        useWideViewPort = true
      }

      // [ Attach Bridge ]
      addJavascriptInterface(WebPlayerBridge(), "AndroidBridge")

      webViewClient = object : WebViewClient() {

        // Runs on every page load, including about:blank after stop or destroy; the script's
        // __androidBridgeAttached flag keeps listeners from being added twice to the same element.
        override fun onPageFinished(view: WebView, url: String) {
          super.onPageFinished(view, url)
          Timber.tag(TAG).d("onPageFinished: $url")

          // Inject video event polling once the page is fully loaded
          injectVideoEventScript(view)
        }

        override fun onReceivedError(
          view: WebView, request: WebResourceRequest?, error: WebResourceError?
        ) {
          // Only main-frame failures count as playback errors; failing subresources are ignored.
          if (request?.isForMainFrame == true) {
            Timber.tag(TAG).e("onReceivedError: ${error?.errorCode} – ${error?.description} @ ${request.url}")
            isPlayingInternal = false
            playerErrorRetry(-1, playerOptions)
          }
        }
      }

      webChromeClient = object : WebChromeClient() {

        override fun onPermissionRequest(request: PermissionRequest) {
          Timber.tag(TAG).d("onPermissionRequest: ${request.resources.joinToString()}")
          // Only the protected-media identifier is granted. For example, a request for video
          // capture plus protected media ID is granted just the protected media ID, and a request
          // with neither is denied.
          val playbackResources = request.resources
            .filter { it == PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID }
            .toTypedArray()
          if (playbackResources.isNotEmpty()) {
            request.grant(playbackResources)
          } else {
            request.deny()
          }
        }

        override fun onConsoleMessage(msg: ConsoleMessage): Boolean {
          val text = "[${msg.sourceId()}:${msg.lineNumber()}] ${msg.message()}"
          when (msg.messageLevel()) {
            ConsoleMessage.MessageLevel.ERROR   -> Timber.tag(TAG).e(text)
            ConsoleMessage.MessageLevel.WARNING -> Timber.tag(TAG).w(text)
            else                                -> Timber.tag(TAG).d(text)
          }
          // Returning true marks the message as handled after it is routed to Timber at the
          // matching level.
          return true
        }
      }

      // [ Prevent standard Chromium controls from being displayed ]
      setOnTouchListener { _, _ -> true }
    }

    // The container is optional; when it is null the caller can attach the view from
    // getPlayerContainerView.
    options.parentContainerView?.addView(webView)

    // Allow WebView to debug in Chrome DevTools when enableDebugger = true
    if (options.enableDebugger) {
      // This is a process-wide static setting that affects every WebView, and nothing here turns
      // it off again.
      WebView.setWebContentsDebuggingEnabled(true)
    }
  }

  override fun play(media: SecureMediaItem) {
    currentMediaItem = media
    isStopped = false
    isPlayingInternal = false
    // This is what currentPosition reports until the first onTimeUpdate arrives from the page.
    cachedPosition = media.startPosition
    cachedDuration = -1L
    cachedBuffered = 0L
    // The live flag starts from the item and can later only become true, when the page reports an
    // infinite duration.
    cachedIsLive = media.isLiveStream

    val properties = media.properties
    val userAgent = properties?.get("userAgent")
    if (userAgent != null) {
      // Stays in effect for later loads as well; an item without the property does not restore the
      // default.
      webView?.settings?.userAgentString = userAgent
    }

    // Unlike the bridge-driven changes, this runs on the caller's thread.
    changeState(PlayerState.LOADING)

    // Load the stream URL.
    mainHandler.post {
      webView?.loadUrl(media.url)
    }

    Timber.tag(TAG).d("play: ${media.url}")
  }

  override fun destroy() {
    stopPolling()
    mediaPrepareJob?.cancel()
    // Teardown is posted to the main thread: loading about:blank and removing the bridge before
    // destroy stops page script from calling back, and clearing webView inside the post turns
    // later injectJs posts into no-ops.
    mainHandler.post {
      webView?.apply {
        stopLoading()
        loadUrl("about:blank")
        removeJavascriptInterface("AndroidBridge")
        (parent as? ViewGroup)?.removeView(this)
        destroy()
      }
      webView = null
    }
    Timber.tag(TAG).d("destroy")
  }

  // Playback controls
  override fun restart() {
    val media = currentMediaItem ?: return
    Timber.tag(TAG).d("restart")
    // Reloads the whole page through play, which resets the caches and moves the state to LOADING.
    play(media)
  }

  override fun pause(){
    // querySelector returns only the first video element in the page, so that element is the only
    // one paused, played, sought or muted.
    injectJs("(function(){ var v=document.querySelector('video'); if(v) v.pause(); })()")
    isPlayingInternal = false
    stopPolling()
  }

  override fun resume(prepare: Boolean) {
    isStopped = false
    // prepare=true reloads the page from scratch; false only resumes the existing element.
    if (prepare) {
      currentMediaItem?.let { play(it) }
    } else {
      injectJs("(function(){ var v=document.querySelector('video'); if(v) v.play(); })()")
    }
  }

  override fun stop(clear: Boolean) {
    isStopped = true
    isPlayingInternal = false
    stopPolling()
    if (clear) {
      mainHandler.post { webView?.loadUrl("about:blank") }
    } else {
      // Without clear, the page stays loaded and the video is paused and rewound to 0.
      injectJs("(function(){ var v=document.querySelector('video'); if(v){ v.pause(); v.currentTime=0; } })()")
    }
    // Asks the listener to show its block view; onVideoPlaying hides it again.
    blockView(true)
    mediaPrepareJob?.cancel()
    Timber.tag(TAG).d("stop (clear=$clear)")
  }

  override fun seekTo(value: Long) {
    // HTML currentTime is in seconds, so 90500 ms becomes 90.5.
    val seconds = value / 1000.0
    injectJs("(function(){ var v=document.querySelector('video'); if(v) v.currentTime=$seconds; })()")
  }

  override fun toggleMute(isMute: Boolean) {
    // The Boolean is interpolated as the JavaScript literal true or false.
    injectJs("(function(){ var v=document.querySelector('video'); if(v) v.muted=${isMute}; })()")
  }

  // State helpers
  override fun isPlaying(): Boolean = isPlayingInternal
  override fun isPlayerStopped(): Boolean = isStopped
  override fun duration(): Long = cachedDuration
  override fun currentPosition(): Long = cachedPosition
  override fun bufferedPosition(): Long = cachedBuffered
  override fun isLive(): Boolean = cachedIsLive
  override fun getPlayerContainerView(): View? = webView
  override fun mediaItem(): SecureMediaItem? = currentMediaItem

  // Tracks – none are reported; empty lists are returned.
  override fun videoTracks(): List<PlayerEngineTrack> = emptyList()
  override fun audioTracks(): List<PlayerEngineTrack> = emptyList()
  override fun subtitleTracks(): List<PlayerEngineTrack> = emptyList()

  /**
   * Resizing and track selection have no effect in this engine.
   */
  override fun setResizeMode(value: String) {}
  override fun selectVideoTrack(track: PlayerEngineTrack) {}
  override fun selectAudioTrack(track: PlayerEngineTrack) {}
  override fun selectSubtitleTrack(track: PlayerEngineTrack) {}

  // Internal helpers
  override fun changeState(newState: PlayerState) {
    previousState = currentState
    // Repeated states are dropped, so the listener hears only real transitions.
    if (newState == previousState) return
    currentState = newState
    playbackState = newState
    playerOptions.playerEngineListener?.onPlayerStateChanged(previousState, currentState)
  }

  private fun blockView(visible: Boolean) {
    playerOptions.playerEngineListener?.onPlayerBlockViewUpdate(visible)
  }

  /** Run a JS snippet in the context of the loaded page (main thread safe). */
  private fun injectJs(script: String) {
    mainHandler.post {
      // A null callback discards the script's result.
      webView?.evaluateJavascript(script, null)
    }
  }

  /** Called after page is ready – wires up the HTML5 <video> element ↔ Bridge. */
  private fun injectVideoEventScript(view: WebView) {
    // The script retries every 500 ms until a video element exists, then wires its events to the
    // bridge. While the video is neither paused nor ended it sends currentTime, duration and the
    // end of the last buffered range every 500 ms. A NaN duration is sent as -1, while live
    // streams report Infinity.
    val script = """
        (function() {
            function attach() {
                var v = document.querySelector('video');
                if (!v) { setTimeout(attach, 500); return; }

                if (v.__androidBridgeAttached) return;
                v.__androidBridgeAttached = true;

                v.addEventListener('playing', function() {
                    AndroidBridge.onVideoPlaying();
                });
                v.addEventListener('pause', function() {
                    AndroidBridge.onVideoPaused();
                });
                v.addEventListener('waiting', function() {
                    AndroidBridge.onVideoBuffering();
                });
                v.addEventListener('ended', function() {
                    AndroidBridge.onVideoEnded();
                });
                v.addEventListener('error', function() {
                    var msg = v.error ? v.error.message : 'unknown';
                    AndroidBridge.onVideoError(msg);
                });
                v.addEventListener('durationchange', function() {
                    AndroidBridge.onDurationChanged(isNaN(v.duration) ? -1 : v.duration);
                });

                // Push time updates at ~2 fps to avoid flooding the bridge
                setInterval(function() {
                    if (!v.paused && !v.ended) {
                        var buf = 0;
                        try { buf = v.buffered.length > 0 ? v.buffered.end(v.buffered.length-1) : 0; } catch(e){}
                        AndroidBridge.onTimeUpdate(v.currentTime, isNaN(v.duration) ? -1 : v.duration, buf);
                    }
                }, 500);
            }
            attach();
        })();
    """.trimIndent()
    view.evaluateJavascript(script, null)
  }

  private fun stopPolling() {
    pollingJob?.cancel()
    pollingJob = null
  }

  // Bridge object – called from JavaScript through @JavascriptInterface
  inner class WebPlayerBridge {

    @JavascriptInterface
    fun onVideoPlaying() {
      Timber.tag(TAG).d("JS → onVideoPlaying")
      // The flag changes at once on the bridge thread; the state change and unblocking are posted
      // to the main thread.
      isPlayingInternal = true
      mainHandler.post {
        changeState(PlayerState.READY)
        blockView(false)
      }
    }

    @JavascriptInterface
    fun onVideoPaused() {
      Timber.tag(TAG).d("JS → onVideoPaused")
      // Pausing only clears the flag; the engine state stays as it was, typically READY.
      isPlayingInternal = false
    }

    @JavascriptInterface
    fun onVideoBuffering() {
      Timber.tag(TAG).d("JS → onVideoBuffering")
      mainHandler.post { changeState(PlayerState.BUFFERING) }
    }

    @JavascriptInterface
    fun onVideoEnded() {
      Timber.tag(TAG).d("JS → onVideoEnded")
      isPlayingInternal = false
      mainHandler.post {
        changeState(PlayerState.END)
        // CHANNEL content is reloaded after it ends, so the state goes END and then LOADING
        // through restart.
        if (playerOptions.contentType == PlayerContentType.CHANNEL) {
          restart()
        }
      }
    }

    @JavascriptInterface
    fun onVideoError(message: String) {
      Timber.tag(TAG).e("JS → onVideoError: $message")
      isPlayingInternal = false
      mainHandler.post { playerErrorRetry(-1, playerOptions) }
    }

    @JavascriptInterface
    fun onDurationChanged(durationSeconds: Double) {
      // 12.345 s becomes 12345 ms. Infinity is positive, so it converts to Long.MAX_VALUE and also
      // marks the stream as live.
      cachedDuration = if (durationSeconds < 0) -1L else (durationSeconds * 1000).toLong()
      if (durationSeconds.isInfinite()) cachedIsLive = true
    }

    @JavascriptInterface
    fun onTimeUpdate(posSeconds: Double, durationSeconds: Double, bufferedSeconds: Double) {
      // 65.25 s becomes 65250 ms; the fractional milliseconds are truncated.
      cachedPosition = (posSeconds * 1000).toLong()
      cachedDuration = if (durationSeconds < 0) -1L else (durationSeconds * 1000).toLong()
      // The buffered value is the end of the last buffered range, converted to milliseconds in the
      // same way.
      cachedBuffered = (bufferedSeconds * 1000).toLong()
      if (durationSeconds.isInfinite()) cachedIsLive = true
    }
  }
}
