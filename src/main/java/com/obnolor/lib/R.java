package com.obnolor.lib;

public final class R {

    public static final class drawable {
        public static int border_bg = 2131165319;
        public static int border_radius_translucence = 2131165322;
        public static int dot = 2131165405;
        public static int dot_active = 2131165406;
        public static int dot_alarm = 2131165407;
        public static int dot_alarm_active = 2131165408;
        public static int dot_empty = 2131165409;
        public static int download_record = 2131165410;
        public static int download_record_active = 2131165411;
        public static int ic_launcher = 2131165444;
        public static int loading_step1 = 2131165531;
        public static int loading_step2 = 2131165532;
        public static int loading_step3 = 2131165533;
        public static int picture_lost = 2131165599;
        public static int play_record = 2131165614;
        public static int play_record_active = 2131165615;
        public static int seekbar_style = 2131165712;
        public static int seekbar_thumb = 2131165713;
        public static int slide_bar_dot = 2131165762;
        public static int slide_bar_dot_active = 2131165763;
        public static int speed_faster = 2131165779;
        public static int speed_slower = 2131165780;
        public static int start_play = 2131165785;
        public static int start_play1 = 2131165786;
        public static int tf_back = 2131165821;
        public static int tf_box = 2131165822;
        public static int tf_filter = 2131165824;
        public static int tf_next_prev = 2131165826;
        public static int tf_play = 2131165827;
        public static int tf_play_next_select = 2131165829;
        public static int tf_play_next_selector = 2131165830;
        public static int tf_play_prev = 2131165831;
        public static int tf_play_prev_select = 2131165834;
        public static int tf_play_prev_selector = 2131165835;
        public static int tf_play_select = 2131165836;
        public static int tf_record_bg = 2131165837;
        public static int tf_stop = 2131165841;
        public static int tf_stop_select = 2131165842;

        private drawable() {
        }
    }

    public static final class id {
        public static int RecordNavigator = 2131230731;
        public static int RecordSlider = 2131230732;
        public static int TopBar = 2131230739;
        public static int TopBar_time = 2131230740;
        public static int alarm_1 = 2131230772;
        public static int alarm_2 = 2131230773;
        public static int alarm_3 = 2131230774;
        public static int alarm_4 = 2131230775;
        public static int camera_id = 2131230884;
        public static int clip0 = 2131230924;
        public static int clip1 = 2131230925;
        public static int clip10 = 2131230926;
        public static int clip11 = 2131230927;
        public static int clip12 = 2131230928;
        public static int clip13 = 2131230929;
        public static int clip14 = 2131230930;
        public static int clip15 = 2131230931;
        public static int clip16 = 2131230932;
        public static int clip17 = 2131230933;
        public static int clip18 = 2131230934;
        public static int clip19 = 2131230935;
        public static int clip2 = 2131230936;
        public static int clip20 = 2131230937;
        public static int clip21 = 2131230938;
        public static int clip22 = 2131230939;
        public static int clip23 = 2131230940;
        public static int clip24 = 2131230941;
        public static int clip25 = 2131230942;
        public static int clip26 = 2131230943;
        public static int clip27 = 2131230944;
        public static int clip28 = 2131230945;
        public static int clip29 = 2131230946;
        public static int clip3 = 2131230947;
        public static int clip30 = 2131230948;
        public static int clip31 = 2131230949;
        public static int clip32 = 2131230950;
        public static int clip33 = 2131230951;
        public static int clip34 = 2131230952;
        public static int clip35 = 2131230953;
        public static int clip36 = 2131230954;
        public static int clip37 = 2131230955;
        public static int clip38 = 2131230956;
        public static int clip39 = 2131230957;
        public static int clip4 = 2131230958;
        public static int clip40 = 2131230959;
        public static int clip41 = 2131230960;
        public static int clip42 = 2131230961;
        public static int clip43 = 2131230962;
        public static int clip44 = 2131230963;
        public static int clip45 = 2131230964;
        public static int clip46 = 2131230965;
        public static int clip47 = 2131230966;
        public static int clip48 = 2131230967;
        public static int clip49 = 2131230968;
        public static int clip5 = 2131230969;
        public static int clip50 = 2131230970;
        public static int clip51 = 2131230971;
        public static int clip52 = 2131230972;
        public static int clip53 = 2131230973;
        public static int clip54 = 2131230974;
        public static int clip55 = 2131230975;
        public static int clip56 = 2131230976;
        public static int clip57 = 2131230977;
        public static int clip58 = 2131230978;
        public static int clip59 = 2131230979;
        public static int clip6 = 2131230980;
        public static int clip60 = 2131230981;
        public static int clip61 = 2131230982;
        public static int clip62 = 2131230983;
        public static int clip63 = 2131230984;
        public static int clip64 = 2131230985;
        public static int clip65 = 2131230986;
        public static int clip66 = 2131230987;
        public static int clip67 = 2131230988;
        public static int clip68 = 2131230989;
        public static int clip69 = 2131230990;
        public static int clip7 = 2131230991;
        public static int clip70 = 2131230992;
        public static int clip71 = 2131230993;
        public static int clip72 = 2131230994;
        public static int clip73 = 2131230995;
        public static int clip74 = 2131230996;
        public static int clip75 = 2131230997;
        public static int clip76 = 2131230998;
        public static int clip77 = 2131230999;
        public static int clip78 = 2131231000;
        public static int clip79 = 2131231001;
        public static int clip8 = 2131231002;
        public static int clip80 = 2131231003;
        public static int clip81 = 2131231004;
        public static int clip82 = 2131231005;
        public static int clip83 = 2131231006;
        public static int clip84 = 2131231007;
        public static int clip85 = 2131231008;
        public static int clip86 = 2131231009;
        public static int clip87 = 2131231010;
        public static int clip88 = 2131231011;
        public static int clip89 = 2131231012;
        public static int clip9 = 2131231013;
        public static int clip_alarm = 2131231014;
        public static int clip_info = 2131231017;
        public static int clip_thumb = 2131231018;
        public static int clip_time = 2131231019;
        public static int clips = 2131231021;
        public static int controll_Bar = 2131231036;
        public static int controll_Bar_1 = 2131231037;
        public static int download_record = 2131231060;
        public static int duration_time = 2131231061;
        public static int gridHour = 2131231102;
        public static int image1 = 2131231119;
        public static int image2 = 2131231120;
        public static int image3 = 2131231121;
        public static int image4 = 2131231122;
        public static int imageView1 = 2131231123;
        public static int info = 2131231160;
        public static int listDay = 2131231241;
        public static int listday_item = 2131231245;
        public static int listday_item_bottom = 2131231246;
        public static int listday_item_prompt = 2131231247;
        public static int listday_item_prompt_under_line = 2131231248;
        public static int listday_item_status = 2131231249;
        public static int listday_item_top = 2131231250;
        public static int mask = 2131231272;
        public static int next = 2131231293;
        public static int picture = 2131231327;
        public static int picture_1 = 2131231328;
        public static int picture_2 = 2131231329;
        public static int prev = 2131231360;
        public static int progress = 2131231365;
        public static int progress1 = 2131231366;
        public static int progress2 = 2131231367;
        public static int progress3 = 2131231368;
        public static int progress4 = 2131231369;
        public static int progressBar = 2131231370;
        public static int quarter1 = 2131231389;
        public static int quarter2 = 2131231390;
        public static int quarter3 = 2131231391;
        public static int quarter4 = 2131231392;
        public static int record_play_speed = 2131231420;
        public static int seek = 2131231512;
        public static int seek_bar = 2131231513;
        public static int speed_bar = 2131231557;
        public static int speed_faster = 2131231558;
        public static int speed_slower = 2131231560;
        public static int status = 2131231575;
        public static int tf_play = 2131231635;
        public static int tf_play_next = 2131231637;
        public static int tf_play_prev = 2131231638;
        public static int title = 2131231657;
        public static int video = 2131231698;
        public static int video_hard = 2131231710;

        private id() {
        }
    }

    public static final class layout {
        public static int clip = 2131361874;
        public static int gridhour_item = 2131361918;
        public static int ipcamvideoview = 2131361921;
        public static int listday_item = 2131361936;
        public static int navigator = 2131361942;
        public static int slider = 2131361965;

        private layout() {
        }
    }

    public static final class string {
        public static int empty = 2131624146;
        public static int friday = 2131624185;
        public static int invalid_clip = 2131624216;
        public static int load_fail = 2131624238;
        public static int loading = 2131624239;
        public static int md_alarm = 2131624247;
        public static int monday = 2131624256;
        public static int record_failed = 2131624388;
        public static int record_started = 2131624390;
        public static int record_stopped = 2131624391;
        public static int reload = 2131624398;
        public static int saturday = 2131624417;
        public static int sd_alarm = 2131624426;
        public static int sunday = 2131624472;
        public static int thursday = 2131624508;
        public static int today = 2131624517;
        public static int tuesday = 2131624526;
        public static int unknown_alarm = 2131624527;
        public static int wednesday = 2131624566;
        public static int yesterday = 2131624583;

        private string() {
        }
    }

    public static final class style {
        public static int AppBaseTheme = 2131689479;
        public static int AppTheme1 = 2131689481;

        private style() {
        }
    }

    private R() {
    }
}
