/*
 * Collects the relative paths of the program's icon images as string constants, grouped into
 * subfolders under one root folder. Each folder constant is built from the root, and each icon
 * constant from a folder constant plus a file name. Because all of them are compile-time constant
 * expressions, classes that use them copy the values in when compiled, so changing a path here
 * needs those classes recompiled as well.
 */
package com.lormebex.images;

/**
 * Holds the paths of all icons.
 */
public interface IconPaths {

	// all icons are based in icons
	static final String ICONS_DIR = "icons/";
	/**
	 * Every folder constant ends in a slash, so appending a bare file name gives a full relative
	 * path; for example ITEMS_DIR is "icons/items/" and PAGE_ICON becomes "icons/items/page.png".
	 * None starts with a slash.
	 */
	static final String ITEMS_DIR = ICONS_DIR + "items/";
	static final String APPS_DIR = ICONS_DIR + "apps/";
	static final String EDITOR_DIR = ICONS_DIR + "editor/";
	/**
	 * CONFLICT_BANNER_ICON is the only constant built from this folder.
	 */
	static final String WIZARD_DIR = ICONS_DIR + "wizard/";

	// icons
	static final String APP_ICON = ICONS_DIR + "icon.png";
	/**
	 * The page, report, calendar, note and vcard icons each come in a normal and a "_grey" variant
	 * in the same items folder.
	 */
	static final String PAGE_ICON = ITEMS_DIR + "page.png";
	static final String PAGE_GREY_ICON = ITEMS_DIR + "page_grey.png";
	/**
	 * Unlike the other page icons this one is built from APPS_DIR, so it resolves to
	 * "icons/apps/page_green.png".
	 */
	static final String PAGE_GREEN_ICON = APPS_DIR + "page_green.png";
	static final String REPORT_ICON = ITEMS_DIR + "report.png";
	static final String REPORT_GREY_ICON = ITEMS_DIR + "report_grey.png";
	static final String CALENDAR_ICON = ITEMS_DIR + "calendar.png";
	static final String CALENDAR_GREY_ICON = ITEMS_DIR + "calendar_grey.png";
	static final String NOTE_ICON = ITEMS_DIR + "note.png";
	static final String NOTE_GREY_ICON = ITEMS_DIR + "note_grey.png";
	static final String VCARD_ICON = ITEMS_DIR + "vcard.png";
	static final String VCARD_GREY_ICON = ITEMS_DIR + "vcard_grey.png";
	static final String BOX_ICON = ITEMS_DIR + "box.png";
	static final String BIN_ICON = APPS_DIR + "bin.png";
	static final String TIME_ICON = APPS_DIR + "time.png";
	static final String INFORMATION_ICON = APPS_DIR + "information.png";
	/**
	 * The refresh, collapse and expand icons are GIF files while the rest are PNG, so a
	 * replacement file must keep the extension written here.
	 */
	static final String REFRESH_ICON = APPS_DIR + "refresh.gif";
	static final String REFRESH_DISABLED_ICON = APPS_DIR + "refresh_disabled.gif";
	static final String COLLAPSE_ALL_ICON = APPS_DIR + "collapseall.gif";
	/**
	 * The file name is written with a capital A ("expandAll.gif"), unlike "collapseall.gif", and
	 * must match the stored file's spelling where names are case sensitive.
	 */
	static final String EXPAND_ALL_ICON = APPS_DIR + "expandAll.gif";
	static final String TOOLBAR_BACKGROUND_ICON = APPS_DIR + "toolbar-background.png";
	static final String TOOLBAR_BACKGROUND_INVERSE_ICON = APPS_DIR + "toolbar-background-inverse.png";
	static final String TIME_ADD_ICON = APPS_DIR + "time_add.png";
	static final String TIME_MOD_ICON = APPS_DIR + "time_mod.png";
	static final String TIME_VIEWED_ICON = APPS_DIR + "time_viewed.png";
	static final String FONT_ICON = APPS_DIR + "font.png";
	static final String COLOR_SWATCH_ICON = APPS_DIR + "color_swatch.png";
	static final String ARROW_UP_ICON = APPS_DIR + "arrow_up.png";
	static final String ARROW_DOWN_ICON = APPS_DIR + "arrow_down.png";
	static final String ARROW_UP_DOWN_ICON = APPS_DIR + "arrow_up_down.png";
	static final String LOGO_ICON = APPS_DIR + "logo.png";
	static final String DELETE_ICON = APPS_DIR + "delete.png";
	static final String TAG_ORANGE_ICON = APPS_DIR + "tag_orange.png";
	static final String TAG_BLUE_EDIT_ICON = APPS_DIR + "tag_blue_edit.png";
	static final String TAG_BLUE_ADD_ICON = APPS_DIR + "tag_blue_add.png";
	static final String TAG_BLUE_DELETE_ICON = APPS_DIR + "tag_blue_delete.png";
	static final String AWARD_STAR_ICON = APPS_DIR + "award_star_gold_3.png";
	/**
	 * Built from ITEMS_DIR although it sits among icons that use APPS_DIR, so it resolves to
	 * "icons/items/tweets.png".
	 */
	static final String TWEETS_ICON = ITEMS_DIR + "tweets.png";
	static final String CALENDAR_VIEW_MONTH_ICON = APPS_DIR + "calendar_view_month.png";
	static final String ATTACH_ADD_ICON = APPS_DIR + "attach-add.png";
	static final String BULLET_ERROR_ICON = APPS_DIR + "bullet_error.png";
	static final String WORLD_ICON = APPS_DIR + "world.png";
	static final String PAGE_REFRESH_ICON = APPS_DIR + "page_refresh.png";
	static final String ARROW_REFRESH_ICON = APPS_DIR + "arrow_refresh.png";
	// wizard icons
	static final String CONFLICT_BANNER_ICON = WIZARD_DIR + "conflict-banner.png";
	/**
	 * Despite the wizard heading above, this and the following entries up to INFORMATION_BIG_ICON
	 * resolve under "icons/apps/".
	 */
	static final String MOBILE_PHONE_ICON = APPS_DIR + "mobile-phone.png";
	static final String MOBILE_PHONE_DELETED_ICON = APPS_DIR + "mobile-phone-deleted.png";
	static final String MONITOR_ICON = APPS_DIR +  "monitor.png";
	static final String MONITOR_DELETED_ICON = APPS_DIR + "monitor-deleted.png";
	static final String TRASH_BIN_ICON = APPS_DIR + "trash-bin.png";
	static final String EXCLAMATION_ICON = APPS_DIR + "exclamation.png";
	static final String LOCK_EXCLAMATION_ICON = APPS_DIR + "lock-exclamation.png";
	static final String INFORMATION_BIG_ICON = APPS_DIR + "information_big.png";
	// icons for the editor icons
	static final String TEXT_BOLD_ICON = EDITOR_DIR + "text_bold.png";
	static final String TEXT_ITALIC_ICON = EDITOR_DIR + "text_italic.png";
	static final String TEXT_UNDERLINE_ICON = EDITOR_DIR + "text_underline.png";
	static final String TEXT_STRIKETHROUGH_ICON = EDITOR_DIR + "text_strikethrough.png";
	static final String TEXT_ALIGN_LEFT_ICON = EDITOR_DIR + "text_align_left.png";
	static final String TEXT_ALIGN_RIGHT_ICON = EDITOR_DIR + "text_align_right.png";
	static final String TEXT_ALIGN_CENTER_ICON = EDITOR_DIR + "text_align_center.png";
	static final String TEXT_ALIGN_JUSTIFY_ICON = EDITOR_DIR + "text_align_justify.png";
	static final String LINK_ICON = EDITOR_DIR + "link.png";
	static final String LINK_DELETE_ICON = EDITOR_DIR + "link_delete.png";
	static final String TEXT_LIST_BULLETS_ICON = EDITOR_DIR + "text_list_bullets.png";
	/**
	 * Up to PAINTBRUSH_ICON the editor icons resolve under "icons/editor/"; from TIME_ADD_ALT_ICON
	 * on, the entries use APPS_DIR again.
	 */
	static final String TEXT_LIST_NUMBERS_ICON= EDITOR_DIR + "text_list_numbers.png";
	static final String STYLE_ICON = EDITOR_DIR + "style.png";
	static final String TEXT_INDENT_REMOVE_ICON = EDITOR_DIR + "text_indent_remove.png";
	static final String TEXT_INDENT_ICON = EDITOR_DIR + "text_indent.png";
	static final String PAINTBRUSH_ICON = EDITOR_DIR + "paintbrush.png";
	/**
	 * Holds the same string as TIME_ADD_ICON, "icons/apps/time_add.png"; the two are separate
	 * constants, so editing one leaves the other unchanged.
	 */
	static final String TIME_ADD_ALT_ICON = APPS_DIR + "time_add.png";
	static final String PENCIL_ICON = APPS_DIR + "pencil.png";
	static final String EYE_ICON = APPS_DIR + "eye.png";
	static final String PAGE_WHITE_PUT_ICON = APPS_DIR + "page_white_put.png";
	static final String PAGE_WHITE_GET_ICON = APPS_DIR + "page_white_get.png";
	static final String KEYBOARD_ICON = APPS_DIR + "keyboard.png";
	static final String HOURGLASS_ICON = APPS_DIR + "hourglass.png";
	static final String FOLDER_ERROR_ICON = APPS_DIR + "folder_error.png";
	static final String FOLDER_GO_ICON = APPS_DIR + "folder_go.png";
	/**
	 * As members of an interface, every field here is implicitly public, static and final, so the
	 * modifiers written on each line add nothing and no value can be reassigned.
	 */
	static final String PRINTER_ICON = APPS_DIR + "printer.png";
}
