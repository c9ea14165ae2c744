package com.weltazo.mengplus.common.presenter.impl

import com.weltazo.mengplus.common.activity.WeltaZoMainActivity
import com.weltazo.mengplus.common.presenter.BasePresenter

class MainPresenter(activity: WeltaZoMainActivity) : BasePresenter<WeltaZoMainActivity>(activity)
