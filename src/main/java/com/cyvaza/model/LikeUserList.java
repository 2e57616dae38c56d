/*
 * Holds one page of liked users with current and total page numbers.
 */
package com.cyvaza.model;

import java.util.ArrayList;
import java.util.List;

public class LikeUserList {
    public int currentPage;
    public int totalPage;
    public List<LikeUserBean> users = new ArrayList<>();
}
