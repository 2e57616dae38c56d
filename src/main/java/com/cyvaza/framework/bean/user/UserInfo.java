package com.cyvaza.framework.bean.user;

import com.cyvaza.framework.bean.Gift;
import com.cyvaza.framework.bean.ImpressionBean;
import com.cyvaza.framework.bean.SearchCondition;
import com.cyvaza.framework.im.nio.config.ServerInfo;
import com.cyvaza.framework.view.TagLayout;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable user record. Reference fields are serialized along with it, so their classes take
 * part in Java serialization too.
 */
public class UserInfo implements Serializable {

    public String            token;
    public long              lastActiveTime;
    /**
     * Profile, Contact and Extras are inner classes, so each instance keeps a reference to this
     * UserInfo.
     */
    public Profile           profile   = new Profile();
    public Contact           contact   = new Contact();
    public Extras            extras    = new Extras();
    public AuthServiceBean   authService = new AuthServiceBean();
    /**
     * Lists start empty rather than null, so callers can iterate or add without a null check.
     * friends nests further UserInfo objects.
     */
    public ArrayList<LifePhotoBean> lifePhotos   = new ArrayList<>();
    public ArrayList<UserInfo>      friends      = new ArrayList<>();
    public ArrayList<Gift>   gifts  = new ArrayList<>();
    public ArrayList<TagLayout.TagItem> tags     = new ArrayList<>();
    public ArrayList<ImpressionBean>      impressions  = new ArrayList<>();

    /**
     * Numeric fields default to 0 and String fields to null until filled.
     */
    public int    gender;
    public int    age;
    public int    height;
    public String hometown;
    public String address;
    public String birthday;
    public String constellation;
    public String zodiac;
    public String birthPlace;
    public String birthTime;
    public String job;
    public String marriage;
    public String ethnicity;
    public String religion;
    public String bodyType;
    public int    weight;
    public int    rating;
    public String tagLine;
    public String nation;
    public String lifeLabel;
    public String workplace;
    public String position;
    public String school;
    public int    degree;
    public String summary;
    public String income;
    public String hobby;
    public String language;
    public int    smoking;
    public int    drinking;
    public String signature;
    public String nickname;
    public String avatarUrl;
    public String qq;
    public String weixin;
    public String weibo;
    public String email;
    public String sexCode;
    public String relation;
    /**
     * Array fields have no initializer and stay null until assigned, unlike the lists above.
     */
    public String[]       interestTags;
    public int[]          tagIds;
    public int[]          hobbyIds;
    public int[]          interestIds;
    public int[]          lookingForIds;
    public int[]          photoIds;
    public int[]          giftIds;
    public int[]          labelIds;
    public String rank;
    public String distance;
    public int    sex;

    public String    city;
    public String    province;
    public SearchCondition searchCondition;
    public int       state;
    public int       searchType;
    public int       totalPages;
    public String    config;
    public int       unreadCount;
    public String    weightRange;
    public String    heightRange;
    public int[]     blockedIds;

    public ServerInfo imChannel;
    public int        version;
    public int        type;
    public int        code;

    public int loveLevel;
    public int score;
    public int vipLevel;
    public int photoCount;
    public int visitCount;
    public int likeCount;
    public int followCount;
    public int fansCount;
    public boolean verified;
    public int rankLevel;
    public int status;
    public int flag;

    public String realName;
    public int    sourceUserID;
    public int    targetUserID;

    public int commentCount;
    public int favorCount;
    public String content;
    public String    url;
    public boolean   muted;

    public String lat;
    public String lng;
    public boolean   hideLocation;

    public String  bloodType;
    public String  id;
    public int     blockType;
    public String  remark;
    public boolean vip;
    public String  phone;
    public int     followFlag;
    public String  company;
    public String  profileUrl;
    public boolean followed;

    public int         minIncome;
    public MateCondition mateCondition;
    public int         minAge;
    public int         maxAge;
    public int         minHeight;
    public int         maxHeight;

    public String  displayName;
    public int     sexFlag;
    public String  intro;
    public String  education;
    public int     typeCode;
    public int     seqNo;
    public int     pageIndex;
    public int     pageSize;
    public String  nameSpell;
    public String  nameShort;
    public String  occupation;
    public int     contactFlag;
    public String  lastMessage;
    public int     ranking;
    public String  groupName;
    public String  inviteText;
    public int     value154;
    public String  text171;
    public String  text175;
    public String  text176;
    public int[]   codes157;
    public int[]   codes167;
    public int[]   codes168;
    public int[]   codes169;
    public int[]   codes170;
    public int[]   codes173;
    public int[]   codes174;
    /** The server's user JSON as last parsed; AppPrefs saves and reloads the user from it. */
    public String  tagText;
    /** Account hash and check value from the login answer, for the account pages and the IM login. */
    public String  searchText;
    public String  searchKey;
    public String  searchConditionJson;

    /**
     * Not static, so creating a Profile needs an enclosing UserInfo, as the field initializers
     * above provide.
     */
    public class Profile implements Serializable {
        public boolean selected;
        public String  label;
        public int     level;
        public int     rank;
        public int     points;
        public int     status;
        public int     score;
        public String  upTime;
        public int     isShow;
        public boolean isAuto;
    }

    public class Contact implements Serializable {
        public String email;
        public String number;
        public String address;
        public int    kind;
        public int    status;
        public String name;
    }

    public class Extras implements Serializable {
        public String  icon;
        public String  title;
        public String  link;
        public String  content;
        public int     type;
        /**
         * enabled starts false explicitly. The other Extras fields keep Java defaults.
         */
        public boolean enabled = false;
        public int     status;
        public boolean isShare;
        public String  id;
        public String  name;
        public String  education;
        public String  school;
    }
}
