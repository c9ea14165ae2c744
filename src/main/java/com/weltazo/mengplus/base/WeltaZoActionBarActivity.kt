package com.weltazo.mengplus.base

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View

import com.weltazo.mengplus.R
import com.weltazo.mengplus.common.presenter.BasePresenter
import com.weltazo.mengplus.common.utils.AppUtils

abstract class WeltaZoActionBarActivity : AppCompatActivity() {

    private var basePresenter: BasePresenter<*>? = null

    val titleBar: WeltaZoTitleBar
        get() = findViewById(R.id.title_bar)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtils.context = applicationContext
        basePresenter = createPresenter()
    }

    override fun onDestroy() {
        basePresenter?.detachView()
        basePresenter = null
        super.onDestroy()
    }

    protected abstract fun createPresenter(): BasePresenter<*>

    fun initTitleBar(listener: View.OnClickListener) {
        titleBar.setOnBackClickListener(listener)
    }

    fun initBoldTitleBar(listener: View.OnClickListener) {
        initTitleBar(listener)
    }
}
