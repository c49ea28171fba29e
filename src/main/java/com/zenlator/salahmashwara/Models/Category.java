/*
 * Describes one category as an id, a display name, a tags string and an int image value, with
 * public fields and matching getters and setters. Each constructor fills a different subset of
 * these, and any field a constructor skips stays null or 0.
 */
package com.zenlator.salahmashwara.Models;

public class Category {
    public String categoryId;
    public String categoryName;
    /**
     * A single string; nothing in this class splits or validates it.
     */
    public String categoryTags;
    /**
     * Held as an int, not a path or URL, and nothing here checks its value.
     */
    public int categoryImage;

    public Category() {
    }

    /**
     * Sets only the name and image, so categoryId and categoryTags stay null.
     */
    public Category(String categoryName, int categoryImage) {
        this.categoryName = categoryName;
        this.categoryImage = categoryImage;
    }

    /**
     * Leaves categoryImage at 0.
     */
    public Category(String categoryId, String categoryName, String categoryTags) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.categoryTags = categoryTags;
    }

    public Category(String categoryId, String categoryName, String categoryTags, int categoryImage) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.categoryTags = categoryTags;
        this.categoryImage = categoryImage;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public int getCategoryImage() {
        return categoryImage;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryTags() {
        return categoryTags;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryImage(int categoryImage) {
        this.categoryImage = categoryImage;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryTags(String categoryTags) {
        this.categoryTags = categoryTags;
    }
}
