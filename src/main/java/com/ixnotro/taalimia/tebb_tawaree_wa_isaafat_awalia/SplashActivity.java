/*
 * Shows a startup screen that copies the bundled database in the background and lets the user pick
 * the app language. Only the Arabic button is wired and visible; it stores "ar", applies that
 * locale to the app resources and opens the main screen. LoadTask enables the buttons only when
 * the copy finishes without an Error; a failure shows its message instead. A separate rate row
 * opens the store listing.
 */
package com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.db.DatabaseHelper;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.utils.LanguagePrefs;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.utils.Navigator;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.utils.StarterApplication;

import java.util.Locale;

/**
 * Language chooser shown at startup. The buttons stay disabled until LoadTask's
 * copyDatabaseIfMissing has succeeded.
 */
public class SplashActivity extends AppCompatActivity {
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * The hello and bonjour buttons are hidden and have no click handler; only marhaba acts.
     */
    private ImageButton helloButton, bonjourButton, marhabaButton;
    private LanguagePrefs preferences;
    private FirebaseAnalytics analytics;
    private Bundle bundle;

    /**
     * Sets the JVM default locale and updates the application's resource configuration, so strings
     * loaded afterwards resolve in the chosen language. API 24 and newer use setLocale; older
     * versions assign the locale field directly.
     */
    public void setAppLocale(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }
        context.getApplicationContext().getResources().updateConfiguration(configuration, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because requesting a window feature after the content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //Removing ActionBar
        setContentView(R.layout.splash_activity);

        preferences = new LanguagePrefs(this);
        analytics = FirebaseAnalytics.getInstance(this);
        bundle = new Bundle();
        analytics.logEvent("splash_activity", bundle);

        helloButton = findViewById(R.id.ib_hello);
        bonjourButton = findViewById(R.id.ib_bonjour);
        marhabaButton = findViewById(R.id.ib_marhaba);

        // Re-enabled in onPostExecute once the database is in place, so no navigation can start
        // before the database step ends or after it fails.
        helloButton.setEnabled(false);
        bonjourButton.setEnabled(false);
        marhabaButton.setEnabled(false);

        marhabaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the language code in a static field for the running process and saves it
                // in preferences for later launches.
                StarterApplication.languageCode = "ar";
                preferences.saveLanguage(StarterApplication.languageCode);
                setAppLocale(SplashActivity.this, StarterApplication.languageCode);
                Navigator.openMainActivity(SplashActivity.this, null);
            }
        });

        bonjourButton.setVisibility(View.GONE);
        helloButton.setVisibility(View.GONE);

        //------------------------------[[Call DataBase]]--------------------------------//
        new LoadTask().execute("");

        //----------------------------[[On Click On Rate Button]]------------------------------//
        LinearLayout vote = findViewById(R.id.vote);

        vote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia"));
                // Checks that an installed app can open the store link before starting it, so a
                // device with no handler gets an error toast instead of a crash.
                if (getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                    startActivity(intent);
                } else {
                    Toast.makeText(SplashActivity.this, SplashActivity.this.getResources().getString(R.string.error),
                            Toast.LENGTH_LONG).show();
                }


            }
        });
    }

    //---------------------------[[Asyntask For call DB]]----------------------------------//
    private class LoadTask extends AsyncTask<String, Integer, String> {
        /**
         * Creates the helper when the task is constructed, on the main thread; only the copy runs
         * in the background.
         */
        final DatabaseHelper database = new DatabaseHelper(SplashActivity.this);

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        /**
         * Runs on a worker thread and returns null on success; its parameters are unused. Only
         * Error subclasses are turned into a message here.
         */
        @Override
        protected String doInBackground(String... arg0) {

            // A failed copy returns its message, so the buttons stay disabled.
            try {
                database.copyDatabaseIfMissing();
            } catch (Error e) {
                return e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, so it may touch views; a non-null result ends here and
            // leaves all three buttons disabled.
            if (result != null) {
                Toast.makeText(SplashActivity.this, result, Toast.LENGTH_LONG).show();
                return;
            }
            helloButton.setEnabled(true);
            bonjourButton.setEnabled(true);
            marhabaButton.setEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Keeps the default back behaviour, which finishes the splash screen.
        super.onBackPressed();
    }
}
