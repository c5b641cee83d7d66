/*
 * Plain data holder for one video, with public fields and no behaviour.
 */
package com.exception.android.chat.domain;

/**
 * 视频实体类
 */
public class VideoEntity {
    public int ID;
    public String title;
    public String filePath;
    public int duration;
    public int size;
}
