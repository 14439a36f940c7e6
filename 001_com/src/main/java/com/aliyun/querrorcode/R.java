package com.aliyun.querrorcode;

/*
 * The nested styleable class copies the style attribute index constants from the
 * application's own R.styleable into this package.
 */
public final class R {

    public static final class styleable {

		public static int[] ButtonBarLayout = com.garrimex.android.R.styleable.ButtonBarLayout;
		public static int ButtonBarLayout_allowStacking = com.garrimex.android.R.styleable.ButtonBarLayout_allowStacking;
		public static int[] ColorStateListItem = com.garrimex.android.R.styleable.ColorStateListItem;
		public static int ColorStateListItem_alpha = com.garrimex.android.R.styleable.ColorStateListItem_alpha;
		public static int ColorStateListItem_android_alpha = com.garrimex.android.R.styleable.ColorStateListItem_android_alpha;
		public static int ColorStateListItem_android_color = com.garrimex.android.R.styleable.ColorStateListItem_android_color;
		public static int[] CompoundButton = com.garrimex.android.R.styleable.CompoundButton;
		public static int CompoundButton_android_button = com.garrimex.android.R.styleable.CompoundButton_android_button;
		public static int CompoundButton_buttonTint = com.garrimex.android.R.styleable.CompoundButton_buttonTint;
		public static int CompoundButton_buttonTintMode = com.garrimex.android.R.styleable.CompoundButton_buttonTintMode;
		public static int[] DrawerArrowToggle = com.garrimex.android.R.styleable.DrawerArrowToggle;
		public static int DrawerArrowToggle_arrowHeadLength = com.garrimex.android.R.styleable.DrawerArrowToggle_arrowHeadLength;
		public static int DrawerArrowToggle_arrowShaftLength = com.garrimex.android.R.styleable.DrawerArrowToggle_arrowShaftLength;
		public static int DrawerArrowToggle_barLength = com.garrimex.android.R.styleable.DrawerArrowToggle_barLength;
		public static int DrawerArrowToggle_color = com.garrimex.android.R.styleable.DrawerArrowToggle_color;
		public static int DrawerArrowToggle_drawableSize = com.garrimex.android.R.styleable.DrawerArrowToggle_drawableSize;
		public static int DrawerArrowToggle_gapBetweenBars = com.garrimex.android.R.styleable.DrawerArrowToggle_gapBetweenBars;
		public static int DrawerArrowToggle_spinBars = com.garrimex.android.R.styleable.DrawerArrowToggle_spinBars;
		public static int DrawerArrowToggle_thickness = com.garrimex.android.R.styleable.DrawerArrowToggle_thickness;
		public static int[] LinearLayoutCompat = com.garrimex.android.R.styleable.LinearLayoutCompat;
		public static int LinearLayoutCompat_android_baselineAligned = com.garrimex.android.R.styleable.LinearLayoutCompat_android_baselineAligned;
		public static int LinearLayoutCompat_android_baselineAlignedChildIndex = com.garrimex.android.R.styleable.LinearLayoutCompat_android_baselineAlignedChildIndex;
		public static int LinearLayoutCompat_android_gravity = com.garrimex.android.R.styleable.LinearLayoutCompat_android_gravity;
		public static int LinearLayoutCompat_android_orientation = com.garrimex.android.R.styleable.LinearLayoutCompat_android_orientation;
		public static int LinearLayoutCompat_android_weightSum = com.garrimex.android.R.styleable.LinearLayoutCompat_android_weightSum;
		public static int LinearLayoutCompat_divider = com.garrimex.android.R.styleable.LinearLayoutCompat_divider;
		public static int LinearLayoutCompat_dividerPadding = com.garrimex.android.R.styleable.LinearLayoutCompat_dividerPadding;
		public static int LinearLayoutCompat_measureWithLargestChild = com.garrimex.android.R.styleable.LinearLayoutCompat_measureWithLargestChild;
		public static int LinearLayoutCompat_showDividers = com.garrimex.android.R.styleable.LinearLayoutCompat_showDividers;
		public static int[] LinearLayoutCompat_Layout = com.garrimex.android.R.styleable.LinearLayoutCompat_Layout;
		public static int LinearLayoutCompat_Layout_android_layout_gravity = com.garrimex.android.R.styleable.LinearLayoutCompat_Layout_android_layout_gravity;
		public static int LinearLayoutCompat_Layout_android_layout_height = com.garrimex.android.R.styleable.LinearLayoutCompat_Layout_android_layout_height;
		public static int LinearLayoutCompat_Layout_android_layout_weight = com.garrimex.android.R.styleable.LinearLayoutCompat_Layout_android_layout_weight;
		public static int LinearLayoutCompat_Layout_android_layout_width = com.garrimex.android.R.styleable.LinearLayoutCompat_Layout_android_layout_width;
		public static int[] ListPopupWindow = com.garrimex.android.R.styleable.ListPopupWindow;
		public static int ListPopupWindow_android_dropDownHorizontalOffset = com.garrimex.android.R.styleable.ListPopupWindow_android_dropDownHorizontalOffset;
		public static int ListPopupWindow_android_dropDownVerticalOffset = com.garrimex.android.R.styleable.ListPopupWindow_android_dropDownVerticalOffset;
		public static int[] MenuGroup = com.garrimex.android.R.styleable.MenuGroup;
		public static int MenuGroup_android_checkableBehavior = com.garrimex.android.R.styleable.MenuGroup_android_checkableBehavior;
		public static int MenuGroup_android_enabled = com.garrimex.android.R.styleable.MenuGroup_android_enabled;
		public static int MenuGroup_android_id = com.garrimex.android.R.styleable.MenuGroup_android_id;
		public static int MenuGroup_android_menuCategory = com.garrimex.android.R.styleable.MenuGroup_android_menuCategory;
		public static int MenuGroup_android_orderInCategory = com.garrimex.android.R.styleable.MenuGroup_android_orderInCategory;
		public static int MenuGroup_android_visible = com.garrimex.android.R.styleable.MenuGroup_android_visible;
		public static int[] MenuItem = com.garrimex.android.R.styleable.MenuItem;
		public static int MenuItem_actionLayout = com.garrimex.android.R.styleable.MenuItem_actionLayout;
		public static int MenuItem_actionProviderClass = com.garrimex.android.R.styleable.MenuItem_actionProviderClass;
		public static int MenuItem_actionViewClass = com.garrimex.android.R.styleable.MenuItem_actionViewClass;
		public static int MenuItem_android_alphabeticShortcut = com.garrimex.android.R.styleable.MenuItem_android_alphabeticShortcut;
		public static int MenuItem_android_checkable = com.garrimex.android.R.styleable.MenuItem_android_checkable;
		public static int MenuItem_android_checked = com.garrimex.android.R.styleable.MenuItem_android_checked;
		public static int MenuItem_android_enabled = com.garrimex.android.R.styleable.MenuItem_android_enabled;
		public static int MenuItem_android_icon = com.garrimex.android.R.styleable.MenuItem_android_icon;
		public static int MenuItem_android_id = com.garrimex.android.R.styleable.MenuItem_android_id;
		public static int MenuItem_android_menuCategory = com.garrimex.android.R.styleable.MenuItem_android_menuCategory;
		public static int MenuItem_android_numericShortcut = com.garrimex.android.R.styleable.MenuItem_android_numericShortcut;
		public static int MenuItem_android_onClick = com.garrimex.android.R.styleable.MenuItem_android_onClick;
		public static int MenuItem_android_orderInCategory = com.garrimex.android.R.styleable.MenuItem_android_orderInCategory;
		public static int MenuItem_android_title = com.garrimex.android.R.styleable.MenuItem_android_title;
		public static int MenuItem_android_titleCondensed = com.garrimex.android.R.styleable.MenuItem_android_titleCondensed;
		public static int MenuItem_android_visible = com.garrimex.android.R.styleable.MenuItem_android_visible;
		public static int MenuItem_showAsAction = com.garrimex.android.R.styleable.MenuItem_showAsAction;
		public static int[] MenuView = com.garrimex.android.R.styleable.MenuView;
		public static int MenuView_android_headerBackground = com.garrimex.android.R.styleable.MenuView_android_headerBackground;
		public static int MenuView_android_horizontalDivider = com.garrimex.android.R.styleable.MenuView_android_horizontalDivider;
		public static int MenuView_android_itemBackground = com.garrimex.android.R.styleable.MenuView_android_itemBackground;
		public static int MenuView_android_itemIconDisabledAlpha = com.garrimex.android.R.styleable.MenuView_android_itemIconDisabledAlpha;
		public static int MenuView_android_itemTextAppearance = com.garrimex.android.R.styleable.MenuView_android_itemTextAppearance;
		public static int MenuView_android_verticalDivider = com.garrimex.android.R.styleable.MenuView_android_verticalDivider;
		public static int MenuView_android_windowAnimationStyle = com.garrimex.android.R.styleable.MenuView_android_windowAnimationStyle;
		public static int MenuView_preserveIconSpacing = com.garrimex.android.R.styleable.MenuView_preserveIconSpacing;
		public static int MenuView_subMenuArrow = com.garrimex.android.R.styleable.MenuView_subMenuArrow;
		public static int[] PopupWindow = com.garrimex.android.R.styleable.PopupWindow;
		public static int PopupWindow_android_popupAnimationStyle = com.garrimex.android.R.styleable.PopupWindow_android_popupAnimationStyle;
		public static int PopupWindow_android_popupBackground = com.garrimex.android.R.styleable.PopupWindow_android_popupBackground;
		public static int PopupWindow_overlapAnchor = com.garrimex.android.R.styleable.PopupWindow_overlapAnchor;
		public static int[] PopupWindowBackgroundState = com.garrimex.android.R.styleable.PopupWindowBackgroundState;
		public static int PopupWindowBackgroundState_state_above_anchor = com.garrimex.android.R.styleable.PopupWindowBackgroundState_state_above_anchor;
		public static int[] SearchView = com.garrimex.android.R.styleable.SearchView;
		public static int SearchView_android_focusable = com.garrimex.android.R.styleable.SearchView_android_focusable;
		public static int SearchView_android_imeOptions = com.garrimex.android.R.styleable.SearchView_android_imeOptions;
		public static int SearchView_android_inputType = com.garrimex.android.R.styleable.SearchView_android_inputType;
		public static int SearchView_android_maxWidth = com.garrimex.android.R.styleable.SearchView_android_maxWidth;
		public static int SearchView_closeIcon = com.garrimex.android.R.styleable.SearchView_closeIcon;
		public static int SearchView_commitIcon = com.garrimex.android.R.styleable.SearchView_commitIcon;
		public static int SearchView_defaultQueryHint = com.garrimex.android.R.styleable.SearchView_defaultQueryHint;
		public static int SearchView_goIcon = com.garrimex.android.R.styleable.SearchView_goIcon;
		public static int SearchView_iconifiedByDefault = com.garrimex.android.R.styleable.SearchView_iconifiedByDefault;
		public static int SearchView_layout = com.garrimex.android.R.styleable.SearchView_layout;
		public static int SearchView_queryBackground = com.garrimex.android.R.styleable.SearchView_queryBackground;
		public static int SearchView_queryHint = com.garrimex.android.R.styleable.SearchView_queryHint;
		public static int SearchView_searchHintIcon = com.garrimex.android.R.styleable.SearchView_searchHintIcon;
		public static int SearchView_searchIcon = com.garrimex.android.R.styleable.SearchView_searchIcon;
		public static int SearchView_submitBackground = com.garrimex.android.R.styleable.SearchView_submitBackground;
		public static int SearchView_suggestionRowLayout = com.garrimex.android.R.styleable.SearchView_suggestionRowLayout;
		public static int SearchView_voiceIcon = com.garrimex.android.R.styleable.SearchView_voiceIcon;
		public static int[] Spinner = com.garrimex.android.R.styleable.Spinner;
		public static int Spinner_android_dropDownWidth = com.garrimex.android.R.styleable.Spinner_android_dropDownWidth;
		public static int Spinner_android_entries = com.garrimex.android.R.styleable.Spinner_android_entries;
		public static int Spinner_android_popupBackground = com.garrimex.android.R.styleable.Spinner_android_popupBackground;
		public static int Spinner_android_prompt = com.garrimex.android.R.styleable.Spinner_android_prompt;
		public static int Spinner_popupTheme = com.garrimex.android.R.styleable.Spinner_popupTheme;
		public static int[] SwitchCompat = com.garrimex.android.R.styleable.SwitchCompat;
		public static int SwitchCompat_android_textOff = com.garrimex.android.R.styleable.SwitchCompat_android_textOff;
		public static int SwitchCompat_android_textOn = com.garrimex.android.R.styleable.SwitchCompat_android_textOn;
		public static int SwitchCompat_android_thumb = com.garrimex.android.R.styleable.SwitchCompat_android_thumb;
		public static int SwitchCompat_showText = com.garrimex.android.R.styleable.SwitchCompat_showText;
		public static int SwitchCompat_splitTrack = com.garrimex.android.R.styleable.SwitchCompat_splitTrack;
		public static int SwitchCompat_switchMinWidth = com.garrimex.android.R.styleable.SwitchCompat_switchMinWidth;
		public static int SwitchCompat_switchPadding = com.garrimex.android.R.styleable.SwitchCompat_switchPadding;
		public static int SwitchCompat_switchTextAppearance = com.garrimex.android.R.styleable.SwitchCompat_switchTextAppearance;
		public static int SwitchCompat_thumbTextPadding = com.garrimex.android.R.styleable.SwitchCompat_thumbTextPadding;
		public static int SwitchCompat_thumbTint = com.garrimex.android.R.styleable.SwitchCompat_thumbTint;
		public static int SwitchCompat_thumbTintMode = com.garrimex.android.R.styleable.SwitchCompat_thumbTintMode;
		public static int SwitchCompat_track = com.garrimex.android.R.styleable.SwitchCompat_track;
		public static int SwitchCompat_trackTint = com.garrimex.android.R.styleable.SwitchCompat_trackTint;
		public static int SwitchCompat_trackTintMode = com.garrimex.android.R.styleable.SwitchCompat_trackTintMode;
		public static int[] TextAppearance = com.garrimex.android.R.styleable.TextAppearance;
		public static int TextAppearance_android_shadowColor = com.garrimex.android.R.styleable.TextAppearance_android_shadowColor;
		public static int TextAppearance_android_shadowDx = com.garrimex.android.R.styleable.TextAppearance_android_shadowDx;
		public static int TextAppearance_android_shadowDy = com.garrimex.android.R.styleable.TextAppearance_android_shadowDy;
		public static int TextAppearance_android_shadowRadius = com.garrimex.android.R.styleable.TextAppearance_android_shadowRadius;
		public static int TextAppearance_android_textColor = com.garrimex.android.R.styleable.TextAppearance_android_textColor;
		public static int TextAppearance_android_textSize = com.garrimex.android.R.styleable.TextAppearance_android_textSize;
		public static int TextAppearance_android_textStyle = com.garrimex.android.R.styleable.TextAppearance_android_textStyle;
		public static int TextAppearance_android_typeface = com.garrimex.android.R.styleable.TextAppearance_android_typeface;
		public static int TextAppearance_textAllCaps = com.garrimex.android.R.styleable.TextAppearance_textAllCaps;
		public static int[] Toolbar = com.garrimex.android.R.styleable.Toolbar;
		public static int Toolbar_android_gravity = com.garrimex.android.R.styleable.Toolbar_android_gravity;
		public static int Toolbar_android_minHeight = com.garrimex.android.R.styleable.Toolbar_android_minHeight;
		public static int Toolbar_buttonGravity = com.garrimex.android.R.styleable.Toolbar_buttonGravity;
		public static int Toolbar_collapseContentDescription = com.garrimex.android.R.styleable.Toolbar_collapseContentDescription;
		public static int Toolbar_collapseIcon = com.garrimex.android.R.styleable.Toolbar_collapseIcon;
		public static int Toolbar_contentInsetEnd = com.garrimex.android.R.styleable.Toolbar_contentInsetEnd;
		public static int Toolbar_contentInsetEndWithActions = com.garrimex.android.R.styleable.Toolbar_contentInsetEndWithActions;
		public static int Toolbar_contentInsetLeft = com.garrimex.android.R.styleable.Toolbar_contentInsetLeft;
		public static int Toolbar_contentInsetRight = com.garrimex.android.R.styleable.Toolbar_contentInsetRight;
		public static int Toolbar_contentInsetStart = com.garrimex.android.R.styleable.Toolbar_contentInsetStart;
		public static int Toolbar_contentInsetStartWithNavigation = com.garrimex.android.R.styleable.Toolbar_contentInsetStartWithNavigation;
		public static int Toolbar_logo = com.garrimex.android.R.styleable.Toolbar_logo;
		public static int Toolbar_logoDescription = com.garrimex.android.R.styleable.Toolbar_logoDescription;
		public static int Toolbar_maxButtonHeight = com.garrimex.android.R.styleable.Toolbar_maxButtonHeight;
		public static int Toolbar_navigationContentDescription = com.garrimex.android.R.styleable.Toolbar_navigationContentDescription;
		public static int Toolbar_navigationIcon = com.garrimex.android.R.styleable.Toolbar_navigationIcon;
		public static int Toolbar_popupTheme = com.garrimex.android.R.styleable.Toolbar_popupTheme;
		public static int Toolbar_subtitle = com.garrimex.android.R.styleable.Toolbar_subtitle;
		public static int AppCompatTheme_windowActionBar = com.garrimex.android.R.styleable.AppCompatTheme_windowActionBar;
		public static int AppCompatTheme_windowNoTitle = com.garrimex.android.R.styleable.AppCompatTheme_windowNoTitle;
		public static int AppCompatTheme_windowActionBarOverlay = com.garrimex.android.R.styleable.AppCompatTheme_windowActionBarOverlay;
		public static int AppCompatTheme_windowActionModeOverlay = com.garrimex.android.R.styleable.AppCompatTheme_windowActionModeOverlay;
		public static int AppCompatTheme_windowFixedWidthMajor = com.garrimex.android.R.styleable.AppCompatTheme_windowFixedWidthMajor;
		public static int AppCompatTheme_windowFixedWidthMinor = com.garrimex.android.R.styleable.AppCompatTheme_windowFixedWidthMinor;
		public static int AppCompatTheme_windowFixedHeightMajor = com.garrimex.android.R.styleable.AppCompatTheme_windowFixedHeightMajor;
		public static int AppCompatTheme_windowFixedHeightMinor = com.garrimex.android.R.styleable.AppCompatTheme_windowFixedHeightMinor;
		public static int AppCompatTheme_windowMinWidthMajor = com.garrimex.android.R.styleable.AppCompatTheme_windowMinWidthMajor;
		public static int AppCompatTheme_windowMinWidthMinor = com.garrimex.android.R.styleable.AppCompatTheme_windowMinWidthMinor;
		public static int AppCompatTheme_textAppearanceLargePopupMenu = com.garrimex.android.R.styleable.AppCompatTheme_textAppearanceLargePopupMenu;
		public static int AppCompatTheme_textAppearanceSmallPopupMenu = com.garrimex.android.R.styleable.AppCompatTheme_textAppearanceSmallPopupMenu;
		public static int AppCompatTheme_textAppearancePopupMenuHeader = com.garrimex.android.R.styleable.AppCompatTheme_textAppearancePopupMenuHeader;
		public static int AppCompatTheme_spinnerDropDownItemStyle = com.garrimex.android.R.styleable.AppCompatTheme_spinnerDropDownItemStyle;
		public static int AppCompatTheme_selectableItemBackground = com.garrimex.android.R.styleable.AppCompatTheme_selectableItemBackground;
		public static int AppCompatTheme_selectableItemBackgroundBorderless = com.garrimex.android.R.styleable.AppCompatTheme_selectableItemBackgroundBorderless;
		public static int AppCompatTheme_toolbarStyle = com.garrimex.android.R.styleable.AppCompatTheme_toolbarStyle;
		public static int AppCompatTheme_toolbarNavigationButtonStyle = com.garrimex.android.R.styleable.AppCompatTheme_toolbarNavigationButtonStyle;
		public static int AppCompatTheme_textAppearanceSearchResultTitle = com.garrimex.android.R.styleable.AppCompatTheme_textAppearanceSearchResultTitle;
		public static int AppCompatTheme_textAppearanceSearchResultSubtitle = com.garrimex.android.R.styleable.AppCompatTheme_textAppearanceSearchResultSubtitle;
		public static int AppCompatTheme_textColorSearchUrl = com.garrimex.android.R.styleable.AppCompatTheme_textColorSearchUrl;
		public static int AppCompatTheme_textAppearanceListItem = com.garrimex.android.R.styleable.AppCompatTheme_textAppearanceListItem;
		public static int AppCompatTheme_textAppearanceListItemSmall = com.garrimex.android.R.styleable.AppCompatTheme_textAppearanceListItemSmall;
		public static int AppCompatTheme_textColorAlertDialogListItem = com.garrimex.android.R.styleable.AppCompatTheme_textColorAlertDialogListItem;
		public static int AppCompatTheme_seekBarStyle = com.garrimex.android.R.styleable.AppCompatTheme_seekBarStyle;
		public static int AppCompatTheme_spinnerStyle = com.garrimex.android.R.styleable.AppCompatTheme_spinnerStyle;
		public static int AppCompatTheme_switchStyle = com.garrimex.android.R.styleable.AppCompatTheme_switchStyle;
	}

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

    public static final class anim {

        public static int abc_fade_in = com.garrimex.android.R.anim.abc_fade_in;

        public static int abc_fade_out = com.garrimex.android.R.anim.abc_fade_out;

        public static int abc_grow_fade_in_from_bottom = com.garrimex.android.R.anim.abc_grow_fade_in_from_bottom;

        public static int abc_popup_enter = com.garrimex.android.R.anim.abc_popup_enter;

        public static int abc_popup_exit = com.garrimex.android.R.anim.abc_popup_exit;

        public static int abc_shrink_fade_out_from_bottom = com.garrimex.android.R.anim.abc_shrink_fade_out_from_bottom;

        public static int abc_slide_in_bottom = com.garrimex.android.R.anim.abc_slide_in_bottom;

        public static int abc_slide_in_top = com.garrimex.android.R.anim.abc_slide_in_top;

        public static int abc_slide_out_bottom = com.garrimex.android.R.anim.abc_slide_out_bottom;

        public static int abc_slide_out_top = com.garrimex.android.R.anim.abc_slide_out_top;
    }

    public static final class attr {

        public static int actionBarDivider = com.garrimex.android.R.attr.actionBarDivider;

        public static int actionBarItemBackground = com.garrimex.android.R.attr.actionBarItemBackground;

        public static int actionBarPopupTheme = com.garrimex.android.R.attr.actionBarPopupTheme;

        public static int actionBarSize = com.garrimex.android.R.attr.actionBarSize;

        public static int actionBarSplitStyle = com.garrimex.android.R.attr.actionBarSplitStyle;

        public static int actionBarStyle = com.garrimex.android.R.attr.actionBarStyle;

        public static int actionBarTabBarStyle = com.garrimex.android.R.attr.actionBarTabBarStyle;

        public static int actionBarTabStyle = com.garrimex.android.R.attr.actionBarTabStyle;

        public static int actionBarTabTextStyle = com.garrimex.android.R.attr.actionBarTabTextStyle;

        public static int actionBarTheme = com.garrimex.android.R.attr.actionBarTheme;

        public static int actionBarWidgetTheme = com.garrimex.android.R.attr.actionBarWidgetTheme;

        public static int actionButtonStyle = com.garrimex.android.R.attr.actionButtonStyle;

        public static int actionDropDownStyle = com.garrimex.android.R.attr.actionDropDownStyle;

        public static int actionLayout = com.garrimex.android.R.attr.actionLayout;

        public static int actionMenuTextAppearance = com.garrimex.android.R.attr.actionMenuTextAppearance;

        public static int actionMenuTextColor = com.garrimex.android.R.attr.actionMenuTextColor;

        public static int actionModeBackground = com.garrimex.android.R.attr.actionModeBackground;

        public static int actionModeCloseButtonStyle = com.garrimex.android.R.attr.actionModeCloseButtonStyle;

        public static int actionModeCloseDrawable = com.garrimex.android.R.attr.actionModeCloseDrawable;

        public static int actionModeCopyDrawable = com.garrimex.android.R.attr.actionModeCopyDrawable;

        public static int actionModeCutDrawable = com.garrimex.android.R.attr.actionModeCutDrawable;

        public static int actionModeFindDrawable = com.garrimex.android.R.attr.actionModeFindDrawable;

        public static int actionModePasteDrawable = com.garrimex.android.R.attr.actionModePasteDrawable;

        public static int actionModePopupWindowStyle = com.garrimex.android.R.attr.actionModePopupWindowStyle;

        public static int actionModeSelectAllDrawable = com.garrimex.android.R.attr.actionModeSelectAllDrawable;

        public static int actionModeShareDrawable = com.garrimex.android.R.attr.actionModeShareDrawable;

        public static int actionModeSplitBackground = com.garrimex.android.R.attr.actionModeSplitBackground;

        public static int actionModeStyle = com.garrimex.android.R.attr.actionModeStyle;

        public static int actionModeWebSearchDrawable = com.garrimex.android.R.attr.actionModeWebSearchDrawable;

        public static int actionOverflowButtonStyle = com.garrimex.android.R.attr.actionOverflowButtonStyle;

        public static int actionOverflowMenuStyle = com.garrimex.android.R.attr.actionOverflowMenuStyle;

        public static int actionProviderClass = com.garrimex.android.R.attr.actionProviderClass;

        public static int actionViewClass = com.garrimex.android.R.attr.actionViewClass;

        public static int activityChooserViewStyle = com.garrimex.android.R.attr.activityChooserViewStyle;

        public static int alertDialogButtonGroupStyle = com.garrimex.android.R.attr.alertDialogButtonGroupStyle;

        public static int alertDialogCenterButtons = com.garrimex.android.R.attr.alertDialogCenterButtons;

        public static int alertDialogStyle = com.garrimex.android.R.attr.alertDialogStyle;

        public static int alertDialogTheme = com.garrimex.android.R.attr.alertDialogTheme;

        public static int allowStacking = com.garrimex.android.R.attr.allowStacking;

        public static int alpha = com.garrimex.android.R.attr.alpha;

        public static int arrowHeadLength = com.garrimex.android.R.attr.arrowHeadLength;

        public static int arrowShaftLength = com.garrimex.android.R.attr.arrowShaftLength;

        public static int autoCompleteTextViewStyle = com.garrimex.android.R.attr.autoCompleteTextViewStyle;

        public static int background = com.garrimex.android.R.attr.background;

        public static int backgroundSplit = com.garrimex.android.R.attr.backgroundSplit;

        public static int backgroundStacked = com.garrimex.android.R.attr.backgroundStacked;

        public static int backgroundTint = com.garrimex.android.R.attr.backgroundTint;

        public static int backgroundTintMode = com.garrimex.android.R.attr.backgroundTintMode;

        public static int barLength = com.garrimex.android.R.attr.barLength;

        public static int borderlessButtonStyle = com.garrimex.android.R.attr.borderlessButtonStyle;

        public static int buttonBarButtonStyle = com.garrimex.android.R.attr.buttonBarButtonStyle;

        public static int buttonBarNegativeButtonStyle = com.garrimex.android.R.attr.buttonBarNegativeButtonStyle;

        public static int buttonBarNeutralButtonStyle = com.garrimex.android.R.attr.buttonBarNeutralButtonStyle;

        public static int buttonBarPositiveButtonStyle = com.garrimex.android.R.attr.buttonBarPositiveButtonStyle;

        public static int buttonBarStyle = com.garrimex.android.R.attr.buttonBarStyle;

        public static int buttonGravity = com.garrimex.android.R.attr.buttonGravity;

        public static int buttonPanelSideLayout = com.garrimex.android.R.attr.buttonPanelSideLayout;

        public static int buttonStyle = com.garrimex.android.R.attr.buttonStyle;

        public static int buttonStyleSmall = com.garrimex.android.R.attr.buttonStyleSmall;

        public static int buttonTint = com.garrimex.android.R.attr.buttonTint;

        public static int buttonTintMode = com.garrimex.android.R.attr.buttonTintMode;

        public static int checkboxStyle = com.garrimex.android.R.attr.checkboxStyle;

        public static int checkedTextViewStyle = com.garrimex.android.R.attr.checkedTextViewStyle;

        public static int closeIcon = com.garrimex.android.R.attr.closeIcon;

        public static int closeItemLayout = com.garrimex.android.R.attr.closeItemLayout;

        public static int collapseContentDescription = com.garrimex.android.R.attr.collapseContentDescription;

        public static int collapseIcon = com.garrimex.android.R.attr.collapseIcon;

        public static int color = com.garrimex.android.R.attr.color;

        public static int colorAccent = com.garrimex.android.R.attr.colorAccent;

        public static int colorBackgroundFloating = com.garrimex.android.R.attr.colorBackgroundFloating;

        public static int colorButtonNormal = com.garrimex.android.R.attr.colorButtonNormal;

        public static int colorControlActivated = com.garrimex.android.R.attr.colorControlActivated;

        public static int colorControlHighlight = com.garrimex.android.R.attr.colorControlHighlight;

        public static int colorControlNormal = com.garrimex.android.R.attr.colorControlNormal;

        public static int colorPrimary = com.garrimex.android.R.attr.colorPrimary;

        public static int colorPrimaryDark = com.garrimex.android.R.attr.colorPrimaryDark;

        public static int colorSwitchThumbNormal = com.garrimex.android.R.attr.colorSwitchThumbNormal;

        public static int commitIcon = com.garrimex.android.R.attr.commitIcon;

        public static int contentInsetEnd = com.garrimex.android.R.attr.contentInsetEnd;

        public static int contentInsetEndWithActions = com.garrimex.android.R.attr.contentInsetEndWithActions;

        public static int contentInsetLeft = com.garrimex.android.R.attr.contentInsetLeft;

        public static int contentInsetRight = com.garrimex.android.R.attr.contentInsetRight;

        public static int contentInsetStart = com.garrimex.android.R.attr.contentInsetStart;

        public static int contentInsetStartWithNavigation = com.garrimex.android.R.attr.contentInsetStartWithNavigation;

        public static int controlBackground = com.garrimex.android.R.attr.controlBackground;

        public static int customNavigationLayout = com.garrimex.android.R.attr.customNavigationLayout;

        public static int defaultQueryHint = com.garrimex.android.R.attr.defaultQueryHint;

        public static int dialogPreferredPadding = com.garrimex.android.R.attr.dialogPreferredPadding;

        public static int dialogTheme = com.garrimex.android.R.attr.dialogTheme;

        public static int displayOptions = com.garrimex.android.R.attr.displayOptions;

        public static int divider = com.garrimex.android.R.attr.divider;

        public static int dividerHorizontal = com.garrimex.android.R.attr.dividerHorizontal;

        public static int dividerPadding = com.garrimex.android.R.attr.dividerPadding;

        public static int dividerVertical = com.garrimex.android.R.attr.dividerVertical;

        public static int drawableSize = com.garrimex.android.R.attr.drawableSize;

        public static int drawerArrowStyle = com.garrimex.android.R.attr.drawerArrowStyle;

        public static int dropDownListViewStyle = com.garrimex.android.R.attr.dropDownListViewStyle;

        public static int dropdownListPreferredItemHeight = com.garrimex.android.R.attr.dropdownListPreferredItemHeight;

        public static int editTextBackground = com.garrimex.android.R.attr.editTextBackground;

        public static int editTextColor = com.garrimex.android.R.attr.editTextColor;

        public static int editTextStyle = com.garrimex.android.R.attr.editTextStyle;

        public static int elevation = com.garrimex.android.R.attr.elevation;

        public static int expandActivityOverflowButtonDrawable = com.garrimex.android.R.attr.expandActivityOverflowButtonDrawable;

        public static int gapBetweenBars = com.garrimex.android.R.attr.gapBetweenBars;

        public static int goIcon = com.garrimex.android.R.attr.goIcon;

        public static int height = com.garrimex.android.R.attr.height;

        public static int hideOnContentScroll = com.garrimex.android.R.attr.hideOnContentScroll;

        public static int homeAsUpIndicator = com.garrimex.android.R.attr.homeAsUpIndicator;

        public static int homeLayout = com.garrimex.android.R.attr.homeLayout;

        public static int icon = com.garrimex.android.R.attr.icon;

        public static int iconifiedByDefault = com.garrimex.android.R.attr.iconifiedByDefault;

        public static int imageButtonStyle = com.garrimex.android.R.attr.imageButtonStyle;

        public static int indeterminateProgressStyle = com.garrimex.android.R.attr.indeterminateProgressStyle;

        public static int initialActivityCount = com.garrimex.android.R.attr.initialActivityCount;

        public static int isLightTheme = com.garrimex.android.R.attr.isLightTheme;

        public static int itemPadding = com.garrimex.android.R.attr.itemPadding;

        public static int layout = com.garrimex.android.R.attr.layout;

        public static int listChoiceBackgroundIndicator = com.garrimex.android.R.attr.listChoiceBackgroundIndicator;

        public static int listDividerAlertDialog = com.garrimex.android.R.attr.listDividerAlertDialog;

        public static int listItemLayout = com.garrimex.android.R.attr.listItemLayout;

        public static int listLayout = com.garrimex.android.R.attr.listLayout;

        public static int listMenuViewStyle = com.garrimex.android.R.attr.listMenuViewStyle;

        public static int listPopupWindowStyle = com.garrimex.android.R.attr.listPopupWindowStyle;

        public static int listPreferredItemHeight = com.garrimex.android.R.attr.listPreferredItemHeight;

        public static int listPreferredItemHeightLarge = com.garrimex.android.R.attr.listPreferredItemHeightLarge;

        public static int listPreferredItemHeightSmall = com.garrimex.android.R.attr.listPreferredItemHeightSmall;

        public static int listPreferredItemPaddingLeft = com.garrimex.android.R.attr.listPreferredItemPaddingLeft;

        public static int listPreferredItemPaddingRight = com.garrimex.android.R.attr.listPreferredItemPaddingRight;

        public static int logo = com.garrimex.android.R.attr.logo;

        public static int logoDescription = com.garrimex.android.R.attr.logoDescription;

        public static int maxButtonHeight = com.garrimex.android.R.attr.maxButtonHeight;

        public static int measureWithLargestChild = com.garrimex.android.R.attr.measureWithLargestChild;

        public static int multiChoiceItemLayout = com.garrimex.android.R.attr.multiChoiceItemLayout;

        public static int navigationContentDescription = com.garrimex.android.R.attr.navigationContentDescription;

        public static int navigationIcon = com.garrimex.android.R.attr.navigationIcon;

        public static int navigationMode = com.garrimex.android.R.attr.navigationMode;

        public static int overlapAnchor = com.garrimex.android.R.attr.overlapAnchor;

        public static int paddingEnd = com.garrimex.android.R.attr.paddingEnd;

        public static int paddingStart = com.garrimex.android.R.attr.paddingStart;

        public static int panelBackground = com.garrimex.android.R.attr.panelBackground;

        public static int panelMenuListTheme = com.garrimex.android.R.attr.panelMenuListTheme;

        public static int panelMenuListWidth = com.garrimex.android.R.attr.panelMenuListWidth;

        public static int popupMenuStyle = com.garrimex.android.R.attr.popupMenuStyle;

        public static int popupTheme = com.garrimex.android.R.attr.popupTheme;

        public static int popupWindowStyle = com.garrimex.android.R.attr.popupWindowStyle;

        public static int preserveIconSpacing = com.garrimex.android.R.attr.preserveIconSpacing;

        public static int progressBarPadding = com.garrimex.android.R.attr.progressBarPadding;

        public static int progressBarStyle = com.garrimex.android.R.attr.progressBarStyle;

        public static int queryBackground = com.garrimex.android.R.attr.queryBackground;

        public static int queryHint = com.garrimex.android.R.attr.queryHint;

        public static int radioButtonStyle = com.garrimex.android.R.attr.radioButtonStyle;

        public static int ratingBarStyle = com.garrimex.android.R.attr.ratingBarStyle;

        public static int ratingBarStyleIndicator = com.garrimex.android.R.attr.ratingBarStyleIndicator;

        public static int ratingBarStyleSmall = com.garrimex.android.R.attr.ratingBarStyleSmall;

        public static int searchHintIcon = com.garrimex.android.R.attr.searchHintIcon;

        public static int searchIcon = com.garrimex.android.R.attr.searchIcon;

        public static int searchViewStyle = com.garrimex.android.R.attr.searchViewStyle;

        public static int seekBarStyle = com.garrimex.android.R.attr.seekBarStyle;

        public static int selectableItemBackground = com.garrimex.android.R.attr.selectableItemBackground;

        public static int selectableItemBackgroundBorderless = com.garrimex.android.R.attr.selectableItemBackgroundBorderless;

        public static int showAsAction = com.garrimex.android.R.attr.showAsAction;

        public static int showDividers = com.garrimex.android.R.attr.showDividers;

        public static int showText = com.garrimex.android.R.attr.showText;

        public static int singleChoiceItemLayout = com.garrimex.android.R.attr.singleChoiceItemLayout;

        public static int spinBars = com.garrimex.android.R.attr.spinBars;

        public static int spinnerDropDownItemStyle = com.garrimex.android.R.attr.spinnerDropDownItemStyle;

        public static int spinnerStyle = com.garrimex.android.R.attr.spinnerStyle;

        public static int splitTrack = com.garrimex.android.R.attr.splitTrack;

        public static int srcCompat = com.garrimex.android.R.attr.srcCompat;

        public static int state_above_anchor = com.garrimex.android.R.attr.state_above_anchor;

        public static int subMenuArrow = com.garrimex.android.R.attr.subMenuArrow;

        public static int submitBackground = com.garrimex.android.R.attr.submitBackground;

        public static int subtitle = com.garrimex.android.R.attr.subtitle;

        public static int subtitleTextAppearance = com.garrimex.android.R.attr.subtitleTextAppearance;

        public static int subtitleTextColor = com.garrimex.android.R.attr.subtitleTextColor;

        public static int subtitleTextStyle = com.garrimex.android.R.attr.subtitleTextStyle;

        public static int suggestionRowLayout = com.garrimex.android.R.attr.suggestionRowLayout;

        public static int switchMinWidth = com.garrimex.android.R.attr.switchMinWidth;

        public static int switchPadding = com.garrimex.android.R.attr.switchPadding;

        public static int switchStyle = com.garrimex.android.R.attr.switchStyle;

        public static int switchTextAppearance = com.garrimex.android.R.attr.switchTextAppearance;

        public static int textAllCaps = com.garrimex.android.R.attr.textAllCaps;

        public static int textAppearanceLargePopupMenu = com.garrimex.android.R.attr.textAppearanceLargePopupMenu;

        public static int textAppearanceListItem = com.garrimex.android.R.attr.textAppearanceListItem;

        public static int textAppearanceListItemSmall = com.garrimex.android.R.attr.textAppearanceListItemSmall;

        public static int textAppearancePopupMenuHeader = com.garrimex.android.R.attr.textAppearancePopupMenuHeader;

        public static int textAppearanceSearchResultSubtitle = com.garrimex.android.R.attr.textAppearanceSearchResultSubtitle;

        public static int textAppearanceSearchResultTitle = com.garrimex.android.R.attr.textAppearanceSearchResultTitle;

        public static int textAppearanceSmallPopupMenu = com.garrimex.android.R.attr.textAppearanceSmallPopupMenu;

        public static int textColorAlertDialogListItem = com.garrimex.android.R.attr.textColorAlertDialogListItem;

        public static int textColorSearchUrl = com.garrimex.android.R.attr.textColorSearchUrl;

        public static int theme = com.garrimex.android.R.attr.theme;

        public static int thickness = com.garrimex.android.R.attr.thickness;

        public static int thumbTextPadding = com.garrimex.android.R.attr.thumbTextPadding;

        public static int thumbTint = com.garrimex.android.R.attr.thumbTint;

        public static int thumbTintMode = com.garrimex.android.R.attr.thumbTintMode;

        public static int tickMark = com.garrimex.android.R.attr.tickMark;

        public static int tickMarkTint = com.garrimex.android.R.attr.tickMarkTint;

        public static int tickMarkTintMode = com.garrimex.android.R.attr.tickMarkTintMode;

        public static int title = com.garrimex.android.R.attr.title;

        public static int titleMargin = com.garrimex.android.R.attr.titleMargin;

        public static int titleMarginBottom = com.garrimex.android.R.attr.titleMarginBottom;

        public static int titleMarginEnd = com.garrimex.android.R.attr.titleMarginEnd;

        public static int titleMarginStart = com.garrimex.android.R.attr.titleMarginStart;

        public static int titleMarginTop = com.garrimex.android.R.attr.titleMarginTop;

        public static int titleMargins = com.garrimex.android.R.attr.titleMargins;

        public static int titleTextAppearance = com.garrimex.android.R.attr.titleTextAppearance;

        public static int titleTextColor = com.garrimex.android.R.attr.titleTextColor;

        public static int titleTextStyle = com.garrimex.android.R.attr.titleTextStyle;

        public static int toolbarNavigationButtonStyle = com.garrimex.android.R.attr.toolbarNavigationButtonStyle;

        public static int toolbarStyle = com.garrimex.android.R.attr.toolbarStyle;

        public static int track = com.garrimex.android.R.attr.track;

        public static int trackTint = com.garrimex.android.R.attr.trackTint;

        public static int trackTintMode = com.garrimex.android.R.attr.trackTintMode;

        public static int voiceIcon = com.garrimex.android.R.attr.voiceIcon;

        public static int windowActionBar = com.garrimex.android.R.attr.windowActionBar;

        public static int windowActionBarOverlay = com.garrimex.android.R.attr.windowActionBarOverlay;

        public static int windowActionModeOverlay = com.garrimex.android.R.attr.windowActionModeOverlay;

        public static int windowFixedHeightMajor = com.garrimex.android.R.attr.windowFixedHeightMajor;

        public static int windowFixedHeightMinor = com.garrimex.android.R.attr.windowFixedHeightMinor;

        public static int windowFixedWidthMajor = com.garrimex.android.R.attr.windowFixedWidthMajor;

        public static int windowFixedWidthMinor = com.garrimex.android.R.attr.windowFixedWidthMinor;

        public static int windowMinWidthMajor = com.garrimex.android.R.attr.windowMinWidthMajor;

        public static int windowMinWidthMinor = com.garrimex.android.R.attr.windowMinWidthMinor;

        public static int windowNoTitle = com.garrimex.android.R.attr.windowNoTitle;
    }
}
