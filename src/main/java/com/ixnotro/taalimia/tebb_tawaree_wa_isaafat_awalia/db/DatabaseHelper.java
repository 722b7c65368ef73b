/*
 * Reads and updates a bundled SQLite file of categories and posts. copyDatabaseIfMissing must run
 * first: it copies the asset into the app's databases folder, whose path the constructor works
 * out. Every query method opens the database, turns each cursor row into a Category or Post by
 * column name, and then closes the cursor and the helper, so each call starts on a fresh
 * connection. Language-aware queries filter on the application's static language code. The toggle
 * methods flip one 0/1 flag of a post, chosen by its id.
 */
package com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.config.AppConstants;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.models.Category;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.models.Post;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.utils.StarterApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Static, so all helpers share it and each constructor call rewrites it. copyDatabaseIfMissing
	 * builds its copy target from it, so a helper must exist before the copy runs.
	 */
	public static String databasesPath = "";
	private final Context appContext;
	private SQLiteDatabase cachedDatabase;

	public DatabaseHelper(Context context) {
		// Passes no cursor factory and version 1, so onUpgrade runs only if this number is raised
		// above the version recorded in the file.
		super(context, AppConstants.dbFileName, null, 1);
		// The databases folder sits beside the files folder: a files directory of
		// /data/data/app/files gives /data/data/app/databases/. The path ends in a slash so the
		// file name can be appended directly.
		databasesPath = context.getFilesDir().getParentFile().getPath()
				+ "/databases/";
		this.appContext = context;
	}

	// The database is copied from the assets, so there is nothing to create
	// or upgrade here.
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Writes the inverse of the flag held by the passed object, not of the value stored in the
	 * table, so an object read earlier decides the result: one read with 0 writes 1 even if the
	 * row changed since. Returns the number of rows updated, which is 0 when no post has that id.
	 * The object's own flag is left as it was.
	 */
	public int toggleFavorite(Post object) {
		ContentValues values = new ContentValues();
		// Any non-zero flag becomes 0 and only 0 becomes 1, so a value such as 2 in the object is
		// cleared.
		values.put("po_isfavorite",
				object.getIsFavorite() == 0 ? 1 : 0);
		int count = getReadableDatabase().update("post", values,
				"po_id=?",
				new String[] { "" + object.getId() });
		this.close();
		return count;
	}

	/**
	 * Flips po_bookmark the same way toggleFavorite flips po_isfavorite, from the value in the
	 * passed object, and returns the number of rows changed.
	 */
	public int toggleBookmark(Post object) {
		ContentValues values = new ContentValues();
		values.put("po_bookmark",
				object.getBookmark() == 0 ? 1 : 0);
		int count = getReadableDatabase().update("post", values,
				"po_id=?",
				new String[] { "" + object.getId() });
		this.close();
		return count;
	}

	/**
	 * Flips po_isread from the passed object's value. countReadPosts counts rows where this column
	 * is 1, so toggling a read post back to 0 lowers that count.
	 */
	public int toggleRead(Post object) {
		ContentValues values = new ContentValues();
		values.put("po_isread",
				object.getIsRead() == 0 ? 1 : 0);
		int count = getReadableDatabase().update("post", values,
				"po_id=?",
				new String[] { "" + object.getId() });
		this.close();
		return count;
	}

	/**
	 * Releases the connection opened by getReadableDatabase, so each query method ends with no
	 * open database and the next call reopens it.
	 */
	@Override
	public synchronized void close() {
		if (cachedDatabase != null)
			cachedDatabase.close();
		super.close();

	}

	/**
	 * Copies the database from the local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transfering byte stream.
	 * */
	public void copyDatabaseIfMissing() {

		// Only the presence of the file is checked. An existing copy is kept even if the bundled
		// asset differs, so new asset contents reach a device only when the file is absent.
		boolean dbExist = (new File(databasesPath + AppConstants.dbFileName))
				.exists();

		if (!dbExist) {

			// By calling this method an empty database will be created into the
			// private folder
			this.getReadableDatabase();
			// The connection opened just above is closed before the file is overwritten, so no
			// open handle is left on the bytes being replaced.
			this.close();
			// Path to the just created empty db
			String outFileName = DatabaseHelper.databasesPath
					+ AppConstants.dbFileName;
			// Open your local db as the input stream and the empty db as the output stream; both
			// are closed whether the copy succeeds or fails.
			try (InputStream myInput = this.appContext.getAssets().open(
						AppConstants.dbFileName);
					OutputStream myOutput = new FileOutputStream(outFileName)) {
				// transfer bytes from the inputfile to the outputfile
				byte[] buffer = new byte[1024];
				int length;
				// read returns -1 at the end of the asset, which ends the loop. A 2500-byte asset
				// is written in chunks of 1024, 1024 and 452 bytes.
				while ((length = myInput.read(buffer)) > 0) {
					myOutput.write(buffer, 0, length);
				}
				myOutput.flush();
			} catch (IOException e) {
				// The empty or partial file is removed, so the next start copies the asset again.
				new File(outFileName).delete();
				// Error is unchecked and is not an Exception, so a caller's catch of Exception
				// does not intercept it.
				throw new Error("Error Copying DataBase");
			}
		}
	}

	/**
	 * Returns every category row, of every language, with no ORDER BY, so the list follows
	 * SQLite's row order. The post count is left unset because no post table is joined.
	 */
	public List<Category> getCategories() {
		List<Category> categories = new ArrayList<>();
		SQLiteDatabase db = this.getReadableDatabase();

		String selectQuery = "SELECT * FROM category";

		Cursor cursor = db.rawQuery(selectQuery, null);

		// moveToFirst is false on an empty result, so an empty table yields an empty list instead
		// of a read of a missing row.
		if (cursor.moveToFirst()) {
			do {
				Category category = new Category();
				category.setId(cursor
						.getInt(cursor
								.getColumnIndexOrThrow("cat_id")));
				category.setTitle(cursor
						.getString(cursor
								.getColumnIndexOrThrow("cat_title")));
				category.setContent(cursor
						.getString(cursor
								.getColumnIndexOrThrow("cat_content")));
				category.setImage(cursor
						.getString(cursor
								.getColumnIndexOrThrow("cat_image")));
				category.setThumbnail(cursor
						.getString(cursor
								.getColumnIndexOrThrow("cat_thumbnail")));
				category.setLanguage(cursor
						.getString(cursor
								.getColumnIndexOrThrow("cat_language")));
				category.setIsMain(
						cursor.getInt(cursor
								.getColumnIndexOrThrow("cat_ismain")));
				category.setParent(
						cursor.getInt(cursor
								.getColumnIndexOrThrow("cat_parent")));
				category.setOrder(cursor
						.getInt(cursor
								.getColumnIndexOrThrow("cat_order")));

				categories.add(category);
			} while (cursor.moveToNext());
		}
		cursor.close();
		this.close();
		return categories;
	}

	/**
	 * Loads every post of every language with all its fields, in SQLite's row order.
	 */
	public List<Post> getPosts() {
		List<Post> posts = new ArrayList<>();
		SQLiteDatabase db = this.getReadableDatabase();
		String selectQuery = "SELECT * FROM post";
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				Post post = new Post();
				post.setId(
						cursor.getInt(cursor
								.getColumnIndexOrThrow("po_id")));
				post.setTitle(cursor
				.getString(cursor
						.getColumnIndexOrThrow("po_title")));
				post.setContent(
						cursor.getString(cursor
								.getColumnIndexOrThrow("po_content")));
				post.setNote(
						cursor.getString(cursor
								.getColumnIndexOrThrow("po_note")));
				post.setImage(
						cursor.getString(cursor
								.getColumnIndexOrThrow("po_image")));
				post.setOrder(
						cursor.getInt(cursor
								.getColumnIndexOrThrow("po_order")));
				post.setAudio(
						cursor.getString(cursor
								.getColumnIndexOrThrow("po_audio")));
				post.setIsHtml(
						cursor.getInt(cursor
								.getColumnIndexOrThrow("po_ishtml")));
				post.setIsRead(
						cursor.getInt(cursor
								.getColumnIndexOrThrow("po_isread")));
				post.setIsFavorite(
						cursor.getInt(cursor
								.getColumnIndexOrThrow("po_isfavorite")));
				post.setCategoryId(
						cursor.getInt(cursor
								.getColumnIndexOrThrow("po_category_id")));
				post.setTags(
						cursor.getString(cursor
								.getColumnIndexOrThrow("po_tags")));
				post.setBookmark(
						cursor.getInt(cursor
								.getColumnIndexOrThrow("po_bookmark")));
				post.setChildCategoryId(
						cursor.getInt(cursor
								.getColumnIndexOrThrow("po_child_category_id")));
				post.setYoutube(
						cursor.getString(cursor
								.getColumnIndexOrThrow("po_youtube")));
				posts.add(post);
			} while (cursor.moveToNext());
		}
		cursor.close();
		this.close();
		return posts;
	}

	public List<Category> getCategoriesWithPostCounts() {
		List<Category> categoryList = new ArrayList<>();

		SQLiteDatabase db = this.getReadableDatabase();

		// The inner join drops categories with no posts. GROUP BY cat_id with COUNT(po_id) gives
		// one row per category with its post total: a category owning 3 posts through
		// po_category_id comes back once with cat_count_all_post 3. Only categories whose
		// cat_language equals the application's language code are kept, sorted by cat_order, and
		// the code is placed inside quotes in the SQL text.
		String selectQuery = "SELECT *, COUNT(po_id) AS cat_count_all_post "
				+ " FROM category JOIN post ON cat_id = po_category_id"
				+ " WHERE cat_language = '"
				+ StarterApplication.languageCode + "' " + " GROUP BY  cat_id"
				+ " ORDER BY  cat_order ASC";

		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				Category category = new Category();
				category.setId(cursor
						.getInt(cursor
								.getColumnIndexOrThrow("cat_id")));
				category.setTitle(cursor
						.getString(cursor
								.getColumnIndexOrThrow("cat_title")));
				category.setContent(cursor
						.getString(cursor
								.getColumnIndexOrThrow("cat_content")));
				category.setImage(cursor
						.getString(cursor
								.getColumnIndexOrThrow("cat_image")));
				category.setThumbnail(cursor
						.getString(cursor
								.getColumnIndexOrThrow("cat_thumbnail")));
				category.setLanguage(cursor
						.getString(cursor
								.getColumnIndexOrThrow("cat_language")));
				// This count exists only here and in getSubCategories, where COUNT is aliased to
				// cat_count_all_post. getCategories and getCategory never set it.
				category.setCountAllPost(
						cursor.getInt(cursor
								.getColumnIndexOrThrow("cat_count_all_post")));
				category.setIsMain(
						cursor.getInt(cursor
								.getColumnIndexOrThrow("cat_ismain")));
				category.setParent(
						cursor.getInt(cursor
								.getColumnIndexOrThrow("cat_parent")));
				category.setOrder(cursor
						.getInt(cursor
								.getColumnIndexOrThrow("cat_order")));
				categoryList.add(category);
			} while (cursor.moveToNext());
		}
		cursor.close();
		this.close();
		return categoryList;
	}

	public List<Category> getSubCategories(int parent) {
		List<Category> categoriesList = new ArrayList<>();

		SQLiteDatabase db = this.getReadableDatabase();

		// Counts posts through po_child_category_id rather than po_category_id, so each
		// sub-category of the given parent gets the number of posts filed under it. Sub-categories
		// with no posts are dropped by the join, and the result is ordered by cat_id, not
		// cat_order, with no language filter.
		String selectQuery = "SELECT *, COUNT(po_id) AS cat_count_all_post "
				+ " FROM category JOIN post ON cat_id = po_child_category_id"
				+ " WHERE cat_parent = " + parent
				+ " GROUP BY  cat_id ORDER BY  cat_id ASC";

		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				Category category = new Category();
				category.setId(cursor
						.getInt(cursor
								.getColumnIndexOrThrow("cat_id")));
				category.setTitle(cursor
						.getString(cursor
								.getColumnIndexOrThrow("cat_title")));
				category.setContent(cursor
						.getString(cursor
								.getColumnIndexOrThrow("cat_content")));
				category.setImage(cursor
						.getString(cursor
								.getColumnIndexOrThrow("cat_image")));
				category.setThumbnail(cursor
						.getString(cursor
								.getColumnIndexOrThrow("cat_thumbnail")));
				category.setLanguage(cursor
						.getString(cursor
								.getColumnIndexOrThrow("cat_language")));
				category.setCountAllPost(
						cursor.getInt(cursor
								.getColumnIndexOrThrow("cat_count_all_post")));
				category.setIsMain(
						cursor.getInt(cursor
								.getColumnIndexOrThrow("cat_ismain")));
				category.setParent(
						cursor.getInt(cursor
								.getColumnIndexOrThrow("cat_parent")));
				category.setOrder(cursor
						.getInt(cursor
								.getColumnIndexOrThrow("cat_order")));
				categoriesList.add(category);
			} while (cursor.moveToNext());
		}
		cursor.close();
		this.close();
		return categoriesList;
	}

	/**
	 * When no row has this id, the method still returns a Category built by its no-argument
	 * constructor with none of the setters called, rather than null.
	 */
	public Category getCategory(int id) {
		Category category = new Category();
		SQLiteDatabase db = this.getReadableDatabase();
		String selectQuery = "SELECT * FROM category WHERE cat_id = " + id;

		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {

			category.setId(cursor
					.getInt(cursor
							.getColumnIndexOrThrow("cat_id")));
			category.setTitle(cursor
					.getString(cursor
							.getColumnIndexOrThrow("cat_title")));
			category.setContent(cursor
					.getString(cursor
							.getColumnIndexOrThrow("cat_content")));
			category.setImage(cursor
					.getString(cursor
							.getColumnIndexOrThrow("cat_image")));
			category.setThumbnail(cursor
					.getString(cursor
							.getColumnIndexOrThrow("cat_thumbnail")));
			category.setLanguage(cursor
					.getString(cursor
							.getColumnIndexOrThrow("cat_language")));
			category.setIsMain(cursor.getInt(cursor
					.getColumnIndexOrThrow("cat_ismain")));
			category.setParent(cursor.getInt(cursor
					.getColumnIndexOrThrow("cat_parent")));
			category.setOrder(cursor.getInt(cursor
					.getColumnIndexOrThrow("cat_order")));
		}
		cursor.close();
		this.close();
		return category;
	}

	/**
	 * Parent 0 marks a top-level category, matched on po_category_id; any other parent matches on
	 * po_child_category_id. For category 7 with parent 0, the query ends in po_category_id = 7 AND
	 * po_isread = 1.
	 */
	public int countReadPosts(Category category) {
		int count = 0;

		SQLiteDatabase db = this.getReadableDatabase();

		// Top-level categories match on po_category_id, sub-categories on
		// po_child_category_id
		String selectQuery = "SELECT COUNT( po_id ) AS cat_count_read_post FROM post WHERE "
				+ ((category.getParent() == 0) ? "po_category_id = " + category.getId()
				: "po_child_category_id = " + category.getId())
				+ " AND po_isread = " + 1;
		Cursor cursor = db.rawQuery(selectQuery, null);
		// COUNT returns exactly one row even when nothing matches, so the row is read without
		// checking moveToFirst, and a category with no read posts gives 0.
		cursor.moveToFirst();
		count = cursor.getInt(0);
		cursor.close();
		this.close();
		return count;
	}

	/**
	 * Looks up one post by id and fills every column that getPosts reads except po_order. An
	 * unknown id returns a Post with no setters called.
	 */
	public Post getPost(int id) {

		Post post = new Post();
		SQLiteDatabase db = this.getReadableDatabase();
		String selectQuery = "SELECT * FROM post WHERE po_id = " + id;
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			post.setId(cursor.getInt(cursor
					.getColumnIndexOrThrow("po_id")));
			post.setTitle(cursor.getString(cursor
					.getColumnIndexOrThrow("po_title")));
			post.setContent(cursor.getString(cursor
					.getColumnIndexOrThrow("po_content")));
			post.setNote(cursor.getString(cursor
					.getColumnIndexOrThrow("po_note")));
			post.setImage(cursor.getString(cursor
					.getColumnIndexOrThrow("po_image")));
			post.setAudio(cursor.getString(cursor
					.getColumnIndexOrThrow("po_audio")));
			post.setIsHtml(cursor.getInt(cursor
					.getColumnIndexOrThrow("po_ishtml")));
			post.setIsRead(cursor.getInt(cursor
					.getColumnIndexOrThrow("po_isread")));
			post.setIsFavorite(cursor.getInt(cursor
					.getColumnIndexOrThrow("po_isfavorite")));
			post.setCategoryId(cursor.getInt(cursor
					.getColumnIndexOrThrow("po_category_id")));
			post.setTags(cursor.getString(cursor
					.getColumnIndexOrThrow("po_tags")));
			post.setBookmark(cursor.getInt(cursor
					.getColumnIndexOrThrow("po_bookmark")));
			post.setChildCategoryId(cursor.getInt(cursor
					.getColumnIndexOrThrow("po_child_category_id")));
			post.setYoutube(cursor.getString(cursor
					.getColumnIndexOrThrow("po_youtube")));

		}

		cursor.close();
		this.close();

		return post;

	}

	/**
	 * Matches po_bookmark against the given value, so passing 1 lists bookmarked posts and 0 lists
	 * the others. The list is limited to posts whose child category is in the current language.
	 */
	public List<Post> getBookmarkedPosts(int isBookmarked) {
		List<Post> postsList = new ArrayList<>();
		SQLiteDatabase db = this.getReadableDatabase();
		String selectQuery = "SELECT * FROM post JOIN category"
				+ " ON po_child_category_id = cat_id"
				+ " WHERE po_bookmark = "
				+ isBookmarked + " AND cat_language"
				+ " = '"
				+ StarterApplication.languageCode
				+ "'";

		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				// Only list-level fields are filled. Content, note, audio, order, the HTML and
				// read flags and the YouTube value stay unset, so a caller needing them must load
				// the post through getPost.
				Post post = new Post();
				post.setId(cursor
						.getInt(cursor
								.getColumnIndexOrThrow("po_id")));
				post.setTitle(cursor
				.getString(cursor
						.getColumnIndexOrThrow("po_title")));
				post.setTags(
						cursor.getString(cursor
								.getColumnIndexOrThrow("po_tags")));
				post.setImage(
						cursor.getString(cursor
								.getColumnIndexOrThrow("po_image")));
				post.setIsFavorite(
						cursor.getInt(cursor
								.getColumnIndexOrThrow("po_isfavorite")));
				post.setCategoryId(
						cursor.getInt(cursor
								.getColumnIndexOrThrow("po_category_id")));
				post.setBookmark(
						cursor.getInt(cursor
								.getColumnIndexOrThrow("po_bookmark")));
				post.setChildCategoryId(
						cursor.getInt(cursor
								.getColumnIndexOrThrow("po_child_category_id")));

				postsList.add(post);
			} while (cursor.moveToNext());
		}
		cursor.close();
		this.close();
		return postsList;
	}

	/**
	 * A type of 1 selects posts by their top-level category; any other value selects by child
	 * category. The join is always on po_category_id, so the category columns in each row belong
	 * to the top-level category either way.
	 */
	public List<Post> getPostsForCategory(int categoryId, int type) {
		List<Post> postsList = new ArrayList<>();
		SQLiteDatabase db = this.getReadableDatabase();
		String query = (type == 1 ? "SELECT * FROM post"
				+ " JOIN category ON po_category_id = cat_id"
				+ " WHERE po_category_id = " + categoryId
				: "SELECT * FROM post"
						+ " JOIN category ON po_category_id = cat_id"
						+ " WHERE po_child_category_id = " + categoryId);
		// AppConstants.sortDescending is read on every call, so changing it affects the next list
		// loaded. Ties in po_order have no defined order.
		String selectQuery = (AppConstants.sortDescending) ? query + " ORDER BY  po_order DESC" : query + " ORDER BY  "
				+ "po_order ASC";

		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				Post post = new Post();
				post.setId(
						cursor.getInt(cursor
								.getColumnIndexOrThrow("po_id")));
				post.setTitle(cursor.getString(cursor
						.getColumnIndexOrThrow("po_title")));
				post.setContent(
						cursor.getString(cursor
								.getColumnIndexOrThrow("po_content")));
				post.setNote(
						cursor.getString(cursor
								.getColumnIndexOrThrow("po_note")));
				post.setImage(
						cursor.getString(cursor
								.getColumnIndexOrThrow("po_image")));
				post.setOrder(cursor.getInt(cursor
						.getColumnIndexOrThrow("po_order")));
				post.setAudio(
						cursor.getString(cursor
								.getColumnIndexOrThrow("po_audio")));
				post.setIsHtml(
						cursor.getInt(cursor
								.getColumnIndexOrThrow("po_ishtml")));
				post.setIsRead(
						cursor.getInt(cursor
								.getColumnIndexOrThrow("po_isread")));
				post.setIsFavorite(
						cursor.getInt(cursor
								.getColumnIndexOrThrow("po_isfavorite")));
				post.setCategoryId(
						cursor.getInt(cursor
								.getColumnIndexOrThrow("po_category_id")));
				post.setTags(
						cursor.getString(cursor
								.getColumnIndexOrThrow("po_tags")));
				post.setBookmark(
						cursor.getInt(cursor
								.getColumnIndexOrThrow("po_bookmark")));
				post.setChildCategoryId(
						cursor.getInt(cursor
								.getColumnIndexOrThrow("po_child_category_id")));
				post.setYoutube(
						cursor.getString(cursor
								.getColumnIndexOrThrow("po_youtube")));

				postsList.add(post);
			} while (cursor.moveToNext());
		}
		cursor.close();
		this.close();
		return postsList;
	}

	/**
	 * Same shape as getBookmarkedPosts, with po_isfavorite in place of po_bookmark: passing 1
	 * lists favourites in the current language. The same partial field set is filled.
	 */
	public List<Post> getFavoritePosts(int isFav) {
		List<Post> postsList = new ArrayList<>();
		SQLiteDatabase db = this.getReadableDatabase();
		String selectQuery = "SELECT * FROM post JOIN category"
				+ " ON po_child_category_id = cat_id"
				+ " WHERE po_isfavorite = "
				+ isFav + " AND cat_language"
				+ " = '"
				+ StarterApplication.languageCode
				+ "'";
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				Post post = new Post();
				post.setId(
						cursor.getInt(cursor
								.getColumnIndexOrThrow("po_id")));
				post.setTitle(cursor.getString(cursor
						.getColumnIndexOrThrow("po_title")));
				post.setTags(
						cursor.getString(cursor
								.getColumnIndexOrThrow("po_tags")));
				post.setImage(
						cursor.getString(cursor
								.getColumnIndexOrThrow("po_image")));
				post.setIsFavorite(
						cursor.getInt(cursor
								.getColumnIndexOrThrow("po_isfavorite")));
				post.setCategoryId(
						cursor.getInt(cursor
								.getColumnIndexOrThrow("po_category_id")));
				post.setBookmark(
						cursor.getInt(cursor
								.getColumnIndexOrThrow("po_bookmark")));
				post.setChildCategoryId(
						cursor.getInt(cursor
								.getColumnIndexOrThrow("po_child_category_id")));

				postsList.add(post);
			} while (cursor.moveToNext());
		}
		cursor.close();
		this.close();
		return postsList;
	}

	/**
	 * Returns at most five posts, fewer when the language has fewer, in a new random order on each
	 * call. Unlike getBookmarkedPosts, getFavoritePosts and getPostsByLanguage, it joins on
	 * po_category_id, so the language comes from the top-level category.
	 */
	public List<Post> getRandomPosts() {
		List<Post> postsList = new ArrayList<>();
		SQLiteDatabase db = this.getReadableDatabase();
		String query = "SELECT * FROM post JOIN category"
				+ " ON po_category_id = cat_id"
				+ " WHERE cat_language = '"
				+ StarterApplication.languageCode + "' ORDER BY RANDOM() LIMIT 5";
		Cursor cursor = db.rawQuery(query, null);

		if (cursor.moveToFirst()) {
			do {
				Post post = new Post();
				post.setId(
						cursor.getInt(cursor
								.getColumnIndexOrThrow("po_id")));
				post.setTitle(cursor.getString(cursor
						.getColumnIndexOrThrow("po_title")));
				post.setContent(
						cursor.getString(cursor
								.getColumnIndexOrThrow("po_content")));
				post.setNote(
						cursor.getString(cursor
								.getColumnIndexOrThrow("po_note")));
				post.setImage(
						cursor.getString(cursor
								.getColumnIndexOrThrow("po_image")));
				post.setOrder(
						cursor.getInt(cursor
								.getColumnIndexOrThrow("po_order")));
				post.setAudio(
						cursor.getString(cursor
								.getColumnIndexOrThrow("po_audio")));
				post.setIsHtml(
						cursor.getInt(cursor
								.getColumnIndexOrThrow("po_ishtml")));
				post.setIsRead(
						cursor.getInt(cursor
								.getColumnIndexOrThrow("po_isread")));
				post.setIsFavorite(
						cursor.getInt(cursor
								.getColumnIndexOrThrow("po_isfavorite")));
				post.setCategoryId(
						cursor.getInt(cursor
								.getColumnIndexOrThrow("po_category_id")));
				post.setTags(
						cursor.getString(cursor
								.getColumnIndexOrThrow("po_tags")));
				post.setBookmark(cursor.getInt(cursor
						.getColumnIndexOrThrow("po_bookmark")));
				post.setChildCategoryId(
						cursor.getInt(cursor
								.getColumnIndexOrThrow("po_child_category_id")));
				post.setYoutube(cursor.getString(cursor
						.getColumnIndexOrThrow("po_youtube")));

				postsList.add(post);
			} while (cursor.moveToNext());
		}
		cursor.close();
		this.close();
		return postsList;

	}

	/**
	 * Returns posts whose child category is in the current language, with the field set of
	 * getBookmarkedPosts plus the content that the search matches.
	 */
	public List<Post> getPostsByLanguage() {
		List<Post> postsList = new ArrayList<>();
		SQLiteDatabase db = this.getReadableDatabase();
		// No ORDER BY is given, so posts come in SQLite's row order. Content is read here, unlike
		// in the bookmark and favourite lists, while note, audio, order, the HTML and read flags
		// and the YouTube value stay unset.
		String query = "SELECT * FROM post JOIN category"
				+ " ON po_child_category_id = cat_id"
				+ " WHERE cat_language = '"
				+ StarterApplication.languageCode + "'";
		Cursor cursor = db.rawQuery(query, null);
		if (cursor.moveToFirst()) {
			do {
				Post post = new Post();
				post.setId(
						cursor.getInt(cursor
								.getColumnIndexOrThrow("po_id")));
				post.setTitle(cursor.getString(cursor
						.getColumnIndexOrThrow("po_title")));
				post.setContent(cursor.getString(cursor
						.getColumnIndexOrThrow("po_content")));
				post.setTags(
						cursor.getString(cursor
								.getColumnIndexOrThrow("po_tags")));
				post.setImage(
						cursor.getString(cursor
								.getColumnIndexOrThrow("po_image")));
				post.setIsFavorite(
						cursor.getInt(cursor
								.getColumnIndexOrThrow("po_isfavorite")));
				post.setCategoryId(
						cursor.getInt(cursor
								.getColumnIndexOrThrow("po_category_id")));
				post.setBookmark(cursor.getInt(cursor
						.getColumnIndexOrThrow("po_bookmark")));
				post.setChildCategoryId(
						cursor.getInt(cursor
								.getColumnIndexOrThrow("po_child_category_id")));

				postsList.add(post);
			} while (cursor.moveToNext());
		}
		cursor.close();
		this.close();
		return postsList;

	}

}
