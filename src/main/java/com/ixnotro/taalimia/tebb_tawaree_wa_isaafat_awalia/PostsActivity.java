/*
 * Shows the posts of one category as a single-column list: a header row with the category image
 * and text, an ad row, then one card per post. The category id, its list position and a post index
 * arrive as intent extras; onCreate reads the category and its posts from DatabaseHelper and hands
 * the same list to PostAdapter and MyGridLayoutManager. The adapter maps list positions to posts
 * by subtracting 2, which also drives the initial scroll and the shake highlight on the post at
 * the passed index. Taps open a post, long presses toggle its bookmark, and back or home
 * navigation returns to the main screen with the current category.
 */
package com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.adapters.MyGridLayoutManager;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.config.AppConstants;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.models.Category;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.models.Post;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.db.DatabaseHelper;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.utils.AdCounter;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.utils.AdManager;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.utils.LanguagePrefs;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.utils.Navigator;

import java.util.List;

/**
 * Activity for one category's post list; the adapter is an inner class so it can use the
 * activity's context, analytics and scroll index directly.
 */
public class PostsActivity extends AppCompatActivity {
    private FirebaseAnalytics analytics;
    /**
     * Replaced with a fresh empty bundle before each logged event, including those the adapter
     * logs, so no parameters carry over between events.
     */
    private Bundle eventParams;
    private AdManager adManager;
    private Toolbar toolbar;
    private List<Post> posts;
    private PostAdapter adapter;
    private DatabaseHelper database;
    private Category category;
    /**
     * Index of the post to reveal, from the POST_POSITION extra; used both for the initial scroll
     * and to pick which row's title shakes.
     */
    private int scrollPosition;
    /**
     * Stores the opened category's list position, and only for top-level categories.
     */
    private LanguagePrefs positionTracker;

    static {
        // Runs once when the class loads, before any instance inflates layouts, so vector
        // drawables referenced from resources can be used on older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.posts_activity);
        adManager = new AdManager(this);

        analytics = FirebaseAnalytics.getInstance(this);
        eventParams = new Bundle();
        analytics.logEvent("posts_activity", eventParams);

        // With no extra the index defaults to 0, so the list scrolls to the first post and that
        // post's title shakes.
        scrollPosition = getIntent().getIntExtra("com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.POST_POSITION", 0);
        positionTracker = new LanguagePrefs(this);
        toolbar = findViewById(R.id.toolbar);
        database = new DatabaseHelper(this);
        // A missing ID extra falls back to id 0; the result is dereferenced right after, so
        // getCategory must return a category for the id it is given.
        category = database.getCategory(getIntent().getIntExtra("com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.models.Category.ID", 0));
        // The position is saved only when it is non-negative and the category has parent 0; a
        // missing extra reads as 0 and therefore also saves 0 for a top-level category.
        if (getIntent().getIntExtra("com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.models.Category.POSITION", 0) >= 0 && category.getParent() == 0)
            positionTracker.savePosition(getIntent().getIntExtra("com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.models.Category.POSITION", 0));
        // Top-level categories (parent 0) pass 1 as the second argument and sub-categories pass 0;
        // the resulting list object is shared by the adapter and the layout manager.
        posts = category.getParent() == 0 ? database.getPostsForCategory(category.getId(), 1) : database.getPostsForCategory(category.getId(), 0);

        RecyclerView recyclerView = findViewById(R.id.rv_posts);
        recyclerView.setHasFixedSize(false);
        adapter = new PostAdapter(posts, category);
        recyclerView.setAdapter(adapter);
        // Span count 1 gives one column; the layout manager receives the same list the adapter
        // reads, with the header option turned on below.
        MyGridLayoutManager myGridLayoutManager = new MyGridLayoutManager(this, 1, (List) posts);
        myGridLayoutManager.setHeaderEnabled(true);
        recyclerView.setLayoutManager(myGridLayoutManager);
        // Concatenating an empty string turns the title value into a String before it is set.
        toolbar.setTitle(category.getTitle()+"");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Load an ad on every fifth opening of this screen
        if(AdCounter.count % 5 == 0) {
            adManager.showInterstitial("YOUR_PLACEMENT_ID");
        }
        AdCounter.count++;

        // Done last, after the adapter and layout manager are attached, so the target row exists
        // to scroll to. Posts begin at adapter position 2; a negative index leaves the list at the top.
        myGridLayoutManager.scrollToPosition(scrollPosition < 0 ? scrollPosition : scrollPosition + 2);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_posts, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String type;
        // Favorites and bookmarks open the same saved-posts screen and differ only by the type key
        // passed; home returns to the main screen for this category. Every item still reaches the
        // superclass handler.
        switch (item.getItemId()) {
            case R.id.action_favorites:
                type = "com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.models.Post.TYPE_FAVORITE";
                Navigator.openSavedPosts(this, type);
                break;
            case R.id.action_bookmark:
                type = "com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.models.Post.TYPE_BOOKMARK";
                Navigator.openSavedPosts(this, type);
                break;
            case R.id.action_home:
                Navigator.openMainActivity(this, category);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back does not call the superclass, so the default finish-on-back never runs; instead an
        // event is logged and the main screen is opened for this category. The toolbar's up arrow
        // routes here as well.
        eventParams = new Bundle();
        analytics.logEvent("button_back", eventParams);
        Navigator.openMainActivity(this, category);
    }

    /**
     * Adapter over the post list with two fixed leading rows, so adapter position p shows
     * posts.get(p - 2); with 5 posts there are 7 rows and post index 3 sits at position 5.
     */
    public class PostAdapter extends RecyclerView.Adapter<PostAdapter.PostViewHolder> {
        private List<Post> posts;
        /**
         * Scratch field reassigned on every bind and in every click handler, so it reflects
         * whichever row was touched last, not any one row.
         */
        private Post selectedPost;
        private DatabaseHelper database;
        private Category category;
        private Animation shakeAnimation;
        /**
         * Card background for unread posts; secondaryDarkColor below is used for posts whose
         * isRead flag is 1.
         */
        private int secondaryColor;
        private int secondaryDarkColor;
        /**
         * Scratch field holding the title computed during the latest bind.
         */
        private String postTitle;

        public PostAdapter(List<Post> posts, Category category) {
            this.posts = posts;
            this.database = new DatabaseHelper(PostsActivity.this);
            this.category = category;
            this.shakeAnimation = AnimationUtils.loadAnimation(PostsActivity.this, R.anim.shake_horizontal);
            this.secondaryColor = ContextCompat.getColor(PostsActivity.this, R.color.colorSecondary);
            this.secondaryDarkColor = ContextCompat.getColor(PostsActivity.this, R.color.colorSecondaryDark);
        }

        @Override
        public PostAdapter.PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 0 inflates the header layout, 1 the ad layout, and any other value the
            // post row layout, matching getItemViewType.
            View adapterView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(viewType == 0 ? R.layout.posts_header : viewType == 1 ? R.layout.posts_ads : R.layout.posts_row, parent, false);
            return new PostViewHolder(adapterView);
        }

        @Override
        public void onBindViewHolder(final PostAdapter.PostViewHolder holder, final int position) {
            if (holder.getItemViewType() == 1) {
                // Ad row: nothing to bind
            } else if (holder.getItemViewType() == 0) {
                // Called on every bind of the header row, before the header text is chosen.
                database.countReadPosts(category);
                // An empty list still yields the header and ad rows, so the header shows the
                // empty-list message instead of the category text.
                if (posts.size() == 0) {
                    holder.messageView.setText(R.string.list_null_message);
                } else {
                    holder.messageView.setText(category.getContent());
                }
                // Null or empty image names skip loading and show the placeholder as background;
                // values containing an http or https scheme are loaded as URLs, anything else as a
                // file under the assets folder category_images.
                if (category.getImage() != null && !category.getImage().equals("")) {
                    DrawableTypeRequest<String> request;
                    if (category.getImage().contains("http://") || category.getImage().contains("https://")) {
                        request = Glide.with(PostsActivity.this).load(category.getImage());
                    } else {
                        request = Glide.with(PostsActivity.this).load("file:///android_asset/category_images/" + category.getImage());
                    }
                    request.placeholder(R.drawable.no_image_available);
                    request.centerCrop();
                    request.animate(R.anim.popin);
                    // SOURCE caches the original downloaded data on disk rather than the resized
                    // result.
                    request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
                    request.into(holder.categoryImage);
                } else {
                    holder.categoryImage.setBackgroundResource(R.drawable.no_image_available);
                }
            } else {
                // Guard for post rows; with an empty list only positions 0 and 1 exist, so no row
                // reaches this branch.
                if (posts.size() > 0) {
                    // Rows 0 and 1 are the header and the ad slot
                    selectedPost = posts.get(position - 2);
                    // The listeners capture the bind-time position and re-read the post from the
                    // list when fired, rather than trusting the shared selectedPost field.
                    holder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectedPost = posts.get(position - 2);
                            // Passes an empty string and the post's index within this category's
                            // list, the same index space as scrollPosition.
                            Navigator.openPost(PostsActivity.this, selectedPost, "", (position - 2));
                        }
                    });
                    holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            eventParams = new Bundle();
                            analytics.logEvent("button_bookmark", eventParams);
                            selectedPost = posts.get(position - 2);
                            // The database toggle and the local flip below are kept in step so the
                            // row shows the new state without reloading the list;
                            // notifyDataSetChanged then rebinds every row, refreshing the bookmark
                            // icon and the captured positions.
                            database.toggleBookmark(selectedPost);
                            if (selectedPost.getBookmark() == 0) {
                                selectedPost.setBookmark(1);
                            } else {
                                selectedPost.setBookmark(0);
                            }
                            posts.set(position - 2, selectedPost);
                            adapter.notifyDataSetChanged();
                            return true;
                        }
                    });
                    // Posts with no content show the category text instead and hide the text icon.
                    if (selectedPost.getContent() != null && !selectedPost.getContent().equals("")) {
                        holder.textIcon.setVisibility(View.VISIBLE);
                        if (selectedPost.getIsHtml() == 1)
                            selectedPost.setContent(Html.fromHtml(selectedPost.getContent()).toString());
                        holder.contentView.setText(selectedPost.getContent());
                    } else {
                        holder.contentView.setText(category.getContent());
                        holder.textIcon.setVisibility(View.GONE);
                    }
                    // Both the image indicator and the thumbnail are shown or hidden together
                    // based on whether the post has an image name.
                    if (selectedPost.getImage() != null && !selectedPost.getImage().equals("")) {
                        holder.postImage.setVisibility(View.VISIBLE);
                        holder.postThumbnail.setVisibility(View.VISIBLE);
                        DrawableTypeRequest<String> request;
                        if (selectedPost.getImage().contains("http://") || selectedPost.getImage().contains("https://")) {
                            String url = selectedPost.getImage();
                            // Each entry of hqThumbnailName is replaced by the mqThumbnailName
                            // entry at the same index, so the second array needs at least as many
                            // entries as the first.
                            for (int i = 0; i < AppConstants.hqThumbnailName.length; i++) {
                                url = url.replace(AppConstants.hqThumbnailName[i], AppConstants.mqThumbnailName[i]);
                            }
                            request = Glide.with(PostsActivity.this).load(url);
                        } else {
                            // Non-URL image names are read from the assets folder post_images.
                            request = Glide.with(PostsActivity.this).load("file:///android_asset/post_images/" + selectedPost.getImage());
                        }
                        request.placeholder(R.drawable.no_image_available_thumbnail);
                        // 0.2f loads a fifth-size version first and shows it while the full
                        // thumbnail loads.
                        request.thumbnail(0.2f);
                        request.centerCrop();
                        request.crossFade();
                        request.into(holder.postThumbnail);
                    } else {
                        holder.postImage.setVisibility(View.GONE);
                        holder.postThumbnail.setVisibility(View.GONE);

                    }

                    postTitle = selectedPost.getTitle();
                    // Fallback order for an empty title: the content (HTML converted when isHtml
                    // is 1), else the no_title string; a post with no title and content
                    // "<b>Hi</b>" in HTML gets the title "Hi".
                    if (postTitle == null || postTitle.equals(""))
                        postTitle = selectedPost.getContent() != null && !selectedPost.getContent().equals("") ? (selectedPost.getIsHtml() == 1 ? Html.fromHtml(selectedPost.getContent()).toString() : selectedPost.getContent()) : getString(R.string.no_title);
                    holder.titleView.setText(postTitle);

                    // Only the row whose index equals the passed scroll index shakes; clearing the
                    // animation on other rows stops a recycled view from carrying the shake onto a
                    // different post.
                    if (scrollPosition == (position - 2)) {
                        holder.titleView.startAnimation(this.shakeAnimation);
                    } else {
                        holder.titleView.setAnimation(null);
                    }
                    if (selectedPost.getNote() != null && !selectedPost.getNote().equals("")) {
                        holder.noteView.setVisibility(View.VISIBLE);
                    } else {
                        holder.noteView.setVisibility(View.GONE);
                    }
                    // Posts flagged read (isRead 1) get the darker card color, the rest the
                    // regular secondary color.
                    holder.cardView.setCardBackgroundColor(selectedPost.getIsRead() == 1 ? this.secondaryDarkColor : this.secondaryColor);
                    if (selectedPost.getBookmark() == 1) {
                        holder.bookmarkIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.bookmarkIcon.setVisibility(View.GONE);
                    }
                    if (selectedPost.getAudio() != null && !selectedPost.getAudio().equals("")) {
                        holder.audioIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.audioIcon.setVisibility(View.GONE);
                    }
                    if (selectedPost.getYoutube() != null && !selectedPost.getYoutube().equals("")) {
                        holder.youtubeIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.youtubeIcon.setVisibility(View.GONE);
                    }
                }
            }


        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            } else if (position == 1) {
                return 1;
            } else {
                return 2;
            }
        }

        @Override
        public int getItemCount() {
            // Two extra rows for the header and ad slot, so the count is never below 2.
            return posts.size() + 2;
        }

        /**
         * One holder type serves all three layouts; findViewById returns null for ids absent from
         * the inflated layout, so each bind branch touches only the fields its layout contains.
         */
        public class PostViewHolder extends RecyclerView.ViewHolder {
            private ImageView categoryImage;
            private TextView messageView;
            private ImageView bookmarkIcon;
            private ImageView youtubeIcon;
            private ImageView postThumbnail;
            private TextView titleView;
            private TextView contentView;
            private ImageView postImage;
            private ImageView textIcon;
            private ImageView audioIcon;
            private TextView noteView;
            private RelativeLayout nativeAdContainer;
            private CardView cardView;
            private View rootView;

            public PostViewHolder(View itemView) {
                super(itemView);
                this.rootView = itemView;
                nativeAdContainer = itemView.findViewById(R.id.adsNatif);
                categoryImage = itemView.findViewById(R.id.iv_category);
                bookmarkIcon = itemView.findViewById(R.id.iv_bookmark);
                youtubeIcon = itemView.findViewById(R.id.iv_youtube);
                postImage = itemView.findViewById(R.id.iv_image);
                textIcon = itemView.findViewById(R.id.iv_text);
                audioIcon = itemView.findViewById(R.id.iv_audio);
                noteView = itemView.findViewById(R.id.tv_note);
                titleView = itemView.findViewById(R.id.tv_title);
                contentView = itemView.findViewById(R.id.tv_content);
                messageView = itemView.findViewById(R.id.tv_message);
                postThumbnail = itemView.findViewById(R.id.iv_post);
                cardView = itemView.findViewById(R.id.cv_post);
            }
        }
    }
}
