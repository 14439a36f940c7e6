package com.aliyun.qupai.license;

/**
 * Resource class whose nested styleable constants map to the
 * com.garrimex.android.R.styleable values.
 */
public final class R {

    public static final class styleable {
        public static int ActionBarLayout_android_layout_gravity = com.garrimex.android.R.styleable.ActionBarLayout_android_layout_gravity;
        public static int[] ActionBarLayout = com.garrimex.android.R.styleable.ActionBarLayout;
        public static int ActionMenuItemView_android_minWidth = com.garrimex.android.R.styleable.ActionMenuItemView_android_minWidth;
        public static int[] ActionMenuItemView = com.garrimex.android.R.styleable.ActionMenuItemView;
        public static int[] ActionMenuView = com.garrimex.android.R.styleable.ActionMenuView;
        public static int ActionMode_background = com.garrimex.android.R.styleable.ActionMode_background;
        public static int ActionMode_backgroundSplit = com.garrimex.android.R.styleable.ActionMode_backgroundSplit;
        public static int ActionMode_closeItemLayout = com.garrimex.android.R.styleable.ActionMode_closeItemLayout;
        public static int ActionMode_height = com.garrimex.android.R.styleable.ActionMode_height;
        public static int ActionMode_subtitleTextStyle = com.garrimex.android.R.styleable.ActionMode_subtitleTextStyle;
        public static int ActionMode_titleTextStyle = com.garrimex.android.R.styleable.ActionMode_titleTextStyle;
        public static int[] ActionMode = com.garrimex.android.R.styleable.ActionMode;
        public static int ActivityChooserView_expandActivityOverflowButtonDrawable = com.garrimex.android.R.styleable.ActivityChooserView_expandActivityOverflowButtonDrawable;
        public static int ActivityChooserView_initialActivityCount = com.garrimex.android.R.styleable.ActivityChooserView_initialActivityCount;
        public static int[] ActivityChooserView = com.garrimex.android.R.styleable.ActivityChooserView;
        public static int AlertDialog_android_layout = com.garrimex.android.R.styleable.AlertDialog_android_layout;
        public static int AlertDialog_buttonPanelSideLayout = com.garrimex.android.R.styleable.AlertDialog_buttonPanelSideLayout;
        public static int AlertDialog_listItemLayout = com.garrimex.android.R.styleable.AlertDialog_listItemLayout;
        public static int AlertDialog_listLayout = com.garrimex.android.R.styleable.AlertDialog_listLayout;
        public static int AlertDialog_multiChoiceItemLayout = com.garrimex.android.R.styleable.AlertDialog_multiChoiceItemLayout;
        public static int AlertDialog_singleChoiceItemLayout = com.garrimex.android.R.styleable.AlertDialog_singleChoiceItemLayout;
        public static int[] AlertDialog = com.garrimex.android.R.styleable.AlertDialog;
        public static int AppCompatImageView_android_src = com.garrimex.android.R.styleable.AppCompatImageView_android_src;
        public static int AppCompatImageView_srcCompat = com.garrimex.android.R.styleable.AppCompatImageView_srcCompat;
        public static int[] AppCompatImageView = com.garrimex.android.R.styleable.AppCompatImageView;
        public static int AppCompatSeekBar_android_thumb = com.garrimex.android.R.styleable.AppCompatSeekBar_android_thumb;
        public static int AppCompatSeekBar_tickMark = com.garrimex.android.R.styleable.AppCompatSeekBar_tickMark;
        public static int AppCompatSeekBar_tickMarkTint = com.garrimex.android.R.styleable.AppCompatSeekBar_tickMarkTint;
        public static int AppCompatSeekBar_tickMarkTintMode = com.garrimex.android.R.styleable.AppCompatSeekBar_tickMarkTintMode;
        public static int[] AppCompatSeekBar = com.garrimex.android.R.styleable.AppCompatSeekBar;
        public static int AppCompatTextHelper_android_drawableBottom = com.garrimex.android.R.styleable.AppCompatTextHelper_android_drawableBottom;
        public static int AppCompatTextHelper_android_drawableEnd = com.garrimex.android.R.styleable.AppCompatTextHelper_android_drawableEnd;
        public static int AppCompatTextHelper_android_drawableLeft = com.garrimex.android.R.styleable.AppCompatTextHelper_android_drawableLeft;
        public static int AppCompatTextHelper_android_drawableRight = com.garrimex.android.R.styleable.AppCompatTextHelper_android_drawableRight;
        public static int AppCompatTextHelper_android_drawableStart = com.garrimex.android.R.styleable.AppCompatTextHelper_android_drawableStart;
        public static int AppCompatTextHelper_android_drawableTop = com.garrimex.android.R.styleable.AppCompatTextHelper_android_drawableTop;
        public static int AppCompatTextHelper_android_textAppearance = com.garrimex.android.R.styleable.AppCompatTextHelper_android_textAppearance;
        public static int[] AppCompatTextHelper = com.garrimex.android.R.styleable.AppCompatTextHelper;
        public static int AppCompatTextView_android_textAppearance = com.garrimex.android.R.styleable.AppCompatTextView_android_textAppearance;
        public static int AppCompatTextView_textAllCaps = com.garrimex.android.R.styleable.AppCompatTextView_textAllCaps;
        public static int[] AppCompatTextView = com.garrimex.android.R.styleable.AppCompatTextView;
        public static int AppCompatTheme_actionBarDivider = com.garrimex.android.R.styleable.AppCompatTheme_actionBarDivider;
        public static int AppCompatTheme_actionBarItemBackground = com.garrimex.android.R.styleable.AppCompatTheme_actionBarItemBackground;
        public static int AppCompatTheme_actionBarPopupTheme = com.garrimex.android.R.styleable.AppCompatTheme_actionBarPopupTheme;
        public static int AppCompatTheme_actionBarSize = com.garrimex.android.R.styleable.AppCompatTheme_actionBarSize;
        public static int AppCompatTheme_actionBarSplitStyle = com.garrimex.android.R.styleable.AppCompatTheme_actionBarSplitStyle;
        public static int AppCompatTheme_actionBarStyle = com.garrimex.android.R.styleable.AppCompatTheme_actionBarStyle;
        public static int AppCompatTheme_actionBarTabBarStyle = com.garrimex.android.R.styleable.AppCompatTheme_actionBarTabBarStyle;
        public static int AppCompatTheme_actionBarTabStyle = com.garrimex.android.R.styleable.AppCompatTheme_actionBarTabStyle;
        public static int AppCompatTheme_actionBarTabTextStyle = com.garrimex.android.R.styleable.AppCompatTheme_actionBarTabTextStyle;
        public static int AppCompatTheme_actionBarTheme = com.garrimex.android.R.styleable.AppCompatTheme_actionBarTheme;
        public static int AppCompatTheme_actionBarWidgetTheme = com.garrimex.android.R.styleable.AppCompatTheme_actionBarWidgetTheme;
        public static int AppCompatTheme_actionButtonStyle = com.garrimex.android.R.styleable.AppCompatTheme_actionButtonStyle;
        public static int AppCompatTheme_actionDropDownStyle = com.garrimex.android.R.styleable.AppCompatTheme_actionDropDownStyle;
        public static int AppCompatTheme_actionMenuTextAppearance = com.garrimex.android.R.styleable.AppCompatTheme_actionMenuTextAppearance;
        public static int AppCompatTheme_actionMenuTextColor = com.garrimex.android.R.styleable.AppCompatTheme_actionMenuTextColor;
        public static int AppCompatTheme_actionModeBackground = com.garrimex.android.R.styleable.AppCompatTheme_actionModeBackground;
        public static int AppCompatTheme_actionModeCloseButtonStyle = com.garrimex.android.R.styleable.AppCompatTheme_actionModeCloseButtonStyle;
        public static int AppCompatTheme_actionModeCloseDrawable = com.garrimex.android.R.styleable.AppCompatTheme_actionModeCloseDrawable;
        public static int AppCompatTheme_actionModeCopyDrawable = com.garrimex.android.R.styleable.AppCompatTheme_actionModeCopyDrawable;
        public static int AppCompatTheme_actionModeCutDrawable = com.garrimex.android.R.styleable.AppCompatTheme_actionModeCutDrawable;
        public static int AppCompatTheme_actionModeFindDrawable = com.garrimex.android.R.styleable.AppCompatTheme_actionModeFindDrawable;
        public static int AppCompatTheme_actionModePasteDrawable = com.garrimex.android.R.styleable.AppCompatTheme_actionModePasteDrawable;
        public static int AppCompatTheme_actionModePopupWindowStyle = com.garrimex.android.R.styleable.AppCompatTheme_actionModePopupWindowStyle;
        public static int AppCompatTheme_actionModeSelectAllDrawable = com.garrimex.android.R.styleable.AppCompatTheme_actionModeSelectAllDrawable;
        public static int AppCompatTheme_actionModeShareDrawable = com.garrimex.android.R.styleable.AppCompatTheme_actionModeShareDrawable;
        public static int AppCompatTheme_actionModeSplitBackground = com.garrimex.android.R.styleable.AppCompatTheme_actionModeSplitBackground;
        public static int AppCompatTheme_actionModeStyle = com.garrimex.android.R.styleable.AppCompatTheme_actionModeStyle;
        public static int AppCompatTheme_actionModeWebSearchDrawable = com.garrimex.android.R.styleable.AppCompatTheme_actionModeWebSearchDrawable;
        public static int AppCompatTheme_actionOverflowButtonStyle = com.garrimex.android.R.styleable.AppCompatTheme_actionOverflowButtonStyle;
        public static int AppCompatTheme_actionOverflowMenuStyle = com.garrimex.android.R.styleable.AppCompatTheme_actionOverflowMenuStyle;
        public static int AppCompatTheme_activityChooserViewStyle = com.garrimex.android.R.styleable.AppCompatTheme_activityChooserViewStyle;
        public static int AppCompatTheme_alertDialogButtonGroupStyle = com.garrimex.android.R.styleable.AppCompatTheme_alertDialogButtonGroupStyle;
        public static int AppCompatTheme_alertDialogCenterButtons = com.garrimex.android.R.styleable.AppCompatTheme_alertDialogCenterButtons;
        public static int AppCompatTheme_alertDialogStyle = com.garrimex.android.R.styleable.AppCompatTheme_alertDialogStyle;
        public static int AppCompatTheme_alertDialogTheme = com.garrimex.android.R.styleable.AppCompatTheme_alertDialogTheme;
        public static int AppCompatTheme_android_windowAnimationStyle = com.garrimex.android.R.styleable.AppCompatTheme_android_windowAnimationStyle;
        public static int AppCompatTheme_android_windowIsFloating = com.garrimex.android.R.styleable.AppCompatTheme_android_windowIsFloating;
        public static int AppCompatTheme_autoCompleteTextViewStyle = com.garrimex.android.R.styleable.AppCompatTheme_autoCompleteTextViewStyle;
        public static int AppCompatTheme_borderlessButtonStyle = com.garrimex.android.R.styleable.AppCompatTheme_borderlessButtonStyle;
        public static int AppCompatTheme_buttonBarButtonStyle = com.garrimex.android.R.styleable.AppCompatTheme_buttonBarButtonStyle;
        public static int AppCompatTheme_buttonBarNegativeButtonStyle = com.garrimex.android.R.styleable.AppCompatTheme_buttonBarNegativeButtonStyle;
        public static int AppCompatTheme_buttonBarNeutralButtonStyle = com.garrimex.android.R.styleable.AppCompatTheme_buttonBarNeutralButtonStyle;
        public static int AppCompatTheme_buttonBarPositiveButtonStyle = com.garrimex.android.R.styleable.AppCompatTheme_buttonBarPositiveButtonStyle;
        public static int AppCompatTheme_buttonBarStyle = com.garrimex.android.R.styleable.AppCompatTheme_buttonBarStyle;
        public static int AppCompatTheme_buttonStyle = com.garrimex.android.R.styleable.AppCompatTheme_buttonStyle;
        public static int AppCompatTheme_buttonStyleSmall = com.garrimex.android.R.styleable.AppCompatTheme_buttonStyleSmall;
        public static int AppCompatTheme_checkboxStyle = com.garrimex.android.R.styleable.AppCompatTheme_checkboxStyle;
        public static int AppCompatTheme_checkedTextViewStyle = com.garrimex.android.R.styleable.AppCompatTheme_checkedTextViewStyle;
        public static int AppCompatTheme_colorAccent = com.garrimex.android.R.styleable.AppCompatTheme_colorAccent;
        public static int AppCompatTheme_colorBackgroundFloating = com.garrimex.android.R.styleable.AppCompatTheme_colorBackgroundFloating;
        public static int AppCompatTheme_colorButtonNormal = com.garrimex.android.R.styleable.AppCompatTheme_colorButtonNormal;
        public static int AppCompatTheme_colorControlActivated = com.garrimex.android.R.styleable.AppCompatTheme_colorControlActivated;
        public static int AppCompatTheme_colorControlHighlight = com.garrimex.android.R.styleable.AppCompatTheme_colorControlHighlight;
        public static int AppCompatTheme_colorControlNormal = com.garrimex.android.R.styleable.AppCompatTheme_colorControlNormal;
        public static int AppCompatTheme_colorPrimary = com.garrimex.android.R.styleable.AppCompatTheme_colorPrimary;
        public static int AppCompatTheme_colorPrimaryDark = com.garrimex.android.R.styleable.AppCompatTheme_colorPrimaryDark;
        public static int AppCompatTheme_colorSwitchThumbNormal = com.garrimex.android.R.styleable.AppCompatTheme_colorSwitchThumbNormal;
        public static int AppCompatTheme_controlBackground = com.garrimex.android.R.styleable.AppCompatTheme_controlBackground;
        public static int AppCompatTheme_dialogPreferredPadding = com.garrimex.android.R.styleable.AppCompatTheme_dialogPreferredPadding;
        public static int AppCompatTheme_dialogTheme = com.garrimex.android.R.styleable.AppCompatTheme_dialogTheme;
        public static int AppCompatTheme_dividerHorizontal = com.garrimex.android.R.styleable.AppCompatTheme_dividerHorizontal;
        public static int AppCompatTheme_dividerVertical = com.garrimex.android.R.styleable.AppCompatTheme_dividerVertical;
        public static int AppCompatTheme_dropDownListViewStyle = com.garrimex.android.R.styleable.AppCompatTheme_dropDownListViewStyle;
        public static int AppCompatTheme_dropdownListPreferredItemHeight = com.garrimex.android.R.styleable.AppCompatTheme_dropdownListPreferredItemHeight;
        public static int AppCompatTheme_editTextBackground = com.garrimex.android.R.styleable.AppCompatTheme_editTextBackground;
        public static int AppCompatTheme_editTextColor = com.garrimex.android.R.styleable.AppCompatTheme_editTextColor;
        public static int AppCompatTheme_editTextStyle = com.garrimex.android.R.styleable.AppCompatTheme_editTextStyle;
        public static int AppCompatTheme_homeAsUpIndicator = com.garrimex.android.R.styleable.AppCompatTheme_homeAsUpIndicator;
        public static int AppCompatTheme_imageButtonStyle = com.garrimex.android.R.styleable.AppCompatTheme_imageButtonStyle;
        public static int AppCompatTheme_listChoiceBackgroundIndicator = com.garrimex.android.R.styleable.AppCompatTheme_listChoiceBackgroundIndicator;
        public static int AppCompatTheme_listDividerAlertDialog = com.garrimex.android.R.styleable.AppCompatTheme_listDividerAlertDialog;
        public static int AppCompatTheme_listMenuViewStyle = com.garrimex.android.R.styleable.AppCompatTheme_listMenuViewStyle;
        public static int AppCompatTheme_listPopupWindowStyle = com.garrimex.android.R.styleable.AppCompatTheme_listPopupWindowStyle;
        public static int AppCompatTheme_listPreferredItemHeight = com.garrimex.android.R.styleable.AppCompatTheme_listPreferredItemHeight;
        public static int AppCompatTheme_listPreferredItemHeightLarge = com.garrimex.android.R.styleable.AppCompatTheme_listPreferredItemHeightLarge;
        public static int AppCompatTheme_listPreferredItemHeightSmall = com.garrimex.android.R.styleable.AppCompatTheme_listPreferredItemHeightSmall;
        public static int AppCompatTheme_listPreferredItemPaddingLeft = com.garrimex.android.R.styleable.AppCompatTheme_listPreferredItemPaddingLeft;
        public static int AppCompatTheme_listPreferredItemPaddingRight = com.garrimex.android.R.styleable.AppCompatTheme_listPreferredItemPaddingRight;
        public static int AppCompatTheme_panelBackground = com.garrimex.android.R.styleable.AppCompatTheme_panelBackground;
        public static int AppCompatTheme_panelMenuListTheme = com.garrimex.android.R.styleable.AppCompatTheme_panelMenuListTheme;
        public static int AppCompatTheme_panelMenuListWidth = com.garrimex.android.R.styleable.AppCompatTheme_panelMenuListWidth;
        public static int AppCompatTheme_popupMenuStyle = com.garrimex.android.R.styleable.AppCompatTheme_popupMenuStyle;
        public static int AppCompatTheme_popupWindowStyle = com.garrimex.android.R.styleable.AppCompatTheme_popupWindowStyle;
        public static int AppCompatTheme_radioButtonStyle = com.garrimex.android.R.styleable.AppCompatTheme_radioButtonStyle;
        public static int AppCompatTheme_ratingBarStyle = com.garrimex.android.R.styleable.AppCompatTheme_ratingBarStyle;
        public static int AppCompatTheme_ratingBarStyleIndicator = com.garrimex.android.R.styleable.AppCompatTheme_ratingBarStyleIndicator;
        public static int AppCompatTheme_ratingBarStyleSmall = com.garrimex.android.R.styleable.AppCompatTheme_ratingBarStyleSmall;
        public static int AppCompatTheme_searchViewStyle = com.garrimex.android.R.styleable.AppCompatTheme_searchViewStyle;
        public static int[] AppCompatTheme = com.garrimex.android.R.styleable.AppCompatTheme;
        public static int[] ActionBar = com.garrimex.android.R.styleable.ActionBar;
        public static int ActionBar_background = com.garrimex.android.R.styleable.ActionBar_background;
        public static int ActionBar_backgroundSplit = com.garrimex.android.R.styleable.ActionBar_backgroundSplit;
        public static int ActionBar_backgroundStacked = com.garrimex.android.R.styleable.ActionBar_backgroundStacked;
        public static int ActionBar_contentInsetEnd = com.garrimex.android.R.styleable.ActionBar_contentInsetEnd;
        public static int ActionBar_contentInsetEndWithActions = com.garrimex.android.R.styleable.ActionBar_contentInsetEndWithActions;
        public static int ActionBar_contentInsetLeft = com.garrimex.android.R.styleable.ActionBar_contentInsetLeft;
        public static int ActionBar_contentInsetRight = com.garrimex.android.R.styleable.ActionBar_contentInsetRight;
        public static int ActionBar_contentInsetStart = com.garrimex.android.R.styleable.ActionBar_contentInsetStart;
        public static int ActionBar_contentInsetStartWithNavigation = com.garrimex.android.R.styleable.ActionBar_contentInsetStartWithNavigation;
        public static int ActionBar_customNavigationLayout = com.garrimex.android.R.styleable.ActionBar_customNavigationLayout;
        public static int ActionBar_displayOptions = com.garrimex.android.R.styleable.ActionBar_displayOptions;
        public static int ActionBar_divider = com.garrimex.android.R.styleable.ActionBar_divider;
        public static int ActionBar_elevation = com.garrimex.android.R.styleable.ActionBar_elevation;
        public static int ActionBar_height = com.garrimex.android.R.styleable.ActionBar_height;
        public static int ActionBar_hideOnContentScroll = com.garrimex.android.R.styleable.ActionBar_hideOnContentScroll;
        public static int ActionBar_homeAsUpIndicator = com.garrimex.android.R.styleable.ActionBar_homeAsUpIndicator;
        public static int ActionBar_homeLayout = com.garrimex.android.R.styleable.ActionBar_homeLayout;
        public static int ActionBar_icon = com.garrimex.android.R.styleable.ActionBar_icon;
        public static int ActionBar_indeterminateProgressStyle = com.garrimex.android.R.styleable.ActionBar_indeterminateProgressStyle;
        public static int ActionBar_itemPadding = com.garrimex.android.R.styleable.ActionBar_itemPadding;
        public static int ActionBar_logo = com.garrimex.android.R.styleable.ActionBar_logo;
        public static int ActionBar_navigationMode = com.garrimex.android.R.styleable.ActionBar_navigationMode;
        public static int ActionBar_popupTheme = com.garrimex.android.R.styleable.ActionBar_popupTheme;
        public static int ActionBar_progressBarPadding = com.garrimex.android.R.styleable.ActionBar_progressBarPadding;
        public static int ActionBar_progressBarStyle = com.garrimex.android.R.styleable.ActionBar_progressBarStyle;
        public static int ActionBar_subtitle = com.garrimex.android.R.styleable.ActionBar_subtitle;
        public static int ActionBar_subtitleTextStyle = com.garrimex.android.R.styleable.ActionBar_subtitleTextStyle;
        public static int ActionBar_title = com.garrimex.android.R.styleable.ActionBar_title;
        public static int ActionBar_titleTextStyle = com.garrimex.android.R.styleable.ActionBar_titleTextStyle;
		public static int[] View = com.garrimex.android.R.styleable.View;
		public static int View_android_focusable = com.garrimex.android.R.styleable.View_android_focusable;
		public static int View_android_theme = com.garrimex.android.R.styleable.View_android_theme;
		public static int View_paddingEnd = com.garrimex.android.R.styleable.View_paddingEnd;
		public static int View_paddingStart = com.garrimex.android.R.styleable.View_paddingStart;
		public static int View_theme = com.garrimex.android.R.styleable.View_theme;
		public static int[] ViewBackgroundHelper = com.garrimex.android.R.styleable.ViewBackgroundHelper;
		public static int ViewBackgroundHelper_android_background = com.garrimex.android.R.styleable.ViewBackgroundHelper_android_background;
		public static int ViewBackgroundHelper_backgroundTint = com.garrimex.android.R.styleable.ViewBackgroundHelper_backgroundTint;
		public static int ViewBackgroundHelper_backgroundTintMode = com.garrimex.android.R.styleable.ViewBackgroundHelper_backgroundTintMode;
		public static int[] ViewStubCompat = com.garrimex.android.R.styleable.ViewStubCompat;
		public static int ViewStubCompat_android_id = com.garrimex.android.R.styleable.ViewStubCompat_android_id;
		public static int ViewStubCompat_android_inflatedId = com.garrimex.android.R.styleable.ViewStubCompat_android_inflatedId;
		public static int ViewStubCompat_android_layout = com.garrimex.android.R.styleable.ViewStubCompat_android_layout;



		public static int Toolbar_subtitleTextAppearance = com.garrimex.android.R.styleable.Toolbar_subtitleTextAppearance;
		public static int Toolbar_subtitleTextColor = com.garrimex.android.R.styleable.Toolbar_subtitleTextColor;

		public static int Toolbar_title = com.garrimex.android.R.styleable.Toolbar_title;
		public static int Toolbar_titleMargin = com.garrimex.android.R.styleable.Toolbar_titleMargin;
		public static int Toolbar_titleMarginBottom = com.garrimex.android.R.styleable.Toolbar_titleMarginBottom;
		public static int Toolbar_titleMarginEnd = com.garrimex.android.R.styleable.Toolbar_titleMarginEnd;
		public static int Toolbar_titleMarginStart = com.garrimex.android.R.styleable.Toolbar_titleMarginStart;
		public static int Toolbar_titleMarginTop = com.garrimex.android.R.styleable.Toolbar_titleMarginTop;
		public static int Toolbar_titleMargins = com.garrimex.android.R.styleable.Toolbar_titleMargins;
		public static int Toolbar_titleTextAppearance = com.garrimex.android.R.styleable.Toolbar_titleTextAppearance;
		public static int Toolbar_titleTextColor = com.garrimex.android.R.styleable.Toolbar_titleTextColor;
    }

	// Re-exposes resource identifiers from com.garrimex.android.R.
	public static final class style {
		public static int AlertDialog_AppCompat = com.garrimex.android.R.style.AlertDialog_AppCompat;
		public static int AlertDialog_AppCompat_Light = com.garrimex.android.R.style.AlertDialog_AppCompat_Light;
		public static int Animation_AppCompat_Dialog = com.garrimex.android.R.style.Animation_AppCompat_Dialog;
		public static int Animation_AppCompat_DropDownUp = com.garrimex.android.R.style.Animation_AppCompat_DropDownUp;
		public static int Base_AlertDialog_AppCompat = com.garrimex.android.R.style.Base_AlertDialog_AppCompat;
		public static int Base_AlertDialog_AppCompat_Light = com.garrimex.android.R.style.Base_AlertDialog_AppCompat_Light;
		public static int Base_Animation_AppCompat_Dialog = com.garrimex.android.R.style.Base_Animation_AppCompat_Dialog;
		public static int Base_Animation_AppCompat_DropDownUp = com.garrimex.android.R.style.Base_Animation_AppCompat_DropDownUp;
		public static int Base_DialogWindowTitle_AppCompat = com.garrimex.android.R.style.Base_DialogWindowTitle_AppCompat;
		public static int Base_DialogWindowTitleBackground_AppCompat = com.garrimex.android.R.style.Base_DialogWindowTitleBackground_AppCompat;
		public static int Base_TextAppearance_AppCompat = com.garrimex.android.R.style.Base_TextAppearance_AppCompat;
		public static int Base_TextAppearance_AppCompat_Body1 = com.garrimex.android.R.style.Base_TextAppearance_AppCompat_Body1;
		public static int Base_TextAppearance_AppCompat_Body2 = com.garrimex.android.R.style.Base_TextAppearance_AppCompat_Body2;
		public static int Base_TextAppearance_AppCompat_Button = com.garrimex.android.R.style.Base_TextAppearance_AppCompat_Button;
		public static int Base_TextAppearance_AppCompat_Caption = com.garrimex.android.R.style.Base_TextAppearance_AppCompat_Caption;
		public static int Base_TextAppearance_AppCompat_Display1 = com.garrimex.android.R.style.Base_TextAppearance_AppCompat_Display1;
		public static int Base_TextAppearance_AppCompat_Display2 = com.garrimex.android.R.style.Base_TextAppearance_AppCompat_Display2;
		public static int Base_TextAppearance_AppCompat_Display3 = com.garrimex.android.R.style.Base_TextAppearance_AppCompat_Display3;
		public static int Base_TextAppearance_AppCompat_Display4 = com.garrimex.android.R.style.Base_TextAppearance_AppCompat_Display4;
		public static int Base_TextAppearance_AppCompat_Headline = com.garrimex.android.R.style.Base_TextAppearance_AppCompat_Headline;
		public static int Base_TextAppearance_AppCompat_Inverse = com.garrimex.android.R.style.Base_TextAppearance_AppCompat_Inverse;
		public static int Base_TextAppearance_AppCompat_Large = com.garrimex.android.R.style.Base_TextAppearance_AppCompat_Large;
		public static int Base_TextAppearance_AppCompat_Large_Inverse = com.garrimex.android.R.style.Base_TextAppearance_AppCompat_Large_Inverse;
		public static int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = com.garrimex.android.R.style.Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large;
		public static int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = com.garrimex.android.R.style.Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small;
		public static int Base_TextAppearance_AppCompat_Medium = com.garrimex.android.R.style.Base_TextAppearance_AppCompat_Medium;
		public static int Base_TextAppearance_AppCompat_Medium_Inverse = com.garrimex.android.R.style.Base_TextAppearance_AppCompat_Medium_Inverse;
		public static int Base_TextAppearance_AppCompat_Menu = com.garrimex.android.R.style.Base_TextAppearance_AppCompat_Menu;
		public static int Base_TextAppearance_AppCompat_SearchResult = com.garrimex.android.R.style.Base_TextAppearance_AppCompat_SearchResult;
		public static int Base_TextAppearance_AppCompat_SearchResult_Subtitle = com.garrimex.android.R.style.Base_TextAppearance_AppCompat_SearchResult_Subtitle;
		public static int Base_TextAppearance_AppCompat_SearchResult_Title = com.garrimex.android.R.style.Base_TextAppearance_AppCompat_SearchResult_Title;
		public static int Base_TextAppearance_AppCompat_Small = com.garrimex.android.R.style.Base_TextAppearance_AppCompat_Small;
		public static int Base_TextAppearance_AppCompat_Small_Inverse = com.garrimex.android.R.style.Base_TextAppearance_AppCompat_Small_Inverse;
		public static int Base_TextAppearance_AppCompat_Subhead = com.garrimex.android.R.style.Base_TextAppearance_AppCompat_Subhead;
		public static int Base_TextAppearance_AppCompat_Subhead_Inverse = com.garrimex.android.R.style.Base_TextAppearance_AppCompat_Subhead_Inverse;
		public static int Base_TextAppearance_AppCompat_Title = com.garrimex.android.R.style.Base_TextAppearance_AppCompat_Title;
		public static int Base_TextAppearance_AppCompat_Title_Inverse = com.garrimex.android.R.style.Base_TextAppearance_AppCompat_Title_Inverse;
		public static int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = com.garrimex.android.R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Menu;
		public static int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = com.garrimex.android.R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle;
		public static int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = com.garrimex.android.R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse;
		public static int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = com.garrimex.android.R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Title;
		public static int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = com.garrimex.android.R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse;
		public static int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = com.garrimex.android.R.style.Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle;
		public static int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = com.garrimex.android.R.style.Base_TextAppearance_AppCompat_Widget_ActionMode_Title;
		public static int Base_TextAppearance_AppCompat_Widget_Button = com.garrimex.android.R.style.Base_TextAppearance_AppCompat_Widget_Button;
		public static int Base_TextAppearance_AppCompat_Widget_Button_Inverse = com.garrimex.android.R.style.Base_TextAppearance_AppCompat_Widget_Button_Inverse;
		public static int Base_TextAppearance_AppCompat_Widget_DropDownItem = com.garrimex.android.R.style.Base_TextAppearance_AppCompat_Widget_DropDownItem;
		public static int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = com.garrimex.android.R.style.Base_TextAppearance_AppCompat_Widget_PopupMenu_Header;
		public static int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = com.garrimex.android.R.style.Base_TextAppearance_AppCompat_Widget_PopupMenu_Large;
		public static int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = com.garrimex.android.R.style.Base_TextAppearance_AppCompat_Widget_PopupMenu_Small;
		public static int Base_TextAppearance_AppCompat_Widget_Switch = com.garrimex.android.R.style.Base_TextAppearance_AppCompat_Widget_Switch;
		public static int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = com.garrimex.android.R.style.Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem;
		public static int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = com.garrimex.android.R.style.Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item;
		public static int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = com.garrimex.android.R.style.Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle;
		public static int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = com.garrimex.android.R.style.Base_TextAppearance_Widget_AppCompat_Toolbar_Title;
		public static int Base_Theme_AppCompat = com.garrimex.android.R.style.Base_Theme_AppCompat;
		public static int Base_Theme_AppCompat_CompactMenu = com.garrimex.android.R.style.Base_Theme_AppCompat_CompactMenu;
		public static int Base_Theme_AppCompat_Dialog = com.garrimex.android.R.style.Base_Theme_AppCompat_Dialog;
		public static int Base_Theme_AppCompat_Dialog_Alert = com.garrimex.android.R.style.Base_Theme_AppCompat_Dialog_Alert;
		public static int Base_Theme_AppCompat_Dialog_FixedSize = com.garrimex.android.R.style.Base_Theme_AppCompat_Dialog_FixedSize;
		public static int Base_Theme_AppCompat_Dialog_MinWidth = com.garrimex.android.R.style.Base_Theme_AppCompat_Dialog_MinWidth;
		public static int Base_Theme_AppCompat_DialogWhenLarge = com.garrimex.android.R.style.Base_Theme_AppCompat_DialogWhenLarge;
		public static int Base_Theme_AppCompat_Light = com.garrimex.android.R.style.Base_Theme_AppCompat_Light;
		public static int Base_Theme_AppCompat_Light_DarkActionBar = com.garrimex.android.R.style.Base_Theme_AppCompat_Light_DarkActionBar;
		public static int Base_Theme_AppCompat_Light_Dialog = com.garrimex.android.R.style.Base_Theme_AppCompat_Light_Dialog;
		public static int Base_Theme_AppCompat_Light_Dialog_Alert = com.garrimex.android.R.style.Base_Theme_AppCompat_Light_Dialog_Alert;
		public static int Base_Theme_AppCompat_Light_Dialog_FixedSize = com.garrimex.android.R.style.Base_Theme_AppCompat_Light_Dialog_FixedSize;
		public static int Base_Theme_AppCompat_Light_Dialog_MinWidth = com.garrimex.android.R.style.Base_Theme_AppCompat_Light_Dialog_MinWidth;
		public static int Base_Theme_AppCompat_Light_DialogWhenLarge = com.garrimex.android.R.style.Base_Theme_AppCompat_Light_DialogWhenLarge;
		public static int Base_ThemeOverlay_AppCompat = com.garrimex.android.R.style.Base_ThemeOverlay_AppCompat;
		public static int Base_ThemeOverlay_AppCompat_ActionBar = com.garrimex.android.R.style.Base_ThemeOverlay_AppCompat_ActionBar;
		public static int Base_ThemeOverlay_AppCompat_Dark = com.garrimex.android.R.style.Base_ThemeOverlay_AppCompat_Dark;
		public static int Base_ThemeOverlay_AppCompat_Dark_ActionBar = com.garrimex.android.R.style.Base_ThemeOverlay_AppCompat_Dark_ActionBar;
		public static int Base_ThemeOverlay_AppCompat_Dialog = com.garrimex.android.R.style.Base_ThemeOverlay_AppCompat_Dialog;
		public static int Base_ThemeOverlay_AppCompat_Dialog_Alert = com.garrimex.android.R.style.Base_ThemeOverlay_AppCompat_Dialog_Alert;
		public static int Base_ThemeOverlay_AppCompat_Light = com.garrimex.android.R.style.Base_ThemeOverlay_AppCompat_Light;
		public static int Base_V11_Theme_AppCompat_Dialog = com.garrimex.android.R.style.Base_V11_Theme_AppCompat_Dialog;
		public static int Base_V11_Theme_AppCompat_Light_Dialog = com.garrimex.android.R.style.Base_V11_Theme_AppCompat_Light_Dialog;
		public static int Base_V11_ThemeOverlay_AppCompat_Dialog = com.garrimex.android.R.style.Base_V11_ThemeOverlay_AppCompat_Dialog;
		public static int Base_V12_Widget_AppCompat_AutoCompleteTextView = com.garrimex.android.R.style.Base_V12_Widget_AppCompat_AutoCompleteTextView;
		public static int Base_V12_Widget_AppCompat_EditText = com.garrimex.android.R.style.Base_V12_Widget_AppCompat_EditText;
		public static int Base_V21_Theme_AppCompat = com.garrimex.android.R.style.Base_V21_Theme_AppCompat;
		public static int Base_V21_Theme_AppCompat_Dialog = com.garrimex.android.R.style.Base_V21_Theme_AppCompat_Dialog;
		public static int Base_V21_Theme_AppCompat_Light = com.garrimex.android.R.style.Base_V21_Theme_AppCompat_Light;
		public static int Base_V21_Theme_AppCompat_Light_Dialog = com.garrimex.android.R.style.Base_V21_Theme_AppCompat_Light_Dialog;
		public static int Base_V21_ThemeOverlay_AppCompat_Dialog = com.garrimex.android.R.style.Base_V21_ThemeOverlay_AppCompat_Dialog;
		public static int Base_V22_Theme_AppCompat = com.garrimex.android.R.style.Base_V22_Theme_AppCompat;
		public static int Base_V22_Theme_AppCompat_Light = com.garrimex.android.R.style.Base_V22_Theme_AppCompat_Light;
		public static int Base_V23_Theme_AppCompat = com.garrimex.android.R.style.Base_V23_Theme_AppCompat;
		public static int Base_V23_Theme_AppCompat_Light = com.garrimex.android.R.style.Base_V23_Theme_AppCompat_Light;
		public static int Base_V7_Theme_AppCompat = com.garrimex.android.R.style.Base_V7_Theme_AppCompat;
		public static int Base_V7_Theme_AppCompat_Dialog = com.garrimex.android.R.style.Base_V7_Theme_AppCompat_Dialog;
		public static int Base_V7_Theme_AppCompat_Light = com.garrimex.android.R.style.Base_V7_Theme_AppCompat_Light;
		public static int Base_V7_Theme_AppCompat_Light_Dialog = com.garrimex.android.R.style.Base_V7_Theme_AppCompat_Light_Dialog;
		public static int Base_V7_ThemeOverlay_AppCompat_Dialog = com.garrimex.android.R.style.Base_V7_ThemeOverlay_AppCompat_Dialog;
		public static int Base_V7_Widget_AppCompat_AutoCompleteTextView = com.garrimex.android.R.style.Base_V7_Widget_AppCompat_AutoCompleteTextView;
		public static int Base_V7_Widget_AppCompat_EditText = com.garrimex.android.R.style.Base_V7_Widget_AppCompat_EditText;
		public static int Base_Widget_AppCompat_ActionBar = com.garrimex.android.R.style.Base_Widget_AppCompat_ActionBar;
		public static int Base_Widget_AppCompat_ActionBar_Solid = com.garrimex.android.R.style.Base_Widget_AppCompat_ActionBar_Solid;
		public static int Base_Widget_AppCompat_ActionBar_TabBar = com.garrimex.android.R.style.Base_Widget_AppCompat_ActionBar_TabBar;
		public static int Base_Widget_AppCompat_ActionBar_TabText = com.garrimex.android.R.style.Base_Widget_AppCompat_ActionBar_TabText;
		public static int Base_Widget_AppCompat_ActionBar_TabView = com.garrimex.android.R.style.Base_Widget_AppCompat_ActionBar_TabView;
		public static int Base_Widget_AppCompat_ActionButton = com.garrimex.android.R.style.Base_Widget_AppCompat_ActionButton;
		public static int Base_Widget_AppCompat_ActionButton_CloseMode = com.garrimex.android.R.style.Base_Widget_AppCompat_ActionButton_CloseMode;
		public static int Base_Widget_AppCompat_ActionButton_Overflow = com.garrimex.android.R.style.Base_Widget_AppCompat_ActionButton_Overflow;
		public static int Base_Widget_AppCompat_ActionMode = com.garrimex.android.R.style.Base_Widget_AppCompat_ActionMode;
		public static int Base_Widget_AppCompat_ActivityChooserView = com.garrimex.android.R.style.Base_Widget_AppCompat_ActivityChooserView;
		public static int Base_Widget_AppCompat_AutoCompleteTextView = com.garrimex.android.R.style.Base_Widget_AppCompat_AutoCompleteTextView;
		public static int Base_Widget_AppCompat_Button = com.garrimex.android.R.style.Base_Widget_AppCompat_Button;
		public static int Base_Widget_AppCompat_Button_Borderless = com.garrimex.android.R.style.Base_Widget_AppCompat_Button_Borderless;
		public static int Base_Widget_AppCompat_Button_Borderless_Colored = com.garrimex.android.R.style.Base_Widget_AppCompat_Button_Borderless_Colored;
		public static int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = com.garrimex.android.R.style.Base_Widget_AppCompat_Button_ButtonBar_AlertDialog;
		public static int Base_Widget_AppCompat_Button_Colored = com.garrimex.android.R.style.Base_Widget_AppCompat_Button_Colored;
		public static int Base_Widget_AppCompat_Button_Small = com.garrimex.android.R.style.Base_Widget_AppCompat_Button_Small;
		public static int Base_Widget_AppCompat_ButtonBar = com.garrimex.android.R.style.Base_Widget_AppCompat_ButtonBar;
		public static int Base_Widget_AppCompat_ButtonBar_AlertDialog = com.garrimex.android.R.style.Base_Widget_AppCompat_ButtonBar_AlertDialog;
		public static int Base_Widget_AppCompat_CompoundButton_CheckBox = com.garrimex.android.R.style.Base_Widget_AppCompat_CompoundButton_CheckBox;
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

    // Resource identifiers whose constants in the nested attr and anim classes are copied from com.garrimex.android.R.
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
