package com.drarelia.syveria.prodtv;

/**
 * Wrapper class for all application's resources.
 */
public final class R {

  private R() {}

  public static final class array {
    public static int prefs_countries_title=0x7f030005;
    public static int prefs_countries_values=0x7f030006;
    public static int prefs_languages_title=0x7f030007;
    public static int prefs_languages_values=0x7f030008;

    private array() {}
  }

  public static final class color {
    public static int background=0x7f06002c;
    public static int background_dark=0x7f06002d;
    public static int background_darker=0x7f06002e;
    public static int black=0x7f060035;
    public static int white=0x7f0604de;

    private color() {}
  }

  public static final class drawable {
    public static int app_banner=0x7f0800bc;
    public static int app_launch_icon=0x7f0800bd;
    public static int app_launch_icon_full=0x7f0800be;
    public static int mb_menu_eye=0x7f080234;
    public static int mb_menu_mart=0x7f080235;
    public static int mb_menu_smart_home=0x7f080236;
    public static int mb_partner_logo=0x7f080237;
    public static int mb_smart_switch=0x7f080238;
    public static int mb_smart_touch=0x7f080239;
    public static int mb_smart_vdb=0x7f08023a;

    private drawable() {}
  }

  public static final class font {
    public static int black=0x7f090001;
    public static int bold=0x7f090002;
    public static int light=0x7f090008;
    public static int medium=0x7f090009;
    public static int regular=0x7f09000d;
    public static int semibold=0x7f090010;

    private font() {}
  }

  public static final class id {
    public static int action_channel_collection_fragment_to_nav_channel_play=0x7f0b0046;
    public static int action_home_channels_to_nav_channel_play=0x7f0b004d;
    public static int action_nav_welcome_to_nav_login=0x7f0b0054;
    public static int action_nav_welcome_to_nav_redeem_code=0x7f0b0055;
    public static int channel_collection_fragment=0x7f0b011b;
    public static int home_accounts=0x7f0b025b;
    public static int home_casts=0x7f0b025c;
    public static int home_catchup=0x7f0b025d;
    public static int home_catchup_schedule=0x7f0b025e;
    public static int home_category_channels=0x7f0b025f;
    public static int home_channels=0x7f0b0260;
    public static int home_movie_dashboard=0x7f0b0262;
    public static int home_movies=0x7f0b0263;
    public static int home_photos=0x7f0b0265;
    public static int home_reminders=0x7f0b0266;
    public static int home_series_dashboard=0x7f0b0267;
    public static int home_settings=0x7f0b0268;
    public static int home_settings_root=0x7f0b0269;
    public static int home_settings_root_adult=0x7f0b026a;
    public static int home_tvseries_dashboard=0x7f0b026b;
    public static int imageView=0x7f0b027b;
    public static int nav_app_store=0x7f0b035f;
    public static int nav_app_store_detail=0x7f0b0360;
    public static int nav_app_update=0x7f0b0361;
    public static int nav_applications=0x7f0b0362;
    public static int nav_auth_code=0x7f0b0363;
    public static int nav_auth_mobile_email=0x7f0b0364;
    public static int nav_cast_detail=0x7f0b0365;
    public static int nav_channel_play=0x7f0b0366;
    public static int nav_forgot_password=0x7f0b0368;
    public static int nav_games=0x7f0b0369;
    public static int nav_gpay_barcode=0x7f0b036a;
    public static int nav_home_football=0x7f0b036b;
    public static int nav_home_fragment=0x7f0b036c;
    public static int nav_home_launcher=0x7f0b036d;
    public static int nav_home_menu=0x7f0b036e;
    public static int nav_home_sports=0x7f0b036f;
    public static int nav_info_fragment=0x7f0b0371;
    public static int nav_loading=0x7f0b0372;
    public static int nav_login=0x7f0b0373;
    public static int nav_login_mobile_otp=0x7f0b0374;
    public static int nav_media_purchase=0x7f0b0375;
    public static int nav_mobile_connect=0x7f0b0376;
    public static int nav_movie_detail=0x7f0b0377;
    public static int nav_movie_list=0x7f0b0378;
    public static int nav_movie_player=0x7f0b0379;
    public static int nav_password_reset=0x7f0b037a;
    public static int nav_photo_detail=0x7f0b037b;
    public static int nav_player_fragment=0x7f0b037c;
    public static int nav_profile_create=0x7f0b037d;
    public static int nav_recording_player=0x7f0b037e;
    public static int nav_redeem_code=0x7f0b037f;
    public static int nav_search=0x7f0b0380;
    public static int nav_settings_general=0x7f0b0381;
    public static int nav_settings_test=0x7f0b0382;
    public static int nav_settings_video=0x7f0b0383;
    public static int nav_sign_up=0x7f0b0384;
    public static int nav_test=0x7f0b0385;
    public static int nav_web_player=0x7f0b0386;
    public static int nav_welcome=0x7f0b0387;
    public static int nav_youtube_player=0x7f0b0388;
    public static int tv_navigation_root=0x7f0b0514;

    private id() {}
  }

  public static final class layout {
    public static int x_partner_logo=0x7f0e0181;

    private layout() {}
  }

  public static final class mipmap {
    public static int ic_launcher=0x7f100000;
    public static int ic_launcher_round=0x7f100001;

    private mipmap() {}
  }

  public static final class navigation {
    public static int tv_navigation_ui=0x7f110000;

    private navigation() {}
  }

  public static final class string {
    public static int app_name=0x7f140049;
    public static int msg_copy_right_reserved=0x7f14020d;

    private string() {}
  }
}
