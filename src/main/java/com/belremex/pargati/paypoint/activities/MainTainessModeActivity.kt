/*
 * Shows a fixed maintenance screen; pressing back finishes this activity and every activity below
 * it in the task instead of returning.
 */
package com.belremex.pargati.paypoint.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.belremex.pargati.paypoint.R

class MainTainessModeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_tainess_mode)


    }

    override fun onBackPressed() {

        finishAffinity()
    }
}
