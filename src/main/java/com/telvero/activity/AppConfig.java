/*
 * Works out which ad identifiers the running app should use by checking three sources in a fixed
 * order of precedence. initAppConfig stores the context and package name in static fields and
 * copies the package name to MyConstants. It then scans the update records loaded from an asset
 * for entries whose package name matches, taking their ad ids and, only when none is stored yet,
 * their album string for AppSetting. Non-empty ids already stored in AppSetting then replace the
 * asset values, and string resources fill in the banner and interstitial ids if both earlier
 * sources left them null or empty. The public AD_* fields hold resolved values only after
 * initAppConfig has run; until then they are empty strings.
 */
package com.telvero.activity;

import android.content.Context;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.activity.applock.MyConstants;
import com.telvero.model.AppUpdateItem;
import com.telvero.service.BitService;
import com.telvero.utils.AppSetting;
import com.telvero.utils.JsonUtils;
import com.telvero.utils.LoggerFactory;

import java.util.List;

/**
 * Mixes per-instance state (the AD_* ids, listAppUpdate, the FACE_ID strings, gitUrl) with static
 * state (mContext, packageName). Whichever instance ran initAppConfig most recently decides the
 * static values that every instance sees.
 */
public class AppConfig {
    /**
     * Shared by all instances and by any code that reads AppConfig.mContext directly. It is null
     * until initAppConfig first runs, and after that it holds the context passed by the latest
     * call.
     */
    public static Context mContext;
    /**
     * Copied from mContext.getPackageName() in initAppConfig and also written to
     * MyConstants.MY_PACKAGE_NAME. It is null before the first call.
     */
    public static String packageName;
    /**
     * Records parsed by JsonUtils.loadAppUpdateAsset on each initAppConfig call. When the loader
     * returns null, this stays null and the whole asset lookup step is skipped.
     */
    public List<AppUpdateItem> listAppUpdate;

    /**
     * Private compile-time constants, each a fully qualified dotted package id. Being private,
     * they can be referenced only from inside this class.
     */
    private static final String APP_PACKAGENAME_HEART = "com.heart.live.wallpaper.lockscreen.applock.fourk.wallpaper";
    private static final String APP_PACKAGENAME_S8PLUS = "com.s8plus.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_EIFFEL = "com.eiffel.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_INFINITY = "com.infinity.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_BABY = "com.babycute.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_BROKEN = "com.broken.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_COOL = "com.cool.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_DRAGON = "com.dragon.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_EARTH = "com.earth.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_GALAXYA5 = "com.galaxya5.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_MOTOROLA = "com.moto.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_NOTES678 = "com.galaxy.notes678.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_PHOENIX = "com.phoenix.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_PYRAMID = "com.pyramid.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_ZOMBIE = "com.zombie.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_BESTSAMSUNG = "com.best.wallpaper.forsamsung.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_SUNSET = "com.sunset.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_GREATWALL = "com.great.wall.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_PISA = "com.pisa.tower.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_J3J5 = "com.j3j5.wallpaper.pattern.lockscreen.applock";

    private static final String APP_PACKAGENAME_SAKURA = "com.sakura.wallpaper.lockscreen.applock.pattern.lock";
    private static final String APP_PACKAGENAME_LOVE= "com.hdwallpaper.lovelockscreen.patternlock";
    private static final String APP_PACKAGENAME_S8= "com.s8.galaxy.wallpapers.pattern.lock";

    private static final String APP_PACKAGENAME_4K = "com.fourk.hd.wallpaper.applock.love.pattern.lockscreen";
    private static final String APP_PACKAGENAME_HTC = "com.htc.ultra.play.wallpaper.love.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_IOS = "com.ios.iphone.wallpaper.love.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_J7_SAMSUNG = "com.J1J5J7A5.wallpaper.love.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_LG_G6 = "com.lg.g6.wallpaper.love.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_NEWYORK = "com.newyork.wallpaper.love.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_NIGHT_CITY = "com.night.city.wallpaper.love.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_NOTE8 = "com.note8.wallpaper.galaxy.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_OCEAN = "com.ocean.sea.wallpaper.love.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_OPPO = "com.oppo.f1s.neo7.wallpaper.love.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_OPPO_R7 = "com.oppo.r7.find.wallpaper.love.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_PHOTO_KEYBOARD = "com.keyboard.wallpaper.love.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_POLIGON = "com.poligon.wallpaper.love.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_ROSE = "com.rose.live.wallpaper.flower.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_SKY = "com.sky.heaven.wallpaper.love.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_SONY = "com.sony.z5.z6z7.wallpaper.love.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_U_ULTRA = "com.ultra.live.wallpaper.love.pattern.lockscreen.applock";

    private static final String APP_PACKAGENAME_NEW_YEAR = "com.lockscreen.newyear.patternlock";
    private static final String APP_PACKAGENAME_CHRISTMAS = "com.lockscreen.christmas.patternlock";
    private static final String APP_PACKAGENAME_UNIVERSE = "com.universe.hdwallpaper.wallpaper.lockscreen.applock.pattern.lock";
    private static final String APP_PACKAGENAME_SPRING = "com.spring.hdwallpaper.wallpaper.lockscreen.applock.pattern.lock";
    private static final String APP_PACKAGENAME_SUMMER = "com.summer.live.wallpaper.background.lockscreen.applock";
    private static final String APP_PACKAGENAME_AUTUM = "com.autum.wallpaper.background.lockscreen.applock";
    private static final String APP_PACKAGENAME_WINTER = "com.winter.wallpaper.hdwallpaper.lockscreen.applock";

    private static final String APP_PACKAGENAME_ANDROID = "com.android.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_IOS_11 = "com.ios.11.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_LOL = "com.forlol.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_FORANDROID = "com.forandroid.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_FOROPPO = "com.foroppo.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_FOR_LG = "com.wallpaper.forlg.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_HIPSTER = "com.hipster.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_VALENTINE = "com.valentine.wallpaper.love.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_LONDON = "com.london.wallpaper.love.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_BUTTERFLY_FASHION = "com.butterflyfashion.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_BLACK = "com.black.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_LAVENDER = "com.lavender.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_KEEP_CALM = "com.keepcalm.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_DREAM_NIGHT = "com.dreamnight.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_DUBAI_NIGHT = "com.dubainight.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_SPORT = "com.sport.live.wallpaper.background.pattern.lockscreen";
    private static final String APP_PACKAGENAME_LOTUS = "com.lotus.wallpaper.pattern.lockscreen.applock";

    private static final String APP_PACKAGENAME_HUMAN = "com.human.live.wallpaper.background.pattern.lockscreen";
    private static final String APP_PACKAGENAME_HORSE = "com.horse.live.wallpaper.background.pattern.lockscreen";
    private static final String APP_PACKAGENAME_GOLFT = "com.golft.live.wallpaper.background.pattern.lockscreen";
    private static final String APP_PACKAGENAME_TULIP = "com.tulip.live.wallpaper.background.pattern.lockscreen";
    private static final String APP_PACKAGENAME_RAINY = "com.rainy.live.wallpaper.background.pattern.lockscreen";
    private static final String APP_PACKAGENAME_CASTLE = "com.castle.live.wallpaper.background.pattern.lockscreen";
    private static final String APP_PACKAGENAME_ENTERTAINMENT = "com.entertainment.live.wallpaper.background.pattern.lockscreen";
    private static final String APP_PACKAGENAME_FOREST = "com.forest.live.wallpaper.love.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_MAGIC = "com.magic.wallpaper.pattern.lockscreen.applock";

    private static final String APP_PACKAGENAME_MOON_NIGHT ="com.moonnight.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_SLEEPY_PANDA ="com.sleepypanda.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_ROMANCE ="com.romantic.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_MATRIX ="com.matrix.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_LOVE_QUOTES ="com.lovequotes.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_MOTIVATIONAL_QUOTES ="com.motivationalquotes.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_CUTE_CAT ="com.cutecat.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_LOVE_COUPLE ="com.lovecouple.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_GRAFFITI ="com.graffiti.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_RAINDROP ="com.raindrop.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_DUBAI ="com.dubai.live.wallpaper.background.pattern.lockscreen";

    private static final String APP_PACKAGENAME_3D ="com.threed.wallpaper.love.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_RAIN ="com.rain.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_THUNDER_STORM ="com.thunderstorm.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_WATCH_LOCK ="com.watchclock.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_abstract ="com.niceabstractwallpapers.wallpaper.love.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_LENOVO ="com.lenovo.wallpaper.love.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_FAIRY_TALE ="com.fairytale.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_BROKEN_SCREEN ="com.broken.screen.wallpaper.lockscreen.applock.live";
    private static final String APP_PACKAGENAME_DREAMCATCHER ="com.dreamcatcher.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_LION ="com.lockscreen.lion.wallpaper.applock.love.pattern";
    /**
     * Same string as the package of the imported R class, whose admob_banner_id and
     * admob_intern_id resources supply the fallback ids at the end of initAppConfig.
     */
    private static final String APP_PACKAGENAME_SUPER_AMOLED ="com.dorlador.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_BIT_LOCK ="com.telvero.apps.patternlock";
    private static final String APP_PACKAGENAME_BUTTERFLIES_INSECT ="com.butterflies.live.wallpaper.photo.lockscreen.applock";
    private static final String APP_PACKAGENAME_WATER_FALL ="com.waterfall.wallpaper.lockscreen.applock.fhd";
    private static final String APP_PACKAGENAME_TIGER ="com.tiger.wallpaper.lockscreen.applock.love.pattern";
    private static final String APP_PACKAGENAME_VIVO ="com.vivo.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_HUAWEI_WP ="com.backgrounds.huawei.honor.qhd.wallpaper.cute.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_XIAOMI_WP ="com.backgrounds.xiaomi.note.qhd.wallpaper.cute.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_ENGINE ="com.engine.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_SKY_NIGHT ="com.skynight.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_WOLVES_NIGHT ="com.wolvesnight.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_CITY_NIGHT="com.citynight.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_MAX_ASUS="com.max.asus.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_IPHONE8="com.iphone8.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_DANDELION_FLOWER="com.dandelion.live.wallpaper.photo.lockscreen.applock";
    private static final String APP_PACKAGENAME_BIRD="com.bird.live.wallpaper.photo.lockscreen.applock";
    private static final String APP_PACKAGENAME_SAD_EYES="com.sadeyes.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_BEACH="com.beach.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_HALLOWEEN_NIGHT="com.halloweennight.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_FANTASY="com.fantasy.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_FORME="com.forme.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_DOLPHIN="com.dolphin.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_FORCHAT="com.forchat.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_NOKIA6_APP="com.backgrounds.nokia.qhd.wallpaper.cute.pattern.lockscreen.applock";

    private static final String APP_PACKAGENAME_K6_LENOVO="com.k6.lenovo.wallpaper.pattern.lockscreen.applock";

    private static final String APP_PACKAGENAME_DOPE = "com.dope.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_TEEN = "com.teen.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_GOOD_MORNING = "com.goodmorning.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_GIRLY ="com.girlywallpapers.girly.woman.wallpaper.cute.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_HD_WP ="com.backgrounds.fullhd.qhd.wallpaper.cute.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_STAR ="com.star.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_4K_PART_2 ="com.4k.wallpaper.part2.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_M5_NOTE_MEIZU ="com.m5.note.meizu.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_MEIZU ="com.meizu.wallpaper.love.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_3D_SPACE ="com.d3.space.wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_100K ="com.k100wallpaper.pattern.lockscreen.applock";
    private static final String APP_PACKAGENAME_10K_NATURE ="com.k10nature.wallpaper.pattern.lockscreen.applock";

    /**
     * Unlike the package constants above, these are non-final instance fields, so each AppConfig
     * has its own copy and any of them can be reassigned. Every one starts with the same literal,
     * so their initial values alone do not tell the entries apart.
     */
    private String FACE_ID_BITLOCK = "YOUR_FACEBOOK_APP_ID";
    private String FACE_ID_LOVE = "YOUR_FACEBOOK_APP_ID";
    private String FACE_ID_S8 = "YOUR_FACEBOOK_APP_ID";
    private String FACE_ID_SAKURA = "YOUR_FACEBOOK_APP_ID";
    private String FACE_ID_NEW_YEAR = "YOUR_FACEBOOK_APP_ID";
    private String FACE_ID_XMASS = "YOUR_FACEBOOK_APP_ID";
    private String FACE_ID_UNIVERSE = "YOUR_FACEBOOK_APP_ID";
    private String FACE_ID_SPRING = "YOUR_FACEBOOK_APP_ID";
    private String FACE_ID_SUMMER = "YOUR_FACEBOOK_APP_ID";
    private String FACE_ID_AUTUM = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_WINTER = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_TIGER = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_LION = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_4K = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_VALENTINE = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_3D = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_U_ULTRA = "YOUR_FACEBOOK_APP_ID";

    private String  FACE_ID_ABSTRACT = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_HEART = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_WATER_FALL = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_BROKEN_SCREEN = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_LOTUS = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_POLIGON = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_ROSE = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_FOREST = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_PHOTO_KEYBOARD = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_BUTTERFLY = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_BIRD = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_NIGHT_CITY = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_OCEAN = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_SKY = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_DUBAI = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_NEWYORK = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_J7_SAMSUNG = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_IOS = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_LG_G6 = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_HTC = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_OPPO = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_SONY = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_GIRLY = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_HD_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_XIAOMI_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_HUAWEI_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_NOKIA6_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_K6_LENOVO_WP = "YOUR_FACEBOOK_APP_ID";

    private String  FACE_ID_LONDON_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_KEEP_CALM_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_TEEN_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_GOOD_MORNING_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_DOPE_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_BEACH_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_DOLPHIN_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_TULIP_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_YOUNG_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_HORSE_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_STAR_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_NATURAL_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_PARIS_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_APPLE_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_WATER_DROP_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_TROPICAL_BEACH_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_CANDY_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_PINK_FLOWER_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_PINK_RAINBOW_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_IOS11_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_ZEN_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_MOON_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_MAGIC_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_SNOW_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_LIQUIT_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_NOTE8_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_4K_PART2_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_MAX_ASUS_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_M5_NOTE_MEIZU_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_VIVO_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_MEIZU_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_3D_SPACE_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_COOL_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_GALAXY_A5_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_NOTE678_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_MOTOROLA_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_DRAGON_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_BABY_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_PHOENIX_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_EARTH_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_BESTSAMSUNG_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_EIFFEL_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_PYRAMID_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_ZOMBIE_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_INFINITY_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_BROKEN_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_S8PLUS_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_SUNSET_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_PISA_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_GREATWALL_WP = "YOUR_FACEBOOK_APP_ID";
    private String  FACE_ID_J3J5_WP = "YOUR_FACEBOOK_APP_ID";


    /**
     * Resolved ad app id. Only a matching asset record or a non-empty AppSetting value changes it.
     * Unlike the banner and interstitial ids below, it has no string-resource fallback, so it can
     * remain empty after initAppConfig.
     */
    public String AD_ID = "";
    /**
     * Banner and interstitial ids start empty. If neither the asset nor AppSetting supplies a
     * value, the isEmpty checks at the end of initAppConfig replace them with string resources.
     */
    public String AD_BANNER_ID = "";
    public String AD_INTERSTITIAL_ID = "";
    /**
     * Concatenated from three BitService parts whenever an AppConfig is constructed, because
     * instance field initialisers run before the constructor body. Later changes to those
     * BitService values are not reflected here unless the field is reassigned.
     */
    public String gitUrl = BitService.getGitHub() + BitService.GIT_PROJECT + BitService.Slash;

    /**
     * Resolves the three ad ids in this order of precedence: non-empty AppSetting value first,
     * then the last matching asset record, then (for banner and interstitial only) the bundled
     * string resource. Example for the banner: the asset gives "A" and the stored value is "", so
     * the result is "A". If the stored value is "B", the result is "B". If both are empty, the
     * result is R.string.admob_banner_id. Each call repeats the whole resolution, so calling it
     * again picks up AppSetting values saved since the last call.
     */
    public boolean initAppConfig(Context context) {
        // Writes the static field through this, so the context becomes visible to every AppConfig
        // instance and to static readers of AppConfig.mContext.
        this.mContext = context;
        this.packageName = mContext.getPackageName();

        // Reloaded on every call, replacing any list kept from an earlier call rather than merging
        // with it.
        listAppUpdate = JsonUtils.loadAppUpdateAsset(mContext);
        // Must run before the loop, because the loop compares each record against
        // MyConstants.MY_PACKAGE_NAME rather than against this.packageName.
        MyConstants.MY_PACKAGE_NAME = this.packageName;
        // A null list goes straight to the AppSetting overrides, leaving the ids empty unless
        // AppSetting or the resource fallback fills them.
        if (listAppUpdate != null) {
            // Logged once whenever the list is non-null, whether or not any record turns out to
            // match this package.
            LoggerFactory.e("LOAD AD ID FROM ASSET");
            // There is no break after a match. If several records carry this package name, each
            // one overwrites the ids in turn, so the last matching record in list order wins.
            for (int i = 0; i < listAppUpdate.size(); i++) {
                AppUpdateItem item = listAppUpdate.get(i);
                // Null and empty names are rejected before the comparison, so equalsIgnoreCase is
                // never called on a null name. The match ignores case, so a record listing COM.A.B
                // matches a running package com.a.b.
                if (item.getAppPackageName() != null && item.getAppPackageName().length() > 0 && item.getAppPackageName().equalsIgnoreCase(MyConstants.MY_PACKAGE_NAME)) {

                    // Taken as-is from the record, even if it is null or empty. The later isEmpty
                    // fallbacks cover only the banner and interstitial ids, not this one.
                    AD_ID = item.getAppAdmobAppid();

                    // The banner and interstitial ids are read through getAdId on two nested ad
                    // objects held by the record, not from plain string fields.
                    AD_BANNER_ID = item.getAppAdmobBanner().getAdId();
                    AD_INTERSTITIAL_ID = item.getAppAdmobInter().getAdId();
                    // Albums are seeded only when the record has a non-empty value and AppSetting
                    // has none stored. A stored value therefore persists across later calls
                    // instead of being replaced by the asset. Example: stored "" and record "x"
                    // gives stored "x"; stored "y" and record "x" leaves "y".
                    if(item.getAlbums() != null && item.getAlbums().length() > 0 && AppSetting.getInstant(mContext).getAlbums().length() == 0)
                    {
                        AppSetting.getInstant(mContext).setAlbums(item.getAlbums());
                    }
                    // These are the values chosen from this record. AppSetting or the resource
                    // fallback below may still override them, so the logged ids are not
                    // necessarily the final ones.
                    LoggerFactory.e("LOAD AD ID FROM ASSET: " + AD_ID);
                    LoggerFactory.e("LOAD AD ID FROM ASSET: " + AD_BANNER_ID);
                    LoggerFactory.e("LOAD AD ID FROM ASSET: " + AD_INTERSTITIAL_ID);

                }
            }
        }
        // Stored AppSetting values outrank the asset. Each id is replaced only when its stored
        // value is non-empty, so an empty stored value leaves the asset result in place.
        if(AppSetting.getInstant(mContext).getAdmobAppId().length() > 0)
        {
            AD_ID = AppSetting.getInstant(mContext).getAdmobAppId();
            // Logged only when the stored value actually replaces the current id.
            LoggerFactory.e("LOAD AD ID FROM AppSetting:" + AD_ID);
        }
        // Same rule for the banner id. The stored value is fetched twice, once for the length test
        // and once for the assignment.
        if(AppSetting.getInstant(mContext).getAdsBannerId().length() > 0) {
            AD_BANNER_ID = AppSetting.getInstant(mContext).getAdsBannerId();
            LoggerFactory.e("LOAD AD ID FROM AppSetting:" + AD_BANNER_ID);
        }

        // The interstitial id follows the same rule, independently of the other two ids. A stored
        // interstitial id can therefore take effect while the banner keeps its asset value.
        if(AppSetting.getInstant(mContext).getAdsInterId().length() > 0) {
            AD_INTERSTITIAL_ID = AppSetting.getInstant(mContext).getAdsInterId();
            LoggerFactory.e("LOAD AD ID FROM AppSetting:" + AD_INTERSTITIAL_ID);
        }

        // Last fallback for the banner. If both earlier sources left it null or empty, it takes
        // the bundled string resource, so after this step it holds at least that resource's value.
        if (AD_BANNER_ID == null || AD_BANNER_ID.isEmpty()) {
            AD_BANNER_ID = mContext.getString(R.string.admob_banner_id);
        }
        // Same resource fallback for the interstitial id. AD_ID has no such step.
        if (AD_INTERSTITIAL_ID == null || AD_INTERSTITIAL_ID.isEmpty()) {
            AD_INTERSTITIAL_ID = mContext.getString(R.string.admob_intern_id);
        }

        // This is the only return. Because false is never returned, the result says nothing about
        // whether any source supplied ids.
        return true;
    }

}
