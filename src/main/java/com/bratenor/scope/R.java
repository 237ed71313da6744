package com.bratenor.scope;

public final class R {
  private R() {}

  public static final class anim {
    public static int downloading = 2130771980;

    public static int loading = 2130771981;

    public static int menuhide = 2130771982;

    public static int menushow = 2130771983;

    public static int progress_round = 2130771984;

    public static int push_bottom_menu_in = 2130771985;

    public static int push_bottom_menu_out = 2130771986;

    public static int push_up_in = 2130771987;

    public static int push_up_out = 2130771988;

    public static int slide_down_out = 2130771989;

    public static int slide_up_in = 2130771990;

    public static int zoomin = 2130771991;

    public static int zoomout = 2130771992;

    private anim() {}
  }

  public static final class array {
    public static int alarm_type_arry = 2130837504;

    public static int array_wep_key_index = 2130837505;

    public static int colour_balance_arry = 2130837506;

    public static int device_name_arry = 2130837508;

    public static int frequency_arry = 2130837509;

    public static int record_spinner_string = 2130837512;

    public static int record_spinner_time = 2130837513;

    public static int track_time_array = 2130837514;

    public static int weeks = 2130837515;

    private array() {}
  }

  public static final class attr {
    public static int border_color = 2130903097;

    public static int border_width = 2130903098;

    public static int corner_radius = 2130903143;

    public static int round_background = 2130903291;

    private attr() {}
  }

  public static final class color {
    public static int activity_view_bg = 2131034138;

    public static int anonymous_filelist_content = 2131034139;

    public static int anonymous_filelist_title = 2131034140;

    public static int bg_blue = 2131034145;

    public static int bg_white = 2131034146;

    public static int black = 2131034147;

    public static int black_translucent = 2131034148;

    public static int blue = 2131034149;

    public static int browser_auth_hint_text_bg = 2131034156;

    public static int btn_pressed = 2131034157;

    public static int btn_text_color = 2131034158;

    public static int coded_lock_prompt_text = 2131034161;

    public static int colorAccent = 2131034162;

    public static int colorPrimary = 2131034163;

    public static int colorPrimaryDark = 2131034164;

    public static int color_10percent_black = 2131034165;

    public static int color_323232 = 2131034166;

    public static int color_65percent_black = 2131034167;

    public static int color_848484 = 2131034168;

    public static int color_bai = 2131034169;

    public static int color_black = 2131034170;

    public static int color_blue = 2131034171;

    public static int color_dlna_bg = 2131034172;

    public static int color_feed_title_red = 2131034173;

    public static int color_gray = 2131034174;

    public static int color_gray_6d = 2131034175;

    public static int color_gray_e7 = 2131034176;

    public static int color_green = 2131034177;

    public static int color_hei = 2131034178;

    public static int color_hei_8 = 2131034179;

    public static int color_image_view_footer_pressed = 2131034180;

    public static int color_item_bg = 2131034181;

    public static int color_line_gray = 2131034182;

    public static int color_list_background = 2131034183;

    public static int color_list_feed_op_area = 2131034184;

    public static int color_list_feed_op_area_pressed = 2131034185;

    public static int color_my_netdisk_file_type_list = 2131034186;

    public static int color_red = 2131034187;

    public static int color_tabbar_text_gray = 2131034188;

    public static int color_white = 2131034189;

    public static int dark_black = 2131034191;

    public static int ds_added_city = 2131034196;

    public static int ds_alarm_alert_title = 2131034197;

    public static int ds_background = 2131034198;

    public static int ds_blue_line = 2131034199;

    public static int ds_gmt = 2131034200;

    public static int ds_label = 2131034201;

    public static int ds_repeat = 2131034202;

    public static int ds_stopwatch_time_dis = 2131034203;

    public static int ds_tab_background = 2131034204;

    public static int ds_testcolor = 2131034205;

    public static int edit_hint_color = 2131034206;

    public static int edit_neting_color = 2131034207;

    public static int edit_text_color = 2131034208;

    public static int error_text_color = 2131034212;

    public static int file_sort_line_color = 2131034213;

    public static int file_sort_selected_color = 2131034214;

    public static int gray = 2131034217;

    public static int gridview_selector_transparent_color = 2131034218;

    public static int hot_resource_title_background = 2131034221;

    public static int ic_launcher_background = 2131034222;

    public static int imagepager_bg = 2131034223;

    public static int imagepager_bg_transparent = 2131034224;

    public static int imagepager_title = 2131034225;

    public static int is_grid_deleting_bg = 2131034226;

    public static int is_list_deleting_bg = 2131034227;

    public static int listview_bg_transparent = 2131034228;

    public static int listview_divider_color = 2131034229;

    public static int login_other_auth = 2131034230;

    public static int menu_item_text = 2131034243;

    public static int mobile_search_warning = 2131034244;

    public static int normal = 2131034245;

    public static int notification_content_color = 2131034247;

    public static int notification_line_color = 2131034249;

    public static int numeric_text_prompt_text = 2131034250;

    public static int offline_download_url_example = 2131034251;

    public static int popup_menu_selector_color = 2131034252;

    public static int progress_app_deepgreen = 2131034262;

    public static int progress_bg_color = 2131034263;

    public static int progress_blue = 2131034264;

    public static int progress_doc_red = 2131034265;

    public static int progress_gray = 2131034266;

    public static int progress_music_green = 2131034267;

    public static int progress_other_purple = 2131034268;

    public static int progress_pic_blue = 2131034269;

    public static int progress_unuse_gray = 2131034270;

    public static int progress_video_yellow = 2131034271;

    public static int progressbar_bg = 2131034272;

    public static int pull_to_refresh_info = 2131034273;

    public static int pull_to_refresh_time = 2131034274;

    public static int quota_guide_text_color = 2131034275;

    public static int quota_guide_text_color_red = 2131034276;

    public static int red = 2131034277;

    public static int set_bg = 2131034288;

    public static int set_item_seperation = 2131034289;

    public static int setting_text_blue = 2131034290;

    public static int small = 2131034291;

    public static int sms_main_bottom_bg = 2131034292;

    public static int smsmms_button_gray = 2131034293;

    public static int tab_normal_color = 2131034301;

    public static int tab_pressed_color = 2131034302;

    public static int tab_text = 2131034303;

    public static int text_color = 2131034304;

    public static int text_default = 2131034305;

    public static int text_default_color = 2131034306;

    public static int text_gray = 2131034307;

    public static int text_green = 2131034308;

    public static int text_hot_resource = 2131034309;

    public static int text_little_blue = 2131034310;

    public static int text_red = 2131034311;

    public static int text_resource_category = 2131034312;

    public static int text_white = 2131034313;

    public static int thirty_transparent_black = 2131034314;

    public static int thumb_apk = 2131034315;

    public static int thumb_bt = 2131034316;

    public static int thumb_doc = 2131034317;

    public static int thumb_html = 2131034318;

    public static int thumb_image = 2131034319;

    public static int thumb_music = 2131034320;

    public static int thumb_pdf = 2131034321;

    public static int thumb_ppt = 2131034322;

    public static int thumb_txt = 2131034323;

    public static int thumb_unknow = 2131034324;

    public static int thumb_vcf = 2131034325;

    public static int thumb_video = 2131034326;

    public static int thumb_vsd = 2131034327;

    public static int thumb_xls = 2131034328;

    public static int thumb_zip = 2131034329;

    public static int tip_text_color = 2131034330;

    public static int title_black = 2131034331;

    public static int title_gray = 2131034332;

    public static int toast_background = 2131034333;

    public static int transfer_list_group_bar_bg = 2131034336;

    public static int transfer_titlebar_white = 2131034337;

    public static int transferlsit_menu_divider_color = 2131034338;

    public static int transparent = 2131034339;

    public static int upload_all_op_divider_line = 2131034340;

    public static int upload_select_button_text_disabled = 2131034341;

    public static int user_guide_checkbox_text = 2131034342;

    public static int video_listview_divider_color = 2131034343;

    public static int video_listview_text_color = 2131034344;

    public static int video_quality_btn_disable_color = 2131034345;

    public static int view_bg_color = 2131034346;

    public static int white = 2131034349;

    public static int yellow = 2131034350;

    public static int yi_button_default_normal = 2131034351;

    public static int yi_edittext_disable = 2131034352;

    public static int yi_edittext_normal = 2131034353;

    public static int yi_edittext_press = 2131034354;

    private color() {}
  }

  public static final class dimen {
    public static int activity_horizontal_margin = 2131099723;

    public static int activity_vertical_margin = 2131099724;

    public static int text_size_smaller = 2131099758;

    private dimen() {}
  }

  public static final class drawable {
    public static int add_bg = 2131165269;

    public static int add_bg_active = 2131165270;

    public static int add_camera = 2131165271;

    public static int add_camera_lan = 2131165272;

    public static int add_camera_view = 2131165273;

    public static int add_device = 2131165274;

    public static int add_style_model0 = 2131165275;

    public static int add_style_model0_active = 2131165276;

    public static int add_style_model1 = 2131165277;

    public static int add_style_model1_active = 2131165278;

    public static int addways_item_selector = 2131165279;

    public static int advanced_setting_close_selector = 2131165280;

    public static int alarm = 2131165281;

    public static int alarm_active = 2131165282;

    public static int alarm_one = 2131165283;

    public static int alarm_two = 2131165284;

    public static int alarm_warning = 2131165285;

    public static int alarm_warning2 = 2131165286;

    public static int album_back = 2131165287;

    public static int album_bg = 2131165288;

    public static int album_delete = 2131165289;

    public static int album_delete_2 = 2131165290;

    public static int album_image = 2131165291;

    public static int album_play = 2131165292;

    public static int album_xc = 2131165293;

    public static int animation_alarm = 2131165294;

    public static int animation_alarm_camlist = 2131165295;

    public static int animation_connect = 2131165296;

    public static int animation_record = 2131165297;

    public static int animation_search_camera = 2131165298;

    public static int animation_search_live = 2131165299;

    public static int animation_upgrade = 2131165300;

    public static int arm_new_img = 2131165301;

    public static int arm_no_1 = 2131165302;

    public static int arm_now = 2131165303;

    public static int arrow = 2131165304;

    public static int arrow_back = 2131165305;

    public static int audio_ok = 2131165306;

    public static int back = 2131165307;

    public static int back_hover = 2131165308;

    public static int battery3 = 2131165309;

    public static int battery4 = 2131165310;

    public static int battery5 = 2131165311;

    public static int bg = 2131165312;

    public static int bg_edittext = 2131165313;

    public static int bg_edittext_focused = 2131165314;

    public static int bg_edittext_normal = 2131165315;

    public static int bg_small = 2131165316;

    public static int bg_video = 2131165317;

    public static int blue_tabbargray_reverse_drawable = 2131165318;

    public static int border_bottom = 2131165320;

    public static int border_radius = 2131165321;

    public static int border_top = 2131165323;

    public static int box_bg = 2131165324;

    public static int box_bg_active = 2131165325;

    public static int box_bg_low = 2131165326;

    public static int btn_agree = 2131165327;

    public static int btn_car = 2131165328;

    public static int btn_car_activity = 2131165329;

    public static int btn_home = 2131165330;

    public static int btn_home_activity = 2131165331;

    public static int btn_reject = 2131165332;

    public static int button_blue = 2131165333;

    public static int button_blue_active = 2131165334;

    public static int button_choose_act_per = 2131165335;

    public static int button_gay_act = 2131165336;

    public static int button_green_act = 2131165337;

    public static int button_record_snap = 2131165338;

    public static int button_round = 2131165339;

    public static int button_round_blue = 2131165340;

    public static int button_setting_act_per = 2131165341;

    public static int button_talk = 2131165342;

    public static int by_hands2x = 2131165343;

    public static int by_qrcode = 2131165344;

    public static int camera = 2131165345;

    public static int camera_active = 2131165346;

    public static int camera_connect_step1 = 2131165347;

    public static int camera_connect_step10 = 2131165348;

    public static int camera_connect_step11 = 2131165349;

    public static int camera_connect_step12 = 2131165350;

    public static int camera_connect_step2 = 2131165351;

    public static int camera_connect_step3 = 2131165352;

    public static int camera_connect_step4 = 2131165353;

    public static int camera_connect_step5 = 2131165354;

    public static int camera_connect_step6 = 2131165355;

    public static int camera_connect_step7 = 2131165356;

    public static int camera_connect_step8 = 2131165357;

    public static int camera_connect_step9 = 2131165358;

    public static int camera_default = 2131165359;

    public static int camera_defaut = 2131165360;

    public static int camera_defaut_img = 2131165361;

    public static int camera_error = 2131165362;

    public static int camera_name_set = 2131165363;

    public static int camera_offline = 2131165364;

    public static int camera_online = 2131165365;

    public static int camera_online_change = 2131165366;

    public static int camera_online_p2p = 2131165367;

    public static int camera_record = 2131165368;

    public static int camlist_item_setting_selector = 2131165369;

    public static int cancel_full_screen = 2131165370;

    public static int car_btn_selector = 2131165371;

    public static int car_or_ipc = 2131165372;

    public static int change_jingtou = 2131165373;

    public static int check_box = 2131165374;

    public static int check_box_1 = 2131165375;

    public static int check_box_1_select = 2131165376;

    public static int check_box_select = 2131165377;

    public static int check_box_selector = 2131165378;

    public static int circle_shape = 2131165379;

    public static int collection = 2131165380;

    public static int collection_active = 2131165381;

    public static int common_arrow_right_selector = 2131165382;

    public static int common_btn_red = 2131165383;

    public static int common_strip_setting_bg = 2131165384;

    public static int common_strip_setting_bottom = 2131165385;

    public static int common_strip_setting_middle = 2131165386;

    public static int common_strip_setting_top = 2131165387;

    public static int control_audio = 2131165388;

    public static int control_audio_active = 2131165389;

    public static int control_image = 2131165390;

    public static int conversation_bg_logo = 2131165391;

    public static int cover_default_bg = 2131165392;

    public static int coversation_bg = 2131165393;

    public static int delete_icon = 2131165394;

    public static int delete_red = 2131165395;

    public static int delete_red_active = 2131165396;

    public static int delete_x = 2131165397;

    public static int device_type_selecte = 2131165398;

    public static int dialog_bg = 2131165399;

    public static int dialog_line_separate = 2131165400;

    public static int ding_green = 2131165401;

    public static int ding_white = 2131165402;

    public static int ding_yellow = 2131165403;

    public static int direction_disk = 2131165404;

    public static int download_record = 2131165410;

    public static int download_record_active = 2131165411;

    public static int download_step1 = 2131165412;

    public static int download_step2 = 2131165413;

    public static int download_step3 = 2131165414;

    public static int edittext_bg = 2131165415;

    public static int facebook2x = 2131165416;

    public static int factory_set = 2131165417;

    public static int fanzhuan_active = 2131165418;

    public static int fanzhuan_before = 2131165419;

    public static int fanzhuan_live_bg = 2131165420;

    public static int file = 2131165421;

    public static int file_clicked = 2131165422;

    public static int file_hover = 2131165423;

    public static int files = 2131165424;

    public static int files_active = 2131165425;

    public static int files_skcam = 2131165426;

    public static int files_skcam_active = 2131165427;

    public static int files_skcam_white = 2131165428;

    public static int first_btn_selector = 2131165429;

    public static int first_connect = 2131165430;

    public static int first_connect_active = 2131165431;

    public static int first_logo = 2131165432;

    public static int forlistitemext = 2131165433;

    public static int front_redian = 2131165434;

    public static int front_redian_gray = 2131165435;

    public static int front_shezhi = 2131165436;

    public static int gray_kuang = 2131165437;

    public static int gray_kuang_1 = 2131165438;

    public static int gray_white_device = 2131165439;

    public static int green = 2131165440;

    public static int hd = 2131165441;

    public static int hd_active = 2131165442;

    public static int home_btn_selector = 2131165443;

    public static int ic_launcher = 2131165444;

    public static int ic_launcher_background = 2131165445;

    public static int ic_launcher_foreground = 2131165446;

    public static int icon_erjing = 2131165447;

    public static int icon_live = 2131165448;

    public static int icon_meirongyi = 2131165449;

    public static int icon_microscope = 2131165450;

    public static int icon_scope = 2131165451;

    public static int icon_sex = 2131165452;

    public static int icon_shexiangtou = 2131165453;

    public static int intenet_set = 2131165454;

    public static int ipc300_logo = 2131165455;

    public static int jpush_logo = 2131165463;

    public static int landscope_screen = 2131165466;

    public static int layout_frame = 2131165468;

    public static int layout_press_bg = 2131165469;

    public static int left = 2131165470;

    public static int left_ear = 2131165471;

    public static int light_off = 2131165472;

    public static int light_on = 2131165473;

    public static int line_gray = 2131165474;

    public static int line_gray_live = 2131165475;

    public static int line_gray_vertical = 2131165476;

    public static int line_mode = 2131165477;

    public static int list_album = 2131165478;

    public static int list_camera_record = 2131165479;

    public static int list_cellular = 2131165480;

    public static int list_cellular_img = 2131165481;

    public static int list_delete = 2131165482;

    public static int list_hide = 2131165483;

    public static int list_item_selector = 2131165484;

    public static int list_mail = 2131165485;

    public static int list_name = 2131165486;

    public static int list_pwd = 2131165487;

    public static int list_record = 2131165488;

    public static int list_schedule = 2131165489;

    public static int list_set = 2131165490;

    public static int list_share = 2131165491;

    public static int list_show = 2131165492;

    public static int list_status_tf_on = 2131165493;

    public static int list_switch = 2131165494;

    public static int list_tfcard = 2131165495;

    public static int list_tfcard_error = 2131165496;

    public static int list_tfcard_ok = 2131165497;

    public static int list_update = 2131165498;

    public static int list_wifi = 2131165499;

    public static int list_wifi_four = 2131165500;

    public static int list_wifi_four_1 = 2131165501;

    public static int live_battery3 = 2131165502;

    public static int live_battery4 = 2131165503;

    public static int live_battery5 = 2131165504;

    public static int live_full_screen = 2131165505;

    public static int live_search1 = 2131165506;

    public static int live_search2 = 2131165507;

    public static int live_search3 = 2131165508;

    public static int live_set = 2131165509;

    public static int live_start = 2131165510;

    public static int live_top_bg_bottom = 2131165511;

    public static int live_top_bg_left = 2131165512;

    public static int live_top_bg_mid = 2131165513;

    public static int live_top_bg_right = 2131165514;

    public static int live_top_bg_top = 2131165515;

    public static int live_voltage_normal = 2131165516;

    public static int live_zoom = 2131165517;

    public static int live_zoom_active = 2131165518;

    public static int ll_lan = 2131165519;

    public static int loading1 = 2131165520;

    public static int loading10 = 2131165521;

    public static int loading11 = 2131165522;

    public static int loading2 = 2131165523;

    public static int loading3 = 2131165524;

    public static int loading4 = 2131165525;

    public static int loading5 = 2131165526;

    public static int loading6 = 2131165527;

    public static int loading7 = 2131165528;

    public static int loading8 = 2131165529;

    public static int loading9 = 2131165530;

    public static int loading_step1 = 2131165531;

    public static int loading_step2 = 2131165532;

    public static int loading_step3 = 2131165533;

    public static int login_btn = 2131165534;

    public static int login_code_icon_on = 2131165535;

    public static int login_defaut = 2131165536;

    public static int login_logo = 2131165537;

    public static int login_password_icon_on = 2131165538;

    public static int login_username_icon = 2131165539;

    public static int logo_show = 2131165540;

    public static int low_voltage_red = 2131165541;

    public static int main_back = 2131165542;

    public static int map_camera = 2131165543;

    public static int mic_start = 2131165544;

    public static int mic_stop = 2131165545;

    public static int mm_title_back_btn = 2131165546;

    public static int mm_title_back_focused = 2131165547;

    public static int mm_title_back_normal = 2131165548;

    public static int mm_title_back_pressed = 2131165549;

    public static int mm_title_btn_focused = 2131165550;

    public static int mm_title_btn_normal = 2131165551;

    public static int mm_title_btn_pressed = 2131165552;

    public static int mm_title_functionframe_line = 2131165553;

    public static int mmtitle_bg_alpha = 2131165554;

    public static int model0_cable_step2 = 2131165555;

    public static int model0_cable_step3 = 2131165556;

    public static int model0_step1 = 2131165557;

    public static int model0_step2 = 2131165558;

    public static int model0_step3 = 2131165559;

    public static int model1_step1 = 2131165560;

    public static int model1_step2 = 2131165561;

    public static int model1_step3 = 2131165562;

    public static int model_cable_step3 = 2131165563;

    public static int motion_dected = 2131165564;

    public static int motor = 2131165565;

    public static int motor1 = 2131165566;

    public static int motor2 = 2131165567;

    public static int motor3 = 2131165568;

    public static int motor_img = 2131165569;

    public static int motor_press = 2131165570;

    public static int music_white = 2131165571;

    public static int my_progress = 2131165572;

    public static int my_spinner = 2131165573;

    public static int new_model0_step1 = 2131165574;

    public static int new_model0_step2 = 2131165575;

    public static int new_model1_step1 = 2131165576;

    public static int new_model1_step2 = 2131165577;

    public static int page_indicator_bg = 2131165590;

    public static int page_indicator_focused = 2131165591;

    public static int page_indicator_unfocused = 2131165592;

    public static int page_to_infor_tag = 2131165593;

    public static int page_to_infor_tag_down = 2131165594;

    public static int phone_active = 2131165595;

    public static int phone_gray = 2131165596;

    public static int phone_roll_over = 2131165597;

    public static int photo2x = 2131165598;

    public static int play_alarm_step1 = 2131165600;

    public static int play_alarm_step2 = 2131165601;

    public static int play_cahe = 2131165602;

    public static int play_cahe_active = 2131165603;

    public static int play_cahe_selector = 2131165604;

    public static int play_change_screen = 2131165605;

    public static int play_change_screen2 = 2131165606;

    public static int play_fixed = 2131165607;

    public static int play_fixed_active = 2131165608;

    public static int play_photograph = 2131165609;

    public static int play_photograph_active = 2131165610;

    public static int play_photograph_selector = 2131165611;

    public static int play_ptz_active_selector = 2131165612;

    public static int play_ptz_stop_selector = 2131165613;

    public static int play_record = 2131165614;

    public static int play_record_active = 2131165615;

    public static int play_record_selector = 2131165616;

    public static int play_setting = 2131165617;

    public static int play_setting_active = 2131165618;

    public static int play_setting_mirror_selector = 2131165619;

    public static int play_setting_selector = 2131165620;

    public static int play_skcam_photograph = 2131165621;

    public static int play_skcam_photograph_active = 2131165622;

    public static int play_skcam_photograph_error = 2131165623;

    public static int play_skcam_photograph_selector = 2131165624;

    public static int play_speed = 2131165625;

    public static int play_speed_active = 2131165626;

    public static int play_speed_selector = 2131165627;

    public static int play_start = 2131165628;

    public static int play_start_selector = 2131165629;

    public static int play_stop = 2131165630;

    public static int play_talk = 2131165631;

    public static int play_talk_active = 2131165632;

    public static int play_talk_selector = 2131165633;

    public static int play_tf_record = 2131165634;

    public static int play_tf_record_active = 2131165635;

    public static int play_tf_record_selector = 2131165636;

    public static int play_voice = 2131165637;

    public static int play_voice_active = 2131165638;

    public static int play_voice_selector = 2131165639;

    public static int po_seekbar = 2131165640;

    public static int progress_1 = 2131165641;

    public static int progress_2 = 2131165642;

    public static int progress_3 = 2131165643;

    public static int progress_4 = 2131165644;

    public static int progress_5 = 2131165645;

    public static int progress_6 = 2131165646;

    public static int progress_7 = 2131165647;

    public static int progress_8 = 2131165648;

    public static int psk = 2131165649;

    public static int psk_gone = 2131165650;

    public static int psk_visible = 2131165651;

    public static int ptz_button_bg = 2131165652;

    public static int ptz_button_bg_active = 2131165653;

    public static int ptz_go = 2131165654;

    public static int ptz_go_active = 2131165655;

    public static int ptz_set = 2131165656;

    public static int ptz_setting_bg = 2131165657;

    public static int ptz_stop = 2131165658;

    public static int ptz_stop_active = 2131165659;

    public static int purple = 2131165660;

    public static int push_set = 2131165661;

    public static int pwd_setting_active = 2131165662;

    public static int pwd_setting_error = 2131165663;

    public static int pwd_setting_gray = 2131165664;

    public static int pwd_setting_selector = 2131165665;

    public static int qq2x = 2131165666;

    public static int qrcode_album = 2131165667;

    public static int qrcode_back = 2131165668;

    public static int radio_button_bg = 2131165669;

    public static int rb_cellular_img = 2131165670;

    public static int rb_cellular_img_1 = 2131165671;

    public static int reboot_set = 2131165672;

    public static int record = 2131165673;

    public static int record_active = 2131165674;

    public static int record_hover = 2131165675;

    public static int record_now = 2131165676;

    public static int record_red_point = 2131165677;

    public static int record_select = 2131165678;

    public static int record_select_active = 2131165679;

    public static int record_select_error = 2131165680;

    public static int record_selector = 2131165681;

    public static int rectangle = 2131165682;

    public static int red_tabbargray_reverse_drawable = 2131165683;

    public static int resolution = 2131165684;

    public static int resolution_clicked = 2131165685;

    public static int resolution_hover = 2131165686;

    public static int right = 2131165687;

    public static int right_ear = 2131165688;

    public static int roll_over = 2131165689;

    public static int roll_over_clicked = 2131165690;

    public static int roll_over_hover = 2131165691;

    public static int roll_over_old = 2131165692;

    public static int round_point_brown = 2131165693;

    public static int safe_set = 2131165694;

    public static int save_alarm_btn = 2131165695;

    public static int scan_qrcode = 2131165696;

    public static int scope_album_bg = 2131165698;

    public static int scope_tf_pause = 2131165699;

    public static int scope_tf_play_next = 2131165700;

    public static int scope_tf_play_next_select = 2131165701;

    public static int scope_tf_play_next_selector = 2131165702;

    public static int scope_tf_play_prev_selector = 2131165703;

    public static int scope_tf_stop = 2131165704;

    public static int scope_version = 2131165705;

    public static int sd = 2131165706;

    public static int sd_active = 2131165707;

    public static int search_camera_step1 = 2131165708;

    public static int search_camera_step2 = 2131165709;

    public static int search_camera_step3 = 2131165710;

    public static int search_camera_step4 = 2131165711;

    public static int select = 2131165714;

    public static int select_off = 2131165715;

    public static int select_on = 2131165716;

    public static int selected_80 = 2131165717;

    public static int selector_model0_camera = 2131165718;

    public static int selector_model1_camera = 2131165719;

    public static int set_more = 2131165720;

    public static int set_more_active = 2131165721;

    public static int setting_back = 2131165722;

    public static int setting_right = 2131165723;

    public static int shadow_rectangle = 2131165724;

    public static int shape_bg = 2131165725;

    public static int shape_corner_up = 2131165726;

    public static int shapes = 2131165727;

    public static int shapes_down = 2131165728;

    public static int share_set = 2131165729;

    public static int showright_selector = 2131165731;

    public static int signal_0 = 2131165732;

    public static int signal_1 = 2131165733;

    public static int signal_2 = 2131165734;

    public static int signal_3 = 2131165735;

    public static int signal_4 = 2131165736;

    public static int signal_5 = 2131165737;

    public static int sina2x = 2131165738;

    public static int skcam = 2131165739;

    public static int skcam_battery3 = 2131165740;

    public static int skcam_battery4 = 2131165741;

    public static int skcam_battery5 = 2131165742;

    public static int skcam_download_record = 2131165743;

    public static int skcam_download_record_active = 2131165744;

    public static int skcam_file_selector = 2131165745;

    public static int skcam_voltage_gray = 2131165746;

    public static int skcam_voltage_normal = 2131165747;

    public static int skin_common_btn_red_disabled = 2131165748;

    public static int skin_common_btn_red_pressed = 2131165749;

    public static int skin_common_btn_red_unpressed = 2131165750;

    public static int skin_header_bar_bg = 2131165751;

    public static int skin_icon_arrow_right_normal = 2131165752;

    public static int skin_icon_arrow_right_pressed = 2131165753;

    public static int skin_setting_strip_bg_pressed = 2131165754;

    public static int skin_setting_strip_bg_unpressed = 2131165755;

    public static int skin_setting_strip_bottom_pressed = 2131165756;

    public static int skin_setting_strip_bottom_unpressed = 2131165757;

    public static int skin_setting_strip_middle_pressed = 2131165758;

    public static int skin_setting_strip_middle_unpressed = 2131165759;

    public static int skin_setting_strip_top_pressed = 2131165760;

    public static int skin_setting_strip_top_unpressed = 2131165761;

    public static int snapshot = 2131165764;

    public static int snapshot_active = 2131165765;

    public static int snapshot_hover = 2131165766;

    public static int snapshot_press = 2131165767;

    public static int soso_welcom = 2131165768;

    public static int speak = 2131165769;

    public static int speak_active = 2131165770;

    public static int speak_animation = 2131165771;

    public static int speak_blue = 2131165772;

    public static int speak_step1 = 2131165773;

    public static int speak_step2 = 2131165774;

    public static int speak_step3 = 2131165775;

    public static int speak_step4 = 2131165776;

    public static int speak_step5 = 2131165777;

    public static int speak_tips = 2131165778;

    public static int square = 2131165781;

    public static int ssid = 2131165782;

    public static int start_error = 2131165783;

    public static int start_ok = 2131165784;

    public static int start_play = 2131165785;

    public static int status_error = 2131165787;

    public static int status_off = 2131165788;

    public static int status_on = 2131165789;

    public static int status_on_line = 2131165790;

    public static int status_online_btn = 2131165791;

    public static int status_tf_error = 2131165792;

    public static int status_tf_off = 2131165793;

    public static int status_tf_on = 2131165794;

    public static int status_tf_record1 = 2131165795;

    public static int status_tf_record2 = 2131165796;

    public static int status_tf_record3 = 2131165797;

    public static int status_tf_record4 = 2131165798;

    public static int status_tf_record5 = 2131165799;

    public static int status_tf_record6 = 2131165800;

    public static int status_tf_record7 = 2131165801;

    public static int status_update_off = 2131165802;

    public static int status_update_on = 2131165803;

    public static int stream_change_press = 2131165804;

    public static int stream_img = 2131165805;

    public static int stream_img_active = 2131165806;

    public static int tab_advanced_setting = 2131165807;

    public static int tab_alarm = 2131165808;

    public static int tab_alarm2 = 2131165809;

    public static int tab_alarm_setting = 2131165810;

    public static int tab_album = 2131165811;

    public static int tab_camera = 2131165812;

    public static int tab_collection = 2131165813;

    public static int tab_delete = 2131165814;

    public static int tab_record_setting = 2131165815;

    public static int tab_tf_card_setting = 2131165816;

    public static int tab_upgrade_setting = 2131165817;

    public static int tab_wifi_setting = 2131165818;

    public static int tap_phone_icon = 2131165819;

    public static int tf_audio_file = 2131165820;

    public static int tf_file_play = 2131165823;

    public static int tf_image_file = 2131165825;

    public static int tf_play = 2131165827;

    public static int tf_play_1 = 2131165828;

    public static int tf_play_prev_1 = 2131165832;

    public static int tf_play_prev_2 = 2131165833;

    public static int tf_seek_bar = 2131165838;

    public static int tf_seek_bar_1 = 2131165839;

    public static int tf_speed = 2131165840;

    public static int tf_stop = 2131165841;

    public static int tf_video_file = 2131165843;

    public static int three_point = 2131165844;

    public static int three_point1 = 2131165845;

    public static int three_point_new = 2131165846;

    public static int time_green = 2131165847;

    public static int time_set = 2131165848;

    public static int time_white = 2131165849;

    public static int tip_down = 2131165850;

    public static int tip_up = 2131165851;

    public static int title_bar = 2131165852;

    public static int title_btn_function = 2131165853;

    public static int title_button = 2131165854;

    public static int tx = 2131165857;

    public static int upgrade_set = 2131165858;

    public static int user_picture = 2131165859;

    public static int user_set = 2131165860;

    public static int vertical_screen = 2131165861;

    public static int video_4_view_green = 2131165862;

    public static int video_4_view_white = 2131165863;

    public static int video_back = 2131165864;

    public static int video_down_press = 2131165865;

    public static int video_fw_version = 2131165866;

    public static int video_left_press = 2131165867;

    public static int video_move_down = 2131165868;

    public static int video_move_down_active = 2131165869;

    public static int video_move_left = 2131165870;

    public static int video_move_left_active = 2131165871;

    public static int video_move_right = 2131165872;

    public static int video_move_right_active = 2131165873;

    public static int video_move_up = 2131165874;

    public static int video_move_up_active = 2131165875;

    public static int video_play = 2131165876;

    public static int video_play_small = 2131165877;

    public static int video_right_press = 2131165878;

    public static int video_set_green = 2131165879;

    public static int video_set_white = 2131165880;

    public static int video_up_press = 2131165881;

    public static int voice = 2131165882;

    public static int voltage_gray = 2131165883;

    public static int voltage_normal = 2131165884;

    public static int voltage_normal_1 = 2131165885;

    public static int voltage_normal_new = 2131165886;

    public static int voltage_red = 2131165887;

    public static int wallpaper6 = 2131165888;

    public static int weiview_goto_wifi = 2131165889;

    public static int weiview_goto_wifi_en = 2131165890;

    public static int weiview_wifi_fail = 2131165891;

    public static int weiview_wifi_fail_en = 2131165892;

    public static int wel_album = 2131165893;

    public static int white_line = 2131165894;

    public static int wifi_10 = 2131165895;

    public static int wifi_10_locked = 2131165896;

    public static int wifi_40 = 2131165897;

    public static int wifi_40_locked = 2131165898;

    public static int wifi_70 = 2131165899;

    public static int wifi_70_locked = 2131165900;

    public static int wifi_disconnected = 2131165901;

    public static int wifi_error = 2131165902;

    public static int wifi_error_img = 2131165903;

    public static int wifi_four = 2131165904;

    public static int wifi_full = 2131165905;

    public static int wifi_full_locked = 2131165906;

    public static int wifi_mode = 2131165907;

    public static int wifi_ok = 2131165908;

    public static int wifi_one = 2131165909;

    public static int wifi_succeed = 2131165910;

    public static int wifi_three = 2131165911;

    public static int wifi_tip_cancel = 2131165912;

    public static int wifi_two = 2131165913;

    public static int xrc_bg = 2131165914;

    public static int xrcam_bg = 2131165915;

    public static int xrcam_title = 2131165916;

    public static int yellow_device = 2131165917;

    public static int zoom_down_green = 2131165918;

    public static int zoom_down_press = 2131165919;

    public static int zoom_down_white = 2131165920;

    public static int zoom_max = 2131165921;

    public static int zoom_max_clicked = 2131165922;

    public static int zoom_max_hover = 2131165923;

    public static int zoom_min = 2131165924;

    public static int zoom_min_clicked = 2131165925;

    public static int zoom_min_hover = 2131165926;

    public static int zoom_up_green = 2131165927;

    public static int zoom_up_press = 2131165928;

    public static int zoom_up_white = 2131165929;

    private drawable() {}
  }

  public static final class id {
    public static int DisplayPassword_pwd1 = 2131230722;

    public static int DisplayPassword_pwd2 = 2131230723;

    public static int LiveBottomBar = 2131230725;

    public static int LiveBottomBarForPtzPresetPosition = 2131230726;

    public static int LiveBottomBarForPtzTrackCruise = 2131230727;

    public static int LiveTopBar = 2131230728;

    public static int LiveVideoView = 2131230729;

    public static int RecordNavigator = 2131230731;

    public static int RecordSlider = 2131230732;

    public static int RecordVideoView = 2131230733;

    public static int ScrollLayout = 2131230736;

    public static int SeekBar = 2131230737;

    public static int ShareSelectLayout = 2131230738;

    public static int action_settings = 2131230757;

    public static int activity_share_qrcode = 2131230762;

    public static int add_camera_from_lan = 2131230764;

    public static int add_collection_view = 2131230765;

    public static int add_device_text = 2131230766;

    public static int add_step1_text = 2131230767;

    public static int add_step2_text = 2131230768;

    public static int add_step3_text = 2131230769;

    public static int add_type_button = 2131230770;

    public static int advanced_setting_close = 2131230771;

    public static int alarm_cam_alise = 2131230776;

    public static int alarm_cam_id = 2131230777;

    public static int alarm_cam_total = 2131230778;

    public static int alarm_cam_unread = 2131230779;

    public static int alarm_grid_view = 2131230780;

    public static int alarm_gridview_img = 2131230781;

    public static int alarm_gridview_title = 2131230782;

    public static int alarm_info = 2131230783;

    public static int alarm_layout_set = 2131230784;

    public static int alarm_list_download = 2131230785;

    public static int alarm_pic_gridview = 2131230786;

    public static int alarm_preview = 2131230787;

    public static int alarm_readed_show = 2131230788;

    public static int album_back = 2131230789;

    public static int album_delete = 2131230790;

    public static int album_item_id = 2131230791;

    public static int album_item_img = 2131230792;

    public static int album_item_img_play = 2131230793;

    public static int album_item_name = 2131230794;

    public static int album_item_size = 2131230795;

    public static int album_item_time = 2131230796;

    public static int album_sum_text = 2131230797;

    public static int albumlist = 2131230798;

    public static int alias = 2131230800;

    public static int aliasText = 2131230801;

    public static int animLayout = 2131230804;

    public static int apk_policy = 2131230805;

    public static int apk_privacy_text = 2131230806;

    public static int apk_user_agree = 2131230807;

    public static int apk_version = 2131230808;

    public static int app_back = 2131230809;

    public static int app_policy_rude = 2131230812;

    public static int app_right = 2131230813;

    public static int app_right_2 = 2131230814;

    public static int app_scope_back = 2131230815;

    public static int app_user_rude = 2131230816;

    public static int arrow = 2131230817;

    public static int arrow_back = 2131230818;

    public static int arrow_back_btn = 2131230819;

    public static int audio_auth_layout = 2131230821;

    public static int audio_auth_select = 2131230822;

    public static int audio_control = 2131230823;

    public static int back = 2131230824;

    public static int back_btn = 2131230825;

    public static int bar_bri = 2131230828;

    public static int bar_con = 2131230829;

    public static int bar_hue = 2131230830;

    public static int bar_sat = 2131230831;

    public static int bar_sharp = 2131230832;

    public static int bottom_control_but = 2131230840;

    public static int bottom_title = 2131230841;

    public static int brightness = 2131230842;

    public static int btn_picture = 2131230846;

    public static int btn_record_set_ok = 2131230847;

    public static int btn_tf_speed = 2131230848;

    public static int btn_video = 2131230850;

    public static int button_advance = 2131230852;

    public static int button_album = 2131230853;

    public static int button_arm = 2131230854;

    public static int button_back = 2131230855;

    public static int button_connect_camera = 2131230856;

    public static int button_connect_wifi = 2131230857;

    public static int button_delete = 2131230858;

    public static int button_disarm = 2131230859;

    public static int button_eject = 2131230860;

    public static int button_format = 2131230861;

    public static int button_insert_psk = 2131230862;

    public static int button_playback = 2131230863;

    public static int button_pwd = 2131230864;

    public static int button_reboot = 2131230865;

    public static int button_reconnect_camera = 2131230866;

    public static int button_record_set = 2131230867;

    public static int button_reset_pwd = 2131230868;

    public static int button_restore = 2131230869;

    public static int button_safe = 2131230870;

    public static int button_scan = 2131230871;

    public static int button_schedule_arm = 2131230872;

    public static int button_set = 2131230873;

    public static int button_set_apn = 2131230874;

    public static int button_set_name = 2131230875;

    public static int button_start = 2131230876;

    public static int button_stop = 2131230877;

    public static int button_sure = 2131230878;

    public static int button_unregister = 2131230879;

    public static int button_upgrade = 2131230880;

    public static int cam_alarm_listView = 2131230881;

    public static int cam_searched_alias = 2131230882;

    public static int cam_searched_id = 2131230883;

    public static int camera_name = 2131230885;

    public static int camera_name_set = 2131230886;

    public static int camera_view = 2131230887;

    public static int camlist = 2131230888;

    public static int camlist_alarm_status = 2131230889;

    public static int camlist_battery_status = 2131230890;

    public static int camlist_camera_status = 2131230891;

    public static int camlist_cellular_status = 2131230892;

    public static int camlist_disk_info = 2131230893;

    public static int camlist_disk_status = 2131230894;

    public static int camlist_item_defaut = 2131230895;

    public static int camlist_item_img = 2131230896;

    public static int camlist_item_info = 2131230897;

    public static int camlist_item_more = 2131230898;

    public static int camlist_item_name = 2131230899;

    public static int camlist_update_status = 2131230900;

    public static int camlist_wifi_status = 2131230901;

    public static int car = 2131230902;

    public static int car_album = 2131230903;

    public static int car_album_image = 2131230904;

    public static int car_album_text = 2131230905;

    public static int car_record = 2131230906;

    public static int car_record_image = 2131230907;

    public static int car_record_info = 2131230908;

    public static int car_record_text = 2131230909;

    public static int car_record_time = 2131230910;

    public static int car_snaoshot = 2131230911;

    public static int car_snapshot_image = 2131230912;

    public static int car_snapshot_text = 2131230913;

    public static int car_surface_view = 2131230914;

    public static int choose_ap_prompt = 2131230920;

    public static int clear_pwd = 2131230922;

    public static int clear_user = 2131230923;

    public static int clip_btn = 2131231015;

    public static int close = 2131231022;

    public static int collection_delete = 2131231024;

    public static int collection_item_img = 2131231025;

    public static int collection_item_name = 2131231026;

    public static int collection_list = 2131231027;

    public static int constrast = 2131231028;

    public static int container = 2131231029;

    public static int container_video_view = 2131231030;

    public static int control_light = 2131231035;

    public static int current_version_number = 2131231039;

    public static int date_title = 2131231042;

    public static int delete = 2131231048;

    public static int delete_album_title = 2131231049;

    public static int description = 2131231050;

    public static int device_add = 2131231051;

    public static int device_add_container = 2131231052;

    public static int device_container = 2131231053;

    public static int device_del = 2131231054;

    public static int device_logo = 2131231055;

    public static int device_status_text = 2131231056;

    public static int duration_time = 2131231061;

    public static int ear_bottom_bar = 2131231062;

    public static int edittext_apn_name = 2131231064;

    public static int edittext_id = 2131231065;

    public static int edittext_key = 2131231066;

    public static int edittext_name = 2131231067;

    public static int edittext_psk = 2131231068;

    public static int edittext_pwd = 2131231069;

    public static int edittext_pwd1 = 2131231070;

    public static int edittext_pwd2 = 2131231071;

    public static int edittext_ssid = 2131231072;

    public static int enter_pwd = 2131231074;

    public static int enter_pwd_ok = 2131231075;

    public static int extension_setting = 2131231078;

    public static int facebook_login = 2131231079;

    public static int factory_set = 2131231080;

    public static int file_time_show = 2131231081;

    public static int first_time = 2131231085;

    public static int forget_user_pwd = 2131231087;

    public static int frame_record = 2131231089;

    public static int frame_speed = 2131231090;

    public static int frame_ssid = 2131231091;

    public static int front_redian = 2131231092;

    public static int front_search = 2131231093;

    public static int front_search_text = 2131231094;

    public static int front_set = 2131231095;

    public static int front_status = 2131231096;

    public static int front_wifi = 2131231097;

    public static int go_label = 2131231098;

    public static int go_quality_speed_value = 2131231099;

    public static int go_value = 2131231100;

    public static int home = 2131231108;

    public static int https_button = 2131231110;

    public static int hue = 2131231111;

    public static int id = 2131231114;

    public static int idText = 2131231115;

    public static int id_layout = 2131231116;

    public static int image = 2131231118;

    public static int imageView1 = 2131231123;

    public static int imageView3 = 2131231124;

    public static int image_control = 2131231126;

    public static int image_ether = 2131231127;

    public static int image_number = 2131231128;

    public static int image_rl = 2131231130;

    public static int image_set = 2131231131;

    public static int image_wifi = 2131231134;

    public static int image_wifi_scanning = 2131231135;

    public static int imageview_record = 2131231136;

    public static int imageview_running = 2131231137;

    public static int img = 2131231138;

    public static int img_beauty = 2131231141;

    public static int img_change_stream = 2131231143;

    public static int img_device = 2131231144;

    public static int img_device_inapp = 2131231145;

    public static int img_ear = 2131231146;

    public static int img_ear_bottom = 2131231147;

    public static int img_ipc = 2131231148;

    public static int img_more = 2131231149;

    public static int img_motor = 2131231150;

    public static int img_motor_r = 2131231151;

    public static int img_resolution = 2131231152;

    public static int img_roll_over = 2131231153;

    public static int img_scope = 2131231154;

    public static int img_sex = 2131231155;

    public static int img_zoom = 2131231157;

    public static int img_zoom_min = 2131231158;

    public static int include1 = 2131231159;

    public static int inputWifiPwdLayout = 2131231161;

    public static int input_ipcam_pw_title = 2131231162;

    public static int internet_set = 2131231163;

    public static int ipcam_video_view = 2131231165;

    public static int item_more = 2131231167;

    public static int ivTitleLoading = 2131231168;

    public static int ivTitleName = 2131231169;

    public static int landscape_ = 2131231170;

    public static int landscape_back = 2131231171;

    public static int landscape_toolbar = 2131231172;

    public static int landscape_top = 2131231173;

    public static int lay_video_view1 = 2131231175;

    public static int lay_video_view2 = 2131231176;

    public static int lay_video_view3 = 2131231177;

    public static int lay_video_view4 = 2131231178;

    public static int layout_advance = 2131231179;

    public static int layout_arm = 2131231180;

    public static int layout_button_sure = 2131231181;

    public static int layout_car = 2131231182;

    public static int layout_connect_camera = 2131231183;

    public static int layout_connect_camera_tipes = 2131231184;

    public static int layout_connect_wifi = 2131231185;

    public static int layout_delete = 2131231186;

    public static int layout_disarm = 2131231187;

    public static int layout_eject = 2131231188;

    public static int layout_first = 2131231189;

    public static int layout_flip = 2131231190;

    public static int layout_format = 2131231191;

    public static int layout_home = 2131231192;

    public static int layout_item = 2131231193;

    public static int layout_playback = 2131231194;

    public static int layout_position = 2131231195;

    public static int layout_pwd = 2131231196;

    public static int layout_reboot = 2131231197;

    public static int layout_reconnect_camera = 2131231198;

    public static int layout_record_set = 2131231199;

    public static int layout_record_sure = 2131231200;

    public static int layout_reset_pwd = 2131231201;

    public static int layout_restore = 2131231202;

    public static int layout_safe = 2131231203;

    public static int layout_scan = 2131231204;

    public static int layout_schedule_arm = 2131231205;

    public static int layout_security = 2131231206;

    public static int layout_set_apn = 2131231207;

    public static int layout_set_name = 2131231208;

    public static int layout_set_ssid_psk = 2131231209;

    public static int layout_start = 2131231210;

    public static int layout_stop = 2131231211;

    public static int layout_tf_file_delete = 2131231212;

    public static int layout_tf_file_download = 2131231213;

    public static int layout_time = 2131231214;

    public static int layout_time_bar = 2131231215;

    public static int layout_time_seek_bar = 2131231216;

    public static int layout_unregister = 2131231217;

    public static int layout_upgrade = 2131231218;

    public static int layout_wep_key_index = 2131231219;

    public static int layout_wifi_scanning = 2131231220;

    public static int lin_record_setting = 2131231222;

    public static int lin_top_right = 2131231223;

    public static int lin_video_set = 2131231224;

    public static int lin_video_time = 2131231225;

    public static int lin_video_view = 2131231226;

    public static int lin_video_view1 = 2131231227;

    public static int lin_video_view2 = 2131231228;

    public static int lin_zoom_set = 2131231229;

    public static int line0 = 2131231230;

    public static int line1 = 2131231231;

    public static int line2 = 2131231232;

    public static int line3 = 2131231233;

    public static int line4 = 2131231234;

    public static int line5 = 2131231235;

    public static int line_gray_1 = 2131231236;

    public static int line_push = 2131231237;

    public static int linear_surface_camera = 2131231238;

    public static int linesss = 2131231239;

    public static int list = 2131231240;

    public static int listView1 = 2131231243;

    public static int listview_wifi = 2131231251;

    public static int live_change_camera = 2131231252;

    public static int live_flip = 2131231253;

    public static int live_fullscreen = 2131231254;

    public static int live_set_running = 2131231255;

    public static int live_set_ssid_img = 2131231256;

    public static int live_set_title = 2131231257;

    public static int live_stream_back = 2131231258;

    public static int live_video_view = 2131231259;

    public static int llayout = 2131231260;

    public static int loadingImageView = 2131231261;

    public static int login_btn = 2131231262;

    public static int login_btn_layout = 2131231263;

    public static int mada_text = 2131231264;

    public static int mainRLayout = 2131231265;

    public static int main_activity = 2131231266;

    public static int main_back = 2131231267;

    public static int main_bg = 2131231268;

    public static int main_layer_frame = 2131231269;

    public static int main_login = 2131231270;

    public static int menu_layout = 2131231278;

    public static int menu_settings = 2131231279;

    public static int menu_zone = 2131231281;

    public static int model0_camera = 2131231284;

    public static int model1_camera = 2131231285;

    public static int my_share = 2131231287;

    public static int my_web_view = 2131231288;

    public static int new_record_file_download = 2131231290;

    public static int new_record_play_speed = 2131231291;

    public static int new_user = 2131231292;

    public static int next_record_btn = 2131231294;

    public static int occupy = 2131231300;

    public static int occupy_2 = 2131231301;

    public static int offline_login_btn = 2131231302;

    public static int ok = 2131231303;

    public static int old_device = 2131231304;

    public static int other_login = 2131231305;

    public static int page_info_image = 2131231307;

    public static int page_to_infor_tag = 2131231309;

    public static int permission_cancel = 2131231313;

    public static int permission_msg = 2131231314;

    public static int permission_sure = 2131231315;

    public static int phone = 2131231316;

    public static int phone_control_bar = 2131231317;

    public static int phone_folder = 2131231318;

    public static int phone_record = 2131231319;

    public static int phone_record_info = 2131231320;

    public static int phone_record_text_bar = 2131231321;

    public static int phone_roll_over = 2131231322;

    public static int phone_roll_over_b = 2131231323;

    public static int phone_snapshot = 2131231324;

    public static int phone_text = 2131231325;

    public static int pic_name = 2131231326;

    public static int play_alarm = 2131231330;

    public static int play_bg = 2131231331;

    public static int play_cache_h = 2131231332;

    public static int play_cache_h_stop = 2131231333;

    public static int play_cache_t = 2131231334;

    public static int play_cache_t_stop = 2131231335;

    public static int play_cache_v = 2131231336;

    public static int play_cache_v_stop = 2131231337;

    public static int play_cache_value = 2131231338;

    public static int play_cahe = 2131231339;

    public static int play_change_screen = 2131231340;

    public static int play_change_screen_hi = 2131231341;

    public static int play_change_screen_st = 2131231342;

    public static int play_photograph = 2131231343;

    public static int play_record = 2131231344;

    public static int play_setting = 2131231345;

    public static int play_speed = 2131231346;

    public static int play_start = 2131231347;

    public static int play_talk = 2131231348;

    public static int play_tf_record = 2131231349;

    public static int play_voice = 2131231350;

    public static int policy_message = 2131231351;

    public static int policy_msg_title = 2131231352;

    public static int policy_refuse = 2131231353;

    public static int policy_sure = 2131231354;

    public static int preset_back_home = 2131231356;

    public static int preset_cancel = 2131231357;

    public static int preset_complete = 2131231358;

    public static int preset_select = 2131231359;

    public static int preview_record_btn = 2131231361;

    public static int preview_view = 2131231362;

    public static int privacy_content = 2131231363;

    public static int privacy_title = 2131231364;

    public static int progress = 2131231365;

    public static int progress_bar = 2131231371;

    public static int ptz_set = 2131231374;

    public static int ptz_setting = 2131231375;

    public static int ptz_zone = 2131231376;

    public static int pull_to_refresh_head = 2131231377;

    public static int push_language_set = 2131231379;

    public static int push_message_button = 2131231380;

    public static int push_message_text = 2131231381;

    public static int pwd = 2131231382;

    public static int pwdText = 2131231383;

    public static int pwd_text = 2131231384;

    public static int qq_login = 2131231385;

    public static int qrcode_scan = 2131231386;

    public static int quality = 2131231387;

    public static int quality_speed = 2131231388;

    public static int rb_advanced_setting = 2131231397;

    public static int rb_alarm = 2131231398;

    public static int rb_alarm_setting = 2131231399;

    public static int rb_album = 2131231400;

    public static int rb_album_setting = 2131231401;

    public static int rb_camera = 2131231402;

    public static int rb_cellular_setting = 2131231403;

    public static int rb_collection = 2131231404;

    public static int rb_delete = 2131231405;

    public static int rb_mail = 2131231406;

    public static int rb_name_setting = 2131231407;

    public static int rb_pwd_setting = 2131231408;

    public static int rb_qrcode_setting = 2131231409;

    public static int rb_record_setting = 2131231410;

    public static int rb_wifi_setting = 2131231411;

    public static int reboot_set = 2131231412;

    public static int record = 2131231413;

    public static int recordViewPager = 2131231414;

    public static int record_dev_phone_record = 2131231415;

    public static int record_dev_tf_record = 2131231416;

    public static int record_file_download = 2131231417;

    public static int record_info = 2131231418;

    public static int record_play_pause = 2131231419;

    public static int record_play_speed = 2131231420;

    public static int record_stream_set = 2131231421;

    public static int record_stream_text = 2131231422;

    public static int record_time = 2131231423;

    public static int record_time1 = 2131231424;

    public static int refreshable_view = 2131231425;

    public static int refreshable_view2 = 2131231426;

    public static int reg_user_help = 2131231427;

    public static int rel_audio_control = 2131231428;

    public static int rel_bottom_bar = 2131231429;

    public static int rel_image_control = 2131231430;

    public static int rel_record = 2131231431;

    public static int rel_record_info = 2131231432;

    public static int rel_record_time = 2131231433;

    public static int rel_record_time1 = 2131231434;

    public static int rel_snapshot = 2131231435;

    public static int rel_speak_control = 2131231436;

    public static int rel_video1 = 2131231437;

    public static int rel_video2 = 2131231438;

    public static int rel_video3 = 2131231439;

    public static int rel_video4 = 2131231440;

    public static int rel_video_4_view = 2131231441;

    public static int relativeLayout3 = 2131231442;

    public static int relativeLayout4 = 2131231443;

    public static int relative_beauty = 2131231444;

    public static int relative_ear = 2131231445;

    public static int relative_ipc = 2131231446;

    public static int relative_more = 2131231447;

    public static int relative_push = 2131231448;

    public static int relative_scope = 2131231449;

    public static int relative_sex = 2131231450;

    public static int rename = 2131231451;

    public static int rg_extension_setting = 2131231455;

    public static int rg_tabs = 2131231456;

    public static int rlCommenTitle = 2131231460;

    public static int safe_set = 2131231462;

    public static int saturation = 2131231463;

    public static int save_alarm_pic = 2131231464;

    public static int save_btn = 2131231465;

    public static int scope_album = 2131231466;

    public static int scope_album_b = 2131231467;

    public static int scope_album_r = 2131231468;

    public static int scope_back = 2131231469;

    public static int scope_battery_power = 2131231470;

    public static int scope_bottom_bar = 2131231471;

    public static int scope_ear = 2131231472;

    public static int scope_logo = 2131231473;

    public static int scope_record = 2131231474;

    public static int scope_record_b = 2131231475;

    public static int scope_record_r = 2131231476;

    public static int scope_record_text = 2131231477;

    public static int scope_record_text_r = 2131231478;

    public static int scope_right_bar = 2131231479;

    public static int scope_snapshot = 2131231480;

    public static int scope_snapshot_b = 2131231481;

    public static int scope_snapshot_r = 2131231482;

    public static int scope_version = 2131231483;

    public static int scope_zoom_text = 2131231484;

    public static int search_button = 2131231491;

    public static int search_camera_app_version = 2131231492;

    public static int search_camera_app_version_value = 2131231493;

    public static int search_camera_https = 2131231494;

    public static int search_camera_https_value = 2131231495;

    public static int search_camera_ipaddress = 2131231496;

    public static int search_camera_ipaddress_value = 2131231497;

    public static int search_camera_more = 2131231498;

    public static int search_camera_port = 2131231499;

    public static int search_camera_port_value = 2131231500;

    public static int search_camera_sys_version = 2131231501;

    public static int search_camera_sys_version_value = 2131231502;

    public static int search_fram_image = 2131231505;

    public static int search_list_box = 2131231507;

    public static int sensor_setting = 2131231515;

    public static int sensor_zone = 2131231516;

    public static int set_inversion = 2131231517;

    public static int set_mirror = 2131231518;

    public static int setting = 2131231519;

    public static int setting_set = 2131231520;

    public static int share = 2131231521;

    public static int share_auth_select = 2131231523;

    public static int share_id = 2131231527;

    public static int share_id_copy = 2131231528;

    public static int share_id_text = 2131231529;

    public static int share_item_logo = 2131231530;

    public static int share_item_name = 2131231531;

    public static int share_pwd_setting = 2131231532;

    public static int share_pwd_tipes = 2131231533;

    public static int share_qrcode = 2131231534;

    public static int share_qrcode_scan = 2131231535;

    public static int share_to_friend = 2131231537;

    public static int share_url = 2131231538;

    public static int share_url_copy = 2131231539;

    public static int share_url_text = 2131231540;

    public static int sharp = 2131231541;

    public static int sina_login = 2131231546;

    public static int skcam_video_back = 2131231547;

    public static int snapshot = 2131231548;

    public static int snapshot_btn = 2131231549;

    public static int snapshot_viewPager = 2131231550;

    public static int speak_control = 2131231553;

    public static int speak_image = 2131231554;

    public static int speak_running = 2131231555;

    public static int speed = 2131231556;

    public static int speed_bar = 2131231557;

    public static int speed_faster = 2131231558;

    public static int speed_slow_btn = 2131231559;

    public static int speed_slower = 2131231560;

    public static int spin_record_stream = 2131231561;

    public static int spin_record_time = 2131231562;

    public static int spinner_colour_balance = 2131231563;

    public static int spinner_frequency = 2131231564;

    public static int spinner_wep_key_index = 2131231565;

    public static int startBtn = 2131231574;

    public static int statusLayout = 2131231576;

    public static int switch_listView = 2131231579;

    public static int switch_name = 2131231580;

    public static int switch_setting = 2131231581;

    public static int switch_status = 2131231582;

    public static int switch_zone = 2131231583;

    public static int textView1 = 2131231592;

    public static int text_beauty = 2131231593;

    public static int text_device = 2131231595;

    public static int text_device_inapp = 2131231596;

    public static int text_ear = 2131231597;

    public static int text_ipc = 2131231598;

    public static int text_more = 2131231599;

    public static int text_no_device = 2131231600;

    public static int text_scope = 2131231601;

    public static int text_sex = 2131231602;

    public static int text_time_1 = 2131231603;

    public static int text_time_10 = 2131231604;

    public static int text_time_2 = 2131231605;

    public static int text_time_5 = 2131231606;

    public static int text_wep_key_index = 2131231608;

    public static int text_wifi_scanning = 2131231609;

    public static int textview_error = 2131231610;

    public static int textview_error_detail = 2131231611;

    public static int textview_prompt = 2131231612;

    public static int textview_pwd_level = 2131231613;

    public static int textview_title = 2131231614;

    public static int tf_back = 2131231615;

    public static int tf_bottom_bar = 2131231616;

    public static int tf_card = 2131231617;

    public static int tf_control_bar = 2131231618;

    public static int tf_delete = 2131231619;

    public static int tf_file_alarm_flag = 2131231620;

    public static int tf_file_default_image = 2131231621;

    public static int tf_file_delete = 2131231622;

    public static int tf_file_download = 2131231623;

    public static int tf_file_list_back = 2131231624;

    public static int tf_file_long = 2131231625;

    public static int tf_file_name = 2131231626;

    public static int tf_file_size = 2131231627;

    public static int tf_file_total_show = 2131231628;

    public static int tf_folder = 2131231629;

    public static int tf_item_img = 2131231630;

    public static int tf_item_img_play = 2131231631;

    public static int tf_item_music_play = 2131231632;

    public static int tf_item_size = 2131231633;

    public static int tf_item_time = 2131231634;

    public static int tf_play_btn_back = 2131231636;

    public static int tf_play_record = 2131231639;

    public static int tf_play_record_info = 2131231640;

    public static int tf_play_snapshot = 2131231641;

    public static int tf_play_time = 2131231642;

    public static int tf_record = 2131231643;

    public static int tf_record_frame = 2131231644;

    public static int tf_record_info = 2131231645;

    public static int tf_snapshot = 2131231646;

    public static int tf_speed_bar = 2131231647;

    public static int tf_surface_view = 2131231648;

    public static int tf_top = 2131231649;

    public static int tf_video_bg = 2131231650;

    public static int tflist = 2131231651;

    public static int time_1 = 2131231653;

    public static int time_10 = 2131231654;

    public static int time_2 = 2131231655;

    public static int time_5 = 2131231656;

    public static int title = 2131231657;

    public static int title_back = 2131231659;

    public static int title_bar_text = 2131231660;

    public static int title_bar_text_layout = 2131231661;

    public static int top_device_title = 2131231665;

    public static int top_title = 2131231666;

    public static int top_title_list = 2131231667;

    public static int track_cancel = 2131231668;

    public static int track_complete = 2131231669;

    public static int track_cur_node = 2131231670;

    public static int track_next_node = 2131231671;

    public static int track_select = 2131231672;

    public static int track_times_spinner = 2131231673;

    public static int track_total_node = 2131231674;

    public static int tv_video_length = 2131231676;

    public static int update_error_tips = 2131231679;

    public static int updated_at = 2131231680;

    public static int updated_title = 2131231681;

    public static int upgrade_set = 2131231682;

    public static int user_1 = 2131231684;

    public static int user_hands = 2131231685;

    public static int user_item = 2131231686;

    public static int user_item_delete = 2131231687;

    public static int user_list_image = 2131231688;

    public static int user_list_view = 2131231689;

    public static int user_manage_title = 2131231690;

    public static int user_name = 2131231691;

    public static int user_pwd = 2131231692;

    public static int user_set = 2131231693;

    public static int vedio_name = 2131231694;

    public static int verify_code = 2131231695;

    public static int verify_code_edit = 2131231696;

    public static int verify_code_image = 2131231697;

    public static int video_alias = 2131231699;

    public static int video_alias2 = 2131231700;

    public static int video_alias3 = 2131231701;

    public static int video_alias4 = 2131231702;

    public static int video_battery_status = 2131231703;

    public static int video_cam_status = 2131231704;

    public static int video_cam_status2 = 2131231705;

    public static int video_cam_status3 = 2131231706;

    public static int video_cam_status4 = 2131231707;

    public static int video_fv_version = 2131231708;

    public static int video_fv_version1 = 2131231709;

    public static int video_move = 2131231711;

    public static int video_move_down = 2131231712;

    public static int video_move_left = 2131231713;

    public static int video_move_right = 2131231714;

    public static int video_move_up = 2131231715;

    public static int video_pick = 2131231716;

    public static int video_pick11 = 2131231717;

    public static int video_pick2 = 2131231718;

    public static int video_pick22 = 2131231719;

    public static int video_pick3 = 2131231720;

    public static int video_pick33 = 2131231721;

    public static int video_pick4 = 2131231722;

    public static int video_pick44 = 2131231723;

    public static int video_record_time = 2131231724;

    public static int video_record_time2 = 2131231725;

    public static int video_record_time3 = 2131231726;

    public static int video_record_time4 = 2131231727;

    public static int video_revolution = 2131231728;

    public static int video_set = 2131231729;

    public static int video_time = 2131231730;

    public static int video_view1 = 2131231731;

    public static int video_view2 = 2131231732;

    public static int video_view3 = 2131231733;

    public static int video_view4 = 2131231734;

    public static int video_zoom = 2131231735;

    public static int viewGroup = 2131231736;

    public static int view_name = 2131231737;

    public static int viewfinder_view = 2131231738;

    public static int viewpagerLayout = 2131231739;

    public static int viewpager_rl = 2131231740;

    public static int voltage_signal = 2131231741;

    public static int web_loding = 2131231742;

    public static int web_progressBar = 2131231743;

    public static int webview = 2131231744;

    public static int weiview_logo = 2131231745;

    public static int weiview_ssid = 2131231746;

    public static int welcome_album = 2131231747;

    public static int welcome_album1 = 2131231748;

    public static int welcome_start = 2131231749;

    public static int welcome_ver = 2131231750;

    public static int welcome_version = 2131231751;

    public static int welcome_wifi = 2131231752;

    public static int welcome_wifi_name = 2131231753;

    public static int wifi_alias = 2131231754;

    public static int wifi_rescan = 2131231755;

    public static int wifi_set = 2131231756;

    public static int wifi_signal = 2131231757;

    public static int wifi_signal_power = 2131231758;

    public static int wifi_status = 2131231759;

    public static int xrcam_add = 2131231764;

    public static int xrcam_add_1 = 2131231765;

    public static int xrcam_live_back = 2131231766;

    public static int xrcam_live_top = 2131231767;

    public static int xrcam_version = 2131231768;

    public static int yellow_device = 2131231769;

    public static int zoom_down = 2131231770;

    public static int zoom_set = 2131231771;

    public static int zoom_up = 2131231772;

    private id() {}
  }

  public static final class layout {
    public static int activity_add_collection_model = 2131361820;

    public static int activity_album = 2131361821;

    public static int activity_album_file_list = 2131361822;

    public static int activity_albumlist = 2131361823;

    public static int activity_cable_link_prompt = 2131361824;

    public static int activity_camera_link_options = 2131361825;

    public static int activity_camera_type_menu = 2131361826;

    public static int activity_camlist = 2131361827;

    public static int activity_collection_list = 2131361828;

    public static int activity_collection_live = 2131361829;

    public static int activity_filelist = 2131361830;

    public static int activity_first = 2131361831;

    public static int activity_frame = 2131361832;

    public static int activity_live = 2131361833;

    public static int activity_live_front = 2131361834;

    public static int activity_live_stream = 2131361835;

    public static int activity_login = 2131361836;

    public static int activity_main = 2131361837;

    public static int activity_main_skcam = 2131361838;

    public static int activity_manual_add = 2131361839;

    public static int activity_my_share_qrcode = 2131361840;

    public static int activity_qrcode_capture = 2131361841;

    public static int activity_qrcode_capture_head = 2131361842;

    public static int activity_scan_camera = 2131361843;

    public static int activity_scan_camera_ap = 2131361844;

    public static int activity_selected_device_to_add = 2131361845;

    public static int activity_share_object_select = 2131361846;

    public static int activity_share_qrcode_activity = 2131361847;

    public static int activity_share_select = 2131361848;

    public static int activity_skcam_filelist = 2131361849;

    public static int activity_tf_file_list = 2131361850;

    public static int activity_webview = 2131361851;

    public static int activity_wifi_link_prompt = 2131361852;

    public static int activity_wifi_link_prompt_old = 2131361853;

    public static int add_cam_item = 2131361854;

    public static int add_collection_dialog = 2131361855;

    public static int alarm_group_child = 2131361856;

    public static int alarm_group_title = 2131361857;

    public static int alarm_list_item = 2131361858;

    public static int alarm_pic_gridview = 2131361859;

    public static int alarm_pic_gridview_item = 2131361860;

    public static int album_delete_dialog = 2131361861;

    public static int album_delete_dialog_skcam = 2131361862;

    public static int album_file_list_item = 2131361863;

    public static int album_grid_item = 2131361864;

    public static int album_list_item = 2131361865;

    public static int cam_alarm_list = 2131361868;

    public static int cam_alarm_list_item = 2131361869;

    public static int camera_advanced_setting_dialog = 2131361870;

    public static int camera_ap_list_item = 2131361871;

    public static int camera_list_item = 2131361872;

    public static int collection_delete_dialog = 2131361875;

    public static int collection_list_item = 2131361876;

    public static int custom_web_view = 2131361877;

    public static int customprogressdialog = 2131361878;

    public static int device_add_grid_item = 2131361879;

    public static int device_grid_item = 2131361880;

    public static int dialog_activate_account = 2131361881;

    public static int dialog_add_camera_byap = 2131361882;

    public static int dialog_add_camera_bycable = 2131361883;

    public static int dialog_add_camera_bycable_from_scan = 2131361884;

    public static int dialog_add_camera_discover_bycable = 2131361885;

    public static int dialog_alarm_setting = 2131361886;

    public static int dialog_apk_upgrade = 2131361887;

    public static int dialog_camera_disconnected = 2131361888;

    public static int dialog_camera_speak = 2131361889;

    public static int dialog_camera_status = 2131361890;

    public static int dialog_camera_upgrade = 2131361891;

    public static int dialog_choose_ap = 2131361892;

    public static int dialog_collection_connect_status = 2131361893;

    public static int dialog_delete_camera = 2131361894;

    public static int dialog_input_pwd = 2131361895;

    public static int dialog_permission_show = 2131361896;

    public static int dialog_picture_para_set = 2131361897;

    public static int dialog_play_cahe_set = 2131361898;

    public static int dialog_play_setting_set = 2131361899;

    public static int dialog_play_setting_set_bak = 2131361900;

    public static int dialog_play_speed_set = 2131361901;

    public static int dialog_reboot_camera = 2131361902;

    public static int dialog_record_setting = 2131361903;

    public static int dialog_rename_apn = 2131361904;

    public static int dialog_rename_camera = 2131361905;

    public static int dialog_reset_pwd = 2131361906;

    public static int dialog_resolution_set = 2131361907;

    public static int dialog_restore_camera = 2131361908;

    public static int dialog_safe_setting = 2131361909;

    public static int dialog_security_setting = 2131361910;

    public static int dialog_set_live_ssid_psk = 2131361911;

    public static int dialog_share_setting = 2131361912;

    public static int dialog_skcam_reset_pwd = 2131361913;

    public static int dialog_tf_setting = 2131361914;

    public static int dialog_wifi_setting_byap = 2131361915;

    public static int dialog_wifi_setting_bycable = 2131361916;

    public static int layout_activity_select_device = 2131361927;

    public static int layout_activity_user_privacy_show = 2131361928;

    public static int layout_activity_welcome = 2131361929;

    public static int layout_car_or_ipc_activity = 2131361930;

    public static int layout_car_video_activity = 2131361931;

    public static int layout_choose_devide_type_activity = 2131361932;

    public static int layout_skcam_tf_play_activity = 2131361933;

    public static int layout_tf_play_activity = 2131361934;

    public static int layout_tf_play_bak_activity = 2131361935;

    public static int live = 2131361937;

    public static int login = 2131361938;

    public static int login_users_item = 2131361939;

    public static int main_settings_fragment = 2131361940;

    public static int my_check_box = 2131361941;

    public static int policy_message_show = 2131361949;

    public static int pull_to_refresh = 2131361950;

    public static int pwd_input_dialog = 2131361951;

    public static int record = 2131361952;

    public static int record_grid_item = 2131361953;

    public static int record_view = 2131361954;

    public static int search_list_item = 2131361958;

    public static int search_wifi_item = 2131361959;

    public static int share_gridview_item = 2131361964;

    public static int snapshot_view = 2131361966;

    public static int switch_list_item = 2131361968;

    public static int tf_file_list_item = 2131361969;

    public static int title = 2131361970;

    public static int title_common = 2131361971;

    public static int video_view_grid_item = 2131361972;

    private layout() {}
  }

  public static final class menu {
    public static int activity_main = 2131427328;

    public static int alarm_pic_pre_view = 2131427329;

    public static int cam_alarm_list = 2131427330;

    public static int camera_type_menu = 2131427331;

    public static int load = 2131427335;

    public static int login = 2131427336;

    public static int welcome = 2131427337;

    private menu() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 2131492864;

    public static int ic_launcher_foreground = 2131492865;

    public static int ic_launcher_round = 2131492866;

    private mipmap() {}
  }

  public static final class raw {
    public static int alarm = 2131558400;

    public static int capture = 2131558402;

    private raw() {}
  }

  public static final class string {
    public static int APP_ID = 2131623936;

    public static int Buf_time = 2131623937;

    public static int CANCELEDD = 2131623938;

    public static int DEVICENO_DISCOVERED = 2131623939;

    public static int DEVICE_DONEE = 2131623940;

    public static int ERROR_BAD_ID = 2131623941;

    public static int ERROR_BAD_PARAM = 2131623942;

    public static int ERROR_BAD_STATUS = 2131623943;

    public static int ERROR_CONN_CLOSED = 2131623944;

    public static int ERROR_DEVICE_BAD_AUTH = 2131623945;

    public static int ERROR_DEVICE_BAD_PARAM = 2131623946;

    public static int ERROR_DEVICE_BAD_STATUS = 2131623947;

    public static int ERROR_DEVICE_FORBIDDEN = 2131623948;

    public static int ERROR_DEVICE_INTERNAL = 2131623949;

    public static int ERROR_DEVICE_OPERATION_FAIL = 2131623950;

    public static int ERROR_DEVICE_TOO_MANY_SESSIONS = 2131623951;

    public static int ERROR_INTERNAL = 2131623952;

    public static int ERROR_NETWORK_ERROR = 2131623953;

    public static int ERROR_OTHER = 2131623954;

    public static int ERROR_RECORD_DISK = 2131623955;

    public static int LAN_search = 2131623956;

    public static int P2P_ERROR_CONNECTION_BROKEN = 2131623957;

    public static int P2P_ERROR_DEVICE_NOT_ONLINE = 2131623958;

    public static int P2P_ERROR_INVALID_DEVICE_ID = 2131623959;

    public static int P2P_ERROR_MAX_SESSION = 2131623960;

    public static int P2P_ERROR_NET_ERROR = 2131623961;

    public static int P2P_ERROR_TIME_OUT = 2131623962;

    public static int QR_scan = 2131623963;

    public static int QRcode = 2131623964;

    public static int RESTART_CONN = 2131623965;

    public static int action_settings = 2131624005;

    public static int activate_account_prompt = 2131624006;

    public static int add_cam_lan = 2131624007;

    public static int add_camera_ok = 2131624008;

    public static int add_camera_text = 2131624009;

    public static int add_camera_title = 2131624010;

    public static int add_collection_camera_failed = 2131624011;

    public static int add_collection_camera_success = 2131624012;

    public static int add_collection_text = 2131624013;

    public static int add_device = 2131624014;

    public static int add_new_found = 2131624015;

    public static int add_research_btn = 2131624016;

    public static int add_type_btn = 2131624017;

    public static int adding_camera = 2131624018;

    public static int adding_collection_camera = 2131624019;

    public static int adjust_video_per = 2131624020;

    public static int advance_setting = 2131624021;

    public static int advance_settings = 2131624022;

    public static int agree = 2131624023;

    public static int alarm_dected = 2131624024;

    public static int alarm_list = 2131624025;

    public static int alarm_sound = 2131624026;

    public static int alarm_trigger = 2131624027;

    public static int album_of_camera = 2131624028;

    public static int alias_hint = 2131624029;

    public static int alias_setting = 2131624030;

    public static int alias_text = 2131624031;

    public static int apn_connect_fail = 2131624032;

    public static int app_name = 2131624033;

    public static int app_version = 2131624035;

    public static int authing = 2131624036;

    public static int back = 2131624037;

    public static int badauth_detail1 = 2131624038;

    public static int badauth_detail2 = 2131624039;

    public static int beyond_capability = 2131624040;

    public static int boot_preset_failed = 2131624042;

    public static int boot_preset_succeed = 2131624043;

    public static int brightness = 2131624044;

    public static int buf_long = 2131624045;

    public static int buf_short = 2131624046;

    public static int cable_link_step1 = 2131624070;

    public static int cable_link_step2 = 2131624071;

    public static int cable_link_step3 = 2131624072;

    public static int cam_pwd_set = 2131624073;

    public static int cam_safe_set = 2131624074;

    public static int camera_apn_error = 2131624075;

    public static int camera_disconnected = 2131624076;

    public static int camera_link_options_ether = 2131624077;

    public static int camera_link_options_prompt = 2131624078;

    public static int camera_link_options_wifi = 2131624079;

    public static int camera_name_error = 2131624080;

    public static int camera_name_error2 = 2131624081;

    public static int camera_name_hint = 2131624082;

    public static int camera_pwd = 2131624083;

    public static int camera_save = 2131624084;

    public static int camera_share_No = 2131624085;

    public static int can_upgrade = 2131624086;

    public static int cancel = 2131624087;

    public static int cancel_login = 2131624088;

    public static int cant_access_tf = 2131624089;

    public static int cant_do_when_camera_disconnected = 2131624090;

    public static int checking_upgrade = 2131624091;

    public static int choose_ap_prompt = 2131624092;

    public static int choose_device_title = 2131624093;

    public static int clear_boot_preset = 2131624094;

    public static int clips = 2131624095;

    public static int collection_exists = 2131624096;

    public static int colour_balance = 2131624097;

    public static int conn_wifi = 2131624098;

    public static int connect_szcam = 2131624099;

    public static int connected = 2131624100;

    public static int connecting = 2131624101;

    public static int connecting_camera = 2131624102;

    public static int connecting_wifi = 2131624103;

    public static int contrast = 2131624110;

    public static int copy = 2131624111;

    public static int current_version = 2131624112;

    public static int days = 2131624113;

    public static int delete_album = 2131624114;

    public static int delete_album_title = 2131624115;

    public static int delete_camera_ok = 2131624116;

    public static int delete_clip = 2131624117;

    public static int delete_collection_ok = 2131624118;

    public static int delete_file = 2131624119;

    public static int delete_image = 2131624120;

    public static int delete_tips = 2131624121;

    public static int delete_voice = 2131624122;

    public static int deleting_camera = 2131624123;

    public static int deleting_collection = 2131624124;

    public static int device_added_before = 2131624125;

    public static int device_can_living = 2131624126;

    public static int device_conn_hotspot = 2131624127;

    public static int device_response_error = 2131624128;

    public static int device_searching = 2131624129;

    public static int discovering_camera = 2131624130;

    public static int distinct = 2131624131;

    public static int done = 2131624132;

    public static int download_alarm_image_list_failed = 2131624133;

    public static int download_failed = 2131624134;

    public static int download_finish = 2131624135;

    public static int download_pic = 2131624136;

    public static int download_pic_list = 2131624137;

    public static int download_success = 2131624138;

    public static int downloaded = 2131624139;

    public static int downloading = 2131624140;

    public static int eject_tf = 2131624141;

    public static int ejecting_tf = 2131624142;

    public static int ejecting_tf_failed = 2131624143;

    public static int ejecting_tf_ok = 2131624144;

    public static int emergency_alarm = 2131624145;

    public static int empty = 2131624146;

    public static int encrypt_transmission = 2131624147;

    public static int enter_camera_pwd = 2131624148;

    public static int enter_new_pwd = 2131624149;

    public static int enter_new_pwd_again = 2131624150;

    public static int equilibrium = 2131624151;

    public static int error_share_id = 2131624152;

    public static int exit_tip = 2131624153;

    public static int external_device_set = 2131624154;

    public static int failed_add_camera = 2131624155;

    public static int failed_check_upgrade = 2131624156;

    public static int failed_connect_camera = 2131624157;

    public static int failed_connect_wifi = 2131624158;

    public static int failed_delete_camera = 2131624159;

    public static int failed_delete_collection = 2131624160;

    public static int failed_get_tf_file = 2131624161;

    public static int failed_join_wifi = 2131624162;

    public static int failed_reboot_camera = 2131624163;

    public static int failed_restore_camera = 2131624164;

    public static int failed_set_camera = 2131624165;

    public static int failed_set_wifi = 2131624166;

    public static int failed_snapshot = 2131624167;

    public static int failed_to_get_collection_camera = 2131624168;

    public static int failed_unregister_camera = 2131624169;

    public static int failed_update_camera_name = 2131624170;

    public static int failed_update_security_setting = 2131624171;

    public static int failed_wifi_scan = 2131624172;

    public static int first_time = 2131624173;

    public static int flip = 2131624174;

    public static int fluency = 2131624175;

    public static int force_arlming = 2131624176;

    public static int force_disarlming = 2131624177;

    public static int forget_pwd = 2131624178;

    public static int format_tf = 2131624179;

    public static int formating_tf = 2131624180;

    public static int formating_tf_failed = 2131624181;

    public static int formating_tf_ok = 2131624182;

    public static int found_new_cam = 2131624183;

    public static int frequency = 2131624184;

    public static int gas_alarm = 2131624186;

    public static int getting_collection_camera = 2131624187;

    public static int glass_broken_alarm = 2131624188;

    public static int hotpoint = 2131624196;

    public static int hotpsk = 2131624197;

    public static int hours = 2131624198;

    public static int https_no = 2131624199;

    public static int https_option = 2131624200;

    public static int https_yes = 2131624201;

    public static int id = 2131624202;

    public static int id_hint = 2131624203;

    public static int id_text = 2131624204;

    public static int images = 2131624205;

    public static int infrared_alarm = 2131624206;

    public static int input_alias_tip = 2131624207;

    public static int input_camera_apn_prompt = 2131624208;

    public static int input_camera_name_prompt = 2131624209;

    public static int input_camera_pwd_prompt = 2131624210;

    public static int input_id_tip = 2131624211;

    public static int input_wifi_pwd = 2131624212;

    public static int input_wifi_pwd_prompt = 2131624213;

    public static int instant_start_recording = 2131624214;

    public static int instant_stop_recording = 2131624215;

    public static int invalid_collection = 2131624217;

    public static int invalid_id_tip = 2131624218;

    public static int invalid_qrcode = 2131624219;

    public static int invalid_wep_key = 2131624220;

    public static int invalid_wpa_key = 2131624221;

    public static int ip_addr = 2131624222;

    public static int ipcam_exit = 2131624223;

    public static int ipcam_prompt = 2131624224;

    public static int ipcam_pw_hint = 2131624225;

    public static int ipcam_reconnect = 2131624226;

    public static int launch_position_set = 2131624231;

    public static int layout_in_car = 2131624232;

    public static int layout_in_home = 2131624233;

    public static int layout_login_title_text = 2131624234;

    public static int level_patrol = 2131624235;

    public static int live_search_now = 2131624236;

    public static int load = 2131624237;

    public static int login = 2131624240;

    public static int loging = 2131624241;

    public static int low_voltage_alarm = 2131624242;

    public static int magentic_contacts = 2131624243;

    public static int manage_user_information = 2131624244;

    public static int manual = 2131624245;

    public static int manual_add_camera = 2131624246;

    public static int menu_settings = 2131624252;

    public static int minutes = 2131624254;

    public static int mirror = 2131624255;

    public static int months = 2131624257;

    public static int must_logon = 2131624282;

    public static int my_QR = 2131624283;

    public static int name = 2131624284;

    public static int net_error = 2131624285;

    public static int network_setting = 2131624286;

    public static int new_privacy_content = 2131624287;

    public static int new_user = 2131624288;

    public static int next = 2131624289;

    public static int next_node = 2131624290;

    public static int no_alarm_picture = 2131624291;

    public static int no_album_file = 2131624292;

    public static int no_audio = 2131624293;

    public static int no_external_device = 2131624294;

    public static int no_update = 2131624295;

    public static int no_upgrade = 2131624296;

    public static int node = 2131624297;

    public static int node_set_failed = 2131624298;

    public static int node_time = 2131624299;

    public static int non_response_try_again = 2131624300;

    public static int not_connect = 2131624301;

    public static int not_updated_yet = 2131624302;

    public static int off_line = 2131624303;

    public static int offline = 2131624304;

    public static int offline_login = 2131624305;

    public static int open_tf_record_failed = 2131624306;

    public static int other_line = 2131624307;

    public static int p2p_connecting = 2131624308;

    public static int password_setting = 2131624309;

    public static int permission_agree = 2131624310;

    public static int permission_cancel = 2131624311;

    public static int permission_of_audio = 2131624312;

    public static int permission_of_camera = 2131624313;

    public static int permission_of_location = 2131624314;

    public static int permission_of_storage = 2131624315;

    public static int permission_tips = 2131624316;

    public static int phone_conn_device_wifi = 2131624317;

    public static int photo_picture = 2131624318;

    public static int photo_video = 2131624319;

    public static int picture = 2131624320;

    public static int plan_arlming = 2131624321;

    public static int playback_tf = 2131624322;

    public static int policy = 2131624323;

    public static int policy_msg_title = 2131624324;

    public static int policy_text = 2131624325;

    public static int policy_user_show_1 = 2131624326;

    public static int policy_user_show_2 = 2131624327;

    public static int press_talk = 2131624362;

    public static int privacy_content = 2131624363;

    public static int ptz_setting = 2131624364;

    public static int pull_to_refresh = 2131624365;

    public static int push_language = 2131624366;

    public static int push_message_recv = 2131624367;

    public static int pwd_add_hint = 2131624368;

    public static int pwd_error1 = 2131624369;

    public static int pwd_error2 = 2131624370;

    public static int pwd_input_tips = 2131624371;

    public static int pwd_level_0 = 2131624372;

    public static int pwd_level_1 = 2131624373;

    public static int pwd_level_2 = 2131624374;

    public static int pwd_level_3 = 2131624375;

    public static int pwd_level_4 = 2131624376;

    public static int pwd_level_5 = 2131624377;

    public static int pwd_text = 2131624378;

    public static int pwd_user_error = 2131624379;

    public static int qrcode_text = 2131624380;

    public static int re_search = 2131624381;

    public static int re_turn = 2131624382;

    public static int read = 2131624383;

    public static int reboot = 2131624384;

    public static int reboot_camera_ok = 2131624385;

    public static int rebooting_camera = 2131624386;

    public static int record = 2131624387;

    public static int record_failed = 2131624388;

    public static int record_set = 2131624389;

    public static int record_started = 2131624390;

    public static int record_stopped = 2131624391;

    public static int record_stream = 2131624392;

    public static int record_time = 2131624393;

    public static int refreshing = 2131624394;

    public static int refuse = 2131624395;

    public static int reject_delete_device = 2131624396;

    public static int release_to_refresh = 2131624397;

    public static int reset_camera_pwd_prompt = 2131624399;

    public static int resolution_failed = 2131624400;

    public static int restore_camera_ok = 2131624401;

    public static int restore_factory = 2131624402;

    public static int restoring_camera = 2131624403;

    public static int roll_failed = 2131624415;

    public static int saturation = 2131624416;

    public static int save_picture = 2131624418;

    public static int save_pwd = 2131624419;

    public static int save_success = 2131624420;

    public static int scan = 2131624422;

    public static int sch_camera = 2131624424;

    public static int screen_shot = 2131624425;

    public static int search_port = 2131624428;

    public static int security_setting = 2131624429;

    public static int select_add_method = 2131624430;

    public static int select_camera_type = 2131624431;

    public static int sensor_setting = 2131624432;

    public static int server_error = 2131624433;

    public static int set_boot_preset = 2131624434;

    public static int set_camera_ok = 2131624435;

    public static int set_hotspot_ssid_psk = 2131624436;

    public static int set_success = 2131624437;

    public static int set_wifi_prompt = 2131624438;

    public static int setting = 2131624439;

    public static int setting_camera = 2131624440;

    public static int shake_alarm = 2131624441;

    public static int shara_camera_disconnect = 2131624442;

    public static int share = 2131624443;

    public static int share_audio_auth = 2131624444;

    public static int share_copy_success = 2131624445;

    public static int share_id_input_tips = 2131624446;

    public static int share_info_download_failed = 2131624447;

    public static int share_info_to = 2131624448;

    public static int share_my_info = 2131624449;

    public static int share_open = 2131624450;

    public static int share_pwd_input = 2131624451;

    public static int share_pwd_not = 2131624452;

    public static int share_pwd_yes = 2131624453;

    public static int share_qrcode = 2131624454;

    public static int share_qrcode_scan = 2131624455;

    public static int share_setting_doing = 2131624456;

    public static int share_setting_save = 2131624457;

    public static int share_setting_save_failed = 2131624458;

    public static int share_setting_save_success = 2131624459;

    public static int share_to = 2131624460;

    public static int share_to_F = 2131624461;

    public static int sharp = 2131624462;

    public static int smog_alarm = 2131624463;

    public static int snapshot_failed = 2131624464;

    public static int snapshot_ok = 2131624465;

    public static int sound_wireless_set_success = 2131624466;

    public static int speed_button_hint = 2131624467;

    public static int ssid_contains_chinese = 2131624468;

    public static int ssid_too_long = 2131624469;

    public static int stop_connect = 2131624471;

    public static int sure = 2131624473;

    public static int sure_delete_camera = 2131624474;

    public static int sure_delete_collection = 2131624475;

    public static int sure_reboot_camera = 2131624476;

    public static int sure_restore_camera = 2131624477;

    public static int svr_badauth_detail1 = 2131624478;

    public static int svr_badauth_detail2 = 2131624479;

    public static int sys_version = 2131624480;

    public static int tab_Advanced_Setting = 2131624481;

    public static int tab_Alarm_Setting = 2131624482;

    public static int tab_Album_Setting = 2131624483;

    public static int tab_Delete = 2131624484;

    public static int tab_Name_Setting = 2131624485;

    public static int tab_Pwd_Setting = 2131624486;

    public static int tab_Qrcode_Setting = 2131624487;

    public static int tab_Record_Setting = 2131624488;

    public static int tab_WIFI_Setting = 2131624489;

    public static int tab_alarm = 2131624490;

    public static int tab_album = 2131624491;

    public static int tab_camera = 2131624492;

    public static int tab_collection = 2131624493;

    public static int tab_mail = 2131624494;

    public static int text_beauty = 2131624495;

    public static int text_ear = 2131624496;

    public static int text_ipc = 2131624497;

    public static int text_mass = 2131624498;

    public static int text_no_device = 2131624499;

    public static int text_scope = 2131624500;

    public static int textview_start_sound_wave_wifi_setting = 2131624501;

    public static int tf_button_busy = 2131624502;

    public static int tf_button_hint = 2131624503;

    public static int tf_download_stopped = 2131624504;

    public static int tf_snapshot_failed = 2131624505;

    public static int tf_snapshot_success = 2131624506;

    public static int third_party_login = 2131624507;

    public static int time_error = 2131624509;

    public static int tip = 2131624510;

    public static int tips = 2131624511;

    public static int tips_content = 2131624512;

    public static int title_activity_alarm_pic_pre_view = 2131624513;

    public static int title_activity_cam_alarm_list = 2131624514;

    public static int title_activity_login = 2131624515;

    public static int title_comm = 2131624516;

    public static int total = 2131624518;

    public static int track_error_prompt = 2131624519;

    public static int track_error_prompt2 = 2131624520;

    public static int track_patrol = 2131624521;

    public static int track_set = 2131624522;

    public static int track_set_failed = 2131624523;

    public static int track_set_succeed = 2131624524;

    public static int transmitting_wireless = 2131624525;

    public static int unknown_alarm = 2131624527;

    public static int unread = 2131624528;

    public static int unregister_camera_prompt = 2131624529;

    public static int unregistering_camera = 2131624530;

    public static int update_camera_name_ok = 2131624531;

    public static int update_failed = 2131624532;

    public static int update_finished = 2131624533;

    public static int update_security_setting_ok = 2131624534;

    public static int update_tips = 2131624535;

    public static int update_version = 2131624536;

    public static int updated_at = 2131624537;

    public static int updated_just_now = 2131624538;

    public static int updating_camera_apn = 2131624539;

    public static int updating_camera_name = 2131624540;

    public static int updating_security_setting = 2131624541;

    public static int upgrade = 2131624542;

    public static int upgrade_setting = 2131624543;

    public static int upgrading = 2131624544;

    public static int upgrading_failed = 2131624545;

    public static int upgrading_ok = 2131624546;

    public static int user_agreement = 2131624547;

    public static int user_content = 2131624548;

    public static int user_hint = 2131624549;

    public static int user_name_tips = 2131624550;

    public static int user_name_toast = 2131624551;

    public static int user_rule_text = 2131624552;

    public static int user_text = 2131624553;

    public static int ver_patrol = 2131624554;

    public static int verify_error = 2131624555;

    public static int verify_tips = 2131624556;

    public static int video_hd = 2131624557;

    public static int video_sd = 2131624558;

    public static int wait_device_response = 2131624559;

    public static int waiting_connect = 2131624560;

    public static int web_set_failed = 2131624561;

    public static int web_set_save = 2131624562;

    public static int web_set_succeed = 2131624563;

    public static int web_url = 2131624564;

    public static int web_version = 2131624565;

    public static int wep_key_index_prompt = 2131624567;

    public static int wifi_key_hint = 2131624569;

    public static int wifi_link_step1 = 2131624570;

    public static int wifi_link_step2 = 2131624571;

    public static int wifi_link_step3 = 2131624572;

    public static int wifi_not_connected = 2131624573;

    public static int wifi_scan_nothing = 2131624574;

    public static int wifi_scanning = 2131624575;

    public static int wifi_setting_ok = 2131624576;

    public static int wifi_setting_ok_2 = 2131624577;

    public static int wifi_setting_title = 2131624578;

    public static int wifi_tips = 2131624580;

    public static int years = 2131624582;

    private string() {}
  }

  public static final class style {
    public static int ActivityAnimationZoom = 2131689472;

    public static int AnimBottom = 2131689475;

    public static int AppBaseTheme = 2131689479;

    public static int AppTheme = 2131689480;

    public static int CustomDialog = 2131689638;

    public static int CustomProgressDialog = 2131689639;

    public static int DialogStyle = 2131689640;

    public static int JPushTheme = 2131689641;

    public static int LiveActivity = 2131689642;

    public static int PwdCheckBox = 2131689654;

    public static int Theme_Transparent = 2131689758;

    public static int add_camera_type_dialog_style = 2131689834;

    public static int button_choose_per = 2131689835;

    public static int button_gray = 2131689836;

    public static int button_green = 2131689837;

    public static int button_green_s = 2131689838;

    public static int button_setting_per = 2131689839;

    public static int check_box_setting = 2131689840;

    public static int popwin_anim_style = 2131689841;

    public static int obnolor = 2131689842;

    public static int obnolor_Unified = 2131689843;

    public static int obnolor_Unified_Smaller = 2131689844;

    public static int obnolor_Unified_Smaller_Blue2TabBarGray = 2131689845;

    public static int obnolor_Unified_Smaller_Red2TabBarGray = 2131689846;

    private style() {}
  }

  public static final class styleable {
    public static int RoundedImageView_android_scaleType = 0;

    public static int RoundedImageView_border_color = 1;

    public static int RoundedImageView_border_width = 2;

    public static int RoundedImageView_corner_radius = 3;

    public static int RoundedImageView_round_background = 4;

    public static int[] RoundedImageView;

    static {
      RoundedImageView = new int[] { android.R.attr.scaleType, 2130903097, 2130903098, 2130903143, 2130903291 };
    }

    private styleable() {}
  }

  public static final class xml {
    public static int filepaths = 2131820544;

    private xml() {}
  }
}
