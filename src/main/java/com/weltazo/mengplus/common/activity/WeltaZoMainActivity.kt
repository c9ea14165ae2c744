/*
 * Hosts a bridge-enabled WebView that loads either a stored custom URL or a registration URL built
 * from saved values and device info, and exposes native actions to the page through named bridge
 * handlers. onCreate runs initWebView before either load, so settings and the chrome client are in
 * place, then sets up the title bar and registers the handlers. Image upload requests from the
 * page are held in one of two callback fields, a dialog chooses camera or gallery, and
 * onActivityResult turns the result into a file delivered back to the page. Paths that end without
 * a file call resetFileCallbacks so the page is not left waiting.
 */
package com.weltazo.mengplus.common.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.Toast

import com.weltazo.mengplus.R
import com.weltazo.mengplus.base.WeltaZoActionBarActivity
import com.weltazo.mengplus.common.WeltaZoConstans
import com.weltazo.mengplus.common.presenter.BasePresenter
import com.weltazo.mengplus.common.presenter.impl.MainPresenter
import com.weltazo.mengplus.common.utils.WeltaZoCustomEventHelper
import com.weltazo.mengplus.common.utils.FileUtils
import com.weltazo.mengplus.common.utils.ProviderUtils
import com.weltazo.mengplus.common.utils.LogUtils
import com.weltazo.mengplus.common.utils.SPUtils
import com.weltazo.mengplus.common.utils.FormatLog
import com.weltazo.mengplus.common.utils.DeviceInfoUtils
import com.weltazo.mengplus.js.WeltaZoBridgeHandler
import com.weltazo.mengplus.js.WeltaZoBridgeWebView
import com.weltazo.mengplus.js.WeltaZoCallBackFunction
import com.weltazo.mengplus.js.WeltaZoDefaultHandler
import com.weltazo.mengplus.manager.down.AppDownloader

import java.io.File
import java.net.URLEncoder

import org.json.JSONException
import org.json.JSONObject

class WeltaZoMainActivity : WeltaZoActionBarActivity() {

    /**
     * Pending callback from the older openFileChooser path. On pre-Lollipop devices deliverFile or
     * resetFileCallbacks answers it and clears it.
     */
    private var uploadMessage: ValueCallback<Uri>? = null
    /**
     * Pending callback from onShowFileChooser. At most one is kept, so a new request first answers
     * the old one with null.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Nullable so onDestroy can drop it. Elsewhere the class assumes onCreate has set it and uses
     * !!.
     */
    private var mWebView: WeltaZoBridgeWebView? = null
    private var presenter: MainPresenter? = null
    private var progressBar: ProgressBar? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_too_mee_main)
        mWebView = findViewById(R.id.web_view)
        progressBar = findViewById(R.id.progress)
        // The tmIsCustomUrl extra chooses between the stored custom URL and the built default URL.
        // A missing extra reads as false, which means the default URL.
        val isCustomUrl = intent.getBooleanExtra("tmIsCustomUrl", false)
        // Initialised before loading, because loadDefaultUrl calls DeviceInfoUtils.fillParams
        // while it builds the URL.
        DeviceInfoUtils.init(this)
        initWebView()
        if (isCustomUrl) {
            loadCustomUrl()
        } else {
            loadDefaultUrl()
        }
        initTitleAndHandlers()
    }

    /**
     * Hides and destroys the WebView and nulls the field. Later ?. calls on it, such as download
     * progress callbacks, then do nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogUtils.log("pq", "mWebView=" + mWebView)
        mWebView?.let {
            it.visibility = View.GONE
            it.destroy()
            mWebView = null
        }
    }

    /**
     * The back key walks back through the page's history first. The default key handling runs only
     * when there is no history.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        //这是一个监听用的按键的方法，keyCode 监听用户的动作，如果是按了返回键，同时Webview要返回的画  则执行
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView!!.canGoBack()) {
            if (mWebView!!.canGoBack()) {
                mWebView!!.goBack()// 返回前一个页面
                return true
            }
        }
        return super.onKeyDown(keyCode, event)

    }

    /**
     * Pausing the WebView and its timers is opt-in through a constant, but onResume always resumes
     * both. pauseTimers and resumeTimers act on every WebView in the process, not only this one.
     */
    override fun onPause() {
        super.onPause()
        if (WeltaZoConstans.IS_OPEN_WEBVIEW_ONPAUSE) {
            mWebView?.onPause()
            mWebView?.pauseTimers()
        }
    }

    override fun onResume() {
        super.onResume()
        mWebView?.onResume()
        mWebView?.resumeTimers()
    }

    /**
     * Applies settings and the chrome client. It must run before any loadUrl so that the user
     * agent and JavaScript settings apply to the first page.
     */
    private fun initWebView() {
        mWebView!!.setDefaultHandler(WeltaZoDefaultHandler()) // 实现默认的默认处理逻辑的handler
        // The user agent comes from the stored customUserAgent value rather than from the
        // WebView's own.
        mWebView!!.settings.userAgentString = SPUtils.getInstance().getString("customUserAgent", "")
        mWebView!!.settings.javaScriptCanOpenWindowsAutomatically = true
        // JavaScript must stay enabled for the page to reach the bridge handlers registered in
        // initTitleAndHandlers.
        mWebView!!.settings.javaScriptEnabled = true
        mWebView!!.settings.setSupportZoom(true)
        mWebView!!.settings.builtInZoomControls = false
        mWebView!!.settings.useWideViewPort = true
        mWebView!!.settings.loadWithOverviewMode = true
        mWebView!!.settings.setAppCacheEnabled(false)
        mWebView!!.settings.domStorageEnabled = true
        mWebView!!.scrollBarStyle = WebView.SCROLLBARS_INSIDE_OVERLAY// webview内滚动条
        // mixedContentMode exists only on newer API levels, hence the version check.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            mWebView!!.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        mWebView!!.webChromeClient = object : WebChromeClient() {
            // A progress of 100 hides the bar. Any other value, for example 40, shows the bar at
            // that value.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)

                if (newProgress == 100) {
                    progressBar?.visibility = View.GONE//加载完网页进度条消失
                } else {
                    progressBar?.visibility = View.VISIBLE//开始加载网页时显示进度条
                    progressBar?.progress = newProgress//设置进度值

                }
            }

            @SuppressLint("NewApi")
            override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>,
                    fileChooserParams: FileChooserParams?): Boolean {
                if (null != fileChooserParams && null != fileChooserParams.acceptTypes && fileChooserParams.acceptTypes.size > 0
                        && fileChooserParams.acceptTypes[0] == "image/*") {
                    // An older pending request is answered with null before it is replaced, so
                    // that every callback gets exactly one answer.
                    this@WeltaZoMainActivity.filePathCallback?.onReceiveValue(null)
                    this@WeltaZoMainActivity.filePathCallback = filePathCallback
                    showImageSourceDialog()
                } else {
                    // resetFileCallbacks releases any older pending request before this one is
                    // refused.
                    resetFileCallbacks()
                    filePathCallback.onReceiveValue(null)
                }
                return true
            }

            fun openFileChooser(uploadMsg: ValueCallback<Uri>,
                    acceptType: String) {
                if (acceptType == "image/*") {
                    uploadMessage?.onReceiveValue(null)
                    uploadMessage = uploadMsg
                    showImageSourceDialog()
                } else {
                    resetFileCallbacks()
                    uploadMsg.onReceiveValue(null)
                }
            }

            // This variant has no accept type, so it is treated as an image request.
            fun openFileChooser(uploadMsg: ValueCallback<Uri>) {
                openFileChooser(uploadMsg, "image/*")
            }

            // The capture hint is ignored, and image requests still get the camera/gallery dialog.
            override fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String,
                    capture: String) {
                openFileChooser(uploadMsg, acceptType)
            }
        }
    }

    /**
     * The constant only chooses a bold or a plain title bar. Both back listeners go back in the
     * WebView history when they can and otherwise fall back to onBackPressed.
     */
    private fun initTitleAndHandlers() {
        if (WeltaZoConstans.IS_OPEN_TITLE_STYLE_BOLD) {
            initBoldTitleBar(View.OnClickListener {
                if (mWebView!!.canGoBack()) {
                    mWebView?.goBack()
                } else {
                    onBackPressed()
                }

            })
            titleBar?.setTitleTextStyle(true)
        } else {
            initTitleBar { _ ->
                if (mWebView!!.canGoBack()) {
                    mWebView?.goBack()
                } else {
                    onBackPressed()
                }

            }
            titleBar?.setTitleTextStyle(false)
        }
        // 设置标题
        mWebView?.registerHandler("setTitle", object : WeltaZoBridgeHandler {
            // Acknowledges before applying, so the page's reply does not say whether the title was
            // set.
            override fun handler(data: String?, function: WeltaZoCallBackFunction) {
                function.onCallBack("receive setTitle message success")
                titleBar.setTitle(data)
            }
        })
        // 设置标题背景色
        mWebView?.registerHandler("setTitleBgColor", object : WeltaZoBridgeHandler {
            // data must be a string that Color.parseColor accepts, such as #FF3366. Anything else
            // throws IllegalArgumentException, which is caught below and leaves the colors as they
            // were. The progress bar's indeterminate drawable gets the same color.
            override fun handler(data: String?, function: WeltaZoCallBackFunction) {
                function.onCallBack("receive setTitleBgColor message success")
                FormatLog.print(data)
                try {
                    titleBar.setTitleBarBgColor(Color.parseColor(data))
                    // Before Lollipop the drawable is wrapped with DrawableCompat to tint it.
                    // Newer versions apply a SRC_IN color filter directly.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        val wrapDrawable = DrawableCompat.wrap(progressBar!!.indeterminateDrawable)
                        DrawableCompat.setTint(wrapDrawable, Color.parseColor(data))
                        progressBar!!.indeterminateDrawable = DrawableCompat.unwrap(wrapDrawable)
                    } else {
                        progressBar!!.indeterminateDrawable.setColorFilter(Color.parseColor(data), PorterDuff.Mode.SRC_IN)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })
        // 下载处理
        mWebView?.registerHandler("download", object : WeltaZoBridgeHandler {
            // Expects JSON with id, down_url and an optional app_name. Without id or down_url
            // nothing is downloaded, although the page has already received the acknowledgement.
            override fun handler(data: String?, function: WeltaZoCallBackFunction) {
                function.onCallBack("receive download message success")
                if (!TextUtils.isEmpty(data)) {
                    try {
                        val jsonObject = JSONObject(data)
                        val id = jsonObject.optString("id", "")
                        val down_url = jsonObject.optString("down_url", "")
                        val app_name = jsonObject.optString("app_name", "")
                        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(down_url)) {
                            // id must be numeric because it is converted with toLong. A value like
                            // "abc" throws NumberFormatException, which is caught below. The id
                            // string is echoed in every state message so the page can match each
                            // update to its request.
                            AppDownloader.getInstance().download(this@WeltaZoMainActivity,down_url, app_name, id.toLong(), object : AppDownloader.OnDownloadListener {
                                // Each progress tick sends the percentage and state 2. Success
                                // sends state 0 and failure sends state 1. For example, id "12" at
                                // 35% produces {"id":"12","progress":"35"}, with the value as a
                                // string.
                                override fun onProgress(progress: Int) {
                                    mWebView?.callHandler("setProgress", buildJsonMessage(id, "progress", progress.toString()),
                                            DownloadProgressCallback)
                                    mWebView?.callHandler("setDownLoadState", buildJsonMessage(id, "downLoadState", "2"), DownloadingCallback)
                                }

                                override fun onSuccess() {
                                    mWebView?.callHandler("setDownLoadState", buildJsonMessage(id, "downLoadState", "0"), DownloadSuccessCallback)
                                }

                                override fun onFail() {
                                    mWebView?.callHandler("setDownLoadState", buildJsonMessage(id, "downLoadState", "1"), DownloadFailCallback)
                                }
                            })
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        })
        // 唤起应用
        mWebView?.registerHandler("wakeApp", WakeAppHandler)
        // 查询应用是否已安装
        mWebView?.registerHandler("isInstallApp", IsInstallAppHandler)

        // 自定义事件
        mWebView?.registerHandler("customEvent", object : WeltaZoBridgeHandler {
            override fun handler(data: String?, function: WeltaZoCallBackFunction) {

                WeltaZoCustomEventHelper.handleEvent(this@WeltaZoMainActivity, data)

                function.onCallBack("custom event receive")

            }
        })
    }

    /**
     * Builds a JSON object from stored registration values plus fixed fields, lets DeviceInfoUtils
     * add its entries, URL-encodes the result and appends it as the reg_info query parameter. Any
     * failure finishes the activity, since there is then no page to show.
     */
    private fun loadDefaultUrl() {
        try {
            val json = JSONObject()
            val mid = SPUtils.getInstance().getString("tm_mid")
            val resourceId = SPUtils.getInstance().getString("tm_resource_id")
            val deviceCode = SPUtils.getInstance().getString("tm_device_code")
            val sign = SPUtils.getInstance().getString("tm_sign")
            val customJson = SPUtils.getInstance().getString("tm_custom_json")
            json.put("mid", mid)
            json.put("resource_id", resourceId)
            json.put("device_code", deviceCode)
            json.put("sign", sign)
            json.put("from", "h5android")
            json.put("ver", "101")
            // system is sent as a number, for example 28, while ver is sent as a string.
            json.put("system", Build.VERSION.SDK_INT)
            json.put("param", customJson)
            DeviceInfoUtils.fillParams(json)
            // URLEncoder form-encodes the JSON, so spaces become + and quotes, colons and braces
            // become percent escapes.
            val url = "http://api.offerwall.example/?act=fast_reg_json&reg_info=" + URLEncoder.encode(json.toString(), "UTF-8")
            LogUtils.log("pq", "url:" + url)
            // Downloads started by the page itself go to an external browser rather than to
            // AppDownloader.
            mWebView?.setDownloadListener { url, userAgent, contentDisposition, mimeType, contentLength -> openInBrowser(url) }
            mWebView?.loadUrl(url)
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }
    }

    /**
     * Hands the URL to a browsable activity that can view it, so the download happens outside this
     * app.
     */
    private fun openInBrowser(url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.data = Uri.parse(url)
        startActivity(intent)
    }

    /**
     * Loads the stored tmCustomUrl as it is. Unlike loadDefaultUrl, it adds no parameters and has
     * no try/catch.
     */
    private fun loadCustomUrl() {
        val customUrl: String = SPUtils.getInstance().getString("tmCustomUrl")

        // H5网页下载，使用手机浏览器下载
        mWebView?.setDownloadListener { url, userAgent, contentDisposition, mimeType, contentLength -> openInBrowser(url) }
        LogUtils.log("pq", "url:" + customUrl)
        mWebView?.loadUrl(customUrl)
    }

    /**
     * Builds a two-key JSON string. For example, id "7", key "downLoadState" and value "2" give
     * {"id":"7","downLoadState":"2"}. On JSONException the partly filled object is still returned.
     */
    private fun buildJsonMessage(id: String, key: String, value: String): String {
        val json = JSONObject()
        try {
            json.put("id", id)
            json.put(key, value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return json.toString()
    }

    /**
     * Request codes shared by startActivityForResult and the camera permission request.
     * onActivityResult uses them to tell camera results from gallery results.
     */
    private val CAMERA_REQUEST_CODE = 1
    private val PICK_REQUEST_CODE = CAMERA_REQUEST_CODE + 1
    /**
     * photoFile is set before the camera launches and is read back in onActivityResult, because
     * the camera writes to photoUri instead of returning the image in the result intent.
     */
    private var photoUri: Uri? = null
    private var photoFile: File? = null

    private fun showImageSourceDialog() {
        val camera = "拍摄"
        val gallery = "从相册中选择"
        val items = arrayOf(camera, gallery)
        // Cancelling the dialog answers the pending callback with null. Item 0 is the camera and
        // item 1 is the gallery, matching the order of the items array.
        AlertDialog.Builder(this).setOnCancelListener { dialogInterface -> resetFileCallbacks() }.setItems(items, DialogInterface.OnClickListener { _, which ->
            when (which) {
                0 -> openCameraWithPermissionCheck()
                1 ->
                    openGallery()
            }
        }).show()
    }

    /**
     * Tries ACTION_PICK on external images first. If starting it throws, it falls back to a
     * generic ACTION_GET_CONTENT for images. Both return under PICK_REQUEST_CODE.
     */
    private fun openGallery() {
        if (!isStorageMounted()) {
            return
        }
        try {
            val intent = Intent()
            intent.type = "image/*"
            intent.action = Intent.ACTION_PICK
            intent.data = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            startActivityForResult(intent, PICK_REQUEST_CODE)
        } catch (e: Exception) {
            val sec = Intent()
            sec.type = "image/*"
            sec.action = Intent.ACTION_GET_CONTENT
            startActivityForResult(sec, PICK_REQUEST_CODE)
        }

    }

    /**
     * Stops when isStorageMounted fails. By then that method has already shown a toast and
     * released the callbacks.
     */
    private fun openCameraWithPermissionCheck() {
        if (!isStorageMounted()) {
            return
        }
        openCamera()
    }

    /**
     * Goes ahead only with camera permission, an app that can take the picture and a created image
     * file. If any of these is missing, the pending callback is released.
     */
    private fun openCamera() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            val openCameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            if (openCameraIntent.resolveActivity(packageManager) != null) {
                photoFile = FileUtils.createImageFile(this, "img_" + System.currentTimeMillis())
                if (photoFile != null) {
                    val auth = ProviderUtils.getAuthority(this)
                    // FileProvider gives a content URI for the file. The authority comes from
                    // ProviderUtils and has to match the provider this app declares.
                    photoUri = FileProvider.getUriForFile(this, auth, photoFile!!)
                    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                    // Every activity that could handle the intent gets read and write access to
                    // the URI, since the camera app has to write the photo there.
                    val resInfoList = packageManager.queryIntentActivities(openCameraIntent, PackageManager.MATCH_DEFAULT_ONLY)
                    for (resolveInfo in resInfoList) {
                        val packageName = resolveInfo.activityInfo.packageName
                        grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                    startActivityForResult(openCameraIntent, CAMERA_REQUEST_CODE)
                } else {
                    resetFileCallbacks()
                }

            } else {
                resetFileCallbacks()
            }
        } else {
            // Permission is only requested here. The pending callback is answered with null at
            // once instead of waiting for the user's decision.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), CAMERA_REQUEST_CODE)
            resetFileCallbacks()
        }
    }

    /**
     * Checks the external storage state. When storage is not mounted it shows a toast and releases
     * the pending callback, so callers just return.
     */
    private fun isStorageMounted(): Boolean {
        val isMounted = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
        if (!isMounted) {
            Toast.makeText(this, "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT).show()
            resetFileCallbacks()
        }
        return isMounted
    }

    /**
     * Any result that is not OK, including a user cancel, releases the pending callback. Camera
     * results use the stored photoFile, while gallery results first resolve the returned URI to a
     * path.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode != Activity.RESULT_OK) {
            resetFileCallbacks()
            return
        }
        try {
            if (requestCode == CAMERA_REQUEST_CODE) {
                photoFile?.let {
                    deliverFile(it)
                }
            } else if (requestCode == PICK_REQUEST_CODE) {
                val uri = intent?.data
                // A URI that cannot be turned into a path leaves the path null, and the callback
                // is released. One example is a content URI without a DATA column.
                val filePath = getPathFromUri(this, uri)
                if (!TextUtils.isEmpty(filePath)) {
                    deliverFile(File(filePath!!))
                } else {
                    resetFileCallbacks()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Turns a URI into a file path. Schemeless and file URIs give their own path, and content URIs
     * are queried for the DATA column of the first row. Other schemes and a null URI give null.
     */
    fun getPathFromUri(context: Context, uri: Uri?): String? {
        if (null == uri) {
            return null
        }
        val scheme = uri.scheme
        var filePath: String? = null
        if (scheme == null) {
            filePath = uri.path
        } else if (ContentResolver.SCHEME_FILE == scheme) {
            filePath = uri.path
        } else if (ContentResolver.SCHEME_CONTENT == scheme) {
            val cursor = context.contentResolver.query(uri, arrayOf(MediaStore.Images.ImageColumns.DATA), null, null, null)
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                    if (index > -1) {
                        filePath = cursor.getString(index)
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close()
            }
        }
        return filePath
    }

    private fun deliverFile(file: File) {
        if (file.isFile) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                filePathCallback ?: return
                val results = arrayOf(Uri.fromFile(file))
                filePathCallback?.onReceiveValue(results)
                filePathCallback = null
            } else {
                if (uploadMessage == null) {
                    return
                }
                uploadMessage?.onReceiveValue(Uri.fromFile(file))
                uploadMessage = null
            }
        } else {
            resetFileCallbacks()
        }
    }

    /**
     * Answers the pending callback with null, which the WebView treats as a cancelled chooser, and
     * clears it. The SDK version decides which of the two fields is touched.
     */
    private fun resetFileCallbacks() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            filePathCallback?.onReceiveValue(null)
            filePathCallback = null
        } else {
            uploadMessage?.onReceiveValue(null)
            uploadMessage = null
        }
    }

    /**
     * Creates the MainPresenter, keeps a typed reference to it in presenter and returns it.
     */
    override fun createPresenter(): BasePresenter<*> {
        presenter = MainPresenter(this)
        return presenter!!
    }

}
