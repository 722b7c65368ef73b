/*
 * A plain holder for one category, in which every setter stores its value unchecked. Navigator
 * reads the id and the parent to decide which grid or post list opens.
 */
package com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.models;

/**
 * One row of the category table, filled by DatabaseHelper; countAllPost is set only by the
 * queries that count posts.
 */
public class Category {

	/**
	 * Navigator.openPosts sends this value as the Category.ID extra when it opens this category's
	 * posts.
	 */
	private int id;
	private int order;
	private String title;
	private String language;
	private String content;
	private String image;
	private String thumbnail;
	/**
	 * When this is 0, Navigator.openMainActivity opens the root grid. Any other value is sent as
	 * the Category.ID extra, so the grid of that parent's subcategories opens.
	 */
	private int parent;
	private int isMain;
	private int countAllPost;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public int getParent() {
		return parent;
	}

	public void setParent(int parent) {
		this.parent = parent;
	}

	public int getIsMain() {
		return isMain;
	}

	public void setIsMain(int isMain) {
		this.isMain = isMain;
	}

	public int getCountAllPost() {
		return countAllPost;
	}

	public void setCountAllPost(int countAllPost) {
		this.countAllPost = countAllPost;
	}
}
