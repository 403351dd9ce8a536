package ru.garvefen.mobilebanksdk.activity.common.main

import android.os.Bundle
import androidx.fragment.app.Fragment
import ru.garvefen.mobilebanksdk.R

abstract class MainFragmentActivity : MainActivityAbs() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_for_fragment)
        // Runs on every onCreate, including recreation, so a restored fragment is replaced by a
        // new one.
        replace(R.id.content_frame, createFragment())
        setDrawerIndicatorEnabled(true)
    }

    abstract fun createFragment(): Fragment

}
