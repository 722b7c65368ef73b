/*
 * Shows a two-level grid of categories read from DatabaseHelper, with a row of store-link buttons
 * built from the apps_list array, a navigation drawer and a banner ad. onCreate builds the views
 * and then calls loadFromIntent, which either opens the category whose id came in the intent or
 * shows the root list. openCategory and showRootCategories both replace the shared categories list
 * and rebuild the adapter and grid manager through setupRecyclerView. The inner CategoryAdapter
 * binds each card and, on click, either drills into a main category or passes a leaf to
 * Navigator.openPosts. The last opened root position is saved through LanguagePrefs so the root
 * grid scrolls back to it and shakes that card's title.
 */
package com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.adapters.MyGridLayoutManager;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.config.AppConstants;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.db.DatabaseHelper;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.models.Category;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.models.OtherApp;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.utils.AdCounter;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.utils.AdManager;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.utils.LanguagePrefs;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.utils.Navigator;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CategoriesActivity extends AppCompatActivity
  implements NavigationView.OnNavigationItemSelectedListener
{
  /**
   * Read once in onCreate and written when a main category is clicked, so the remembered position
   * outlives the activity.
   */
  private LanguagePrefs positionStore;
  private CategoryAdapter categoryAdapter;
  private Toolbar toolbar;
  private RecyclerView recyclerView;
  private Bundle bundle;
  private FirebaseAnalytics mFirebaseAnalytics;
  private DrawerLayout drawerLayout;
  private ActionBarDrawerToggle drawerToggle;
  private NavigationView navigationView;
  private MyGridLayoutManager gridLayoutManager;
  /**
   * Current grid contents; reassigned rather than mutated by openCategory and showRootCategories,
   * then handed to a new adapter and grid manager.
   */
  private List<Category> categories = new ArrayList<>();
  /**
   * True while a sub-category list is showing; onBackPressed uses it to go back to the root grid
   * instead of closing the app.
   */
  private boolean inCategory = false;
  private RelativeLayout adsBannerLayout;
  private AdManager adManager;
  private DatabaseHelper database;
  /**
   * Position of the last main category opened; showRootCategories scrolls to it and
   * onBindViewHolder shakes the title of the root card at it.
   */
  private int selectedPosition;

  static {
      // Turns on AppCompat vector drawables from resources for the whole process, before any view
      // of this class is inflated.
      AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
  }

  /**
   * A missing extra defaults to 0, so both "no id" and an id of 0 show the root list; any other id
   * is looked up and opened. It needs database, toolbar and recyclerView already set, since both
   * branches use them.
   */
  private void loadFromIntent()
  {
    Intent intent = getIntent();
    if (intent.getIntExtra("com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.models.Category.ID", 0) != 0) {
      Category category = database.getCategory(intent.getIntExtra("com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.models.Category.ID", 0));
      openCategory(category);
    } else {
      showRootCategories();
    }
  }

  /**
   * Each entry must split into exactly two parts, "icon|package"; any other count is dropped, e.g.
   * "a|b|c". A part equal to "null" in any case leaves that field unset. Because split drops
   * trailing empty strings, "icon|" gives one part and is skipped.
   */
  private ArrayList<OtherApp> parseOtherApps()
  {
    ArrayList<OtherApp> arrayList = new ArrayList<>();
    String[] APPS_LIST = getResources().getStringArray(R.array.apps_list);

    for (int x = 0; x < APPS_LIST.length; x++) {
      OtherApp otherApps = null;
      // The pipe is escaped because split takes a regular expression.
      String[] list = APPS_LIST[x].split("\\|");
      if (list.length == 2) {
        otherApps = new OtherApp();

        if (!list[0].trim().equalsIgnoreCase("null")) {
          otherApps.setIcon(list[0].trim());
        }
        if (!list[1].trim().equalsIgnoreCase("null")) {
          otherApps.setPackageName(list[1].trim());
        }
      }
      if (otherApps != null)
        arrayList.add(otherApps);
    }
    return arrayList;
  }

  /**
   * Resolves a drawable by name within this app's package; Resources.getIdentifier returns 0 when
   * no such drawable exists.
   */
  public static int getDrawableId(Context context, String drawableName) {
    return context.getResources().getIdentifier("drawable/" + drawableName, null, context.getPackageName());
  }

  /**
   * Shows the children of the given category in two columns and sets inCategory so that back
   * returns to the root grid.
   */
  private void openCategory(Category category) {
    categories = database.getSubCategories(category.getId());
    toolbar.setTitle("" + category.getTitle());
    setupRecyclerView(2);
    inCategory = true;
  }

  /**
   * Reloads the root categories with their post counts in three columns. The scroll must come
   * after setupRecyclerView, since that call builds the gridLayoutManager being scrolled.
   */
  private void showRootCategories() {
    categories = database.getCategoriesWithPostCounts();
    toolbar.setTitle(getString(R.string.app_name));
    setupRecyclerView(3);
    inCategory = false;
    gridLayoutManager.scrollToPosition(selectedPosition);
  }

  /**
   * Builds a fresh adapter and grid manager on every call, both given the current categories list,
   * with header and footer disabled.
   */
  private void setupRecyclerView(int nbColumns) {
    categoryAdapter = new CategoryAdapter(categories);
    recyclerView.setAdapter(categoryAdapter);
    gridLayoutManager = new MyGridLayoutManager(this, nbColumns, (List) categories);
    gridLayoutManager.setHeaderEnabled(false);
    gridLayoutManager.setFooterEnabled(false);
    recyclerView.setLayoutManager(gridLayoutManager);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The ad manager and database are created first because loadFromIntent and the banner call at
    // the end of onCreate rely on them.
    this.adManager = new AdManager(this);
    this.database = new DatabaseHelper(this);
    setContentView(R.layout.categories_activity);

    this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    this.bundle = new Bundle();
    // Logs one screen-open event with an empty bundle.
    this.mFirebaseAnalytics.logEvent("categories_activity", this.bundle);

    LinearLayout otherAppsLayout = findViewById(R.id.contenair_otherapps);
    // Height is 48 dp converted to pixels.
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics()));
    layoutParams.gravity = Gravity.CENTER;
    // Spaces the store buttons by a dimension resource; all buttons share this one params object.
    layoutParams.rightMargin = (int)getResources().getDimension(R.dimen.doubl_half_dimen);

    // One ImageButton per parsed entry; its icon comes from the entry's drawable name and its
    // click opens that entry's store page.
    ArrayList<OtherApp> appsList = parseOtherApps();
    final ImageButton [] btn = new ImageButton[appsList.size()];

    for (int x = 0; x < appsList.size(); x++) {
      final int y = x;
      btn[y] = new ImageButton(this);
      btn[y].setImageResource(getDrawableId(this, appsList.get(y).getIcon()));
      btn[y].setAdjustViewBounds(true);
      btn[y].setScaleType(ImageView.ScaleType.FIT_XY);
      btn[y].setBackgroundColor(Color.TRANSPARENT);
      btn[y].setPadding(0, 0, 0, 0);
      btn[y].setOnClickListener(createStoreClickListener(appsList.get(y).getPackageName()));
      otherAppsLayout.addView(btn[y], layoutParams);
    }
    // The toolbar must be found before loadFromIntent, because openCategory and showRootCategories
    // both set its title.
    toolbar = findViewById(R.id.toolbar);
    toolbar.setTitle(R.string.app_name);
    setSupportActionBar(toolbar);

    positionStore = new LanguagePrefs(this);
    // Read before loadFromIntent so showRootCategories can scroll to the saved position straight
    // away.
    selectedPosition = positionStore.getPosition();
    adsBannerLayout = findViewById(R.id.adsBanner);
    recyclerView = findViewById(R.id.recyclerView);
    drawerLayout = findViewById(R.id.drawer_layout);
    // Links the drawer to the toolbar's navigation button; syncState makes the indicator match the
    // drawer's current open or closed state.
    drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, this.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
    navigationView = findViewById(R.id.nav_view);
    drawerLayout.setDrawerListener(this.drawerToggle);
    drawerToggle.syncState();
    navigationView.setNavigationItemSelectedListener(this);
    // Runs only once every view field is set, since it fills the grid and sets the title.
    loadFromIntent();
    recyclerView.setHasFixedSize(false);

    adManager.loadBanner(this.adsBannerLayout, "YOUR_PLACEMENT_ID");
  }

  /**
   * Returns a listener bound to one package name; the click builds a store details URL for that
   * id.
   */
  private View.OnClickListener createStoreClickListener(final String packageName)
  {
    return new View.OnClickListener()
    {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));

        // Starts the store page only if some activity can handle the VIEW intent. Otherwise a long
        // toast shows the error text.
        if (getPackageManager().queryIntentActivities(intent, 0).size() > 0)
          startActivity(intent);
        else {
          Toast.makeText(CategoriesActivity.this, CategoriesActivity.this.getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
        }
      }
    };
  }

       /**
        * Logs a "button_back" event on every press, then acts in a fixed order: close an open
        * drawer, else go from a sub-category back to the root grid, else close the app.
        */
       @Override
       public void onBackPressed()
       {
         bundle = new Bundle();
         mFirebaseAnalytics.logEvent("button_back", bundle);
         if (drawerLayout.isDrawerOpen(GravityCompat.START))
           drawerLayout.closeDrawer(GravityCompat.START);
         else if (this.inCategory)
           showRootCategories();
         else
           Navigator.closeApp(this);
       }

  @Override
  protected void onResume()
  {
    super.onResume();
  }

  /**
   * Connects the search view to this activity's searchable configuration and always hides the
   * crypt item in this menu.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.menu_categories, menu);
    MenuItem menuItem = menu.findItem(R.id.action_search);
    SearchManager searchManager = (SearchManager)getSystemService(Context.SEARCH_SERVICE);
    SearchView searchView = (SearchView)MenuItemCompat.getActionView(menuItem);
    searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
    searchView.setQueryHint(getString(R.string.search_hint));
    menu.findItem(R.id.action_crypt).setVisible(false);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // No case returns early, so every selection still ends in the superclass call and its result.
    switch (item.getItemId()) {
    case R.id.action_favorites:
      // The type string passed to openSavedPosts tells favorites apart from bookmarks; the drawer
      // items pass the same two strings.
      Navigator.openSavedPosts(this, "com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.models.Post.TYPE_FAVORITE");
      break;
    case R.id.action_bookmark:
      Navigator.openSavedPosts(this, "com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.models.Post.TYPE_BOOKMARK");
      break;
    case R.id.action_crypt:
      Navigator.openCrypt(this);
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public boolean onNavigationItemSelected(MenuItem item)
  {
    // Every branch falls through to closing the drawer, and returning true marks the item as
    // handled.
    switch (item.getItemId()) {
    case R.id.nav_send:
      bundle = new Bundle();
      mFirebaseAnalytics.logEvent("share_app", this.bundle);
      // The shar_this_app format receives the app name, then the app's store URL is appended after
      // a space.
      String message = String.format(getString(R.string.shar_this_app), getString(R.string.app_name));
      message += " https://play.google.com/store/apps/details?id=com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia";
      Navigator.shareText(this, message);
      break;
    case R.id.nav_favorite:
      Navigator.openSavedPosts(this, "com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.models.Post.TYPE_FAVORITE");
      break;
    case R.id.nav_bookmark:
      Navigator.openSavedPosts(this, "com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.models.Post.TYPE_BOOKMARK");
      break;
    case R.id.nav_other_apps:
      bundle = new Bundle();
      mFirebaseAnalytics.logEvent("other_apps", bundle);
      Navigator.openOtherApps(this);
      break;
    case R.id.nav_about:
      bundle = new Bundle();
      mFirebaseAnalytics.logEvent("about", bundle);
      Navigator.openAbout(this);
    }

    drawerLayout.closeDrawer(GravityCompat.START);

    return true;
  }

  /**
   * Binds the categories list to cards and handles card clicks, using the activity's database,
   * navigator and ad manager.
   */
  public class CategoryAdapter extends RecyclerView.Adapter<CategoriesActivity.CategoryAdapter.CategoryViewHolder> {
    /**
     * Held by reference from construction; later reassignment of the activity's list does not
     * reach this adapter, so a new adapter is built for it.
     */
    private final List<Category> categories;
    /**
     * Shared by every bind and click; the click handler reloads it from its own position because a
     * later bind may have overwritten it.
     */
    private Category selectedCategory;
    private int secondaryColor;
    private int secondaryDarkColor;
    private Animation shakeAnimation;

    public CategoryAdapter(List<Category> categories)
    {
      this.categories = categories;
      // The shake animation and both card colours are loaded once per adapter instead of on each
      // bind.
      shakeAnimation = AnimationUtils.loadAnimation(CategoriesActivity.this, R.anim.shake_horizontal);
      // Leaf cards use colorSecondary, parent cards colorSecondaryDark.
      secondaryColor = ContextCompat.getColor(CategoriesActivity.this, R.color.colorSecondary);
      secondaryDarkColor = ContextCompat.getColor(CategoriesActivity.this, R.color.colorSecondaryDark);
    }

    @Override
    public int getItemCount()
    {
      return categories.size();
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, final int position)
    {
      // Binding only goes ahead when the list has items.
      if (categories.size() > 0) {
        int colorPrimary = ContextCompat.getColor(CategoriesActivity.this, R.color.colorPrimary);
        // Tints the read-progress bar with the primary colour on each bind.
        holder.progressBar.getProgressDrawable().setColorFilter(colorPrimary, PorterDuff.Mode.SRC_IN);

        selectedCategory = categories.get(position);

        if ((selectedCategory.getImage() != null) && (!selectedCategory.getImage().equals(""))) {
          if ((selectedCategory.getImage().contains("http://")) || (selectedCategory.getImage().contains("https://"))) {
            String thumb = selectedCategory.getImage();

            // Swap the high-quality thumbnail names for the medium-quality ones
            for (int x = 0; x < AppConstants.hqThumbnailName.length; x++) {
              // The loop runs over hqThumbnailName, so mqThumbnailName needs at least as many
              // entries, matched by index.
              thumb = thumb.replace(AppConstants.hqThumbnailName[x], AppConstants.mqThumbnailName[x]);
            }
            DrawableTypeRequest<String> thumbRequest = Glide.with(CategoriesActivity.this).load(thumb);
            thumbRequest.placeholder(R.drawable.no_image_available_thumbnail);
            // Glide first shows a copy at 0.2 of full size, then the full image, and caches both
            // source and resized data on disk.
            thumbRequest.thumbnail(0.2F);
            thumbRequest.centerCrop();
            thumbRequest.crossFade();
            thumbRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
            thumbRequest.into(holder.thumbnail);
          }
          else {
            InputStream ims = null;
            try {
              // If the asset cannot be opened, the placeholder background is set and ims stays
              // null.
              ims = getAssets().open("category_images/thumbnail/" + selectedCategory.getImage());
            } catch (IOException e) {
              holder.thumbnail.setBackgroundResource(R.drawable.no_image_available);
              e.printStackTrace();
            }
            Bitmap bitmap = BitmapFactory.decodeStream(ims);
            holder.thumbnail.setImageBitmap(bitmap);
            if (ims != null) {
              try {
                ims.close();
              } catch (IOException e) {
              }
            }
          }
        } else {
          holder.thumbnail.setBackgroundResource(R.drawable.no_image_available);
        }

        holder.titleText.setText(selectedCategory.getTitle());

        // isMain 0 marks a leaf card: no bookmark icon and the lighter colour. Any other value
        // marks a parent card with the icon and the darker colour.
        if (selectedCategory.getIsMain() == 0) {
          holder.bookmarkIcon.setVisibility(View.GONE);
          holder.cardView.setCardBackgroundColor(this.secondaryColor);
        }
        else {
          holder.bookmarkIcon.setVisibility(View.VISIBLE);
          holder.cardView.setCardBackgroundColor(this.secondaryDarkColor);
        }
        int read = database.countReadPosts(selectedCategory);
        // A negative read count is clamped to 0 before it is used as progress.
        if (read < 0) {
          read = 0;
        }
        // For example, 10 posts with 4 read shows 4/10 and leaves 6, which hides the note; 10 read
        // leaves 0 and shows it.
        holder.progressBar.setMax(selectedCategory.getCountAllPost());
        holder.progressBar.setProgress(read);

        int remainingPosts = selectedCategory.getCountAllPost() - read;
        if (remainingPosts == 0)
          holder.noteText.setVisibility(View.VISIBLE);
        else {
          holder.noteText.setVisibility(View.GONE);
        }

        // Only a root card, with parent 0, at the saved position shakes; the same position in a
        // sub-list does not. Clearing the animation stops a recycled view from carrying it over.
        if ((CategoriesActivity.this.selectedPosition == position) && (selectedCategory.getParent() == 0))
          holder.titleText.startAnimation(this.shakeAnimation);
        else {
          holder.titleText.setAnimation(null);
        }
        holder.rootView.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View view) {
            // Show an interstitial on every fifth click
            if (AdCounter.count % 5 == 0) {
              adManager.showInterstitial("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            }
            AdCounter.count += 1;
            // position is the final value captured at bind time, so the click always uses the card
            // it was bound to.
            selectedCategory = categories.get(position);

            // A main category opens in place and its position is saved and remembered; a leaf
            // opens the posts screen, with -1 as the last argument.
            if (selectedCategory.getIsMain() == 1) {
              openCategory(selectedCategory);
              positionStore.savePosition(position);
              CategoriesActivity.this.selectedPosition = position;
            } else {
              Navigator.openPosts(CategoriesActivity.this, selectedCategory, position, -1);
            }
          }
        });
      }
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
      LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // Inflates with the parent for layout params but does not attach, because RecyclerView adds
      // the view itself.
      View itemView = inflater.inflate(R.layout.categories_row, parent, false);
      return new CategoryViewHolder(itemView);
    }

    /**
     * Looks up each row's views once, when the holder is created, so binds reuse them.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder
    {
      private ImageView thumbnail;
      private TextView numberText;
      private TextView titleText;
      private TextView noteText;
      private CardView cardView;
      private View rootView;
      private ImageView bookmarkIcon;
      private ProgressBar progressBar;

      public CategoryViewHolder(View rootView)
      {
        super(rootView);
        this.rootView = rootView;

        progressBar = rootView.findViewById(R.id.pb_read);
        bookmarkIcon = rootView.findViewById(R.id.iv_bookmark);
        thumbnail = rootView.findViewById(R.id.iv_image);
        titleText = rootView.findViewById(R.id.tv_title);
        numberText = rootView.findViewById(R.id.tv_number);
        noteText = rootView.findViewById(R.id.tv_note);
        cardView = rootView.findViewById(R.id.cvCategory);
      }
    }
  }
}
