package com.weltazo.mengplus.common.activity

import android.Manifest
import android.app.Activity
import android.content.*
import android.content.pm.PackageInfo
import android.database.MatrixCursor
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.support.v4.content.FileProvider
import android.support.v7.app.AlertDialog
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.widget.ProgressBar
import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import com.weltazo.mengplus.R
import com.weltazo.mengplus.common.WeltaZoConstans
import com.weltazo.mengplus.common.presenter.impl.MainPresenter
import com.weltazo.mengplus.js.WeltaZoBridgeWebView
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

@RunWith(RobolectricTestRunner::class)
class WeltaZoMainActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val main = shadowOf(Looper.getMainLooper())

    /** Plays the embedding app: writes its preference values and starts the screen. */
    private fun start(vararg prefs: Pair<String, String>, customUrl: Boolean = false): WeltaZoMainActivity {
        val editor = app.getSharedPreferences(WeltaZoConstans.SP_NAME, Context.MODE_PRIVATE).edit()
        prefs.forEach { editor.putString(it.first, it.second) }
        editor.commit()
        val intent = Intent(app, WeltaZoMainActivity::class.java).putExtra("tmIsCustomUrl", customUrl)
        return Robolectric.buildActivity(WeltaZoMainActivity::class.java, intent).setup().get()
    }

    /** FileProvider caches the folders it saw in a static; each test here has folders of its own. */
    @After
    fun forgetFileProviderRoots() =
            (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()

    private val Activity.web get() = findViewById<WeltaZoBridgeWebView>(R.id.web_view)

    /** Plays the page: hands a message to the bridge's page-facing entry. */
    private fun Activity.pageSends(message: JSONObject) {
        val bridge = shadowOf(web).getJavascriptInterface(WeltaZoBridgeWebView.BRIDGE_NAME)
        bridge.javaClass.getMethod("send", String::class.java).apply { isAccessible = true }.invoke(bridge, message.toString())
        main.idle()
    }

    /** The message that the native side last handed to the page. */
    private fun Activity.lastToPage() =
            JSONObject(shadowOf(web).lastEvaluatedJavascript.substringAfter("_handle(").substringBeforeLast(");"))

    private fun Activity.call(handler: String?, data: String?): String? {
        pageSends(JSONObject().put("handlerName", handler).put("data", data).put("callbackId", "cb_1"))
        return lastToPage().also { assertEquals("cb_1", it.getString("responseId")) }.optString("responseData", null)
    }

    @Test
    fun opensOfferWallWithRegistrationJson() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2")
        val activity = start("tm_mid" to "m1", "tm_resource_id" to "r1", "tm_device_code" to "d1",
                "tm_sign" to "s1", "tm_custom_json" to "{\"k\":1}")
        val prefix = "http://api.offerwall.example/?act=fast_reg_json&reg_info="
        val url = shadowOf(activity.web).lastLoadedUrl
        assertTrue(url, url.startsWith(prefix))
        val json = JSONObject(URLDecoder.decode(url.removePrefix(prefix), "UTF-8"))
        mapOf("mid" to "m1", "resource_id" to "r1", "device_code" to "d1", "sign" to "s1", "param" to "{\"k\":1}",
                "from" to "h5android", "ver" to "101", "system" to "${Build.VERSION.SDK_INT}", "android_id" to "a1b2",
                "brand" to Build.BRAND, "model" to Build.MODEL).forEach { (key, value) -> assertEquals(key, value, "${json[key]}") }
    }

    @Test
    fun opensCustomUrl() {
        val activity = start("tmCustomUrl" to "http://example.test/page", customUrl = true)
        assertEquals("http://example.test/page", shadowOf(activity.web).lastLoadedUrl)
    }

    @Test
    fun usesCustomUserAgent() {
        assertEquals("Agent/1", start("customUserAgent" to "Agent/1").web.settings.userAgentString)
    }

    @Test
    fun progressBarFollowsPageAndHidesAtHundred() {
        val activity = start()
        val bar = activity.findViewById<ProgressBar>(R.id.progress)
        shadowOf(activity.web).webChromeClient.onProgressChanged(activity.web, 50)
        assertEquals(View.VISIBLE to 50, bar.visibility to bar.progress)
        shadowOf(activity.web).webChromeClient.onProgressChanged(activity.web, 100)
        assertEquals(View.GONE, bar.visibility)
    }

    @Test
    fun backGoesBackInWebViewElseCloses() {
        val activity = start()
        val back = activity.findViewById<View>(R.id.title_back)
        shadowOf(activity.web).setCanGoBack(true)
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        back.performClick()
        assertEquals(2 to false, shadowOf(activity.web).goBackInvocations to activity.isFinishing)
        shadowOf(activity.web).setCanGoBack(false)
        back.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pageSetsTitleAndBarColourAndBadColourChangesNothing() {
        val activity = start()
        val title = activity.findViewById<TextView>(R.id.title_text)
        assertEquals("receive setTitle message success", activity.call("setTitle", "Offers"))
        assertEquals("Offers", title.text.toString())
        assertNotEquals(Typeface.DEFAULT_BOLD, title.typeface)
        assertEquals("receive setTitleBgColor message success", activity.call("setTitleBgColor", "#ff0000"))
        assertNotNull(activity.findViewById<ProgressBar>(R.id.progress).indeterminateDrawable.colorFilter)
        activity.call("setTitleBgColor", "not a colour")
        assertEquals(Color.RED, (activity.titleBar.background as ColorDrawable).color)

        WeltaZoConstans.IS_OPEN_TITLE_STYLE_BOLD = true
        try {
            assertEquals(Typeface.DEFAULT_BOLD, start().findViewById<TextView>(R.id.title_text).typeface)
        } finally {
            WeltaZoConstans.IS_OPEN_TITLE_STYLE_BOLD = false
        }
    }

    @Test
    fun bridgeCarriesMessagesBothWays() {
        val activity = start()
        val web = activity.web
        shadowOf(web).webViewClient.onPageFinished(web, "http://example.test/")
        assertEquals(WeltaZoBridgeWebView.BRIDGE_JS, shadowOf(web).lastEvaluatedJavascript)
        assertEquals("DefaultHandler response data", activity.call(null, "hello"))

        // native -> page, two calls in flight: each answer reaches its own callback
        val answers = HashMap<String, String?>()
        web.callHandler("setProgress", "{\"id\":\"7\"}") { answers["first"] = it }
        main.idle()
        val first = activity.lastToPage()
        assertEquals("setProgress" to "{\"id\":\"7\"}", first.getString("handlerName") to first.getString("data"))
        web.callHandler("setDownLoadState", "x") { answers["second"] = it }
        main.idle()
        activity.pageSends(JSONObject().put("responseId", activity.lastToPage()["callbackId"]).put("responseData", "B"))
        activity.pageSends(JSONObject().put("responseId", first["callbackId"]).put("responseData", "A"))
        assertEquals(mapOf("first" to "A", "second" to "B"), answers)
    }

    /** Runs the main looper task by task, keeping every script handed to the page, until [done]. */
    private fun Activity.scriptsUntil(done: (List<String>) -> Boolean): List<String> {
        val scripts = ArrayList<String>()
        val deadline = System.currentTimeMillis() + 10_000
        while (!done(scripts) && System.currentTimeMillis() < deadline) {
            if (main.isIdle) Thread.sleep(5) else main.runOneTask()
            shadowOf(web).lastEvaluatedJavascript?.let { if (scripts.lastOrNull() !== it) scripts.add(it) }
        }
        return scripts
    }

    @Test
    fun downloadFetchesFileReportsStateAndHandsApkToInstaller() {
        val body = ByteArray(50_000) { it.toByte() }
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/a.apk") { it.sendResponseHeaders(200, body.size.toLong()); it.responseBody.write(body); it.close() }
        server.start()
        try {
            val activity = start()
            val base = "http://127.0.0.1:${server.address.port}/"
            fun state(script: String) = Regex("downLoadState\\\\\":\\\\\"(\\d)").find(script)?.groupValues?.get(1)

            activity.call("download", "{\"id\":\"7\",\"down_url\":\"${base}a.apk\",\"app_name\":\"A\"}")
            val scripts = activity.scriptsUntil { it.any { s -> state(s) == "0" } }
            assertTrue(scripts.any { it.contains("\"handlerName\":\"setProgress\"") && it.contains("progress\\\":\\\"100") })
            assertEquals(listOf("2", "0"), scripts.mapNotNull { state(it) }.distinct())
            assertArrayEquals(body, File(app.filesDir, "downloads/7.apk").readBytes())
            val install = shadowOf(app).nextStartedActivity
            assertEquals("application/vnd.android.package-archive", install.type)
            assertEquals(Intent.ACTION_VIEW to "content", install.action to install.data!!.scheme)

            activity.call("download", "{\"id\":\"8\",\"down_url\":\"${base}missing.apk\"}")
            assertEquals("1", state(activity.scriptsUntil { it.any { s -> state(s) != null } }.last()))

            // empty data, no down_url, bad JSON: nothing starts
            listOf("", "{\"id\":\"9\"}", "{bad").forEach { activity.call("download", it) }
            Thread.sleep(200)
            main.idle()
            assertEquals("cb_1", activity.lastToPage()["responseId"])
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun pageAsksWhetherAppIsInstalledAndWakesIt() {
        val activity = start()
        val launcher = ComponentName("com.example.game", "com.example.game.Main")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = launcher.packageName })
        shadowOf(app.packageManager).addActivityIfNotPresent(launcher)
        shadowOf(app.packageManager).addIntentFilterForActivity(launcher,
                IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        assertEquals("0", activity.call("isInstallApp", "com.example.game"))
        assertEquals("1", activity.call("isInstallApp", "com.example.absent"))

        assertEquals("receive wakeApp message success", activity.call("wakeApp", "com.example.game"))
        assertEquals(launcher, shadowOf(app).nextStartedActivity.component)
        activity.call("wakeApp", "com.example.absent")
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun customEventIsBroadcastToEmbeddingApp() {
        assertEquals("custom event receive", start().call("customEvent", "{\"a\":1}"))
        val broadcast = shadowOf(app).broadcastIntents.single { it.action == WeltaZoConstans.ACTION_CUSTOM_EVENT }
        assertEquals(app.packageName to "{\"a\":1}",
                broadcast.`package` to broadcast.getStringExtra(WeltaZoConstans.EXTRA_CUSTOM_EVENT_DATA))
    }

    private class ImageChooser : WebChromeClient.FileChooserParams() {
        override fun getMode() = MODE_OPEN
        override fun getAcceptTypes() = arrayOf("image/*")
        override fun isCaptureEnabled() = false
        override fun getTitle() = null
        override fun getFilenameHint() = null
        override fun createIntent() = Intent()
    }

    /** A gallery whose rows name their file in the `_data` column. */
    class MediaProvider : ContentProvider() {
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
                MatrixCursor(arrayOf(MediaStore.Images.ImageColumns.DATA)).apply { addRow(arrayOf(uri.path)) }
        override fun onCreate() = true
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /** The page's file input asks for an image and the user picks [item] in the dialog, or cancels it. */
    private fun Activity.chooseImage(item: Int?, received: MutableList<Array<Uri>?>) {
        shadowOf(web).webChromeClient.onShowFileChooser(web, { received.add(it) }, ImageChooser())
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(listOf("拍摄", "从相册中选择"), (0..1).map { dialog.listView.adapter.getItem(it) })
        if (item == null) dialog.cancel() else shadowOf(dialog.listView).performItemClick(item)
        main.idle()
    }

    @Test
    fun imageUploadFromCameraAndGallery() {
        val activity = start()
        val shadow = shadowOf(activity)
        val received = ArrayList<Array<Uri>?>()
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        activity.chooseImage(0, received) // camera without permission
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA), shadow.lastRequestedPermission.requestedPermissions)

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val camera = ComponentName("com.example.camera", "com.example.camera.Capture")
        shadowOf(app.packageManager).addActivityIfNotPresent(camera)
        shadowOf(app.packageManager).addIntentFilterForActivity(camera,
                IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        activity.chooseImage(0, received)
        val capture = shadow.nextStartedActivityForResult.intent
        assertEquals("com.weltazo.mengplus.fileprovider", capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.authority)
        shadow.receiveResult(capture, Activity.RESULT_OK, null)
        assertTrue(received.last()!!.single().path!!.endsWith(".jpg"))

        activity.chooseImage(1, received)
        val pick = shadow.nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, pick.action)
        val picked = File(app.filesDir, "picked.png").apply { writeText("png") }
        shadow.receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        Robolectric.setupContentProvider(MediaProvider::class.java, "media.test")
        activity.chooseImage(1, received)
        shadow.receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media.test" + picked.path)))
        assertEquals(listOf(Uri.fromFile(picked), Uri.fromFile(picked)), received.takeLast(2).map { it!!.single() })
        activity.chooseImage(1, received) // a content Uri that names no file
        shadow.receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media.none/7")))
        assertEquals(5 to null, received.size to received.last())
        shadowOf(activity.web).webChromeClient.onShowFileChooser(activity.web, { received.add(it) }, null) // not an image

        activity.chooseImage(1, received)
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        activity.chooseImage(null, received)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED)
        activity.chooseImage(1, received)
        assertEquals("请插入手机存储卡再使用本功能", ShadowToast.getTextOfLatestToast())
        assertEquals(List(6) { null }, received.slice(listOf(0, 4, 5, 6, 7, 8)))
    }

    @Test
    fun lifecyclePausesResumesAndDestroysWebViewAndDropsPresenter() {
        val controller = Robolectric.buildActivity(WeltaZoMainActivity::class.java).setup()
        val web = shadowOf(controller.get().web)
        val presenter = WeltaZoMainActivity::class.java.getDeclaredField("presenter")
                .apply { isAccessible = true }.get(controller.get()) as MainPresenter
        assertEquals(controller.get(), presenter.view)
        controller.pause().resume()
        assertTrue(web.wasOnPauseCalled() && web.wasOnResumeCalled())
        controller.pause().stop().destroy()
        assertTrue(web.wasDestroyCalled())
        assertNull(presenter.view)
    }
}
