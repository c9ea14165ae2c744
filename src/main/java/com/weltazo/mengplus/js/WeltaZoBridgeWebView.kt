package com.weltazo.mengplus.js

import android.content.Context
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient

import org.json.JSONObject

/** 页面经 JavaScript 接口 [BRIDGE_NAME] 发消息，原生执行 `WebViewJavascriptBridge._handle(消息)` 回复 */
class WeltaZoBridgeWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {

    private val handlers = HashMap<String, WeltaZoBridgeHandler>()
    private val callbacks = HashMap<String, WeltaZoCallBackFunction>()
    private var defaultHandler: WeltaZoBridgeHandler? = null
    private var uniqueId = 0L

    init {
        addJavascriptInterface(object {
            @JavascriptInterface
            fun send(message: String) {
                post { receive(JSONObject(message)) }
            }
        }, BRIDGE_NAME)
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                view.evaluateJavascript(BRIDGE_JS, null)
            }
        }
    }

    fun setDefaultHandler(handler: WeltaZoBridgeHandler) {
        defaultHandler = handler
    }

    fun registerHandler(name: String, handler: WeltaZoBridgeHandler) {
        handlers[name] = handler
    }

    fun callHandler(name: String, data: String?, callback: WeltaZoCallBackFunction?) {
        val message = JSONObject().put("handlerName", name).put("data", data)
        if (callback != null) {
            val callbackId = "native_cb_" + ++uniqueId
            callbacks[callbackId] = callback
            message.put("callbackId", callbackId)
        }
        dispatch(message)
    }

    private fun dispatch(message: JSONObject) {
        post { evaluateJavascript("WebViewJavascriptBridge._handle($message);", null) }
    }

    private fun receive(message: JSONObject) {
        val responseId = message.optString("responseId")
        if (responseId.isNotEmpty()) {
            callbacks.remove(responseId)?.onCallBack(message.optString("responseData", null))
            return
        }
        val callbackId = message.optString("callbackId")
        val handler = handlers[message.optString("handlerName")] ?: defaultHandler ?: return
        handler.handler(message.optString("data", null), WeltaZoCallBackFunction { data ->
            if (callbackId.isNotEmpty()) dispatch(JSONObject().put("responseId", callbackId).put("responseData", data))
        })
    }

    companion object {
        const val BRIDGE_NAME = "WeltaZoBridge"
        /** 注入每个页面的 window.WebViewJavascriptBridge */
        const val BRIDGE_JS = """(function(){if(window.WebViewJavascriptBridge)return;var n=0,cbs={},hs={};
function send(m,cb){if(cb){m.callbackId='cb_'+(++n);cbs[m.callbackId]=cb}window.$BRIDGE_NAME.send(JSON.stringify(m))}
window.WebViewJavascriptBridge={registerHandler:function(h,f){hs[h]=f},callHandler:function(h,d,cb){send({handlerName:h,data:d},cb)},
send:function(d,cb){send({data:d},cb)},_handle:function(m){if(m.responseId){var c=cbs[m.responseId];delete cbs[m.responseId];if(c)c(m.responseData);return}
var f=hs[m.handlerName];if(f)f(m.data,function(r){if(m.callbackId)send({responseId:m.callbackId,responseData:r})})}};
var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e)})();"""
    }
}
