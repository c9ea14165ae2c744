package com.weltazo.mengplus.common.presenter

abstract class BasePresenter<V>(var view: V?) {

    fun detachView() {
        view = null
    }
}
