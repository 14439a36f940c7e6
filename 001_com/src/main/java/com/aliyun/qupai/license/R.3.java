package com.aliyun.qupai.license;

public final class R {
    public static final class drawable {
       
        public static int abc_ab_share_pack_mtrl_alpha = com.garrimex.android.R.drawable.abc_ab_share_pack_mtrl_alpha;

        public static int abc_action_bar_item_background_material = com.garrimex.android.R.drawable.abc_action_bar_item_background_material;

        public static int abc_btn_borderless_material = com.garrimex.android.R.drawable.abc_btn_borderless_material;

        public static int abc_btn_check_material = com.garrimex.android.R.drawable.abc_btn_check_material;

        public static int abc_btn_check_to_on_mtrl_000 = com.garrimex.android.R.drawable.abc_btn_check_to_on_mtrl_000;

        public static int abc_btn_check_to_on_mtrl_015 = com.garrimex.android.R.drawable.abc_btn_check_to_on_mtrl_015;

        public static int abc_btn_colored_material = com.garrimex.android.R.drawable.abc_btn_colored_material;

        public static int abc_btn_default_mtrl_shape = com.garrimex.android.R.drawable.abc_btn_default_mtrl_shape;

        public static int abc_btn_radio_material = com.garrimex.android.R.drawable.abc_btn_radio_material;

        public static int abc_btn_radio_to_on_mtrl_000 = com.garrimex.android.R.drawable.abc_btn_radio_to_on_mtrl_000;

        public static int abc_btn_radio_to_on_mtrl_015 = com.garrimex.android.R.drawable.abc_btn_radio_to_on_mtrl_015;

        public static int abc_btn_switch_to_on_mtrl_00001 = com.garrimex.android.R.drawable.abc_btn_switch_to_on_mtrl_00001;

        public static int abc_btn_switch_to_on_mtrl_00012 = com.garrimex.android.R.drawable.abc_btn_switch_to_on_mtrl_00012;

        public static int abc_cab_background_internal_bg = com.garrimex.android.R.drawable.abc_cab_background_internal_bg;

        public static int abc_cab_background_top_material = com.garrimex.android.R.drawable.abc_cab_background_top_material;

        public static int abc_cab_background_top_mtrl_alpha = com.garrimex.android.R.drawable.abc_cab_background_top_mtrl_alpha;

        public static int abc_control_background_material = com.garrimex.android.R.drawable.abc_control_background_material;

        public static int abc_dialog_material_background = com.garrimex.android.R.drawable.abc_dialog_material_background;

        public static int abc_edit_text_material = com.garrimex.android.R.drawable.abc_edit_text_material;

        public static int abc_ic_ab_back_material = com.garrimex.android.R.drawable.abc_ic_ab_back_material;

        public static int abc_ic_arrow_drop_right_black_24dp = com.garrimex.android.R.drawable.abc_ic_arrow_drop_right_black_24dp;

        public static int abc_ic_clear_material = com.garrimex.android.R.drawable.abc_ic_clear_material;

        public static int abc_ic_commit_search_api_mtrl_alpha = com.garrimex.android.R.drawable.abc_ic_commit_search_api_mtrl_alpha;

        public static int abc_ic_go_search_api_material = com.garrimex.android.R.drawable.abc_ic_go_search_api_material;

        public static int abc_ic_menu_copy_mtrl_am_alpha = com.garrimex.android.R.drawable.abc_ic_menu_copy_mtrl_am_alpha;

        public static int abc_ic_menu_cut_mtrl_alpha = com.garrimex.android.R.drawable.abc_ic_menu_cut_mtrl_alpha;

        public static int abc_ic_menu_overflow_material = com.garrimex.android.R.drawable.abc_ic_menu_overflow_material;

        public static int abc_ic_menu_paste_mtrl_am_alpha = com.garrimex.android.R.drawable.abc_ic_menu_paste_mtrl_am_alpha;

        public static int abc_ic_menu_selectall_mtrl_alpha = com.garrimex.android.R.drawable.abc_ic_menu_selectall_mtrl_alpha;

        public static int abc_ic_menu_share_mtrl_alpha = com.garrimex.android.R.drawable.abc_ic_menu_share_mtrl_alpha;

        public static int abc_ic_search_api_material = com.garrimex.android.R.drawable.abc_ic_search_api_material;

        public static int abc_ic_star_black_16dp = com.garrimex.android.R.drawable.abc_ic_star_black_16dp;

        public static int abc_ic_star_black_36dp = com.garrimex.android.R.drawable.abc_ic_star_black_36dp;

        public static int abc_ic_star_black_48dp = com.garrimex.android.R.drawable.abc_ic_star_black_48dp;

        public static int abc_ic_star_half_black_16dp = com.garrimex.android.R.drawable.abc_ic_star_half_black_16dp;

        public static int abc_ic_star_half_black_36dp = com.garrimex.android.R.drawable.abc_ic_star_half_black_36dp;

        public static int abc_ic_star_half_black_48dp = com.garrimex.android.R.drawable.abc_ic_star_half_black_48dp;

        public static int abc_ic_voice_search_api_material = com.garrimex.android.R.drawable.abc_ic_voice_search_api_material;

        public static int abc_item_background_holo_dark = com.garrimex.android.R.drawable.abc_item_background_holo_dark;

        public static int abc_item_background_holo_light = com.garrimex.android.R.drawable.abc_item_background_holo_light;

        public static int abc_list_divider_mtrl_alpha = com.garrimex.android.R.drawable.abc_list_divider_mtrl_alpha;

        public static int abc_list_focused_holo = com.garrimex.android.R.drawable.abc_list_focused_holo;

        public static int abc_list_longpressed_holo = com.garrimex.android.R.drawable.abc_list_longpressed_holo;

        public static int abc_list_pressed_holo_dark = com.garrimex.android.R.drawable.abc_list_pressed_holo_dark;

        public static int abc_list_pressed_holo_light = com.garrimex.android.R.drawable.abc_list_pressed_holo_light;

        public static int abc_list_selector_background_transition_holo_dark = com.garrimex.android.R.drawable.abc_list_selector_background_transition_holo_dark;

        public static int abc_list_selector_background_transition_holo_light = com.garrimex.android.R.drawable.abc_list_selector_background_transition_holo_light;

        public static int abc_list_selector_disabled_holo_dark = com.garrimex.android.R.drawable.abc_list_selector_disabled_holo_dark;

        public static int abc_list_selector_disabled_holo_light = com.garrimex.android.R.drawable.abc_list_selector_disabled_holo_light;

        public static int abc_list_selector_holo_dark = com.garrimex.android.R.drawable.abc_list_selector_holo_dark;

        public static int abc_list_selector_holo_light = com.garrimex.android.R.drawable.abc_list_selector_holo_light;

        public static int abc_menu_hardkey_panel_mtrl_mult = com.garrimex.android.R.drawable.abc_menu_hardkey_panel_mtrl_mult;

        public static int abc_popup_background_mtrl_mult = com.garrimex.android.R.drawable.abc_popup_background_mtrl_mult;

        public static int abc_ratingbar_indicator_material = com.garrimex.android.R.drawable.abc_ratingbar_indicator_material;

        public static int abc_ratingbar_material = com.garrimex.android.R.drawable.abc_ratingbar_material;

        public static int abc_ratingbar_small_material = com.garrimex.android.R.drawable.abc_ratingbar_small_material;

        public static int abc_scrubber_control_off_mtrl_alpha = com.garrimex.android.R.drawable.abc_scrubber_control_off_mtrl_alpha;

        public static int abc_scrubber_control_to_pressed_mtrl_000 = com.garrimex.android.R.drawable.abc_scrubber_control_to_pressed_mtrl_000;

        public static int abc_scrubber_control_to_pressed_mtrl_005 = com.garrimex.android.R.drawable.abc_scrubber_control_to_pressed_mtrl_005;

        public static int abc_scrubber_primary_mtrl_alpha = com.garrimex.android.R.drawable.abc_scrubber_primary_mtrl_alpha;

        public static int abc_scrubber_track_mtrl_alpha = com.garrimex.android.R.drawable.abc_scrubber_track_mtrl_alpha;

        public static int abc_seekbar_thumb_material = com.garrimex.android.R.drawable.abc_seekbar_thumb_material;

        public static int abc_seekbar_tick_mark_material = com.garrimex.android.R.drawable.abc_seekbar_tick_mark_material;

        public static int abc_seekbar_track_material = com.garrimex.android.R.drawable.abc_seekbar_track_material;

        public static int abc_spinner_mtrl_am_alpha = com.garrimex.android.R.drawable.abc_spinner_mtrl_am_alpha;

        public static int abc_spinner_textfield_background_material = com.garrimex.android.R.drawable.abc_spinner_textfield_background_material;

        public static int abc_switch_thumb_material = com.garrimex.android.R.drawable.abc_switch_thumb_material;

        public static int abc_switch_track_mtrl_alpha = com.garrimex.android.R.drawable.abc_switch_track_mtrl_alpha;

        public static int abc_tab_indicator_material = com.garrimex.android.R.drawable.abc_tab_indicator_material;

        public static int abc_tab_indicator_mtrl_alpha = com.garrimex.android.R.drawable.abc_tab_indicator_mtrl_alpha;

        public static int abc_text_cursor_material = com.garrimex.android.R.drawable.abc_text_cursor_material;

        public static int abc_text_select_handle_left_mtrl_dark = com.garrimex.android.R.drawable.abc_text_select_handle_left_mtrl_dark;

        public static int abc_text_select_handle_left_mtrl_light = com.garrimex.android.R.drawable.abc_text_select_handle_left_mtrl_light;

        public static int abc_text_select_handle_middle_mtrl_dark = com.garrimex.android.R.drawable.abc_text_select_handle_middle_mtrl_dark;

        public static int abc_text_select_handle_middle_mtrl_light = com.garrimex.android.R.drawable.abc_text_select_handle_middle_mtrl_light;

        public static int abc_text_select_handle_right_mtrl_dark = com.garrimex.android.R.drawable.abc_text_select_handle_right_mtrl_dark;

        public static int abc_text_select_handle_right_mtrl_light = com.garrimex.android.R.drawable.abc_text_select_handle_right_mtrl_light;

        public static int abc_textfield_activated_mtrl_alpha = com.garrimex.android.R.drawable.abc_textfield_activated_mtrl_alpha;

        public static int abc_textfield_default_mtrl_alpha = com.garrimex.android.R.drawable.abc_textfield_default_mtrl_alpha;

        public static int abc_textfield_search_activated_mtrl_alpha = com.garrimex.android.R.drawable.abc_textfield_search_activated_mtrl_alpha;

        public static int abc_textfield_search_default_mtrl_alpha = com.garrimex.android.R.drawable.abc_textfield_search_default_mtrl_alpha;

        public static int abc_textfield_search_material = com.garrimex.android.R.drawable.abc_textfield_search_material;

        public static int abc_vector_test = com.garrimex.android.R.drawable.abc_vector_test;

        public static int notification_template_icon_bg = com.garrimex.android.R.drawable.notification_template_icon_bg;

    }
    public static final class id {
       
        public static int action0 = com.garrimex.android.R.id.action0;

        public static int action_bar = com.garrimex.android.R.id.action_bar;

        public static int action_bar_activity_content = com.garrimex.android.R.id.action_bar_activity_content;

        public static int action_bar_container = com.garrimex.android.R.id.action_bar_container;

        public static int action_bar_root = com.garrimex.android.R.id.action_bar_root;

        public static int action_bar_spinner = com.garrimex.android.R.id.action_bar_spinner;

        public static int action_bar_subtitle = com.garrimex.android.R.id.action_bar_subtitle;

        public static int action_bar_title = com.garrimex.android.R.id.action_bar_title;

        public static int action_context_bar = com.garrimex.android.R.id.action_context_bar;

        public static int action_divider = com.garrimex.android.R.id.action_divider;

        public static int action_menu_divider = com.garrimex.android.R.id.action_menu_divider;

        public static int action_menu_presenter = com.garrimex.android.R.id.action_menu_presenter;

        public static int action_mode_bar = com.garrimex.android.R.id.action_mode_bar;

        public static int action_mode_bar_stub = com.garrimex.android.R.id.action_mode_bar_stub;

        public static int action_mode_close_button = com.garrimex.android.R.id.action_mode_close_button;

        public static int activity_chooser_view_content = com.garrimex.android.R.id.activity_chooser_view_content;

        public static int add = com.garrimex.android.R.id.add;

        public static int alertTitle = com.garrimex.android.R.id.alertTitle;

        public static int always = com.garrimex.android.R.id.always;

        public static int beginning = com.garrimex.android.R.id.beginning;

        public static int bottom = com.garrimex.android.R.id.bottom;

        public static int buttonPanel = com.garrimex.android.R.id.buttonPanel;

        public static int cancel_action = com.garrimex.android.R.id.cancel_action;

        public static int checkbox = com.garrimex.android.R.id.checkbox;

        public static int chronometer = com.garrimex.android.R.id.chronometer;

        public static int collapseActionView = com.garrimex.android.R.id.collapseActionView;

        public static int contentPanel = com.garrimex.android.R.id.contentPanel;

        public static int custom = com.garrimex.android.R.id.custom;

        public static int customPanel = com.garrimex.android.R.id.customPanel;

        public static int decor_content_parent = com.garrimex.android.R.id.decor_content_parent;

        public static int default_activity_button = com.garrimex.android.R.id.default_activity_button;

        public static int disableHome = com.garrimex.android.R.id.disableHome;

        public static int edit_query = com.garrimex.android.R.id.edit_query;

        public static int end = com.garrimex.android.R.id.end;

        public static int end_padder = com.garrimex.android.R.id.end_padder;

        public static int expand_activities_button = com.garrimex.android.R.id.expand_activities_button;

        public static int expanded_menu = com.garrimex.android.R.id.expanded_menu;

        public static int home = com.garrimex.android.R.id.home;

        public static int homeAsUp = com.garrimex.android.R.id.homeAsUp;

        public static int icon = com.garrimex.android.R.id.icon;

        public static int ifRoom = com.garrimex.android.R.id.ifRoom;

        public static int image = com.garrimex.android.R.id.image;

        public static int info = com.garrimex.android.R.id.info;

        public static int line1 = com.garrimex.android.R.id.line1;

        public static int line3 = com.garrimex.android.R.id.line3;

        public static int listMode = com.garrimex.android.R.id.listMode;

        public static int list_item = com.garrimex.android.R.id.list_item;

        public static int media_actions = com.garrimex.android.R.id.media_actions;

        public static int middle = com.garrimex.android.R.id.middle;

        public static int multiply = com.garrimex.android.R.id.multiply;

        public static int never = com.garrimex.android.R.id.never;

        public static int none = com.garrimex.android.R.id.none;

        public static int normal = com.garrimex.android.R.id.normal;

        public static int parentPanel = com.garrimex.android.R.id.parentPanel;

        public static int progress_circular = com.garrimex.android.R.id.progress_circular;

        public static int progress_horizontal = com.garrimex.android.R.id.progress_horizontal;

        public static int radio = com.garrimex.android.R.id.radio;

        public static int screen = com.garrimex.android.R.id.screen;

        public static int scrollIndicatorDown = com.garrimex.android.R.id.scrollIndicatorDown;

        public static int scrollIndicatorUp = com.garrimex.android.R.id.scrollIndicatorUp;

        public static int scrollView = com.garrimex.android.R.id.scrollView;

        public static int search_badge = com.garrimex.android.R.id.search_badge;

        public static int search_bar = com.garrimex.android.R.id.search_bar;

        public static int search_button = com.garrimex.android.R.id.search_button;

        public static int search_close_btn = com.garrimex.android.R.id.search_close_btn;

        public static int search_edit_frame = com.garrimex.android.R.id.search_edit_frame;

        public static int search_go_btn = com.garrimex.android.R.id.search_go_btn;

        public static int search_mag_icon = com.garrimex.android.R.id.search_mag_icon;

        public static int search_plate = com.garrimex.android.R.id.search_plate;

        public static int search_src_text = com.garrimex.android.R.id.search_src_text;

        public static int search_voice_btn = com.garrimex.android.R.id.search_voice_btn;

        public static int select_dialog_listview = com.garrimex.android.R.id.select_dialog_listview;

        public static int shortcut = com.garrimex.android.R.id.shortcut;

        public static int showCustom = com.garrimex.android.R.id.showCustom;

        public static int showHome = com.garrimex.android.R.id.showHome;

        public static int showTitle = com.garrimex.android.R.id.showTitle;

        public static int spacer = com.garrimex.android.R.id.spacer;

        public static int split_action_bar = com.garrimex.android.R.id.split_action_bar;

        public static int src_atop = com.garrimex.android.R.id.src_atop;

        public static int src_in = com.garrimex.android.R.id.src_in;

        public static int src_over = com.garrimex.android.R.id.src_over;

        public static int status_bar_latest_event_content = com.garrimex.android.R.id.status_bar_latest_event_content;

        public static int submenuarrow = com.garrimex.android.R.id.submenuarrow;

        public static int submit_area = com.garrimex.android.R.id.submit_area;

        public static int tabMode = com.garrimex.android.R.id.tabMode;

        public static int text = com.garrimex.android.R.id.text;

        public static int text2 = com.garrimex.android.R.id.text2;

        public static int textSpacerNoButtons = com.garrimex.android.R.id.textSpacerNoButtons;

        public static int time = com.garrimex.android.R.id.time;

        public static int title = com.garrimex.android.R.id.title;

        public static int title_template = com.garrimex.android.R.id.title_template;

        public static int top = com.garrimex.android.R.id.top;

        public static int topPanel = com.garrimex.android.R.id.topPanel;

        public static int up = com.garrimex.android.R.id.up;

        public static int useLogo = com.garrimex.android.R.id.useLogo;

        public static int withText = com.garrimex.android.R.id.withText;

        public static int wrap_content = com.garrimex.android.R.id.wrap_content;

    }
}
