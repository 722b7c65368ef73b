/*
 * Shows one post from the local database (title, plain or HTML text, a note, a cover image or
 * YouTube video, and an audio track read from assets) and offers sharing, favorite and read
 * toggles, a text-size switch and links to random other posts. onCreate loads the post by the id
 * in the launching intent, binds the views, prepares the MediaPlayer and starts the image load,
 * whose listener keeps shareBitmap for later image sharing. Playback state is shared by
 * togglePlayback, the self-reposting 100 ms loop in updateProgress, onPause (which posts a
 * notification while audio plays) and stopPlayer, which releases the player when the activity is
 * destroyed. Sharing needs the external-storage write permission; once it is granted the activity
 * restarts, and shareContent builds a dialog whose buttons are enabled only for the media the post
 * has.
 */
package com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.config.AppConstants;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.db.DatabaseHelper;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.models.Category;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.models.Post;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.utils.AdCounter;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.utils.AdManager;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.utils.LanguagePrefs;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.utils.Navigator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class ContentActivity extends AppCompatActivity {
    /**
     * Toolbar and heading text: the post title, or the post text when the title is empty, or the
     * no_title string. It also fills the playback notification.
     */
    private String title;
    /**
     * Track length in milliseconds, read once after prepare(); it stays 0 when the post has no
     * audio or preparing fails.
     */
    private int audioDuration;
    /**
     * Replaced with a new, empty Bundle before every analytics event, so no event carries
     * parameters.
     */
    private Bundle eventBundle;

    /**
     * Set by the Glide listener once the cover loads; it stays null until then, and the image
     * share button checks for that.
     */
    private Bitmap shareBitmap;
    /**
     * Created only when the post names an audio asset. stopPlayer sets it back to null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * In-memory copy of the stored large-text preference, flipped together with the preference in
     * onOptionsItemSelected.
     */
    private boolean largeText;

    private AdManager adManager;
    private DatabaseHelper repository;
    private LanguagePrefs preferences;
    private Handler handler = new Handler();
    private FirebaseAnalytics analytics;

    private FloatingActionButton fabShare;
    /**
     * The newest runnable posted by updateProgress, kept so stopPlayer can remove a pending tick.
     */
    private Runnable progressRunnable;

    private Post post;
    /**
     * The category that onBackPressed returns to when the post was not opened from favorites or
     * bookmarks.
     */
    private Category previousCategory;

    // Views
    private Toolbar toolbar;
    private RelativeLayout playerLayout;
    private RelativeLayout adsContainer;
    private ImageView coverImage;
    private TextView startTimer, endTimer, contentText, noteText, titleText;
    private SeekBar seekBar;
    private ImageButton playPauseButton;

    static {
        // Lets AppCompat inflate vector drawables referenced from resources on older platform
        // versions. It runs once, when the class loads.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Logs the share event, then builds the share dialog. Each of the four content buttons gets a
     * click handler only when the post has that kind of media, and is otherwise disabled and
     * tinted with the secondary text colour. The app-share button is always active. Every handler
     * dismisses the dialog after it acts.
     */
    private void shareContent() {
        eventBundle = new Bundle();
        analytics.logEvent("share_content", eventBundle);

        //inflate the dialog view from an XML file
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.content_dialog_share, null);
        builder.setView(dialogView);
        ImageButton shareImageBtn = dialogView.findViewById(R.id.ibShareImage);
        ImageButton shareTextBtn = dialogView.findViewById(R.id.ibShareText);
        ImageButton shareYoutubeBtn = dialogView.findViewById(R.id.ibShareYoutube);
        ImageButton shareAudioBtn = dialogView.findViewById(R.id.ibShareAudio);
        ImageButton shareAppBtn = dialogView.findViewById(R.id.ibShareApp);
        TextView shareTitle = dialogView.findViewById(R.id.tvDialogYesNoTitle);
        shareTitle.setText(R.string.type_share_message);

        final AlertDialog dialog = builder.create();
        dialog.setCancelable(true);

        shareAppBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventBundle = new Bundle();
                analytics.logEvent("share_app", eventBundle);
                // The app name is put into the shar_this_app format string, and the store link is
                // added after a space.
                String message = String.format(getString(R.string.shar_this_app), getString(R.string.app_name));
                Navigator.shareText(ContentActivity.this, message + " https://play.google.com/store/apps/details?id=com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia");
                dialog.dismiss();
            }
        });

        // IF There is image...
        if (post.getImage() != null && !post.getImage().equals("") && (post.getYoutube() == null || post.getYoutube().equals(""))) {
            shareImageBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eventBundle = new Bundle();
                    analytics.logEvent("share_content_image", eventBundle);
                    // shareBitmap is null until Glide delivers the cover, so tapping this before
                    // the image loads shows the not_image_share toast instead.
                    if (shareBitmap != null) {
                        File root = Environment.getExternalStorageDirectory();
                        // The directory path uses a fixed folder name under external storage.
                        // mkdirs() returns false when the directory already exists, and that
                        // result is ignored.
                        File dir = new File(root.getAbsolutePath() + "/com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia/image/");
                        dir.mkdirs();
                        // The file is named after the post id, so sharing the same post again
                        // overwrites the same file, for example 42.jpg.
                        File img = new File(dir, post.getId() + ".jpg");
                        try {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/*");
                            try (OutputStream fOut = new FileOutputStream(img)) {
                                // Writes the bitmap as JPEG at quality 90. try-with-resources
                                // closes the stream before the file URI is handed to the chooser.
                                shareBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
                                fOut.flush();
                            }
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(img));
                            startActivity(Intent.createChooser(shareIntent, getString(R.string.share_chooser_title)));
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ContentActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ContentActivity.this, getString(R.string.not_image_share), Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                }
            });
        } else {
            shareImageBtn.setEnabled(false);
            shareImageBtn.setColorFilter(ContextCompat.getColor(this, R.color.textColorSecondary));
        }

        // IF There is text...
        if (post.getContent() != null && !post.getContent().equals("")) {
            shareTextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eventBundle = new Bundle();
                    analytics.logEvent("share_content_text", eventBundle);
                    String shareText;
                    // HTML posts are reduced to their plain text with Html.fromHtml, so markup
                    // tags are not shared. The raw content is passed without the tag-marker
                    // substitution that onCreate applies for display.
                    if (post.getIsHtml() == 1) {
                        shareText = Html.fromHtml(post.getContent()).toString();
                    } else {
                        shareText = post.getContent();
                    }
                    Navigator.shareText(ContentActivity.this, shareText);
                    dialog.dismiss();
                }
            });
        } else {
            shareTextBtn.setEnabled(false);
            shareTextBtn.setColorFilter(ContextCompat.getColor(this, R.color.textColorSecondary));
        }

        // IF There is Youtube Id...
        if (post.getYoutube() != null && !post.getYoutube().equals("")) {
            shareYoutubeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eventBundle = new Bundle();
                    analytics.logEvent("share_content_youtube", eventBundle);
                    // Only a watch link built from the stored YouTube id is shared, not the video
                    // itself.
                    Navigator.shareText(ContentActivity.this, "https://www.youtube.com/watch?v=" + post.getYoutube());
                    dialog.dismiss();
                }
            });
        } else {
            shareYoutubeBtn.setEnabled(false);
            shareYoutubeBtn.setColorFilter(ContextCompat.getColor(this, R.color.textColorSecondary));
        }

        // IF There is audio...
        if (post.getAudio() != null && !post.getAudio().equals("")) {
            shareAudioBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eventBundle = new Bundle();
                    analytics.logEvent("share_content_audio", eventBundle);
                    int size;
                    // The asset is copied in 1024-byte chunks into a file of the same name under
                    // external storage. The copy is then shared as a file URI.
                    byte[] buffer = new byte[1024];
                    InputStream in = null;
                    OutputStream fOut = null;
                    try {
                        in = getResources().getAssets().open("post_audio/" + post.getAudio());
                        File root = Environment.getExternalStorageDirectory();
                        File dir = new File(root.getAbsolutePath() + "/com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia/audio/");
                        dir.mkdirs();
                        File audio = new File(dir, post.getAudio());
                        fOut = new FileOutputStream(audio);
                        while ((size = in.read(buffer)) != -1) {
                            fOut.write(buffer, 0, size);
                        }
                        Uri audioUri = Uri.fromFile(audio);
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("audio/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, audioUri);
                        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_chooser_title)));
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(ContentActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                            }
                        }
                        if (fOut != null) {
                            try {
                                fOut.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                    dialog.dismiss();
                }
            });
        } else {
            shareAudioBtn.setEnabled(false);
            shareAudioBtn.setColorFilter(ContextCompat.getColor(this, R.color.textColorSecondary));
        }
        // The dialog is shown only after all listeners and disabled states are set up.
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.content_activity);
        adManager = new AdManager(this);
        analytics = FirebaseAnalytics.getInstance(this);
        eventBundle = new Bundle();
        analytics.logEvent("content_activity", eventBundle);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes any playback notification left by onPause. The same id is used in both places,
        // so the two must stay in sync.
        mNotificationManager.cancel(233984785);

        preferences = new LanguagePrefs(this);
        largeText = preferences.isLargeText();

        repository = new DatabaseHelper(this);
        // The post id comes from the launching intent and defaults to 0 when the extra is missing.
        post = repository.getPost(getIntent().getIntExtra("com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.models.Post.ID", 0));

        // Resolve the category to go back to
        int previousCategoryId = (post.getChildCategoryId() == post.getCategoryId()) ? post.getCategoryId() : post.getChildCategoryId();
        // Both arms of the condition give the same value: when the two ids are equal the category
        // id equals the child id, and otherwise the child id is used. So the back target is always
        // the child category.
        previousCategory = repository.getCategory(previousCategoryId);

        // get views

        adsContainer = findViewById(R.id.adsNatif);
        playerLayout = findViewById(R.id.ll_player);
        startTimer = findViewById(R.id.tv_start_timer_player);
        endTimer = findViewById(R.id.tv_end_timer_player);
        seekBar = findViewById(R.id.sb_player);
        playPauseButton = findViewById(R.id.ib_play_pause_player);

        toolbar = findViewById(R.id.toolbar);

        titleText = findViewById(R.id.tv_title);
        contentText = findViewById(R.id.tv_content);
        noteText = findViewById(R.id.tv_note);
        coverImage = findViewById(R.id.iv_image);
        // An empty or null note hides its TextView instead of leaving a blank area.
        if (post.getNote() != null && !post.getNote().equalsIgnoreCase("")) {
            noteText.setText(post.getNote());
        } else {
            noteText.setVisibility(View.GONE);
        }
        // Here we initaite the title
        // Start by checking database title
        title = post.getTitle();
        // If empty or null, check from the post text
        if (title == null || title.equals("")) {
            // Trying to obtain it from the post text
            if (post.getContent() != null && !post.getContent().equals("")) {
                if (post.getIsHtml() == 1) {
                    title = Html.fromHtml(post.getContent()).toString();
                } else {
                    title = post.getContent();
                }
                // If post empty, as last case put default text
            } else {
                title = getString(R.string.no_title);
            }
        }
        // This will bind the title to toolbar and text view
        toolbar.setTitle(title);
        titleText.setText(title);

        // Check if there is text then bind it
        if (post.getContent() != null && !post.getContent().equals("")) {
            if (post.getIsHtml() == 1) {
                String postContent = post.getContent();
                // The two arrays are used pairwise: each marker at index i is replaced everywhere
                // by the wrapper at the same index. htmlWrappers therefore must be at least as
                // long as tagMarkers.
                for (int i = 0; i < AppConstants.tagMarkers.length; i++) {
                    postContent = postContent.replace(AppConstants.tagMarkers[i], AppConstants.htmlWrappers[i]);
                }
                contentText.setText(Html.fromHtml(postContent));
            } else {
                contentText.setText(post.getContent());
            }
        } else {
            contentText.setVisibility(View.GONE);
        }
        // TextView.setTextSize(float) takes scaled pixels, so content is 20sp in large mode and
        // 14sp otherwise. onOptionsItemSelected uses the same two values.
        contentText.setTextSize((largeText) ? 20 : 14);

        fabShare = findViewById(R.id.fab);

        // check if we have an audio file
        if (post.getAudio() != null && !post.getAudio().equals("")) {
            playerLayout.setVisibility(View.VISIBLE);
            mediaPlayer = new MediaPlayer();
            try {
                // READ AUDIO AS AN ASSET FILE
                AssetFileDescriptor afd = getAssets().openFd("post_audio/" + post.getAudio());
                // The asset is played in place through its descriptor, offset and length. The
                // descriptor is closed right after setDataSource, before prepare(), which is
                // synchronous and blocks the UI thread until the track is ready.
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                mediaPlayer.prepare();
                audioDuration = mediaPlayer.getDuration();
                // Converts milliseconds to mm:ss. For example, 125000 ms gives minutes =
                // 125000/60000 = 2 and seconds = 125 % 60 = 5, shown as 02:05. The % 60 on minutes
                // drops whole hours.
                int minutes = (audioDuration / 60000) % 60;
                int seconds = (audioDuration / 1000) % 60;
                String timerString = (minutes < 10 ? "0" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
                endTimer.setText(timerString);
                playPauseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        eventBundle = new Bundle();
                        analytics.logEvent("play_play", eventBundle);
                        togglePlayback();
                    }
                });
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    seekBar.setSecondaryProgress(percent);
                }
            });
            // When the track ends, the button, the seek bar and the elapsed-time label are reset
            // to their starting state.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playPauseButton.setImageResource(R.drawable.ic_play_circle_outline_72dp);
                    seekBar.setProgress(0);
                    startTimer.setText("0:00");
                }
            });
        }
        fabShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Check permission and share the page
                if (ContextCompat.checkSelfPermission(ContentActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ContentActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    shareContent();
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On every touch event during playback, the player seeks to the bar's current
                // progress, which is in milliseconds because togglePlayback sets the bar's max to
                // the duration. Returning false lets the SeekBar still handle the touch itself.
                if (mediaPlayer.isPlaying()) {
                    SeekBar sb = (SeekBar) v;
                    mediaPlayer.seekTo(sb.getProgress());
                }
                return false;
            }
        });

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // A post with a YouTube id replaces the cover image with a player fragment in
        // youtube_frame. This branch loads no native ad and does not count toward the
        // interstitial.
        if (post.getYoutube() != null && !post.getYoutube().equals("")) {
            coverImage.setVisibility(View.GONE);
            b.c.b.c.a.d youTubePlayerFragment = b.c.b.c.a.d.c();

            getSupportFragmentManager().beginTransaction().replace(R.id.youtube_frame, youTubePlayerFragment).commit();
            youTubePlayerFragment.b("YOUR_YOUTUBE_API_KEY", new b.c.b.c.a.c.a_2() {
                @Override
                public void a(b.c.b.c.a.c.c_2 provider, b.c.b.c.a.b_2 errorReason) {
                    String errorMessage = errorReason.toString();
                    Toast.makeText(ContentActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                    Log.d("errorMessage:", errorMessage);
                }

                @Override
                public void b(b.c.b.c.a.c.c_2 provider,
                              b.c.b.c.a.c youTubePlayer, boolean wasRestored) {
                    // The player is configured and started only on a fresh initialisation. When
                    // wasRestored is true, the callback leaves the restored player as it is.
                    if (!wasRestored) {
                        youTubePlayer.b(b.c.b.c.a.c.b_2.DEFAULT);
                        youTubePlayer.a(false);
                        youTubePlayer.c(post.getYoutube());
                        youTubePlayer.play();
                    }
                }
            });

        } else {
            if (post.getImage() != null && !post.getImage().equals("")) {
                coverImage.setVisibility(View.VISIBLE);
                BitmapTypeRequest<String> thumbRq;
                // Check if this is an external link or an asset file
                if (post.getImage().contains("http://") || post.getImage().contains("https://")) {
                    // Swap thumbnail names before loading the remote image
                    String thumb = post.getImage();
                    // Pairwise replacement as with the tag markers: each name in hqThumbnailName
                    // is swapped for the mqThumbnailName entry at the same index before the URL is
                    // requested.
                    for (int i = 0; i < AppConstants.hqThumbnailName.length; i++) {
                        thumb = thumb.replace(AppConstants.hqThumbnailName[i], AppConstants.mqThumbnailName[i]);
                    }
                    thumbRq = Glide.with(this).load(thumb).asBitmap();
                    thumbRq.placeholder(R.drawable.no_image_available);

                    thumbRq.listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Keep a bitmap just in case we want to share later
                            shareBitmap = resource;
                            // Returning false lets Glide go on to set the bitmap into coverImage.
                            // The listener only keeps a reference for sharing.
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }
                    });
                } else {
                    thumbRq = Glide.with(this).load("file:///android_asset/post_images/" + post.getImage()).asBitmap();
                    thumbRq.placeholder(R.drawable.no_image_available);
                    thumbRq.listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Keep a bitmap just in case we want to share later
                            shareBitmap = resource;
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }
                    });
                }
                // SOURCE caches the downloaded original data on disk rather than the resized
                // result. This is set after the listener and before into(), which starts the
                // request.
                thumbRq.diskCacheStrategy(DiskCacheStrategy.SOURCE);
                thumbRq.into(coverImage);
            } else {
                coverImage.setVisibility(View.GONE);
            }
            adManager.loadNativeAd(adsContainer, "");

            // Interstitial on every fifth content view
            if (AdCounter.count % 5 == 0) {
                adManager.showInterstitial("YOUR_AD_UNIT_ID");
            }
            AdCounter.count++;
        }

        // Load Other Post
        List<Post> postList = repository.getRandomPosts();
        LinearLayout lin = findViewById(R.id.contenair_otherpost);
        // 48dp converted to pixels for the current screen. For example, at density 2.0 it becomes
        // 96 px.
        LinearLayout.LayoutParams prm = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics()));
        prm.gravity = Gravity.CENTER;
        prm.rightMargin = (int) getResources().getDimension(R.dimen.half_dimen);
        TextView[] txs = new TextView[postList.size()];

        for (int postIterator = 0; postIterator < postList.size(); postIterator++) {
            // This local shadows the post field. It is final so the listener made for it keeps
            // this list entry, not the displayed post.
            final Post post = postList.get(postIterator);
            txs[postIterator] = new TextView(this);
            txs[postIterator].setBackgroundColor(Color.TRANSPARENT);
            txs[postIterator].setPadding(0, 0, 0, 0);
            // The title is trimmed before display; a post with no title gets an empty link.
            txs[postIterator].setText(post.getTitle() == null ? "" : post.getTitle().trim());
            txs[postIterator].setGravity(Gravity.CENTER);
            txs[postIterator].setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            txs[postIterator].setOnClickListener(createOtherPostListener(post));
            lin.addView(txs[postIterator], prm);
        }
    }

    /**
     * Runs only while the player is playing. It moves the seek bar to the current position and
     * posts a runnable 100 ms later. That runnable calls updateProgress again before refreshing
     * the elapsed-time label, so the loop re-arms itself each tick until playback stops or is
     * paused.
     */
    private void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            progressRunnable = new Runnable() {
                public void run() {
                    updateProgress();
                    int startMSec = mediaPlayer.getCurrentPosition();
                    // The same mm:ss conversion as the end timer. For example, 61500 ms gives
                    // 01:01.
                    int startSec = (startMSec / 1000) % 60;
                    int startMin = (startMSec / 60000) % 60;
                    String timerStart = (startMin < 10 ? "0" : "") + startMin + ":" + (startSec < 10 ? "0" : "") + startSec;
                    startTimer.setText(timerStart);
                }
            };
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            handler.postDelayed(progressRunnable, 100);
        }
    }

    /**
     * The bar's max is reset to the duration on every toggle, so progress values stay in
     * milliseconds. Starting shows the pause icon and stops the blinking. Pausing makes the
     * elapsed time blink: alpha fades 0 to 1 over 1000 ms, repeating forever after a 20 ms offset.
     */
    private void togglePlayback() {
        seekBar.setMax(mediaPlayer.getDuration());
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            playPauseButton.setImageResource(R.drawable.ic_pause_circle_outline_72dp);
            startTimer.clearAnimation();
        } else {
            mediaPlayer.pause();
            Animation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(1000); //You can manage the blinking time with this parameter
            anim.setStartOffset(20);
            anim.setRepeatCount(Animation.INFINITE);
            startTimer.startAnimation(anim);
            playPauseButton.setImageResource(R.drawable.ic_play_circle_outline_72dp);
        }
        // Called after either branch. After a pause isPlaying() is false, so no new tick is posted
        // and the loop ends.
        updateProgress();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_content, menu);
        MenuItem favoriteMenuItem = menu.findItem(R.id.action_favorite);
        MenuItem readMenuItem = menu.findItem(R.id.action_read);
        // Icons reflect the flags loaded with the post, where 0 means not set and any other value
        // means set.
        if (post.getIsFavorite() == 0) {
            favoriteMenuItem.setIcon(R.drawable.ic_favorite_outline_24dp);
        } else {
            favoriteMenuItem.setIcon(R.drawable.ic_favorite_24dp);
        }
        if (post.getIsRead() == 0) {
            readMenuItem.setIcon(R.drawable.ic_check_box_outline_blank_black_24dp);
        } else {
            readMenuItem.setIcon(R.drawable.ic_check_box_black_24dp);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // Releases the player before the superclass tears the activity down, so no audio or
        // progress tick outlives the screen.
        stopPlayer();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_favorite) {
            // The database toggle runs first. The in-memory flag is then flipped to match, so the
            // icon and the toast follow the previous local value.
            repository.toggleFavorite(post);
            eventBundle = new Bundle();
            analytics.logEvent("button_favorite", eventBundle);
            if (post.getIsFavorite() == 0) {
                post.setIsFavorite(1);
                item.setIcon(R.drawable.ic_favorite_24dp);
                Toast.makeText(this, getString(R.string.post_is_favorite), Toast.LENGTH_SHORT).show();
            } else {
                post.setIsFavorite(0);
                item.setIcon(R.drawable.ic_favorite_outline_24dp);
                Toast.makeText(this, getString(R.string.post_is_not_favorite), Toast.LENGTH_SHORT).show();
            }
        }
        if (id == R.id.action_read) {
            eventBundle = new Bundle();
            analytics.logEvent("button_read_content", eventBundle);
            if (post.getIsRead() == 0) {
                // toggleRead runs in both branches. Only the local flag, the icon and the toast
                // differ between them.
                repository.toggleRead(post);
                post.setIsRead(1);
                item.setIcon(R.drawable.ic_check_box_black_24dp);
                Toast.makeText(this, getString(R.string.post_is_read), Toast.LENGTH_SHORT).show();
            } else {
                repository.toggleRead(post);
                post.setIsRead(0);
                item.setIcon(R.drawable.ic_check_box_outline_blank_black_24dp);
                Toast.makeText(this, getString(R.string.post_is_not_read), Toast.LENGTH_SHORT).show();
            }
        }

        // Switches between 20sp and 14sp and stores the choice, so the next post opens at the same
        // size.
        if (id == R.id.action_format) {
            if (largeText) {
                preferences.setLargeText(false);
                largeText = false;
                contentText.setTextSize(14);
            } else {
                preferences.setLargeText(true);
                largeText = true;
                contentText.setTextSize(20);
            }
            eventBundle = new Bundle();
            analytics.logEvent("button_text_size", eventBundle);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A notification is posted only when the post has audio and it is still playing as the
        // activity pauses. Tapping it reopens this activity's own intent with
        // CLEAR_TOP|SINGLE_TOP. FLAG_CANCEL_CURRENT replaces any earlier PendingIntent, and
        // autoCancel removes the notification once tapped.
        if (post.getAudio() != null && !post.getAudio().equals("")) {
            if (mediaPlayer.isPlaying()) {
                PendingIntent pendingIntent = PendingIntent.
                        getActivity(this, 0, getIntent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_CANCEL_CURRENT);
                NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                Notification n = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setTicker(getString(R.string.app_name))
                        .setWhen(0)
                        .setAutoCancel(true)
                        .setContentTitle(getString(R.string.app_name))
                        .setStyle(inboxStyle)
                        .setContentIntent(pendingIntent)
                        .setContentText(String.format(getString(R.string.lesting_music), title)).build();
                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // Uses the same id that onCreate cancels, so only one such notification exists at
                // a time.
                notificationManager.notify(233984785, n);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission granted: restart the activity
                    finish();
                    startActivity(getIntent());
                }
                return;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Stops and releases the player only if one exists, then shows the paused look (blinking
     * timer, play icon). The pending progress tick is removed even when there was no player.
     */
    private void stopPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            Animation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(1000); //You can manage the blinking time with this parameter
            anim.setStartOffset(20);
            anim.setRepeatCount(Animation.INFINITE);
            startTimer.startAnimation(anim);
            playPauseButton.setImageResource(R.drawable.ic_play_circle_outline_72dp);

        }
        // progressRunnable may still be null if playback never started. Only the newest posted
        // runnable is tracked here.
        handler.removeCallbacks(progressRunnable);
    }

    /**
     * A separate factory gives each other-post link its own captured post. The link opens that
     * post with the search type and position -1.
     */
    private View.OnClickListener createOtherPostListener(final Post post) {
        return new View.OnClickListener() {
            public void onClick(View v) {
                Navigator.openPost(ContentActivity.this, post, "com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.models.Post.TYPE_SEARCH", -1);
            }
        };
    }

    @Override
    public void onBackPressed() {
        eventBundle = new Bundle();
        analytics.logEvent("button_back", eventBundle);
        // Back navigation depends on where the post was opened from: the favorites or bookmarks
        // list, or otherwise the posts of previousCategory at the stored POST_POSITION, which
        // defaults to 0. super.onBackPressed is not called, so all navigation goes through
        // Navigator.
        if (getIntent().getStringExtra("com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.FROM").equals("com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.models.Post.TYPE_FAVORITE")) {
            Navigator.openSavedPosts(this, "com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.models.Post.TYPE_FAVORITE");
        } else if (getIntent().getStringExtra("com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.FROM").equals("com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.models.Post.TYPE_BOOKMARK")) {
            Navigator.openSavedPosts(this, "com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.models.Post.TYPE_BOOKMARK");
        } else {
            Navigator.openPosts(
                    this,
                    previousCategory,
                    -1,
                    getIntent().getIntExtra("com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.POST_POSITION", 0)
            );
        }
    }

    @Override
    public void onStop() {
        // Only defers to the superclass. Playback is left running here and is released in
        // onDestroy.
        super.onStop();
    }
}
