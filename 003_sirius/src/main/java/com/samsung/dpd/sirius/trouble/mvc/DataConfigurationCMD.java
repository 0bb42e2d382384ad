package com.samsung.dpd.sirius.trouble.mvc;

/**
 * The alerts of a category (0: all but the user category, negative: all)
 */
public class DataConfigurationCMD {
    private int categoryId;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }
}
