/*
 * A plain holder for one post, in which getters and setters pass values through unchanged.
 * Navigator sends only the id to the content screen, as the Post.ID extra. The tests read the flag
 * columns these fields mirror.
 */
package com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.models;

/**
 * One row of the post table, filled by DatabaseHelper; flags are 0 or 1.
 */
public class Post {

	/**
	 * Matches the po_id column that the tests query, and is the value Navigator.openPost puts in
	 * the intent.
	 */
	private int id;
	private int categoryId;
	private int childCategoryId;
	private String tags;
	private String title;
	private String content;
	private String note;
	private String image;
	private String audio;
	private String youtube;
	private int order;
	private int isHtml;
	/**
	 * Mirrors po_isread. The tests expect the content screen's read menu item to change it, and
	 * the categories grid to show read progress after it is set.
	 */
	private int isRead;
	/**
	 * Mirrors po_isfavorite, which the favorite menu item sets to 1 and the drawer's favorites
	 * list reads.
	 */
	private int isFavorite;
	/**
	 * Mirrors po_bookmark. A long press on a post row writes 1 to it, and the bookmark icon then
	 * shows on that row.
	 */
	private int bookmark;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public int getChildCategoryId() {
		return childCategoryId;
	}

	public void setChildCategoryId(int childCategoryId) {
		this.childCategoryId = childCategoryId;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getAudio() {
		return audio;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	public String getYoutube() {
		return youtube;
	}

	public void setYoutube(String youtube) {
		this.youtube = youtube;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getIsHtml() {
		return isHtml;
	}

	public void setIsHtml(int isHtml) {
		this.isHtml = isHtml;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public int getIsFavorite() {
		return isFavorite;
	}

	public void setIsFavorite(int isFavorite) {
		this.isFavorite = isFavorite;
	}

	public int getBookmark() {
		return bookmark;
	}

	public void setBookmark(int bookmark) {
		this.bookmark = bookmark;
	}
}
