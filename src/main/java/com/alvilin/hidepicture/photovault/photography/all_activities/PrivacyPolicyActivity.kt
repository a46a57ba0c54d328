/*
 * Shows a full-screen page whose body text comes from the bundled asset policy.txt, with
 * background and text colors read from stored int preferences. onCreate sets the fullscreen flag,
 * inflates the layout and hides the action bar. It then looks up four views, colors them, wires
 * the back icon to finish, and finally loads the asset into the main text view.
 */
package com.alvilin.hidepicture.photovault.photography.all_activities

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alvilin.hidepicture.photovault.photography.R
import com.alvilin.hidepicture.photovault.photography.photovault.AD.Preferance
import java.io.IOException

class PrivacyPolicyActivity : AppCompatActivity() {
    var textView: TextView? = null
    var txt: TextView? = null
    var backImg: ImageView? = null
    var mainLay: LinearLayout? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        setContentView(R.layout.activity_privacy_policy)
        if (getSupportActionBar() != null) {
            getSupportActionBar()?.hide()
        }
        // Each cast assumes the layout has this id with this view type; a missing id or a
        // different type throws here and stops onCreate.
        textView = findViewById<View>(R.id.text_lay) as TextView
        txt = findViewById<View>(R.id.txt) as TextView
        backImg = findViewById<View>(R.id.back_img) as ImageView
        mainLay = findViewById<View>(R.id.main_lay) as LinearLayout
        // The key is read exactly as spelled, "backgound_color". With no preference stored, the
        // background falls back to black and the text to gray, as on the splash.
        mainLay!!.setBackgroundColor(
            Preferance.get_int_pref_Value(
                this@PrivacyPolicyActivity, "backgound_color", Color.BLACK
            )
        )
        // The back icon and both text views read the same "text_color" key with the same gray
        // default, so they are always tinted alike.
        backImg!!.setColorFilter(
            Preferance.get_int_pref_Value(
                this@PrivacyPolicyActivity, "text_color", 0xFF757575.toInt()
            )
        )
        textView!!.setTextColor(
            Preferance.get_int_pref_Value(
                this@PrivacyPolicyActivity, "text_color", 0xFF757575.toInt()
            )
        )
        txt!!.setTextColor(
            Preferance.get_int_pref_Value(
                this@PrivacyPolicyActivity, "text_color", 0xFF757575.toInt()
            )
        )
        // finish closes only this activity, returning to whatever screen is below it in the back
        // stack.
        backImg!!.setOnClickListener(View.OnClickListener { finish() })
        try {
            val input = assets.open("policy.txt")
            // The buffer is sized from available() and filled by a single read, then decoded with
            // String(ByteArray), which uses the platform default charset, UTF-8 on Android.
            val size = input.available()
            val buffer = ByteArray(size)
            input.read(buffer)
            input.close()
            val text = String(buffer)
            textView!!.text = text
        } catch (e: IOException) {
            // Rethrowing as a RuntimeException makes an unreadable asset crash the activity
            // instead of leaving the text blank.
            throw RuntimeException(e)
        }
    }
}
