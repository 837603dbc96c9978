package com.spring.bird.game2048plus;

public final class R {

    public static final class array {
        public static int list_autorun_interval = 2130903040;
        public static int list_autorun_interval_value = 2130903041;
        public static int list_autorun_interval_value2 = 2130903042;
        public static int list_autorun_mode = 2130903043;
        public static int list_autorun_value = 2130903044;
        public static int list_autorun_value2 = 2130903045;
        public static int list_play_mode = 2130903046;
        public static int list_play_mode_value = 2130903047;
        public static int list_play_mode_value2 = 2130903048;
        public static int list_skin = 2130903049;
        public static int list_skin_value = 2130903050;
        public static int list_skin_value2 = 2130903051;

        private array() {
        }
    }

    public static final class color {
        public static int background = 2131099676;
        public static int btn_bg = 2131099691;
        public static int light_up = 2131099715;
        public static int text_black = 2131099750;
        public static int text_brown = 2131099751;
        public static int text_white = 2131099752;

        private color() {
        }
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131165259;
        public static int activity_vertical_margin = 2131165260;
        public static int dip2pix = 2131165270;
        public static int popmenu_width = 2131165295;
        public static int popmenu_yoff = 2131165296;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int background_rectangle = 2131230807;
        public static int background_rectangle_a = 2131230808;
        public static int bg = 2131230809;
        public static int bg_pop_item = 2131230810;
        public static int bg_pop_pressed = 2131230811;
        public static int btn_background_rectangle = 2131230812;
        public static int cell_rectangle = 2131230813;
        public static int cell_rectangle_1 = 2131230814;
        public static int cell_rectangle_1024 = 2131230815;
        public static int cell_rectangle_1048576 = 2131230816;
        public static int cell_rectangle_1073741824 = 2131230817;
        public static int cell_rectangle_128 = 2131230818;
        public static int cell_rectangle_131072 = 2131230819;
        public static int cell_rectangle_134217728 = 2131230820;
        public static int cell_rectangle_16 = 2131230821;
        public static int cell_rectangle_16384 = 2131230822;
        public static int cell_rectangle_16777216 = 2131230823;
        public static int cell_rectangle_2 = 2131230824;
        public static int cell_rectangle_2048 = 2131230825;
        public static int cell_rectangle_2097152 = 2131230826;
        public static int cell_rectangle_2147483648 = 2131230827;
        public static int cell_rectangle_256 = 2131230828;
        public static int cell_rectangle_262144 = 2131230829;
        public static int cell_rectangle_268435456 = 2131230830;
        public static int cell_rectangle_32 = 2131230831;
        public static int cell_rectangle_32768 = 2131230832;
        public static int cell_rectangle_33554432 = 2131230833;
        public static int cell_rectangle_4 = 2131230834;
        public static int cell_rectangle_4096 = 2131230835;
        public static int cell_rectangle_4194304 = 2131230836;
        public static int cell_rectangle_512 = 2131230837;
        public static int cell_rectangle_524288 = 2131230838;
        public static int cell_rectangle_536870912 = 2131230839;
        public static int cell_rectangle_64 = 2131230840;
        public static int cell_rectangle_65536 = 2131230841;
        public static int cell_rectangle_67108864 = 2131230842;
        public static int cell_rectangle_8 = 2131230843;
        public static int cell_rectangle_8192 = 2131230844;
        public static int cell_rectangle_8388608 = 2131230845;
        public static int ex_doc = 2131230865;
        public static int ex_folder = 2131230866;
        public static int fade_rectangle = 2131230867;
        public static int light_up_rectangle = 2131230870;
        public static int logo_2048 = 2131230871;
        public static int popmenu_bg = 2131230886;
        public static int popmenu_btn_icon = 2131230887;
        public static int score_background_rectangle = 2131230888;
        public static int sd = 2131230889;
        public static int settings = 2131230890;
        public static int thumb_normal = 2131230891;

        private drawable() {
        }
    }

    public static final class id {
        public static int adView = 2131296314;
        public static int autorun = 2131296323;
        public static int best_title = 2131296326;
        public static int best_value = 2131296327;
        public static int bg_img_view = 2131296328;
        public static int bottom_text_edt = 2131296331;
        public static int btn_back = 2131296337;
        public static int btn_popmenu = 2131296338;
        public static int btn_restart = 2131296339;
        public static int btn_seekbar = 2131296340;
        public static int btn_settings_bg = 2131296341;
        public static int button_layout = 2131296343;
        public static int cur_score_layout = 2131296355;
        public static int custom_background_chb = 2131296358;
        public static int custom_skin_bg_color_1024 = 2131296359;
        public static int custom_skin_bg_color_1048576 = 2131296360;
        public static int custom_skin_bg_color_1073741824 = 2131296361;
        public static int custom_skin_bg_color_128 = 2131296362;
        public static int custom_skin_bg_color_131072 = 2131296363;
        public static int custom_skin_bg_color_134217728 = 2131296364;
        public static int custom_skin_bg_color_16 = 2131296365;
        public static int custom_skin_bg_color_16384 = 2131296366;
        public static int custom_skin_bg_color_16777216 = 2131296367;
        public static int custom_skin_bg_color_2 = 2131296368;
        public static int custom_skin_bg_color_2048 = 2131296369;
        public static int custom_skin_bg_color_2097152 = 2131296370;
        public static int custom_skin_bg_color_256 = 2131296371;
        public static int custom_skin_bg_color_262144 = 2131296372;
        public static int custom_skin_bg_color_268435456 = 2131296373;
        public static int custom_skin_bg_color_32 = 2131296374;
        public static int custom_skin_bg_color_32768 = 2131296375;
        public static int custom_skin_bg_color_33554432 = 2131296376;
        public static int custom_skin_bg_color_4 = 2131296377;
        public static int custom_skin_bg_color_4096 = 2131296378;
        public static int custom_skin_bg_color_4194304 = 2131296379;
        public static int custom_skin_bg_color_512 = 2131296380;
        public static int custom_skin_bg_color_524288 = 2131296381;
        public static int custom_skin_bg_color_536870912 = 2131296382;
        public static int custom_skin_bg_color_64 = 2131296383;
        public static int custom_skin_bg_color_65536 = 2131296384;
        public static int custom_skin_bg_color_67108864 = 2131296385;
        public static int custom_skin_bg_color_8 = 2131296386;
        public static int custom_skin_bg_color_8192 = 2131296387;
        public static int custom_skin_bg_color_8388608 = 2131296388;
        public static int custom_skin_edit_1024 = 2131296389;
        public static int custom_skin_edit_1048576 = 2131296390;
        public static int custom_skin_edit_1073741824 = 2131296391;
        public static int custom_skin_edit_128 = 2131296392;
        public static int custom_skin_edit_131072 = 2131296393;
        public static int custom_skin_edit_134217728 = 2131296394;
        public static int custom_skin_edit_16 = 2131296395;
        public static int custom_skin_edit_16384 = 2131296396;
        public static int custom_skin_edit_16777216 = 2131296397;
        public static int custom_skin_edit_2 = 2131296398;
        public static int custom_skin_edit_2048 = 2131296399;
        public static int custom_skin_edit_2097152 = 2131296400;
        public static int custom_skin_edit_256 = 2131296401;
        public static int custom_skin_edit_262144 = 2131296402;
        public static int custom_skin_edit_268435456 = 2131296403;
        public static int custom_skin_edit_32 = 2131296404;
        public static int custom_skin_edit_32768 = 2131296405;
        public static int custom_skin_edit_33554432 = 2131296406;
        public static int custom_skin_edit_4 = 2131296407;
        public static int custom_skin_edit_4096 = 2131296408;
        public static int custom_skin_edit_4194304 = 2131296409;
        public static int custom_skin_edit_512 = 2131296410;
        public static int custom_skin_edit_524288 = 2131296411;
        public static int custom_skin_edit_536870912 = 2131296412;
        public static int custom_skin_edit_64 = 2131296413;
        public static int custom_skin_edit_65536 = 2131296414;
        public static int custom_skin_edit_67108864 = 2131296415;
        public static int custom_skin_edit_8 = 2131296416;
        public static int custom_skin_edit_8192 = 2131296417;
        public static int custom_skin_edit_8388608 = 2131296418;
        public static int custom_skin_name_edit = 2131296419;
        public static int custom_skin_tx_color_1024 = 2131296420;
        public static int custom_skin_tx_color_1048576 = 2131296421;
        public static int custom_skin_tx_color_1073741824 = 2131296422;
        public static int custom_skin_tx_color_128 = 2131296423;
        public static int custom_skin_tx_color_131072 = 2131296424;
        public static int custom_skin_tx_color_134217728 = 2131296425;
        public static int custom_skin_tx_color_16 = 2131296426;
        public static int custom_skin_tx_color_16384 = 2131296427;
        public static int custom_skin_tx_color_16777216 = 2131296428;
        public static int custom_skin_tx_color_2 = 2131296429;
        public static int custom_skin_tx_color_2048 = 2131296430;
        public static int custom_skin_tx_color_2097152 = 2131296431;
        public static int custom_skin_tx_color_256 = 2131296432;
        public static int custom_skin_tx_color_262144 = 2131296433;
        public static int custom_skin_tx_color_268435456 = 2131296434;
        public static int custom_skin_tx_color_32 = 2131296435;
        public static int custom_skin_tx_color_32768 = 2131296436;
        public static int custom_skin_tx_color_33554432 = 2131296437;
        public static int custom_skin_tx_color_4 = 2131296438;
        public static int custom_skin_tx_color_4096 = 2131296439;
        public static int custom_skin_tx_color_4194304 = 2131296440;
        public static int custom_skin_tx_color_512 = 2131296441;
        public static int custom_skin_tx_color_524288 = 2131296442;
        public static int custom_skin_tx_color_536870912 = 2131296443;
        public static int custom_skin_tx_color_64 = 2131296444;
        public static int custom_skin_tx_color_65536 = 2131296445;
        public static int custom_skin_tx_color_67108864 = 2131296446;
        public static int custom_skin_tx_color_8 = 2131296447;
        public static int custom_skin_tx_color_8192 = 2131296448;
        public static int custom_skin_tx_color_8388608 = 2131296449;
        public static int drawview = 2131296457;
        public static int exit = 2131296460;
        public static int fullscreen = 2131296468;
        public static int grid_seekbar = 2131296470;
        public static int help = 2131296473;
        public static int high_score_layout = 2131296474;
        public static int img = 2131296482;
        public static int info = 2131296483;
        public static int instruction_layout = 2131296484;
        public static int instruction_tv = 2131296485;
        public static int listView = 2131296494;
        public static int ll_custom_bg = 2131296496;
        public static int ll_layout = 2131296497;
        public static int popup_view_cont = 2131296514;
        public static int restart = 2131296519;
        public static int restore_default_btn = 2131296520;
        public static int root_layout = 2131296524;
        public static int score_layout = 2131296525;
        public static int score_seekbar = 2131296526;
        public static int score_title = 2131296527;
        public static int score_value = 2131296528;
        public static int share = 2131296544;
        public static int skin_name_tv = 2131296549;
        public static int system_font_chb = 2131296562;
        public static int textView = 2131296581;
        public static int title = 2131296583;
        public static int title_layout = 2131296585;
        public static int title_view = 2131296587;
        public static int top_layout = 2131296590;
        public static int view_layout = 2131296594;
        public static int x4 = 2131296604;
        public static int x5 = 2131296605;
        public static int x6 = 2131296606;
        public static int x8 = 2131296607;

        private id() {
        }
    }

    public static final class layout {
        public static int custom_bg_dialog = 2131427359;
        public static int custom_skin = 2131427361;
        public static int listview = 2131427362;
        public static int main = 2131427363;
        public static int pomenu_item = 2131427371;
        public static int popmenu = 2131427372;
        public static int seekbar_style = 2131427373;
        public static int thumb = 2131427378;

        private layout() {
        }
    }

    public static final class menu {
        public static int main = 2131492864;

        private menu() {
        }
    }

    public static final class raw {
        public static int sfx_wing = 2131558400;

        private raw() {
        }
    }

    public static final class string {
        public static int action_settings = 2131623975;
        public static int app_name = 2131623977;
        public static int autorun = 2131623978;
        public static int autorun_interval_dialog_title = 2131623979;
        public static int autorun_interval_summary = 2131623980;
        public static int autorun_interval_title = 2131623981;
        public static int autorun_mode_dialog_title = 2131623982;
        public static int autorun_mode_summary = 2131623983;
        public static int autorun_mode_title = 2131623984;
        public static int back_to = 2131623985;
        public static int background = 2131623986;
        public static int backup = 2131623987;
        public static int backup_fail = 2131623988;
        public static int backup_restore = 2131623989;
        public static int backup_success_to = 2131623990;
        public static int backup_summary = 2131623991;
        public static int best = 2131623992;
        public static int btn_trans = 2131623993;
        public static int cancel = 2131623994;
        public static int custom_skin_summary = 2131624014;
        public static int custom_skin_title = 2131624015;
        public static int cutom_skin_desc = 2131624016;
        public static int day_mode = 2131624017;
        public static int default_dialog_message = 2131624018;
        public static int default_text = 2131624019;
        public static int dialog_read_from_dir = 2131624020;
        public static int endless = 2131624021;
        public static int exit = 2131624022;
        public static int exit_tips = 2131624023;
        public static int explorer = 2131624024;
        public static int feed_back = 2131624028;
        public static int feedback = 2131624029;
        public static int for_now = 2131624030;
        public static int fullscreen = 2131624031;
        public static int game_over = 2131624032;
        public static int go_on = 2131624033;
        public static int gravity = 2131624034;
        public static int gravity_summary_off = 2131624035;
        public static int gravity_summary_on = 2131624036;
        public static int grid_trans = 2131624037;
        public static int header = 2131624038;
        public static int hello_world = 2131624039;
        public static int help = 2131624040;
        public static int high_score = 2131624041;
        public static int instructions = 2131624042;
        public static int merry_christmas = 2131624043;
        public static int name = 2131624044;
        public static int new_game = 2131624048;
        public static int night_mode = 2131624049;
        public static int night_mode_off = 2131624050;
        public static int night_mode_on = 2131624051;
        public static int night_mode_title = 2131624052;
        public static int no = 2131624053;
        public static int not_valid_backup = 2131624054;
        public static int ok = 2131624066;
        public static int one_touch_mode_off = 2131624067;
        public static int one_touch_mode_on = 2131624068;
        public static int one_touch_mode_summary = 2131624069;
        public static int one_touch_mode_title = 2131624070;
        public static int other = 2131624071;
        public static int play_mode_dialog_title = 2131624072;
        public static int play_mode_summary = 2131624073;
        public static int play_mode_title = 2131624074;
        public static int rate = 2131624075;
        public static int restart = 2131624076;
        public static int restart_tips = 2131624077;
        public static int restore = 2131624078;
        public static int restore_dialog_msg = 2131624079;
        public static int restore_fail = 2131624080;
        public static int restore_summary = 2131624081;
        public static int restore_to = 2131624082;
        public static int rush_300 = 2131624083;
        public static int rush_60 = 2131624084;
        public static int score = 2131624092;
        public static int score_trans = 2131624093;
        public static int select_pic = 2131624095;
        public static int settings = 2131624096;
        public static int share = 2131624097;
        public static int share_score = 2131624098;
        public static int size = 2131624099;
        public static int skin_dialog_title = 2131624100;
        public static int skin_summary = 2131624101;
        public static int skin_title = 2131624102;
        public static int sound_off = 2131624103;
        public static int sound_on = 2131624104;
        public static int sound_title = 2131624105;
        public static int stop = 2131624107;
        public static int text = 2131624108;
        public static int time_rush_result = 2131624109;
        public static int timeout = 2131624110;
        public static int title_color_picker = 2131624111;
        public static int undo = 2131624112;
        public static int use_system_font = 2131624113;
        public static int x3 = 2131624115;
        public static int x4 = 2131624116;
        public static int x5 = 2131624117;
        public static int x6 = 2131624118;
        public static int x7 = 2131624119;
        public static int x8 = 2131624120;
        public static int yes = 2131624121;
        public static int you_win = 2131624122;

        private string() {
        }
    }

    public static final class style {
        public static int AppBaseTheme = 2131689477;
        public static int AppTheme = 2131689478;
        public static int Theme_dialog = 2131689746;

        private style() {
        }
    }

    public static final class xml {
        public static int settings = 2131820546;

        private xml() {
        }
    }

    private R() {
    }
}
