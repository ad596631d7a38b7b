package com.dorrivik.baselibrary;

import com.dorrivik.baselibrary.http.Url;

/**
 * App-wide constants and the state of the logged-in member shared between screens.
 */
public class AppConsts {
    /** Folder on external storage that holds downloaded audio: APPTAG/albumId/chapterId.mp3. */
    public static final String APPTAG = "zmlm";
    /** Preference-key prefixes, followed by an episode id. */
    public static final String ISPLAY = "isPlay_";
    public static final String PLAYPROGRESS = "playProgress_";
    /** Preference key of the chosen language: "zh" (default), "bo" or "en". */
    public static final String LANGUAGE = "language";
    public static final String AlbumId = "albumId";
    public static final String AlbumItemId = "albumItemId";
    /** Share link of an album, followed by its id. */
    public static final String ZjShareUrl = Url.BASE + "/share/album?id=";

    /** The logged-in member's id, null when logged out. */
    public static String userId;
    public static String isVip = "0";
    public static String isShop = "0";
    public static String isCreator = "0";
    public static String mssageNum;
    public static String userIcon;
    public static String userName;
    public static String userPhone;

    public static String cover;
    public static String ShareUrl;
    public static String SHAREDES;

    public static int sortType = 0;
    public static int ListenSecond = 0;
}
