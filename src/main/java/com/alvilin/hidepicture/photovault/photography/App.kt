/*
 * Application startup that applies the English-locale check, initializes Reprint, and installs a
 * Picasso singleton built around an in-place Downloader that makes no network request.
 */
package com.alvilin.hidepicture.photovault.photography

import android.app.Application
import com.github.ajalt.reprint.core.Reprint
import com.squareup.picasso.Downloader
import com.squareup.picasso.Picasso
import com.xgallery.privatephotos.extensions.checkUseEnglish
import okhttp3.Request
import okhttp3.Response

class App:Application() {

    override fun onCreate() {
        super.onCreate()
        checkUseEnglish(this)
        Reprint.initialize(this)

        val downloader = object : Downloader {
            override fun load(request: Request): Response {
                return Response.Builder().build()
            }

            override fun shutdown() {}
        }
        val picasso: Picasso = Picasso.Builder(this).downloader(downloader).build()
        // This must run before any Picasso.get call, so every later image load in the app goes
        // through this downloader.
        Picasso.setSingletonInstance(picasso)
    }
}
