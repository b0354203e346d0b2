/*
 * Shows an in-app media notification as a dialog. It reads a DynamicNotification, its
 * NotificationMetaDataInfo and an extra Bundle from the fragment arguments, then builds the
 * dialog's content: a close button, an optional title and one view per app argument (text, video,
 * image or GIF). All styling comes from the shared style held by NotificationInAppManager. Taps on
 * elements go to onClick, which reads the AppArg stored as the view's tag and runs each of its
 * dependencies: opening FullScreenActivity, tracking an analytics event or dismissing the dialog.
 * onViewCreated must run initData before setupViews, because the setup steps read the fields that
 * initData fills.
 */
package com.melrarex.lavasdk.internal.notification

import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.DialogFragment

import com.melrarex.lavasdk.R
import com.melrarex.lavasdk.Track
import com.melrarex.lavasdk.internal.TrackEventManager
import com.melrarex.lavasdk.internal.Wrapper
import com.melrarex.lavasdk.internal.core.ExecutionContext

import kotlin.math.roundToInt

internal class MediaNotificationFragment : DialogFragment(R.layout.dialog_fragment_media), View.OnClickListener {
    /**
     * Filled from the arguments in initData; setupElements builds nothing while it is null.
     */
    var dynamicNotification: DynamicNotification? = null
    /**
     * Extra values read from the DATA argument; only its "video_loading_text" entry is read, by
     * loadingMessage.
     */
    var data: Bundle? = null
    var notificationInfo: NotificationMetaDataInfo? = null
    /**
     * Told about every dismissal and always receives true, whichever way the dialog was closed.
     */
    var dismissListener: DialogDismissListener? = null

    private var llContainer: LinearLayout? = null
    /**
     * Spacing in density-independent units; setupViews multiplies it by the screen density before
     * use.
     */
    private val margin = 10

    private var frame: FrameLayout? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both steps run inside Wrapper.execWithCatch, which supplies the ExecutionContext used
        // for logging. initData runs first so the fields are set before any view is built.
        Wrapper.execWithCatch({ context ->
            initData(context)
            setupViews(view, context)
        })
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss(true)
    }

    // ///////////////////////////////////////////
    // Init
    // ///////////////////////////////////////////
    private fun initData(context: ExecutionContext) {
        // The keys read below are the companion constants, so the caller must put its values into
        // the arguments under those names.
        val bundle = arguments
        if (bundle != null) {
            // If you put the dynamic notification in the bundle. Get it out of
            // there and display it.
            // Otherwise dismiss the dialog.
            if (bundle.containsKey(DYNAMIC_NOTIFICATION)) {
                // The bundle's class loader is set before getParcelable so the parcelable class
                // can be found while the bundle is unparcelled.
                bundle.classLoader = DynamicNotification::class.java.classLoader
                dynamicNotification = bundle.getParcelable(DYNAMIC_NOTIFICATION)
            } else {
                context.d("MediaNotificationFragment bundle does not contain dynamic notification")
            }

            if (bundle.containsKey(NOTIFICATION_INFO)) {
                bundle.classLoader = NotificationMetaDataInfo::class.java.classLoader
                notificationInfo = bundle.getParcelable(NOTIFICATION_INFO)
            } else {
                context.d("MediaNotificationFragment bundle does not contain notification info")
            }

            if (bundle.containsKey(DATA)) {
                data = bundle.getParcelable(DATA)
            } else {
                context.d("MediaNotificationFragment bundle does not contain data")
            }

            // Check if the dialog should dismissed
            if (dynamicNotification == null) {
                context.e("MediaNotificationFragment dismissing because dynamic notification is null")
                this.dismiss()
            }
        } else {
            context.e("MediaNotificationFragment bundle is null")
            this.dismiss()
        }
        // Lets a back press or a tap outside the dialog dismiss it, as the close button does.
        this.isCancelable = true
    }

    private fun setupViews(view: View, context: ExecutionContext) {
        // Must run first, because the close button, the title and the elements are added to the
        // views it looks up.
        setupContainer(view)
        val scale = resources.displayMetrics.density
        val style = NotificationInAppManager.getInstance().style
        // The close icon is sized from the content text size. For example, a size of 14 at density
        // 2.0 gives a 28 px square.
        val crossSize = (style.contentTextSize * scale).roundToInt()
        // For example, a margin of 10 at density 2.0 gives 20 px.
        val topAndRightMargin = (this.margin * scale).roundToInt()
        this.setupCloseButton(crossSize, topAndRightMargin)
        // The title is added before the elements so that it is the first child of the container.
        this.setupTitle(crossSize, topAndRightMargin)
        this.setupElements(context)
    }

    // ///////////////////////////////////////////
    // Close Button
    // ///////////////////////////////////////////
    private fun setupCloseButton(crossSize: Int, topAndRightMargin: Int) {
        val style = NotificationInAppManager.getInstance().style
        // The width and height set here are replaced right below by crossSize, so the icon is
        // always a square.
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        params.width = crossSize
        params.height = crossSize
        params.topMargin = topAndRightMargin
        params.rightMargin = topAndRightMargin
        params.gravity = Gravity.TOP or Gravity.RIGHT

        val close = ImageView(this.lifecycleActivity)
        close.layoutParams = params
        close.scaleType = ImageView.ScaleType.FIT_CENTER
        // A custom close image from the style is used as it is. Otherwise the bundled icon is
        // tinted with the content text colour so it matches the text.
        if (style.closeImage != null)
            close.setImageResource(style.closeImage!!)
        else {
            val closeDrawable = ResourcesCompat.getDrawable(resources, R.drawable.icons8_close, this.lifecycleActivity?.theme)!!
            val wrappedDrawable = DrawableCompat.wrap(closeDrawable)
            DrawableCompat.setTint(wrappedDrawable, style.contentTextColor)

            close.setImageDrawable(wrappedDrawable)
        }
        close.setOnClickListener { this.dismiss() }

        // The icon goes into the frame and not into the linear container, so it floats over the
        // top right corner.
        frame?.addView(close)
    }

    // ///////////////////////////////////////////
    // Setting Content
    // ///////////////////////////////////////////
    private fun setupContainer(view: View) {
        val style = NotificationInAppManager.getInstance().style

        this.llContainer = view.findViewById(R.id.llContainer)
        this.frame = view.findViewById(R.id.frame)

        llContainer?.setBackgroundColor(style.backgroundColor)
    }

    private fun setupElements(context: ExecutionContext) {
        // Does nothing when there is no notification, no metadata or no argument list.
        val args = dynamicNotification?.metaData?.appArgs ?: return

        // Media elements get a 16:9 height worked out from the full screen width, in integer
        // maths. For example, a width of 1080 gives 9720 / 16 = 607 px.
        val elementHeight = Resources.getSystem().displayMetrics.widthPixels * 9 / 16

        if (args.isEmpty())
            context.e("MediaNotificationFragment setupElements found no args in metadata")

        for (arg in args) {
            // Arguments with an empty or null value are skipped without building a view.
            if (TextUtils.isEmpty(arg.argValue)) {
                context.d("MediaNotificationFragment setupElements skipping ${arg.argName} because it has no argValue")
                continue
            }

            val elementLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val androidContext = requireContext()
            elementLayoutParams.topMargin = ViewUtils.getDPFromPixels(androidContext, 8)

            var element: View? = null
            when (arg.argType) {
                AppArgType.TEXT -> {
                    element = buildTextView(arg)
                }
                // Video, image and GIF elements get the fixed 16:9 height. Text elements keep
                // WRAP_CONTENT.
                AppArgType.VIDEO -> {
                    element = buildVideoView(arg, context)
                    elementLayoutParams.weight = 1.0f
                    elementLayoutParams.height = elementHeight
                }
                AppArgType.IMAGE -> {
                    element = buildImageView(arg, context)
                    elementLayoutParams.weight = 1.0f
                    elementLayoutParams.height = elementHeight
                }
                AppArgType.GIF -> {
                    element = buildGIFView(arg, context)
                    elementLayoutParams.weight = 1.0f
                    elementLayoutParams.height = elementHeight
                }
                else -> {
                    context.e("MediaNotificationFragment setupElements encounters unhandled type ${arg.argType}")
                }
            }

            // Types with no branch above leave the element null, so nothing is added for them.
            if (element == null)
                continue

            // onClick reads this tag back to find the argument's dependencies. Views built without
            // a tag would make clicks do nothing.
            element.tag = arg

            element.layoutParams = elementLayoutParams
            this.llContainer?.addView(element)
        }
    }

    /**
     * Images are loaded by URL in the same web view setup as GIFs.
     */
    private fun buildImageView(arg: AppArg, context: ExecutionContext): View {
        // Images are shown in a web view
        return buildWebView(arg, context)
    }

    private fun buildGIFView(arg: AppArg, context: ExecutionContext): View {
        // GIFs are shown in a web view
        return buildWebView(arg, context)
    }

    private fun buildTextView(arg: AppArg): View {
        val style = NotificationInAppManager.getInstance().style

        val txt = TextView(this.lifecycleActivity)
        txt.text = arg.argValue
        txt.typeface = style.contentFont
        txt.textSize = style.contentTextSize
        txt.setTextColor(style.contentTextColor)
        txt.textAlignment = View.TEXT_ALIGNMENT_CENTER
        val context = requireActivity()
        val padding = ViewUtils.getDPFromPixels(context, 7)
        txt.setPadding(padding, padding, padding, padding)

        // Taps on the text go to this fragment's onClick, which finds the AppArg through the tag
        // set in setupElements.
        txt.setOnClickListener(this)
        return txt
    }

    /**
     * Empty when no extra data was passed. Null when the data exists but has no
     * "video_loading_text" entry.
     */
    private val loadingMessage: String?
        get() {
            var loadingMessage: String? = ""
            if (this.data != null)
                loadingMessage = this.data?.getString("video_loading_text")

            return loadingMessage
        }

    private fun buildVideoView(arg: AppArg, context: ExecutionContext): View {
        val loadingMessage = loadingMessage
        val videoUrl = arg.argValue

        val layoutInflater = this.layoutInflater
        // Inflated with no parent; setupElements gives it layout params before adding it to the
        // container.
        val view = layoutInflater.inflate(R.layout.layout_video, null)
        val vidView = view.findViewById<VideoView>(R.id.videoView)
        val rlProgress = view.findViewById<RelativeLayout>(R.id.rlProgress)
        val tvLoadingText = view.findViewById<TextView>(R.id.tvLoadingText)
        tvLoadingText.text = loadingMessage
        vidView.setVideoURI(Uri.parse(videoUrl))
        vidView.requestFocus()
        // Playback starts only once the video is prepared. The background is then cleared and the
        // progress overlay is hidden.
        vidView.setOnPreparedListener {
            context.d("VideoView Play")
            vidView.start()
            vidView.setBackgroundResource(0)
            rlProgress?.visibility = View.INVISIBLE
        }

        // Hides the progress overlay and stops playback. Returning false leaves the error
        // unhandled, so VideoView's own error handling still runs.
        vidView.setOnErrorListener { _, i, ii ->
            context.e("MediaNotificationFragment onError: i: $i, ii: $ii")
            rlProgress?.visibility = View.INVISIBLE
            vidView.stopPlayback()
            false
        }

        vidView.setOnCompletionListener {
            context.d("VideoView On Complete")
            rlProgress?.visibility = View.INVISIBLE
        }

        // Stored on the outer view so that onClick can pass the same text on to
        // FullScreenActivity.
        view.setTag(LOADING_MESSAGE_TAG, loadingMessage)

        // Only the outer container gets the click listener; the VideoView itself does not.
        view.setOnClickListener(this)

        return view
    }

    private fun buildWebView(arg: AppArg, context: ExecutionContext): View {
        val loadingMessage = loadingMessage

        val layoutInflater = this.layoutInflater
        val view = layoutInflater.inflate(R.layout.layout_webview, null)
        val webView = view.findViewById<WebView>(R.id.webView)
        val rlProgress = view.findViewById<RelativeLayout>(R.id.rlProgress)
        val tvLoadingText = view.findViewById<TextView>(R.id.tvLoadingText)
        tvLoadingText.text = loadingMessage

        // The progress overlay stays visible until the page has finished loading.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                rlProgress?.visibility = View.INVISIBLE
            }
        }
        // These two settings make the page load zoomed out to fit the view's width.
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true
        webView.isVerticalScrollBarEnabled = false

        context.d("MediaNotificationFragment loads ${arg.argValue} in webview")
        webView.loadUrl(arg.argValue)

        view.setTag(LOADING_MESSAGE_TAG, loadingMessage)

        // Always returns true, so the web view never handles touches itself and cannot scroll or
        // follow links. A lifted finger counts as a click on the outer view, whose tag holds the
        // AppArg.
        webView.setOnTouchListener { _, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                context.d("MediaNotificationFragment onClick")
                onClick(view)
            }
            true
        }

        return view
    }

    private fun setupTitle(crossSize: Int, topAndRightMargin: Int) {
        val style = NotificationInAppManager.getInstance().style

        // The title is shown unless repeat_title is exactly false; a null info object or a null
        // flag still leads to the title. With no info, the title is null and nothing is added.
        val title = if (this.notificationInfo?.repeat_title != false) this.notificationInfo?.title else null
        if (TextUtils.isEmpty(title))
            return

        val titleLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val txt = TextView(this.lifecycleActivity)
        // The style's title colour set further down replaces this resource colour.
        txt.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_title))
        txt.layoutParams = titleLayoutParams
        txt.text = title
        txt.textAlignment = View.TEXT_ALIGNMENT_CENTER
        txt.textSize = style.titleTextSize
        txt.typeface = style.titleFont
        txt.setTextColor(style.titleTextColor)

        // The right padding also leaves room for the close button so the text does not run under
        // it. For example, 20 + 28 = 48 px.
        txt.setPadding(topAndRightMargin, topAndRightMargin, topAndRightMargin + crossSize, topAndRightMargin)
        this.llContainer?.addView(txt)
    }
    // ///////////////////////////////////////////
    // Handle button clicks
    // ///////////////////////////////////////////
    override fun onClick(view: View) {
        Wrapper.execWithCatch({ logCtx ->
            val appArg = view.tag as? AppArg ?: return@execWithCatch
            val loadingMessage = view.getTag(LOADING_MESSAGE_TAG) as? String
            // Each dependency runs in list order. A null list does nothing.
            for (dependency in appArg.argDependencies.orEmpty()) {
                performDependency(appArg, dependency, loadingMessage, logCtx)
            }
        })
    }

    /**
     * Each operation except analytics, NONE and CALLBACK opens FullScreenActivity with the view
     * type, URL and loading texts it needs. Any exception is logged and swallowed, so one failing
     * dependency does not stop the loop in onClick.
     */
    fun performDependency(appArg: AppArg, dependency: ArgDependency, loadingMessage: String?, context: ExecutionContext) {
        try {
            when (dependency.argOperation) {
                ArgDepOperation.APP_VIEW_IN_FULL_SCREEN -> {
                    val intentFullScreen = Intent(this.context, FullScreenActivity::class.java)
                    // Full-screen viewing takes its type and URL from the dependency's own data,
                    // not from the argument.
                    intentFullScreen.putExtra("view_type", dependency.argData?.type)
                    intentFullScreen.putExtra("url", dependency.argData?.url)
                    intentFullScreen.putExtra("VIDEO_LOADING_TEXT", loadingMessage)
                    intentFullScreen.putExtra("IMAGE_LOADING_TEXT", loadingMessage)

                    startActivity(intentFullScreen)
                }
                ArgDepOperation.APP_OPEN_URL -> {
                    val intentOpenURL = Intent(this.context, FullScreenActivity::class.java)
                    // Opening a URL and viewing an image both pass the argument's own type and
                    // value.
                    intentOpenURL.putExtra("view_type", appArg.argType)
                    intentOpenURL.putExtra("url", appArg.argValue)
                    intentOpenURL.putExtra("VIDEO_LOADING_TEXT", loadingMessage)
                    intentOpenURL.putExtra("IMAGE_LOADING_TEXT", loadingMessage)
                    startActivity(intentOpenURL)
                }
                ArgDepOperation.APP_VIEW_ON_IMAGE -> {
                    val intentView = Intent(this.context, FullScreenActivity::class.java)
                    intentView.putExtra("view_type", appArg.argType)
                    intentView.putExtra("url", appArg.argValue)
                    intentView.putExtra("VIDEO_LOADING_TEXT", loadingMessage)
                    intentView.putExtra("IMAGE_LOADING_TEXT", loadingMessage)
                    startActivity(intentView)
                }
                ArgDepOperation.APP_OPEN_IN_PAGE -> {
                    val intentOpenInPage = Intent(this.context, FullScreenActivity::class.java)
                    // Always shows the value as text, and sends no loading texts.
                    intentOpenInPage.putExtra("view_type", AppArgType.TEXT.name)
                    intentOpenInPage.putExtra("url", appArg.argValue)
                    startActivity(intentOpenInPage)
                }
                ArgDepOperation.SHOW_ANALYTICS -> {
                    // The dependency's data is read here as an event, with an action, a category
                    // and params. Without data this dependency returns early and sends nothing.
                    val track = dependency.argData ?: return
                    context.d("SHOW_ANALYTICS action : ${track.action} category : ${track.category}")

                    for (key in track.params.keys) {
                        context.d("SHOW_ANALYTICS params $key : ${track.params[key]}")
                    }

                    // The params map is passed on as it is, after each entry has been logged.
                    TrackEventManager.track(Track(
                        track.action,
                        track.category,
                        params = track.params
                    ))
                }
                ArgDepOperation.NONE -> {
                    this.dismiss()
                }
                // Only logs an error; no callback is called.
                ArgDepOperation.CALLBACK -> {
                    context.e("MediaNotificationFragment unknown argOperation")
                }
                else -> {
                }
            }
        } catch (e: Throwable) {
            context.e("MediaNotificationFragment error in performDependency", e)
        }
    }

    companion object {
        /**
         * Key for View.setTag(int, Object), under which video and web elements store their loading
         * message.
         */
        const val LOADING_MESSAGE_TAG = 0x02000001

        /**
         * Argument keys that initData reads; callers must use them when building the fragment's
         * arguments.
         */
        const val DYNAMIC_NOTIFICATION = "DYNAMIC_NOTIFICATION"
        const val DATA = "DATA"
        const val NOTIFICATION_INFO = "NOTIFICATION_INFO"
    }
}
