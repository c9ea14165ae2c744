package com.weltazo.mengplus.base

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.weltazo.mengplus.R

class WeltaZoTitleBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val titleText: TextView

    init {
        View.inflate(context, R.layout.weltazo_title_bar, this)
        titleText = findViewById(R.id.title_text)
    }

    fun setOnBackClickListener(listener: View.OnClickListener) {
        findViewById<View>(R.id.title_back).setOnClickListener(listener)
    }

    fun setTitle(title: String?) {
        titleText.text = title
    }

    fun setTitleBarBgColor(color: Int) {
        setBackgroundColor(color)
    }

    fun setTitleTextStyle(bold: Boolean) {
        titleText.typeface = if (bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }
}
