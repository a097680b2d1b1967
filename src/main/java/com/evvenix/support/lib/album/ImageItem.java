package com.evvenix.support.lib.album;

/**
 * One picture of the phone's albums in the picker: its id, its file, its thumbnail and whether the
 * user picked it.
 */
public class ImageItem {
    public String imageId;
    public String thumbnailPath;
    public String imagePath;
    /**
     * Set through the picker; false for a new item.
     */
    public boolean isSelected = false;
}
