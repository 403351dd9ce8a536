package ru.garvefen.mobilebanksdk.activity.common.main

import android.os.Bundle
import androidx.fragment.app.Fragment
import ru.garvefen.mobilebanksdk.R

abstract class MainFragmentActivity : MainActivityAbs() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_for_fragment)
        // Runs only on first creation, so a restored fragment is kept on recreation.
        if (savedInstanceState == null) {
            replace(R.id.content_frame, createFragment())
        }
        setDrawerIndicatorEnabled(true)
    }

    abstract fun createFragment(): Fragment

}
