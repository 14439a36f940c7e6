package com.aliyun.querrorcode;

public final class R {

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
