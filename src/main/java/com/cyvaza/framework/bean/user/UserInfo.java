/*
 * Holds one user's data as a plain Serializable record: public fields that callers read and write
 * directly, nested Profile, Contact and Extras objects, lists of photos, friends, gifts, tags and
 * impressions, and many scalar and int-array fields. It has no methods, so nothing checks field
 * values or keeps them consistent with each other. The code that fills an instance decides which
 * fields are set. Because friends holds further UserInfo objects, writing one instance with Java
 * serialization also writes every friend and nested object reachable from it.
 */
package com.cyvaza.framework.bean.user;

import com.cyvaza.framework.bean.Gift;
import com.cyvaza.framework.bean.ImpressionBean;
import com.cyvaza.framework.bean.SearchCondition;
import com.cyvaza.framework.im.nio.config.ServerInfo;
import com.cyvaza.framework.view.TagLayout;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding,
 * removing or retyping a field changes it, and streams written before the change then fail to read
 * with InvalidClassException.
 */
public class UserInfo implements Serializable {

    public String            uid;
    public long              lastActiveTime;
    /**
     * The three nested objects and authService start non-null, so callers can set their fields
     * without a null check. After Java deserialization the values come from the stream instead,
     * because field initializers are not rerun.
     */
    public Profile           profile   = new Profile();
    public Contact           contact   = new Contact();
    public Extras            extras    = new Extras();
    public AuthServiceBean   authService = new AuthServiceBean();
    /**
     * Each list starts empty rather than null, so iterating or adding works on a new instance.
     * Friends may in turn list friends, and Java serialization writes such a graph, cycles
     * included, once per object.
     */
    public ArrayList<LifePhotoBean> lifePhotos   = new ArrayList<>();
    public ArrayList<UserInfo>      friends      = new ArrayList<>();
    public ArrayList<Gift>   gifts  = new ArrayList<>();
    /**
     * The list element types, and the objects held in searchCondition, imChannel and
     * mateCondition, must also be Serializable whenever present, or writing the UserInfo throws
     * NotSerializableException.
     */
    public ArrayList<TagLayout.TagItem> tags     = new ArrayList<>();
    public ArrayList<ImpressionBean>      impressions  = new ArrayList<>();

    /**
     * Unset numeric codes read as 0 and unset strings as null, so a 0 code cannot be told apart
     * from one never filled.
     */
    public int    gender;
    public int    age;
    public int    companyTypeCode;
    public String hometown;
    public String address;
    public String smokeCode;
    public String drinkCode;
    public String zodiac;
    public String birthPlace;
    public String birthTime;
    public String job;
    public String marriage;
    public String ethnicity;
    public String religion;
    public String homeRankingCode;
    public int    companyIndustryCode;
    public int    rating;
    public String provinceCode;
    public String nation;
    public String lifeLabel;
    public String residenceProvinceCode;
    public String position;
    public String school;
    public int    majorCode;
    public String summary;
    public String workStateCode;
    public String languageCode;
    public String universityCode;
    public int    beliefCode;
    public int    drinking;
    public String signature;
    public String nickname;
    public String avatarUrl;
    public String nick;
    public String weixin;
    public String avatar;
    public String email;
    public String sexCode;
    public String relation;
    /**
     * Array fields start null, unlike the lists above, so readers must check for null before
     * taking a length or looping.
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

    public String    bodyTypeCode;
    public String    hairstyleCode;
    public SearchCondition searchCondition;
    public int       bloodTypeCode;
    public int       likeState;
    public int       incomeCode;
    public String    config;
    public int       unreadCount;
    public String    weightRange;
    public String    heightRange;
    public int[]     blockedIds;

    public ServerInfo imChannel;
    public int        houseCode;
    public int        type;
    public int        code;

    public int loveLevel;
    public int avatarStatus;
    public int vipLevel;
    public int photoCount;
    public int visitCount;
    public int parentalStatusCode;
    public int followCount;
    public int fansCount;
    public boolean verified;
    public int rankLevel;
    public int status;
    public int constellationCode;

    public String realName;
    public int    sourceUserID;
    public int    targetUserID;

    public int educationCode;
    public int marriageCode;
    public String content;
    public String    url;
    public boolean   muted;

    public String lat;
    public String lng;
    public boolean   hideLocation;

    public String  platform;
    public String  id;
    public int     blockType;
    public String  remark;
    public boolean online;
    public String  phone;
    public int     followFlag;
    public String  residenceCityCode;
    public String  heightCm;
    public boolean followed;

    public int         creditLevel;
    public MateCondition mateCondition;
    public int         fatherWorkCode;
    public int         motherWorkCode;
    public int         parentalEconomyCode;
    public int         parentalInsuranceCode;

    public String  quid;
    public int     ageYears;
    public String  cityCode;
    public String  weightKg;
    public int     carCode;
    public int     nationCode;
    public int     childrenCode;
    public int     careerCode;
    public String  nameSpell;
    public String  faceTypeCode;
    public String  occupation;
    public int     contactFlag;
    public String  lastMessage;
    public int     ranking;
    public String  groupName;
    public String  completeness;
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
    public String  userJson;
    /** Account hash and check value from the login answer, for the account pages and the IM login. */
    public String  accountHash;
    public String  accountCheck;
    public String  searchConditionJson;

    /**
     * Profile, Contact and Extras are inner, non-static classes. An instance can only be created
     * through an enclosing UserInfo and keeps a reference to it, so serializing one alone also
     * serializes that UserInfo.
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
        public boolean enabled = false;
        public int     status;
        public boolean isShare;
        public String  id;
        public String  name;
        public String  education;
        public String  school;
    }
}
