/*
 * Gathers the resource path strings for the program's icons in one place, as constants of an
 * interface. Each path joins a file name to one of five folder prefixes, and each prefix is itself
 * built from the root folder, so moving a folder means editing one prefix. All values are
 * compile-time constants, which the Java compiler copies into each class that reads them, so code
 * using them must be recompiled after a path changes. Nothing here loads or checks an image;
 * callers hand these strings to their own loader, and a missing file only shows up there.
 */
package com.lormebex.resources;

/**
 * Fields of an interface are implicitly public, static and final, so every entry below is a shared
 * constant, reachable as IconPaths.NAME or unqualified in any class that implements the interface.
 */
public interface IconPaths {
      /**
       * Root of all icon paths; it ends in a slash so the folder prefixes below can be formed by
       * plain concatenation. The path is relative and uses forward slashes, and how it is resolved
       * is left to the code that loads it.
       */
      String ICONS_DIR = "icons/";
      /**
       * Each folder prefix also ends in a slash, so ITEMS_DIR + "page.png" yields
       * icons/items/page.png; without the trailing slash the folder and file names would run
       * together as icons/itemspage.png.
       */
      String ITEMS_DIR = ICONS_DIR + "items/";
      String APPS_DIR = ICONS_DIR + "apps/";
      String EDITOR_DIR = ICONS_DIR + "editor/";
      String WIZARD_DIR = ICONS_DIR + "wizard/";
      String FILES_DIR = ICONS_DIR + "files/";

      /**
       * Both main icons sit directly in the root folder rather than a subfolder, so ICON resolves
       * to icons/icon.png.
       */
      String ICON = ICONS_DIR + "icon.png";
      String ICON_48 = ICONS_DIR + "icon-48.png";

      /**
       * Item icons come in variants marked by suffixes on a base name, and the constant names
       * mirror the file names, so a variant file that is absent surfaces only when a caller loads
       * it.
       */
      String PAGE_ICON = ITEMS_DIR + "page.png";
      String PAGE_GREY_ICON = ITEMS_DIR + "page_grey.png";
      /**
       * Unlike its neighbours, this path is built from APPS_DIR, so it resolves to
       * icons/apps/page_green.png rather than a path under items.
       */
      String PAGE_GREEN_ICON = APPS_DIR + "page_green.png";
      String REPORT_ICON = ITEMS_DIR + "report.png";
      String REPORT_GREY_ICON = ITEMS_DIR + "report_grey.png";
      /**
       * In the report and note families the combined suffixes keep the order go, high, grey in
       * both constant name and file name, e.g. REPORT_GO_HIGH_GREY_ICON is
       * icons/items/report_go_high_grey.png.
       */
      String REPORT_GO_HIGH_GREY_ICON = ITEMS_DIR + "report_go_high_grey.png";
      String REPORT_GO_GREY_ICON = ITEMS_DIR + "report_go_grey.png";
      String REPORT_GO_HIGH_ICON = ITEMS_DIR + "report_go_high.png";
      String REPORT_GO_ICON = ITEMS_DIR + "report_go.png";
      String REPORT_HIGH_ICON = ITEMS_DIR + "report_high.png";
      String REPORT_HIGH_GREY_ICON = ITEMS_DIR + "report_high_grey.png";

      /**
       * The done forms use the same order, with done placed right after the base name, e.g.
       * report_done_high_grey.png.
       */
      String REPORT_DONE_ICON = ITEMS_DIR + "report_done.png";
      String REPORT_DONE_HIGH_ICON = ITEMS_DIR + "report_done_high.png";
      String REPORT_DONE_GREY_ICON = ITEMS_DIR + "report_done_grey.png";
      String REPORT_DONE_HIGH_GREY_ICON = ITEMS_DIR + "report_done_high_grey.png";

      /**
       * Calendar has only a base and a grey form, so no high, go or done path exists for it, while
       * note has the full set like report.
       */
      String CALENDAR_ICON = ITEMS_DIR + "calendar.png";
      String CALENDAR_GREY_ICON = ITEMS_DIR + "calendar_grey.png";
      String NOTE_ICON = ITEMS_DIR + "note.png";
      String NOTE_GREY_ICON = ITEMS_DIR + "note_grey.png";
      String NOTE_GO_HIGH_GREY_ICON = ITEMS_DIR + "note_go_high_grey.png";
      String NOTE_GO_GREY_ICON = ITEMS_DIR + "note_go_grey.png";
      String NOTE_GO_HIGH_ICON = ITEMS_DIR + "note_go_high.png";
      String NOTE_GO_ICON = ITEMS_DIR + "note_go.png";
      String NOTE_HIGH_ICON = ITEMS_DIR + "note_high.png";
      String NOTE_HIGH_GREY_ICON = ITEMS_DIR + "note_high_grey.png";
      String NOTE_DONE_ICON = ITEMS_DIR + "note_done.png";
      String NOTE_DONE_HIGH_ICON = ITEMS_DIR + "note_done_high.png";
      String NOTE_DONE_GREY_ICON = ITEMS_DIR + "note_done_grey.png";
      String NOTE_DONE_HIGH_GREY_ICON = ITEMS_DIR + "note_done_high_grey.png";

      /**
       * Vcard has a grey form but box has none.
       */
      String VCARD_ICON = ITEMS_DIR + "vcard.png";
      String VCARD_GREY_ICON = ITEMS_DIR + "vcard_grey.png";
      String BOX_ICON = ITEMS_DIR + "box.png";

      /**
       * General action icons live in the apps folder.
       */
      String BIN_ICON = APPS_DIR + "bin.png";
      String TIME_ICON = APPS_DIR + "time.png";
      String INFORMATION_ICON = APPS_DIR + "information.png";
      /**
       * Several entries here point to .gif files rather than .png, so callers must not infer the
       * extension from the constant name.
       */
      String REFRESH_ICON = APPS_DIR + "refresh.gif";
      String REFRESH_DISABLED_ICON = APPS_DIR + "refresh_disabled.gif";
      String COLLAPSE_ALL_ICON = APPS_DIR + "collapseall.gif";
      String EXPAND_ALL_ICON = APPS_DIR + "expandAll.gif";
      String TOOLBAR_BACKGROUND_ICON = APPS_DIR + "toolbar-background.png";
      String TOOLBAR_BACKGROUND_INVERSE_ICON = APPS_DIR + "toolbar-background-inverse.png";

      /**
       * TIME_ADD_ICON holds the same string as ADD_TIME_ICON further down; both resolve to
       * icons/apps/time_add.png, and editing one leaves the other unchanged.
       */
      String TIME_ADD_ICON = APPS_DIR + "time_add.png";
      String TIME_MOD_ICON = APPS_DIR + "time_mod.png";
      String TIME_VIEWED_ICON = APPS_DIR + "time_viewed.png";

      String FONT_ICON = APPS_DIR + "font.png";
      String COLOR_SWATCH_ICON = APPS_DIR + "color_swatch.png";
      String ARROW_UP_ICON = APPS_DIR + "arrow_up.png";
      String ARROW_DOWN_ICON = APPS_DIR + "arrow_down.png";

      String ARROW_UP_DOWN_ICON = APPS_DIR + "arrow_up_down.png";
      String WIZ_LOGO_ICON = APPS_DIR + "wiz-logo.png";
      String DELETE_ICON = APPS_DIR + "delete.png";
      String DATABASE_GO_ICON = APPS_DIR + "database_go.png";
      String TAG_ORANGE_ICON = APPS_DIR + "tag_orange.png";
      String TAG_BLUE_EDIT_ICON = APPS_DIR + "tag_blue_edit.png";
      String TAG_BLUE_ADD_ICON = APPS_DIR + "tag_blue_add.png";
      String TAG_BLUE_DELETE_ICON = APPS_DIR + "tag_blue_delete.png";
      String AWARD_STAR_GOLD_ICON = APPS_DIR + "award_star_gold_3.png";
      /**
       * Although listed among the apps entries, this path uses ITEMS_DIR and resolves to
       * icons/items/tweets.png.
       */
      String TWEETS_ICON = ITEMS_DIR + "tweets.png";

      String CALENDAR_VIEW_MONTH_ICON = APPS_DIR + "calendar_view_month.png";
      String ATTACH_ADD_ICON = APPS_DIR + "attach-add.png";
      String ATTACH_ICON = APPS_DIR + "attach.png";
      String BULLET_ERROR_ICON = APPS_DIR + "bullet_error.png";
      String WORLD_ICON = APPS_DIR + "world.png";
      String PAGE_REFRESH_ICON = APPS_DIR + "page_refresh.png";
      String ARROW_REFRESH_ICON = APPS_DIR + "arrow_refresh.png";
      // Wizard
      String CONFLICT_BANNER_ICON = WIZARD_DIR + "conflict-banner.png";

      // Icons
      String MOBILE_PHONE_ICON = APPS_DIR + "mobile-phone.png";
      /**
       * The deleted forms of these icons are separate files marked with a -deleted suffix, joined
       * by hyphens rather than the underscores used for the item variants.
       */
      String MOBILE_PHONE_DELETED_ICON = APPS_DIR + "mobile-phone-deleted.png";
      String MONITOR_ICON = APPS_DIR + "monitor.png";
      String MONITOR_DELETED_ICON = APPS_DIR + "monitor-deleted.png";
      String TRASH_BIN_ICON = APPS_DIR + "trash-bin.png";
      String EXCLAMATION_ICON = APPS_DIR + "exclamation.png";
      String LOCK_EXCLAMATION_ICON = APPS_DIR + "lock-exclamation.png";

      /**
       * A separate file from INFORMATION_ICON, though both are in the apps folder.
       */
      String INFORMATION_BIG_ICON = APPS_DIR + "information_big.png";
      // Editor
      String EDITOR_TEXT_BOLD_ICON = EDITOR_DIR + "text_bold.png";
      /**
       * Text formatting icons use EDITOR_DIR; only the bold one carries an EDITOR_ prefix in its
       * constant name, while the rest start with TEXT_ or a plain noun, yet all resolve under
       * icons/editor/.
       */
      String TEXT_ITALIC_ICON = EDITOR_DIR + "text_italic.png";
      String TEXT_UNDERLINE_ICON = EDITOR_DIR + "text_underline.png";
      String TEXT_STRIKETHROUGH_ICON = EDITOR_DIR + "text_strikethrough.png";
      String TEXT_ALIGN_LEFT_ICON = EDITOR_DIR + "text_align_left.png";
      String TEXT_ALIGN_RIGHT_ICON = EDITOR_DIR + "text_align_right.png";
      String TEXT_ALIGN_CENTER_ICON = EDITOR_DIR + "text_align_center.png";
      String TEXT_ALIGN_JUSTIFY_ICON = EDITOR_DIR + "text_align_justify.png";
      String LINK_ICON = EDITOR_DIR + "link.png";
      String LINK_DELETE_ICON = EDITOR_DIR + "link_delete.png";
      String TEXT_LIST_BULLETS_ICON = EDITOR_DIR + "text_list_bullets.png";
      String TEXT_LIST_NUMBERS_ICON = EDITOR_DIR + "text_list_numbers.png";
      String STYLE_ICON = EDITOR_DIR + "style.png";
      String TEXT_INDENT_REMOVE_ICON = EDITOR_DIR + "text_indent_remove.png";
      String TEXT_INDENT_ICON = EDITOR_DIR + "text_indent.png";
      String PAINTBRUSH_ICON = EDITOR_DIR + "paintbrush.png";

      /**
       * Same path as TIME_ADD_ICON above, so a lookup by either name yields
       * icons/apps/time_add.png.
       */
      String ADD_TIME_ICON = APPS_DIR + "time_add.png";
      String PENCIL_ICON = APPS_DIR + "pencil.png";
      String EYE_ICON = APPS_DIR + "eye.png";
      String PAGE_WHITE_PUT_ICON = APPS_DIR + "page_white_put.png";
      String PAGE_WHITE_GET_ICON = APPS_DIR + "page_white_get.png";
      String KEYBOARD_ICON = APPS_DIR + "keyboard.png";
      String HOURGLASS_ICON = APPS_DIR + "hourglass.png";
      String FOLDER_ERROR_ICON = APPS_DIR + "folder_error.png";
      String FOLDER_GO_ICON = APPS_DIR + "folder_go.png";
      String PRINTER_ICON = APPS_DIR + "printer.png";
      String PAGE_WHITE_GO_ICON = APPS_DIR + "page_white_go.png";
      String PAGE_WHITE_EDIT_ICON = APPS_DIR + "page_white_edit.png";
      /**
       * Equal to PAGE_WHITE_PUT_ICON: both strings are icons/apps/page_white_put.png. Equal
       * compile-time string constants are interned, so the two even compare equal with ==, but
       * renaming the file means updating both.
       */
      String PAGE_WHITE_PUT_ICON_ALT = APPS_DIR + "page_white_put.png";
      String PAGE_WHITE_DELETE_ICON = APPS_DIR + "page_white_delete.png";
      String ZOOM_IN_ICON = APPS_DIR + "zoom_in.png";
      String ZOOM_OUT_ICON = APPS_DIR + "zoom_out.png";
      String PAGE_WHITE_ERROR_ICON = APPS_DIR + "page_white_error.png";
      String DATE_MAGNIFY_ICON = APPS_DIR + "date_magnify.png";

      /**
       * The control files carry a _blue suffix that the constant names leave out, e.g.
       * CONTROL_PLAY_ICON is icons/apps/control_play_blue.png.
       */
      String CONTROL_END_ICON = APPS_DIR + "control_end_blue.png";
      String CONTROL_PLAY_ICON = APPS_DIR + "control_play_blue.png";
      String CONTROL_START_ICON = APPS_DIR + "control_start_blue.png";

      // File icons
      String FILE_EXTENSION_7Z_ICON = FILES_DIR + "file_extension_7z.png";
      /**
       * Per-extension file icons follow one pattern, file_extension_ plus the lowercase extension
       * plus .png, all under FILES_DIR. No mapping from a file name to its icon exists here, so a
       * caller must pick the constant itself.
       */
      String FILE_EXTENSION_AI_ICON = FILES_DIR + "file_extension_ai.png";
      String FILE_EXTENSION_BIN_ICON = FILES_DIR + "file_extension_bin.png";
      String FILE_EXTENSION_BMP_ICON = FILES_DIR + "file_extension_bmp.png";
      String FILE_EXTENSION_CRD_ICON = FILES_DIR + "file_extension_crd.png";
      String FILE_EXTENSION_DIVX_ICON = FILES_DIR + "file_extension_divx.png";
      String FILE_EXTENSION_DLL_ICON = FILES_DIR + "file_extension_dll.png";
      String FILE_EXTENSION_DMG_ICON = FILES_DIR + "file_extension_dmg.png";
      String FILE_EXTENSION_DOC_ICON = FILES_DIR + "file_extension_doc.png";
      String FILE_EXTENSION_EPS_ICON = FILES_DIR + "file_extension_eps.png";
      String FILE_EXTENSION_EXE_ICON = FILES_DIR + "file_extension_exe.png";
      String FILE_EXTENSION_GIF_ICON = FILES_DIR + "file_extension_gif.png";
      String FILE_EXTENSION_GZ_ICON = FILES_DIR + "file_extension_gz.png";
      String FILE_EXTENSION_HTML_ICON = FILES_DIR + "file_extension_html.png";
      String FILE_EXTENSION_JAR_ICON = FILES_DIR + "file_extension_jar.png";
      String FILE_EXTENSION_JPG_ICON = FILES_DIR + "file_extension_jpg.png";
      String FILE_EXTENSION_MDB_ICON = FILES_DIR + "file_extension_mdb.png";
      String FILE_EXTENSION_MID_ICON = FILES_DIR + "file_extension_mid.png";
      String FILE_EXTENSION_MOV_ICON = FILES_DIR + "file_extension_mov.png";
      String FILE_EXTENSION_MP4_ICON = FILES_DIR + "file_extension_mp4.png";
      String FILE_EXTENSION_OGG_ICON = FILES_DIR + "file_extension_ogg.png";
      String FILE_EXTENSION_PDF_ICON = FILES_DIR + "file_extension_pdf.png";
      String FILE_EXTENSION_PNG_ICON = FILES_DIR + "file_extension_png.png";
      String FILE_EXTENSION_PSD_ICON = FILES_DIR + "file_extension_psd.png";
      String FILE_EXTENSION_PUB_ICON = FILES_DIR + "file_extension_pub.png";
      String FILE_EXTENSION_RTF_ICON = FILES_DIR + "file_extension_rtf.png";
      String FILE_EXTENSION_TGZ_ICON = FILES_DIR + "file_extension_tgz.png";
      String FILE_EXTENSION_TIF_ICON = FILES_DIR + "file_extension_tif.png";
      String FILE_EXTENSION_TTF_ICON = FILES_DIR + "file_extension_ttf.png";
      String FILE_EXTENSION_TXT_ICON = FILES_DIR + "file_extension_txt.png";
      String FILE_EXTENSION_WMV_ICON = FILES_DIR + "file_extension_wmv.png";
      String FILE_EXTENSION_XLS_ICON = FILES_DIR + "file_extension_xls.png";
      String FILE_EXTENSION_ZIP_ICON = FILES_DIR + "file_extension_zip.png";
      /**
       * This one breaks the file_extension_ pattern while still resolving under icons/files/.
       */
      String PAGE_WHITE_CODE_RED_ICON = FILES_DIR + "page_white_code_red.png";

      /**
       * RAR stands apart from the alphabetical run above but follows the same naming pattern.
       */
      String FILE_EXTENSION_RAR_ICON = FILES_DIR + "file_extension_rar.png";
      String MUSIC_ICON = FILES_DIR + "music.png";
      String PAGE_WHITE_ICON = FILES_DIR + "page_white.png";
      /**
       * Listed among the file icons, yet built from APPS_DIR, giving icons/apps/chart_bar.png.
       */
      String CHART_BAR_ICON = APPS_DIR + "chart_bar.png";

      // Export and Import
      String EXPORT_BANNER_ICON = WIZARD_DIR + "export-banner.png";
      /**
       * The wizard folder holds just these three banner paths among the constants here, while the
       * wizard logo above is taken from the apps folder.
       */
      String IMPORT_BANNER_ICON = WIZARD_DIR + "import-banner.png";
}
