package com.syveria.android.sdk;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int update_interval_secs = 2130970354;

        private attr() {
        }
    }

    public static final class drawable {
        public static int ic_ad_indicator = 2131231134;
        public static int ic_player_loading = 2131231194;

        private drawable() {
        }
    }

    public static final class id {
        public static int adBannerImageView = 2131427418;
        public static int adBannerView = 2131427419;
        public static int adPlayerView = 2131427420;
        public static int audioCodecInfo = 2131427442;

        public static int backgroundImageView = 2131427454;
        public static int blockView  = 2131427469;
        public static int bottom_guideline = 2131427474;

        public static int btnAdSkip = 2131427489;
        public static int btnNext = 2131427518;
        public static int btnPrevious = 2131427530;
        public static int btnPrimary = 2131427531;
        public static int btnSecondary = 2131427540;
        public static int btn_close = 2131427554;
        public static int checked = 2131427619;
        public static int deviceInfoView = 2131427710;
        public static int deviceMacAddress = 2131427711;
        public static int deviceMacAddressValue = 2131427712;

        public static int deviceTitle = 2131427713;
        public static int deviceTitleValue = 2131427714;

        public static int exoPlayerView = 2131427763;


        public static int extraTitle1 = 2131427834;
        public static int extraTitle2 = 2131427835;

        public static int guideline = 2131427907;
        public static int imageView = 2131427963;

        public static int left_guideline = 2131428069;
        public static int ln_layout_info = 2131428082;
        public static int ln_layout_title = 2131428083;
        public static int loading = 2131428084;
        public static int optionTitle1 = 2131428285;
        public static int optionTitle2 = 2131428286;
        public static int pageIndicator = 2131428297;

        public static int playerContainerView = 2131428323;
        public static int playerView = 2131428326;

        public static int player_stats_health_chart = 2131428328;
        public static int player_stats_nw_chart = 2131428329;
        public static int player_stats_speed_chart = 2131428330;
        public static int root_container_view = 2131428371;

        public static int textSubTitle = 2131428538;
        public static int textTitle = 2131428544;
        public static int textVersions = 2131428550;

        public static int text_audio_format = 2131428558;
        public static int text_buffer_health = 2131428559;
        public static int text_connection_speed = 2131428562;
        public static int text_current_optimal_res = 2131428564;
        public static int text_device_info = 2131428566;
        public static int text_entity_id = 2131428567;
        public static int text_host = 2131428570;
        public static int text_network_activity = 2131428576;
        public static int text_video_format = 2131428584;
        public static int text_viewport_frame = 2131428585;
        public static int text_volume = 2131428586;
        public static int videoCodecInfo  = 2131428640;
        public static int videoView = 2131428641;

        private id() {
        }
    }

    public static final class layout {
        public static int banner_container_view  = 2131623980;

        public static int block_view = 2131623981;
        public static int exo_player_tv_view = 2131624026;
        public static int exoplayer_stats = 2131624032;
        public static int language_model_holder = 2131624069;
        public static int media_player_view = 2131624182;
        public static int progress_indicator = 2131624282;
        public static int secure_adplayer_view = 2131624290;
        public static int secure_video_view = 2131624291;

        private layout() {
        }
    }

    public static final class style {
        public static int KeyboardKeyStyle = 2132083026;
        public static int MaterialDefault = 2132083048;
        public static int PlayerDialogFullscreen = 2132083071;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] BannerImageView = new int[]{2130970354};
        public static int BannerImageView_update_interval_secs;

        private styleable() {
        }
    }
}
