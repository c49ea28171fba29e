/*
 * Shows the installed app's version as "v<versionName> (<versionCode>)" on a full-screen page.
 * Both values come from the PackageManager entry for this package, and a tap anywhere on the
 * container acts like the back button.
 */
package com.zenlator.salahmashwara.Activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenlator.salahmashwara.R;

public class AboutActivity extends AppCompatActivity {

    public TextView versionText;
    public String versionName;
    public String versionCode;
    public ConstraintLayout container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        container = findViewById(R.id.about_container);
        versionText = findViewById(R.id.about_versionText);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // If the package lookup throws, both fields stay null. StringBuilder then appends them as
        // text, so the label reads "vnull (null)".
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionCode = Integer.toString(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
        }
        versionText.setText(new StringBuilder("v").append(versionName).append(" (").append(versionCode).append(")").toString());

        // The whole layout acts as a dismiss target, so any tap on the background closes the
        // screen.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
