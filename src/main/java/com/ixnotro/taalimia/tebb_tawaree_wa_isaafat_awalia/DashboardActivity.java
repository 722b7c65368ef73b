/*
 * Shows an admin screen with the post and category counts, a list of configuration values and the
 * database schema, and lets the user export every category and post as an SQL script. onCreate
 * loads both lists from DatabaseHelper and seeds sqlDump with BEGIN TRANSACTION and the CREATE
 * TABLE statements. A tap on the button starts DbExportTask, which appends one INSERT per row on a
 * background thread, ends the script with COMMIT and writes it to external storage. Titles,
 * languages, content and notes pass through TextEncryptor, while tags, image, audio and video
 * links are written as plain SQL literals. The task reports back through the button text, showing
 * either the elapsed milliseconds or the exception text.
 */
package com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.config.AppConstants;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.db.DatabaseHelper;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.models.Category;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.models.Post;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.utils.Navigator;

import lib.crypto.aes.TextEncryptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;

public class DashboardActivity extends AppCompatActivity implements View.OnClickListener {

    static {
        // Runs at class load, before any layout is inflated, so AppCompat can resolve vector
        // drawables from resources on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private DatabaseHelper repository;
    /**
     * Read once in onCreate on the main thread and later iterated by the export task; the list is
     * not reloaded, so rows added after the screen opened are not exported.
     */
    private List<Post> posts;
    private List<Category> categories;
    private Button cryptButton;
    /**
     * Shared by onCreate, which writes the schema, and DbExportTask, which appends the rows. An
     * export is only meaningful after onCreate has run, and each export appends to whatever is
     * already here.
     */
    private String sqlDump;
    private TextView cryptText;
    private String infoText;

    @Override
    public void onBackPressed() {
        // Super is not called, so Back does not simply pop this activity; navigation is handed to
        // Navigator.openMainActivity with a null second argument.
        Navigator.openMainActivity(this,null);
    }


    @Override
    public void onClick(View v) {

        if(v==cryptButton)
        {
            // Detaching the listener makes the export one-shot for this screen, since a second
            // task would append the same rows to sqlDump again.
            cryptButton.setOnClickListener(null);
            cryptButton.setBackgroundColor(ContextCompat.getColor(this, R.color.colorSecondaryDark));
            cryptButton.setText(R.string.loading);
            // The string argument is ignored by doInBackground.
            new DbExportTask().execute("");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);

        cryptButton = findViewById(R.id.buttonCrypt);
        cryptText = findViewById(R.id.tv_crypt);

        repository = new DatabaseHelper(this);

        toolbar.setTitle(getString(R.string.admin));
        this.setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The navigation icon is wired directly, so it leaves for the main screen without passing
        // through onOptionsItemSelected.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openMainActivity(DashboardActivity.this,null);
            }
        });

        cryptButton.setOnClickListener(this);

        categories = repository.getCategories();
        posts = repository.getPosts();

        String cryptPass = "<DB_CRYPT_PASSWORD>";

        infoText = getString(R.string.readme)+" : \n\n";
        infoText += getString(R.string.other_info)+" : \n\n";
        // For example, 12 posts and 4 categories give "SIZE POST : 12" and "SIZE CATEGORY : 4" on
        // separate lines.
        infoText += "SIZE POST : "+posts.size()+"\nSIZE CATEGORY : "+ categories.size()+"\n\n";
        // Apart from the AppConstants entries, every line is fixed text and does not read the
        // setting it names. Arrays are shown by Arrays.toString in the form [a, b].
        infoText += getString(R.string.app_config)+":\n\n- boolean CRYPT_DB = false"
                +"\n- String PCBD = "+ cryptPass
                +"\n- boolean SHOW_CRYPT_BUTTON = false"
                +"\n- String[] CONTENT_STRING_CHANGE = "+ Arrays.toString(AppConstants.htmlWrappers)
                +"\n- String[] CONTENT_STRING_TO_CHANGE = "+ Arrays.toString(AppConstants.tagMarkers)
                +"\n- String FONT_ARABIC = stc.otf"
                +"\n- int SIZE_SMALL = 14"
                +"\n- int SIZE_LARGE = 20"
                +"\n- int MAX_RESULT_IN_SEARCH = 128"
                +"\n- boolean SHOW_TITLE_IN_CONTENT = true"
                +"\n- int NOTIFICATION_ID = 233984785"
                +"\n- boolean USE_FACEBOOK_ADS = true"
                +"\n- boolean USE_ADMOB_ADS = true"
                +"\n- int REPEAT_INTER_ADS = 5"
                +"\n- String ADS_FACEBOOK_BANNER_KEY = <FACEBOOK_BANNER_PLACEMENT_ID>"
                +"\n- String ADS_FACEBOOK_INTERSTITIEL_KEY = <FACEBOOK_INTERSTITIAL_PLACEMENT_ID>"
                +"\n- String ADS_FACEBOOK_NATIF_KEY = <FACEBOOK_NATIVE_PLACEMENT_ID>"
                +"\n- String ADS_ADMOB_BANNER_KEY = <ADMOB_BANNER_AD_UNIT_ID>"
                +"\n- String ADS_ADMOB_INTERSTITIEL_KEY = <ADMOB_INTERSTITIAL_AD_UNIT_ID>"
                +"\n- String ADS_ADMOB_NATIF_KEY = "
                +"\n- String GOOGLE_ANALYTICS_TRACKER_ID = <GOOGLE_ANALYTICS_TRACKER_ID>"
                +"\n- String OTHER_APP = https://apps.example/"
                +"\n- String PACKAGE_APP = https://play.google.com/store/apps/details?id=com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia"
                +"\n- int NUMBER_COLUMN_SUB_CATEGORIES = 2"
                +"\n- int NUMBER_COLUMN_CATEGORIES = 3"
                +"\n- boolean YOUTUBE_CONTROLS = true"
                +"\n- String YOUTUBE_KEY = <YOUTUBE_API_KEY>"
                +"\n- String IMAGE_TO_SHARE_TYPE = jpg"
                +"\n- int IMAGE_TO_SHARE_QUALITE = 90"
                +"\n- int SPLASH_DURATION = 1000"
                +"\n- String DB_NAME = "+ AppConstants.dbFileName
                +"\n- boolean POST_ORDER_BY_DESC = "+ AppConstants.sortDescending
                +"\n- String[] URL_STRING_CHANGE = "+ Arrays.toString(AppConstants.hqThumbnailName)
                +"\n- String[] URL_STRING_TO_CHANGE = "+ Arrays.toString(AppConstants.mqThumbnailName)
                +"\n\n";
        infoText += getString(R.string.info_db)+" : \n\n";

        // The column order here is the order the export's positional VALUES lists must follow:
        // nine values per category and fifteen per post.
        sqlDump =
                "BEGIN TRANSACTION;\n"
                + "CREATE TABLE \"post\" (\n"
                + "\t`po_id`\tINTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE,\n"
                + "\t`po_category_id`\tINTEGER NOT NULL,\n"
                + "\t`po_child_category_id`\tINTEGER NOT NULL,\n"
                + "\t`po_tags`\tTEXT,\n"
                + "\t`po_title`\tTEXT,\n"
                + "\t`po_content`\tTEXT,\n"
                + "\t`po_note`\tTEXT,\n"
                + "\t`po_image`\tTEXT,\n"
                + "\t`po_audio`\tTEXT,\n"
                + "\t`po_youtube`\tTEXT,\n"
                + "\t`po_order`\tINTEGER,\n"
                + "\t`po_ishtml`\tINTEGER NOT NULL DEFAULT 0,\n"
                + "\t`po_isread`\tINTEGER,\n"
                + "\t`po_isfavorite`\tINTEGER,\n"
                + "\t`po_bookmark`\tINTEGER\n"
                + ");\n"
                + "CREATE TABLE \"category\" (\n"
                + "\t`cat_id`\tINTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE,\n"
                + "\t`cat_order`\tINTEGER,\n"
                + "\t`cat_title`\tTEXT NOT NULL,\n"
                + "\t`cat_language`\tTEXT NOT NULL,\n"
                + "\t`cat_content`\tTEXT NOT NULL,\n"
                + "\t`cat_image`\tTEXT NOT NULL,\n"
                + "\t`cat_thumbnail`\tTEXT NOT NULL,\n"
                + "\t`cat_parent`\tINTEGER NOT NULL DEFAULT 0,\n"
                + "\t`cat_ismain`\tINTEGER NOT NULL DEFAULT 0\n"
                + ");\n"
                + "CREATE TABLE `android_metadata` (\n"
                + "\t`locale`\tTEXT NOT NULL DEFAULT \'ar_MA\'\n"
                + ");\n"
                ;


        // The displayed copy gets its own COMMIT, while sqlDump itself stays without one until the
        // export appends it.
        infoText += sqlDump+"\nCOMMIT;\n\n\n\n\n\n";
        cryptText.setText(infoText);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home action is handled here, and super's result is returned for every item,
        // home included.
        if( item.getItemId() == R.id.action_home )
            Navigator.openMainActivity(this,null);
        return super.onOptionsItemSelected(item);
    }

    /**
     * The String result carries an error message, or null on success. The String parameters and
     * the Integer progress type are not used.
     */
    private class DbExportTask extends AsyncTask<String, Integer, String> {

        /**
         * Set when the task object is built in onClick, so the reported time spans from the tap to
         * onPostExecute.
         */
        private long startTime = System.currentTimeMillis();

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... info) {

            // Values follow the category column order: id, order, title, language, content, image,
            // thumbnail, parent, ismain.
            for (int i = 0; i < categories.size(); i++) {

                // each part is appended as soon as it is built, so a failed encryption leaves the parts before it
                try {
                    // Commas are replaced by spaces before encryption, so a title "a,b" is
                    // encrypted as "a b".
                    sqlDump +=   "INSERT INTO `category` VALUES ( "
                            + categories.get(i).getId() + ", "
                            + categories.get(i).getOrder() + ", "
                            + "\'" + TextEncryptor.encrypt("<DB_CRYPT_PASSWORD>", categories.get(i).getTitle().replace(",", " ")) + "\', "
                            + "\'" + TextEncryptor.encrypt("<DB_CRYPT_PASSWORD>", categories.get(i).getLanguage().replace(",", " ")) + "\', ";
                    // Null or empty content becomes SQL NULL rather than an encrypted empty
                    // string.
                    sqlDump += (( (categories.get(i).getContent() != null) && (!categories.get(i).getContent().equals(""))) ? "\'" + TextEncryptor.encrypt("<DB_CRYPT_PASSWORD>", categories.get(i).getContent().replace(",", " ")) + "\', " : "NULL, ");
                    // Image and thumbnail are stored unencrypted. Doubling single quotes keeps
                    // them valid SQL literals, so it's.png is written as 'it''s.png'.
                    sqlDump += ((categories.get(i).getImage() != null && !categories.get(i).getImage().equals("")) ? "\'" + categories.get(i).getImage().replace("'", "''") + "\', " : "NULL, ");
                    sqlDump += ((categories.get(i).getThumbnail() != null && !categories.get(i).getThumbnail().equals("")) ? "\'" + categories.get(i).getThumbnail().replace("'", "''") + "\', " : "NULL, ");
                    sqlDump += categories.get(i).getParent() + ", "
                            + categories.get(i).getIsMain()
                            + " );\n";

                } catch (GeneralSecurityException e) {
                }

            }

            // Values follow the post column order, with the three ids first, then tags, title,
            // content, note and the media fields.
            for (int i = 0; i < posts.size(); i++) {

                try {

                    sqlDump += "INSERT INTO `post` VALUES ( "
                            + posts.get(i).getId() + ", "
                            + posts.get(i).getCategoryId() + ", "
                            + posts.get(i).getChildCategoryId() + ", ";
                    // Tags stay plain text: commas become spaces and quotes are doubled, so a,b's
                    // is written as 'a b''s'.
                    sqlDump += ((posts.get(i).getTags() != null && !posts.get(i).getTags().equals("")) ? "\'" + posts.get(i).getTags().replace(",", " ").replace("'", "''") + "\', " : "NULL, ");
                    // Title, content and note share one rule: null or empty gives NULL, and
                    // otherwise commas become spaces and the text is encrypted.
                    sqlDump += ((posts.get(i).getTitle() != null) ? ((posts.get(i).getTitle().equals("")) ? "NULL, " : "\'" + TextEncryptor.encrypt("<DB_CRYPT_PASSWORD>", posts.get(i).getTitle().replace(",", " ")) + "\', ") : "NULL, ");
                    sqlDump += ((posts.get(i).getContent() != null) ? ((posts.get(i).getContent().equals("")) ? "NULL, " : "\'" + TextEncryptor.encrypt("<DB_CRYPT_PASSWORD>", posts.get(i).getContent().replace(",", " ")) + "\', ") : "NULL, ");
                    sqlDump += ((posts.get(i).getNote() != null) ? ((posts.get(i).getNote().equals("")) ? "NULL, " : "\'" + TextEncryptor.encrypt("<DB_CRYPT_PASSWORD>", posts.get(i).getNote().replace(",", " ")) + "\', ") : "NULL, ");
                    sqlDump += ((posts.get(i).getImage() != null && !posts.get(i).getImage().equals("")) ? "\'" + posts.get(i).getImage().replace("'", "''") + "\', " : "NULL, ");
                    sqlDump += ((posts.get(i).getAudio() != null && !posts.get(i).getAudio().equals("")) ? "\'" + posts.get(i).getAudio().replace("'", "''") + "\', " : "NULL, ");
                    sqlDump += ((posts.get(i).getYoutube() != null && !posts.get(i).getYoutube().equals("")) ? "\'" + posts.get(i).getYoutube().replace("'", "''") + "\', " : "NULL, ");
                    // The five trailing integers are written as they are, matching order, ishtml,
                    // isread, isfavorite and bookmark.
                    sqlDump += posts.get(i).getOrder() + ","
                            + posts.get(i).getIsHtml() + ","
                            + posts.get(i).getIsRead() + ","
                            + posts.get(i).getIsFavorite() + ","
                            + posts.get(i).getBookmark()
                            +" );\n";
                } catch (GeneralSecurityException e) {
                }

            }

            // Closes the BEGIN TRANSACTION written in onCreate, so the whole script runs as one
            // transaction.
            sqlDump +="\nCOMMIT;";


            try {
                // The dump is written to the external storage root, under the package-named
                // folder's db subfolder, as dbFileName plus ".sql". Any exception from here on
                // becomes the task result.
                File fdir = Environment.getExternalStorageDirectory();

                final String targetLocation= fdir.getAbsolutePath()
                        +"/com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia/db/";

                File file = new File(targetLocation);
                // The return value is ignored; if the folder cannot be made, opening the stream
                // below throws and the message is returned.
                file.mkdirs();

                File dumpFile = new File(file, AppConstants.dbFileName+".sql");
                // createNewFile does nothing when the file exists, and opening the
                // FileOutputStream then truncates it, so each export replaces the previous dump.
                dumpFile.createNewFile();

                FileOutputStream fOut = new FileOutputStream(dumpFile);
                // Without a charset argument the writer uses the platform default, which is UTF-8
                // on Android.
                OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);

                myOutWriter.append(sqlDump);

                // Closing the writer flushes its buffered text into the stream; skipping it could
                // lose the end of the script.
                myOutWriter.close();

                fOut.close();

            } catch (Exception e)
            {
                // The exception text is shown on the button by onPostExecute.
                return e.toString();
            }

            // Null tells onPostExecute that the file was written.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // onPostExecute runs on the main thread, where the button can be updated. The button
            // is left showing the timing, or the error when the dump could not be written.
            cryptButton.setText(result != null ? result : getString(R.string.finish) +" "+ (System.currentTimeMillis() - startTime) +" "+ getString(R.string.ms));

        }


        @Override
        protected void onProgressUpdate(Integer... values) {

        }
    }
}
