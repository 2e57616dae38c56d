/*
 * Serializable record of one life photo's URLs, text and sort order; type starts at 1, isCover
 * false.
 */
package com.cyvaza.framework.bean.user;

import java.io.Serializable;

public class LifePhotoBean implements Serializable {
    public String url;
    public String thumbUrl;
    public String description;
    public String title;
    public String date;
    public String location;
    public int sort;
    public int type = 1;
    public boolean isCover = false;

}
