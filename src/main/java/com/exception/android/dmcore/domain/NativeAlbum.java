package com.exception.android.dmcore.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * An album (bucket) of images on the device: its name, cover and image paths.
 */
public class NativeAlbum extends Entity {

    private String name;

    private String coverPath;

    private ArrayList<String> imageList = new ArrayList<>();

    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void add(String path) {
        imageList.add(path);
    }

    public List<String> getImageList() {
        return imageList;
    }

    /** The images, without the camera entry ("") that the all-images album starts with. */
    public int getCount() {
        return imageList.contains("") ? imageList.size() - 1 : imageList.size();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
