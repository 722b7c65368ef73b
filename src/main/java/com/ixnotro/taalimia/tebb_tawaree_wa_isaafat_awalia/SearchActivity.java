/*
 * Lists posts in a card grid for one of three modes chosen by an intent extra: search results,
 * favorites or bookmarks. Favorites and bookmarks are loaded once in onCreate. Search results come
 * from handleSearchIntent, which runs from onCreate and onNewIntent and refills filteredPosts
 * through filterPosts. PostAdapter reads the activity's filteredPosts field directly, shows a
 * summary header at position 0 and one post in each later row, and a long press toggles a post's
 * bookmark both in the database and in the list. Back and the toolbar arrow both open the main
 * screen.
 */
package com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.adapters.MyGridLayoutManager;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.config.AppConstants;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.db.DatabaseHelper;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.models.Category;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.models.Post;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.utils.AdCounter;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.utils.AdManager;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.utils.Navigator;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AppCompatActivity {

    static {
        // Allows vector drawable resources to be inflated through the support library on older
        // Android versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private Toolbar toolbar;

    private RecyclerView recyclerView;
    private PostAdapter adapter;

    /**
     * Holds a fresh copy of every post, reloaded from the database on each search; only
     * filterPosts uses it.
     */
    private List<Post> allPosts = new ArrayList<>();
    /**
     * Holds the rows PostAdapter shows, at most 128 in search mode; the adapter reads this field
     * on every bind and count.
     */
    private List<Post> filteredPosts = new ArrayList<>();

    private AdManager adManager;
    private RelativeLayout adsBanner;

    private DatabaseHelper database;

    /**
     * Holds the mode key; only the favorite and bookmark keys load data in onCreate, and only the
     * search key makes onCreate inspect the launching intent for a query.
     */
    private String postType;

    private FirebaseAnalytics analytics;
    /**
     * Holds an empty analytics parameter bundle, which is recreated before each logged event.
     */
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);

        adManager = new AdManager(this);
        analytics = FirebaseAnalytics.getInstance(this);
        bundle = new Bundle();
        analytics.logEvent("search_activity", bundle);

        // A launch without this extra falls back to search mode.
        postType = getIntent().getStringExtra("com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.models.Post.TYPE");
        if (postType == null) {
            postType = "com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.models.Post.TYPE_SEARCH";
        }

        toolbar = findViewById(R.id.toolbar);
        adsBanner = findViewById(R.id.adsBanner);

        // Initialize database
        database = new DatabaseHelper(this);
        // These two modes replace the empty list before the adapter and layout manager are
        // created, so no notify call is needed here.
        if (postType.equals("com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.models.Post.TYPE_FAVORITE")) {
            toolbar.setTitle(getString(R.string.favorites));
            filteredPosts = database.getFavoritePosts(1);
        } else if (postType.equals("com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.models.Post.TYPE_BOOKMARK")) {
            toolbar.setTitle(getString(R.string.action_posts_bookmark));
            filteredPosts = database.getBookmarkedPosts(1);
        }

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(false);
        adapter = new PostAdapter();
        recyclerView.setAdapter(adapter);

        // Gets one column and the current list object; the header it enables matches the row
        // PostAdapter puts at position 0.
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(this, 1, (List) filteredPosts);
        // Enable header
        layoutManager.setHeaderEnabled(true);
        recyclerView.setLayoutManager(layoutManager);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The toolbar arrow acts like onBackPressed: it logs the back event and opens the main
        // screen instead of only finishing.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle = new Bundle();
                analytics.logEvent("button_back", bundle);
                Navigator.openMainActivity(SearchActivity.this, null);
            }
        });

        // In search mode the launching intent may already carry a query; the other modes never
        // read it.
        if (postType.equals("com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.models.Post.TYPE_SEARCH")) {
            handleSearchIntent(getIntent());
        }

        // The interstitial is requested when the shared counter is a multiple of 5 before this
        // opening's increment: counts 0, 5 and 10 request it, counts 1 to 4 do not.
        if (AdCounter.count % 5 == 0) {
            adManager.showInterstitial("YOUR_FACEBOOK_PLACEMENT_ID");
        }
        adManager.loadBanner(adsBanner, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdCounter.count++;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_search, menu);

        final MenuItem menuItem = menu.findItem(R.id.action_search);

        // Ties the action-view search box to this activity's searchable configuration, so a
        // submitted query comes back as an ACTION_SEARCH intent that handleSearchIntent reads.
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint(getString(R.string.search_hint));

        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replacing the stored intent keeps later getIntent calls in step with the newest query.
        setIntent(intent);
        handleSearchIntent(intent);
    }

    private void handleSearchIntent(Intent intent) {

        // Any other action is ignored and leaves the title and list unchanged; for a search, the
        // toolbar title becomes the query text itself.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);

            toolbar.setTitle("" + query);
            filterPosts(query);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the home item is handled here; super still runs afterwards for every item,
        // including this one.
        switch (item.getItemId()) {

            case R.id.action_home:
                Navigator.openMainActivity(this, null);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps posts whose content contains the query, ignoring case, in database order, and stops
     * once 128 are held; null or empty content never matches. Example: with 300 matching posts,
     * 128 are kept and the header adds the max-result line.
     */
    private void filterPosts(String query) {

        // The list is cleared in place rather than replaced, because the same object was handed to
        // the layout manager in onCreate.
        filteredPosts.clear();

        allPosts = database.getPostsByLanguage();
        for (int i = 0; i < allPosts.size(); i++) {
            if (filteredPosts.size() < 128) {
                if (allPosts.get(i).getContent() != null) {
                    if (!allPosts.get(i).getContent().equals("")) {
                        if (allPosts.get(i).getContent().toLowerCase().contains(query.toLowerCase())) {
                            filteredPosts.add(allPosts.get(i));
                        }
                    }
                }
            } else {
                break;
            }
        }
        // One full refresh redraws both the post rows and the count in the header at position 0.
        adapter.notifyDataSetChanged();

    }

    // POST ADAPTER
    // --------------------------------------------------------------------------------------------
    public class PostAdapter extends RecyclerView.Adapter<PostAdapter.PostViewHolder> {

        /**
         * Holds the post from the most recent bind and is overwritten by every bind, so the click
         * listeners look the post up again by position instead of relying on this field.
         */
        private Post currentPost;

        /**
         * Resolves the card colours once per adapter: the dark one marks read posts, the plain one
         * unread posts.
         */
        private int secondaryColor = ContextCompat.getColor(SearchActivity.this, R.color.colorSecondary);
        private int secondaryDarkColor = ContextCompat.getColor(SearchActivity.this, R.color.colorSecondaryDark);

        private String title;

        @Override
        public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View view;
            // View type 0 gets the header layout; every other type, which getItemViewType returns
            // as 2, gets the post row layout.
            if (viewType == 0) {
                view = inflater.inflate(R.layout.search_header, parent, false);
            } else {
                view = inflater.inflate(R.layout.search_posts_row, parent, false);
            }

            return new PostViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final PostViewHolder holder, final int position) {

            // Sets the header text. An empty list shows the null message; otherwise the size
            // message is formatted with the count. In search mode a list of exactly 128, the
            // filterPosts cap, also gets the max-result line: 128 hits show both lines, 127 show
            // only the count.
            if (holder.getItemViewType() == 0) {
                if (filteredPosts.size() == 0) {
                    holder.messageView.setText(R.string.list_null_message);
                } else {
                    if (postType.equals("com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.models.Post.TYPE_SEARCH")) {
                        if (filteredPosts.size() == 128) {
                            holder.messageView.setText(String.format(getString(R.string.list_search_size_message) + "\n" + getString(R.string.search_max_result), filteredPosts.size()));
                        } else {
                            holder.messageView.setText(String.format(getString(R.string.list_search_size_message), filteredPosts.size()));
                        }
                    } else if (postType.equals("com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.models.Post.TYPE_FAVORITE")) {
                        holder.messageView.setText(String.format(getString(R.string.list_search_size_message), filteredPosts.size()));
                    } else if (postType.equals("com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.models.Post.TYPE_BOOKMARK")) {
                        holder.messageView.setText(String.format(getString(R.string.list_search_size_message), filteredPosts.size()));
                    }
                }

            } else {
                // Post rows read filteredPosts at position minus 1 because the header takes
                // position 0; for example, position 3 shows index 2.
                if (filteredPosts.size() > 0) {
                    currentPost = filteredPosts.get(position - 1);

                    holder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentPost = filteredPosts.get(position - 1);
                            Navigator.openPost(SearchActivity.this, currentPost, postType, -1);
                        }
                    });

                    // A long press logs an event and toggles the bookmark in the database. It then
                    // flips the in-memory flag to match, so the icon updates without a reload, and
                    // stores the post back at the same index.
                    holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            bundle = new Bundle();
                            analytics.logEvent("button_bookmark", bundle);

                            currentPost = filteredPosts.get(position - 1);
                            database.toggleBookmark(currentPost);

                            if (currentPost.getBookmark() == 0) {
                                currentPost.setBookmark(1);
                            } else {
                                currentPost.setBookmark(0);
                            }

                            filteredPosts.set(position - 1, currentPost);

                            adapter.notifyDataSetChanged();

                            return true;
                        }
                    });

                    Category category;
                    // Equal child and parent ids mean the post has no separate subcategory, so the
                    // parent category supplies the fallback image.
                    if (currentPost.getChildCategoryId() == currentPost.getCategoryId()) {
                        category = database.getCategory(currentPost.getCategoryId());
                    } else {
                        category = database.getCategory(currentPost.getChildCategoryId());
                    }

                    String url;
                    // Chooses the image source: the post's own image first, then its category's
                    // image, otherwise none. For remote URLs, each high-quality thumbnail name is
                    // swapped for the medium-quality name at the same index in AppConstants. Plain
                    // file names load from the post_images or category_images asset folder.
                    if (currentPost.getImage() == null || currentPost.getImage().equals("")) {
                        if (!(category.getImage() == null || category.getImage().equals(""))) {
                            if (category.getImage().contains("http://") || category.getImage().contains("https://")) {
                                url = category.getImage();
                                for (int i = 0; i < AppConstants.hqThumbnailName.length; i++) {
                                    url = url.replace(AppConstants.hqThumbnailName[i], AppConstants.mqThumbnailName[i]);
                                }
                            } else {
                                url = "file:///android_asset/category_images/" + category.getImage();
                            }
                        } else {
                            // Skip if there is no image to be shown
                            url = null;
                        }
                    } else if (currentPost.getImage().contains("http://") || currentPost.getImage().contains("https://")) {
                        url = currentPost.getImage();
                        for (int i = 0; i < AppConstants.hqThumbnailName.length; i++) {
                            url = url.replace(AppConstants.hqThumbnailName[i], AppConstants.mqThumbnailName[i]);
                        }
                    } else {
                        url = "file:///android_asset/post_images/" + currentPost.getImage();
                    }

                    if (url != null) {
                        DrawableTypeRequest<String> request = Glide.with(SearchActivity.this).load(url);
                        request.placeholder(R.drawable.no_image_available_thumbnail);
                        // A tenth-size version loads first as a quick preview, and the placeholder
                        // shows until an image arrives.
                        request.thumbnail(0.1f);
                        request.centerCrop();
                        request.crossFade();
                        request.into(holder.postImage);
                    }

                    title = currentPost.getTitle();
                    // A null or empty title shows the no-title string.
                    if (title == null || title.equals("")) {
                        title = getString(R.string.no_title);
                    }
                    holder.titleView.setText(title);

                    // An isRead value of 1 picks the darker card colour; any other value picks the
                    // plain one.
                    if (currentPost.getIsRead() == 1) {
                        holder.cardView.setCardBackgroundColor(secondaryDarkColor);
                    } else {
                        holder.cardView.setCardBackgroundColor(secondaryColor);
                    }

                    if (currentPost.getBookmark() == 1) {
                        holder.bookmarkIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.bookmarkIcon.setVisibility(View.GONE);
                    }

                }
            }
        }

        @Override
        public int getItemViewType(int position) {

            // Only position 0 is the header; 2 stands for any post row.
            if (position == 0) {
                return 0;
            } else {
                return 2;
            }
        }

        @Override
        public int getItemCount() {
            // Adds one row for the header, so an empty list still shows a single row carrying the
            // null message.
            return filteredPosts.size() + 1;
        }

        public class PostViewHolder extends RecyclerView.ViewHolder {

            /**
             * Header rows and post rows share this holder, so lookups for views absent from the
             * inflated layout give null. Headers use only messageView; post rows use the root,
             * image, title, card and bookmark views.
             */
            private View rootView;


            private ImageView bookmarkIcon;
            private TextView titleView;
            private TextView messageView;
            private ImageView postImage;
            private CardView cardView;

            public PostViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;

                bookmarkIcon = itemView.findViewById(R.id.iv_bookmark);
                titleView = itemView.findViewById(R.id.tv_title);
                messageView = itemView.findViewById(R.id.tv_message);
                postImage = itemView.findViewById(R.id.iv_post);
                cardView = itemView.findViewById(R.id.cv_post);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Skips super, so back never simply finishes this screen; it always opens the main screen,
        // like the toolbar arrow.
        bundle = new Bundle();
        analytics.logEvent("button_back", bundle);
        Navigator.openMainActivity(this, null);
    }
}
