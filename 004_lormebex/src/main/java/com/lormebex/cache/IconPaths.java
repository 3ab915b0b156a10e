/*
 * Collects icon resource locations as string constants grouped by folder: a root prefix, five
 * folder prefixes built from it, and file paths made of a folder prefix plus a file name. Each
 * path is a compile-time constant expression, so the compiler folds the concatenation into one
 * literal and copies it into any class that reads it. Changing a value therefore means recompiling
 * those classes too. Interface fields are implicitly public, static and final, and a class that
 * implements the interface can use them unqualified. The strings are relative, use forward slashes
 * and have no leading slash.
 */
package com.lormebex.cache;

/**
 * 
 * The common set of icons used by plugins. Refer to these constants rather than hard coding file locations.
 * 
 *
 */
public interface IconPaths {

	/**
	 * Every folder prefix and the two root-level app icons derive from this value, so changing it
	 * moves all icon paths at once. It ends in a slash so that folder names can be appended
	 * directly.
	 */
	public static final String iconsRoot = "icons/";
	
	/**
	 * Each folder prefix keeps its trailing slash, so itemsDir is "icons/" + "items/" =
	 * "icons/items/", and a file name joins it without an extra separator.
	 */
	public static final String itemsDir = iconsRoot + "items/";
	public static final String appsDir = iconsRoot + "apps/";
	public static final String editorDir = iconsRoot + "editor/";
	public static final String wizardDir =iconsRoot + "wizard/";
	public static final String filesDir =iconsRoot + "files/";
	

	/**
	 * These two sit directly under the root rather than in a folder: appIcon resolves to
	 * "icons/icon.png" and appIcon48 to "icons/icon-48.png".
	 */
	public static final String appIcon = iconsRoot + "icon.png";
	public static final String appIcon48 = iconsRoot + "icon-48.png";
	
	/**
	 * Item icons come in variants named by suffix (_grey, _high, _go, _done and combinations of
	 * these), and pageIcon resolves to "icons/items/page.png".
	 */
	public static final String pageIcon= itemsDir + "page.png";
	public static final String pageGreyIcon= itemsDir + "page_grey.png";
	/**
	 * Unlike its page neighbours, pageGreenIcon is built from appsDir, giving
	 * "icons/apps/page_green.png".
	 */
	public static final String pageGreenIcon= appsDir + "page_green.png";
	public static final String reportIcon= itemsDir + "report.png";
	public static final String reportGreyIcon= itemsDir + "report_grey.png";
	
	/**
	 * The report set here and the note set from noteIcon onward use the same suffix pattern, so
	 * reportGoHighGreyIcon and noteGoHighGreyIcon differ only in the base name.
	 */
	public static final String reportGoHighGreyIcon= itemsDir + "report_go_high_grey.png";
	public static final String reportGoGreyIcon= itemsDir + "report_go_grey.png";
	
	public static final String reportGoHighIcon= itemsDir + "report_go_high.png";
	public static final String reportGoIcon= itemsDir + "report_go.png";
	
	
	public static final String reportHighIcon= itemsDir + "report_high.png";
	public static final String reportHighGreyIcon= itemsDir + "report_high_grey.png";
	
	/**
	 * The done variants combine with high and grey as well, so reportDoneHighGreyIcon resolves to
	 * "icons/items/report_done_high_grey.png".
	 */
	public static final String reportDoneIcon= itemsDir + "report_done.png";
	public static final String reportDoneHighIcon= itemsDir + "report_done_high.png";
	public static final String reportDoneGreyIcon= itemsDir + "report_done_grey.png";
	public static final String reportDoneHighGreyIcon= itemsDir + "report_done_high_grey.png";
	public static final String calendarIcon= itemsDir + "calendar.png";
	public static final String calendarGreyIcon= itemsDir + "calendar_grey.png";
	
	public static final String noteIcon= itemsDir + "note.png";
	public static final String noteGreyIcon= itemsDir + "note_grey.png";
	
	public static final String noteGoHighGreyIcon= itemsDir + "note_go_high_grey.png";
	public static final String noteGoGreyIcon= itemsDir + "note_go_grey.png";
	
	public static final String noteGoHighIcon= itemsDir + "note_go_high.png";
	public static final String noteGoIcon= itemsDir + "note_go.png";
	
	public static final String noteHighIcon= itemsDir + "note_high.png";
	public static final String noteHighGreyIcon= itemsDir + "note_high_grey.png";
	
	public static final String noteDoneIcon= itemsDir + "note_done.png";
	public static final String noteDoneHighIcon= itemsDir + "note_done_high.png";
	public static final String noteDoneGreyIcon= itemsDir + "note_done_grey.png";
	public static final String noteDoneHighGreyIcon= itemsDir + "note_done_high_grey.png";
	public static final String vcardIcon= itemsDir + "vcard.png";
	public static final String vcardGreyIcon= itemsDir + "vcard_grey.png";
	
	public static final String boxIcon= itemsDir + "box.png";
	
	
	/*
	 * Application icons
	 */
	public static final String binIcon= appsDir + "bin.png";
	public static final String timeIcon= appsDir + "time.png";
	public static final String infoIcon= appsDir + "information.png";
	/**
	 * These four paths end in .gif, unlike the .png paths around them, and the exact letter case
	 * of each file name, such as expandAll.gif against collapseall.gif, is part of the string.
	 */
	public static final String refreshIcon= appsDir + "refresh.gif";
	public static final String refreshDisabledIcon= appsDir + "refresh_disabled.gif";
	public static final String collapseAllIcon= appsDir + "collapseall.gif";
	public static final String expandAllIcon= appsDir + "expandAll.gif";
	public static final String toolbarBackgroundIcon= appsDir + "toolbar-background.png";
	public static final String toolbarBackgroundInverseIcon= appsDir + "toolbar-background-inverse.png";
	
	/**
	 * The file time_add.png is also named by timeAddAltIcon further down, so both constants hold
	 * the same string "icons/apps/time_add.png".
	 */
	public static final String timeAddIcon = appsDir + "time_add.png";
	public static final String timeModIcon = appsDir + "time_mod.png";
	public static final String timeViewedIcon = appsDir + "time_viewed.png";
	public static final String fontIcon = appsDir + "font.png";
	public static final String colorSwatchIcon = appsDir + "color_swatch.png";
	public static final String arrowUpIcon = appsDir + "arrow_up.png";
	public static final String arrowDownIcon = appsDir + "arrow_down.png";
	public static final String arrowUpDownIcon = appsDir + "arrow_up_down.png";
	
	public static final String wizLogoIcon = appsDir + "wiz-logo.png";
	public static final String deleteIcon = appsDir + "delete.png";
	public static final String databaseGoIcon = appsDir + "database_go.png";
	
	public static final String tagOrangeIcon = appsDir + "tag_orange.png";
	public static final String tagBlueEditIcon = appsDir + "tag_blue_edit.png";
	public static final String tagBlueAddIcon = appsDir + "tag_blue_add.png";
	public static final String tagBlueDeleteIcon = appsDir + "tag_blue_delete.png";
	public static final String awardStarIcon = appsDir + "award_star_gold_3.png";
	
	/**
	 * tweetsIcon sits among the application icons but is built from itemsDir, giving
	 * "icons/items/tweets.png".
	 */
	public static final String tweetsIcon = itemsDir + "tweets.png";
	
	public static final String calendarViewMonthIcon = appsDir + "calendar_view_month.png";
	public static final String attachAddIcon = appsDir + "attach-add.png";
	public static final String attachIcon = appsDir + "attach.png";
	
	public static final String bulletErrorIcon = appsDir + "bullet_error.png";
	
	public static final String worldIcon = appsDir + "world.png";
	public static final String pageRefreshIcon = appsDir + "page_refresh.png";
	public static final String arrowRefreshIcon = appsDir + "arrow_refresh.png";
	
	/**
	 * This is the only constant built from wizardDir, and it resolves to
	 * "icons/wizard/conflict-banner.png".
	 */
	public static final String conflictBannerIcon = wizardDir + "conflict-banner.png";
	
	public static final String mobilePhoneIcon= appsDir + "mobile-phone.png";
	public static final String mobilePhoneDeletedIcon= appsDir + "mobile-phone-deleted.png";
	public static final String monitorIcon= appsDir + "monitor.png";
	public static final String monitorDeletedIcon= appsDir + "monitor-deleted.png";
	
	public static final String trashBinIcon = appsDir + "trash-bin.png";
	public static final String exclamationIcon = appsDir + "exclamation.png";
	public static final String lockExclamationIcon = appsDir + "lock-exclamation.png";
	public static final String informationBigIcon = appsDir + "information_big.png";
	
	
	/*
	 * Editor tools
	 */
	public static final String textBoldIcon = editorDir + "text_bold.png";
	/**
	 * Every editor tool icon from textBoldIcon through paintbrushIcon uses editorDir, so
	 * textItalicIcon is "icons/editor/text_italic.png".
	 */
	public static final String textItalicIcon = editorDir + "text_italic.png";
	public static final String textUnderlineIcon = editorDir + "text_underline.png";
	public static final String textStrikethroughIcon = editorDir + "text_strikethrough.png";
	public static final String textAlignLeftIcon = editorDir + "text_align_left.png";
	public static final String textAlignRightIcon = editorDir + "text_align_right.png";
	public static final String textAlignCenterIcon = editorDir + "text_align_center.png";
	public static final String textAlignJustifyIcon = editorDir + "text_align_justify.png";
	public static final String linkIcon = editorDir + "link.png";
	public static final String linkDeleteIcon = editorDir + "link_delete.png";
	public static final String textListBulletsIcon = editorDir + "text_list_bullets.png";
	public static final String textListNumbersIcon = editorDir + "text_list_numbers.png";
	public static final String styleIcon = editorDir + "style.png";
	public static final String textIndentRemoveIcon = editorDir + "text_indent_remove.png";
	public static final String textIndentIcon = editorDir + "text_indent.png";
	public static final String paintbrushIcon = editorDir + "paintbrush.png";
	
	/**
	 * After the editor block the constants return to appsDir. timeAddAltIcon holds the same string
	 * as timeAddIcon, so either name refers to the same file.
	 */
	public static final String timeAddAltIcon= appsDir + "time_add.png";
	public static final String pencilIcon= appsDir + "pencil.png";
	public static final String eyeIcon= appsDir + "eye.png";
	
	public static final String pageWhitePutIcon= appsDir + "page_white_put.png";
	public static final String pageWhiteGetIcon= appsDir + "page_white_get.png";
	
	public static final String keyboardIcon= appsDir + "keyboard.png";
	public static final String hourglassIcon= appsDir + "hourglass.png";
	
	public static final String folderErrorIcon= appsDir + "folder_error.png";
	public static final String folderGoIcon= appsDir + "folder_go.png";
	public static final String printerIcon= appsDir + "printer.png";
	public static final String pageWhiteGoIcon= appsDir + "page_white_go.png";
	public static final String pageWhiteEditIcon= appsDir + "page_white_edit.png";
	
	/**
	 * pageWhitePutAltIcon repeats the value of pageWhitePutIcon, "icons/apps/page_white_put.png".
	 */
	public static final String pageWhitePutAltIcon= appsDir + "page_white_put.png";
	public static final String pageWhiteDeleteIcon= appsDir + "page_white_delete.png";
	public static final String zoomInIcon= appsDir + "zoom_in.png";
	public static final String zoomOutIcon= appsDir + "zoom_out.png";
	public static final String pageWhiteErrorIcon= appsDir + "page_white_error.png";
	
	public static final String dateMagnifyIcon= appsDir + "date_magnify.png";
	
	/**
	 * The three control icons use file names ending in _blue, so controlEndIcon resolves to
	 * "icons/apps/control_end_blue.png".
	 */
	public static final String controlEndIcon= appsDir + "control_end_blue.png";
	public static final String controlPlayIcon= appsDir + "control_play_blue.png";
	public static final String controlStartIcon= appsDir + "control_start_blue.png";	
	
	/**
	 * File-type icons are built from filesDir with file_extension_ followed by the lower-case
	 * extension, so fileExt7zIcon resolves to "icons/files/file_extension_7z.png".
	 */
	public static final String fileExt7zIcon = filesDir + "file_extension_7z.png";
	public static final String fileExtAiIcon = filesDir + "file_extension_ai.png";
	public static final String fileExtBinIcon = filesDir + "file_extension_bin.png";
	public static final String fileExtBmpIcon = filesDir + "file_extension_bmp.png";
	public static final String fileExtCrdIcon = filesDir + "file_extension_crd.png";
	public static final String fileExtDivxIcon = filesDir + "file_extension_divx.png";
	public static final String fileExtDllIcon = filesDir + "file_extension_dll.png";
	public static final String fileExtDmgIcon = filesDir + "file_extension_dmg.png";
	public static final String fileExtDocIcon = filesDir + "file_extension_doc.png";
	public static final String fileExtEpsIcon = filesDir + "file_extension_eps.png";
	public static final String fileExtExeIcon = filesDir + "file_extension_exe.png";
	public static final String fileExtGifIcon = filesDir + "file_extension_gif.png";
	public static final String fileExtGzIcon = filesDir + "file_extension_gz.png";
	public static final String fileExtHtmlIcon = filesDir + "file_extension_html.png";
	public static final String fileExtJarIcon = filesDir + "file_extension_jar.png";
	public static final String fileExtJpgIcon = filesDir + "file_extension_jpg.png";
	public static final String fileExtMdbIcon = filesDir + "file_extension_mdb.png";
	public static final String fileExtMidIcon = filesDir + "file_extension_mid.png";
	public static final String fileExtMovIcon = filesDir + "file_extension_mov.png";
	public static final String fileExtMp4Icon = filesDir + "file_extension_mp4.png";
	public static final String fileExtOggIcon = filesDir + "file_extension_ogg.png";
	public static final String fileExtPdfIcon = filesDir + "file_extension_pdf.png";
	public static final String fileExtPngIcon = filesDir + "file_extension_png.png";
	public static final String fileExtPsdIcon = filesDir + "file_extension_psd.png";
	public static final String fileExtPubIcon = filesDir + "file_extension_pub.png";
	public static final String fileExtRtfIcon = filesDir + "file_extension_rtf.png";
	public static final String fileExtTgzIcon = filesDir + "file_extension_tgz.png";
	public static final String fileExtTifIcon = filesDir + "file_extension_tif.png";
	public static final String fileExtTtfIcon = filesDir + "file_extension_ttf.png";
	public static final String fileExtTxtIcon = filesDir + "file_extension_txt.png";
	public static final String fileExtWmvIcon = filesDir + "file_extension_wmv.png";
	public static final String fileExtXlsIcon = filesDir + "file_extension_xls.png";
	public static final String fileExtZipIcon = filesDir + "file_extension_zip.png";
	/**
	 * pageWhiteCodeRedIcon, musicIcon and pageWhiteIcon also use filesDir but do not follow the
	 * file_extension_ naming, for example "icons/files/music.png".
	 */
	public static final String pageWhiteCodeRedIcon = filesDir + "page_white_code_red.png";
	public static final String fileExtRarIcon = filesDir + "file_extension_rar.png";
	public static final String musicIcon = filesDir + "music.png";
	
	public static final String pageWhiteIcon = filesDir + "page_white.png";
	
	/**
	 * The last constant returns to appsDir; its field name puts bar before chart, while the file
	 * name is chart_bar.png.
	 */
	public static final String barChartIcon= appsDir + "chart_bar.png";
	
	
	
}
