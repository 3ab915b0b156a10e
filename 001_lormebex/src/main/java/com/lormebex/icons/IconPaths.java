/*
 * Central table of image resource paths: each constant is a string that starts with the icons/
 * prefix, joins a folder name and then a file name. The folder constants come first so that every
 * later constant can be a compile-time concatenation of them. Callers pass these strings on to
 * whatever loads the images, so the type holds no state and does no lookup of its own. A
 * constant's name usually ends in the folder it points into, such as Item for items/ and Editor
 * for editor/.
 */
package com.lormebex.icons;

/**
 * Interface fields are implicitly public, static and final, so the modifiers written on each line
 * add nothing; a class may implement the interface to use the names unqualified.
 */
public interface IconPaths {

	/**
	 * Every other constant builds on this prefix, written with forward slashes and no leading
	 * slash, so the strings are relative and do not depend on the operating system's separator.
	 */
	public final static String root = "icons/"; //$NON-NLS-1$
	/**
	 * Because root and the folder names are constants, each concatenation is a compile-time
	 * constant: itemsFolder is icons/items/, and Java inlines such values into the classes that
	 * use them, so those classes need recompiling after a change here.
	 */
	public final static String itemsFolder = root + "items/"; //$NON-NLS-1$
	/**
	 * Target of every constant whose name ends in App, and also of timeAddIcon.
	 */
	public final static String appsFolder = root + "apps/"; //$NON-NLS-1$
	/**
	 * Only the constants ending in Editor, from textBoldEditor to paintbrushEditor, point into
	 * this folder.
	 */
	public final static String editorFolder = root + "editor/"; //$NON-NLS-1$
	/**
	 * Holds the three banner images whose constants end in Wizard.
	 */
	public final static String wizardFolder = root + "wizard/"; //$NON-NLS-1$
	/**
	 * Used by the fileIcon constants and by the names ending in File.
	 */
	public final static String filesFolder = root + "files/"; //$NON-NLS-1$

	/**
	 * The two application images sit directly under root rather than in a subfolder; appIcon48
	 * differs only by the -48 suffix in its file name.
	 */
	public final static String appIcon = root + "icon.png"; //$NON-NLS-1$
	public final static String appIcon48 = root + "icon-48.png"; //$NON-NLS-1$

	/**
	 * Each path joins a folder and a file name; pageItem, for example, becomes
	 * icons/items/page.png.
	 */
	public final static String pageItem = itemsFolder + "page.png"; //$NON-NLS-1$
	/**
	 * Names containing Grey map to a file with the same stem plus _grey, kept beside the plain
	 * image in the same folder.
	 */
	public final static String pageGreyItem = itemsFolder + "page_grey.png"; //$NON-NLS-1$
	/**
	 * Though declared among the page entries, pageGreenApp ends in App and so resolves into apps/,
	 * giving icons/apps/page_green.png.
	 */
	public final static String pageGreenApp = appsFolder + "page_green.png"; //$NON-NLS-1$
	public final static String reportItem = itemsFolder + "report.png"; //$NON-NLS-1$
	/**
	 * The report family covers every combination of a base (plain, go or done) with an optional
	 * high part and an optional grey part, twelve constants in all; file names list the parts in
	 * the order base, high, grey.
	 */
	public final static String reportGreyItem = itemsFolder
			+ "report_grey.png"; //$NON-NLS-1$
	/**
	 * Trace: itemsFolder plus report_go_high_grey.png yields icons/items/report_go_high_grey.png,
	 * and the constant name follows the same order of parts as the file name.
	 */
	public final static String reportGoHighGreyItem = itemsFolder
			+ "report_go_high_grey.png"; //$NON-NLS-1$
	public final static String reportGoGreyItem = itemsFolder
			+ "report_go_grey.png"; //$NON-NLS-1$
	public final static String reportGoHighItem = itemsFolder
			+ "report_go_high.png"; //$NON-NLS-1$
	/**
	 * The plain go variant has neither the high nor the grey part: icons/items/report_go.png.
	 */
	public final static String reportGoItem = itemsFolder + "report_go.png"; //$NON-NLS-1$
	public final static String reportHighItem = itemsFolder
			+ "report_high.png"; //$NON-NLS-1$
	public final static String reportHighGreyItem = itemsFolder
			+ "report_high_grey.png"; //$NON-NLS-1$
	/**
	 * The done variants repeat the high and grey pattern of the go variants, so another state in
	 * this pattern would need four files and four constants.
	 */
	public final static String reportDoneItem = itemsFolder
			+ "report_done.png"; //$NON-NLS-1$
	public final static String reportDoneHighItem = itemsFolder
			+ "report_done_high.png"; //$NON-NLS-1$
	public final static String reportDoneGreyItem = itemsFolder
			+ "report_done_grey.png"; //$NON-NLS-1$
	public final static String reportDoneHighGreyItem = itemsFolder
			+ "report_done_high_grey.png"; //$NON-NLS-1$
	/**
	 * Calendar has only a plain and a grey form, unlike the twelve-way report and note families.
	 */
	public final static String calendarItem = itemsFolder
			+ "calendar.png"; //$NON-NLS-1$
	public final static String calendarGreyItem = itemsFolder
			+ "calendar_grey.png"; //$NON-NLS-1$
	/**
	 * The note family mirrors the report family one for one: the same twelve combinations, with
	 * note_ in place of report_ in each file name.
	 */
	public final static String noteItem = itemsFolder + "note.png"; //$NON-NLS-1$
	public final static String noteGreyItem = itemsFolder + "note_grey.png"; //$NON-NLS-1$
	/**
	 * Trace: noteGoHighGreyItem gives icons/items/note_go_high_grey.png.
	 */
	public final static String noteGoHighGreyItem = itemsFolder
			+ "note_go_high_grey.png"; //$NON-NLS-1$
	public final static String noteGoGreyItem = itemsFolder
			+ "note_go_grey.png"; //$NON-NLS-1$
	public final static String noteGoHighItem = itemsFolder
			+ "note_go_high.png"; //$NON-NLS-1$
	public final static String noteGoItem = itemsFolder + "note_go.png"; //$NON-NLS-1$
	public final static String noteHighItem = itemsFolder
			+ "note_high.png"; //$NON-NLS-1$
	public final static String noteHighGreyItem = itemsFolder
			+ "note_high_grey.png"; //$NON-NLS-1$
	public final static String noteDoneItem = itemsFolder
			+ "note_done.png"; //$NON-NLS-1$
	public final static String noteDoneHighItem = itemsFolder
			+ "note_done_high.png"; //$NON-NLS-1$
	public final static String noteDoneGreyItem = itemsFolder
			+ "note_done_grey.png"; //$NON-NLS-1$
	public final static String noteDoneHighGreyItem = itemsFolder
			+ "note_done_high_grey.png"; //$NON-NLS-1$

	/**
	 * Like calendar, vcard has just a plain and a grey file.
	 */
	public final static String vcardItem = itemsFolder + "vcard.png"; //$NON-NLS-1$
	public final static String vcardGreyItem = itemsFolder
			+ "vcard_grey.png"; //$NON-NLS-1$

	/**
	 * The expression is split over two lines only for layout; its value is icons/items/box.png.
	 */
	public final static String boxItem = itemsFolder
			+ "box.png"; //$NON-NLS-1$

	/**
	 * From here most constants point into apps/; binApp, for instance, is icons/apps/bin.png.
	 */
	public final static String binApp = appsFolder + "bin.png"; //$NON-NLS-1$
	public final static String timeApp = appsFolder + "time.png"; //$NON-NLS-1$
	public final static String informationApp = appsFolder + "information.png";; //$NON-NLS-1$
	/**
	 * Together with refreshDisabledApp, collapseAllApp and expandAllApp, this is one of the four
	 * GIF paths; every other constant ends in .png.
	 */
	public final static String refreshApp = appsFolder + "refresh.gif";; //$NON-NLS-1$
	public final static String refreshDisabledApp = appsFolder
			+ "refresh_disabled.gif";; //$NON-NLS-1$
	public final static String collapseAllApp = appsFolder
			+ "collapseall.gif";; //$NON-NLS-1$
	/**
	 * File names keep their exact case, such as the capital A in expandAll.gif, and resource names
	 * inside a jar are matched case-sensitively.
	 */
	public final static String expandAllApp = appsFolder
			+ "expandAll.gif";; //$NON-NLS-1$

	public final static String toolbarBackground = appsFolder
			+ "toolbar-background.png"; //$NON-NLS-1$
	/**
	 * Differs from toolbarBackground only by the -inverse suffix; both live in apps/.
	 */
	public final static String toolbarBackgroundInverse = appsFolder
			+ "toolbar-background-inverse.png"; //$NON-NLS-1$

	/**
	 * The three time variants add _add, _mod or _viewed to the stem of time.png used by timeApp.
	 */
	public final static String timeAddApp = appsFolder + "time_add.png"; //$NON-NLS-1$
	public final static String timeModApp = appsFolder + "time_mod.png"; //$NON-NLS-1$
	public final static String timeViewedApp = appsFolder
			+ "time_viewed.png"; //$NON-NLS-1$

	public final static String fontApp = appsFolder + "font.png";; //$NON-NLS-1$
	public final static String colorSwatchApp = appsFolder
			+ "color_swatch.png";; //$NON-NLS-1$
	/**
	 * arrowUpApp, arrowDownApp and arrowUpDownApp name three separate image files.
	 */
	public final static String arrowUpApp = appsFolder + "arrow_up.png"; //$NON-NLS-1$
	public final static String arrowDownApp = appsFolder
			+ "arrow_down.png";; //$NON-NLS-1$
	public final static String arrowUpDownApp = appsFolder
			+ "arrow_up_down.png";; //$NON-NLS-1$

	public final static String wizLogoApp = appsFolder + "wiz-logo.png";; //$NON-NLS-1$

	public final static String deleteApp = appsFolder + "delete.png";; //$NON-NLS-1$
	public final static String databaseGoApp = appsFolder
			+ "database_go.png";; //$NON-NLS-1$

	/**
	 * The tag images share one stem: one orange file, and blue files with _edit, _add and _delete
	 * suffixes.
	 */
	public final static String tagOrangeApp = appsFolder
			+ "tag_orange.png";; //$NON-NLS-1$
	public final static String tagBlueEditApp = appsFolder
			+ "tag_blue_edit.png";; //$NON-NLS-1$
	public final static String tagBlueAddApp = appsFolder
			+ "tag_blue_add.png";; //$NON-NLS-1$
	public final static String tagBlueDeleteApp = appsFolder
			+ "tag_blue_delete.png";; //$NON-NLS-1$

	/**
	 * The constant name leaves out the _3 part of its file name, award_star_gold_3.png.
	 */
	public final static String awardStarGoldApp = appsFolder
			+ "award_star_gold_3.png";; //$NON-NLS-1$

	/**
	 * Declared among the App constants but uses itemsFolder, so it resolves to
	 * icons/items/tweets.png.
	 */
	public final static String tweetsItem = itemsFolder + "tweets.png"; //$NON-NLS-1$

	public final static String calendarViewMonthApp = appsFolder
			+ "calendar_view_month.png"; //$NON-NLS-1$

	/**
	 * File names here mix hyphens and underscores, for example calendar-plus.png beside
	 * calendar_view_month.png, so each literal must match its file as written.
	 */
	public final static String calendarPlusApp = appsFolder
			+ "calendar-plus.png"; //$NON-NLS-1$

	/**
	 * Points to attach-add.png, the hyphenated companion of attach.png declared next.
	 */
	public final static String attachAddApp = appsFolder
			+ "attach-add.png"; //$NON-NLS-1$

	public final static String attachApp = appsFolder
			+ "attach.png"; //$NON-NLS-1$

	public final static String bulletErrorApp = appsFolder
			+ "bullet_error.png"; //$NON-NLS-1$

	public final static String worldApp = appsFolder
			+ "world.png";//$NON-NLS-1$
	public final static String pageRefreshApp = appsFolder
			+ "page_refresh.png";//$NON-NLS-1$
	public final static String arrowRefreshApp = appsFolder
			+ "arrow_refresh.png";//$NON-NLS-1$

	/**
	 * First of the three wizard banners; the export and import banners are declared at the end.
	 */
	public final static String conflictBannerWizard = wizardFolder
			+ "conflict-banner.png";//$NON-NLS-1$
	public final static String mobilePhoneApp = appsFolder
			+ "mobile-phone.png";//$NON-NLS-1$
	/**
	 * Deleted variants add -deleted to the stem, as mobile-phone-deleted.png does for
	 * mobile-phone.png; monitor follows the same pattern.
	 */
	public final static String mobilePhoneDeletedApp = appsFolder
			+ "mobile-phone-deleted.png";//$NON-NLS-1$
	public final static String monitorApp = appsFolder
			+ "monitor.png";//$NON-NLS-1$
	public final static String monitorDeletedApp = appsFolder
			+ "monitor-deleted.png";//$NON-NLS-1$
	public final static String trashBinApp = appsFolder
			+ "trash-bin.png";//$NON-NLS-1$

	public final static String exclamationApp = appsFolder
			+ "exclamation.png";//$NON-NLS-1$

	public final static String lockExclamationApp = appsFolder
			+ "lock-exclamation.png";//$NON-NLS-1$

	public final static String informationBigApp = appsFolder
			+ "information_big.png";//$NON-NLS-1$

	/**
	 * Every Editor constant resolves into icons/editor/; textBoldEditor, for example, is
	 * icons/editor/text_bold.png.
	 */
	public final static String textBoldEditor = editorFolder
			+ "text_bold.png";//$NON-NLS-1$
	public final static String textItalicEditor = editorFolder
			+ "text_italic.png";//$NON-NLS-1$
	public final static String textUnderlineEditor = editorFolder
			+ "text_underline.png";//$NON-NLS-1$
	public final static String textStrikethroughEditor = editorFolder
			+ "text_strikethrough.png";//$NON-NLS-1$
	public final static String textAlignLeftEditor = editorFolder
			+ "text_align_left.png";//$NON-NLS-1$
	public final static String textAlignRightEditor = editorFolder
			+ "text_align_right.png";//$NON-NLS-1$
	public final static String textAlignCenterEditor = editorFolder
			+ "text_align_center.png";//$NON-NLS-1$
	public final static String textAlignJustifyEditor = editorFolder
			+ "text_align_justify.png";//$NON-NLS-1$
	public final static String linkEditor = editorFolder
			+ "link.png";//$NON-NLS-1$
	public final static String linkDeleteEditor = editorFolder
			+ "link_delete.png";//$NON-NLS-1$
	public final static String textListBulletsEditor = editorFolder
			+ "text_list_bullets.png";//$NON-NLS-1$
	public final static String textListNumbersEditor = editorFolder
			+ "text_list_numbers.png";//$NON-NLS-1$
	public final static String styleEditor = editorFolder
			+ "style.png";//$NON-NLS-1$
	public final static String textIndentRemoveEditor = editorFolder
			+ "text_indent_remove.png";//$NON-NLS-1$
	public final static String textIndentEditor = editorFolder
			+ "text_indent.png";//$NON-NLS-1$
	public final static String paintbrushEditor = editorFolder
			+ "paintbrush.png";//$NON-NLS-1$

	/**
	 * Builds the same string as timeAddApp, icons/apps/time_add.png, so both names load the same
	 * file; its name ends in Icon rather than App.
	 */
	public final static String timeAddIcon = appsFolder + "time_add.png"; //$NON-NLS-1$

	public final static String pencilApp = appsFolder + "pencil.png"; //$NON-NLS-1$
	public final static String eyeApp = appsFolder + "eye.png"; //$NON-NLS-1$
	public final static String pageWhitePutApp = appsFolder
			+ "page_white_put.png"; //$NON-NLS-1$
	public final static String pageWhiteGetApp = appsFolder
			+ "page_white_get.png"; //$NON-NLS-1$
	public final static String keyboardApp = appsFolder + "keyboard.png"; //$NON-NLS-1$
	public final static String hourglassApp = appsFolder + "hourglass.png"; //$NON-NLS-1$
	public final static String folderErrorApp = appsFolder
			+ "folder_error.png";//$NON-NLS-1$
	public final static String folderGoApp = appsFolder
			+ "folder_go.png";//$NON-NLS-1$
	public final static String printerApp = appsFolder
			+ "printer.png";//$NON-NLS-1$
	public final static String pageWhiteGoApp = appsFolder
			+ "page_white_go.png";//$NON-NLS-1$
	public final static String pageWhiteEditApp = appsFolder
			+ "page_white_edit.png";//$NON-NLS-1$
	/**
	 * Resolves to icons/apps/page_white_put.png, the same path as pageWhitePutApp.
	 */
	public final static String pageWhitePutAltApp = appsFolder
			+ "page_white_put.png";//$NON-NLS-1$
	public final static String pageWhiteDeleteApp = appsFolder
			+ "page_white_delete.png";//$NON-NLS-1$
	public final static String zoomInApp = appsFolder
			+ "zoom_in.png";//$NON-NLS-1$
	public final static String zoomOutApp = appsFolder
			+ "zoom_out.png";//$NON-NLS-1$
	public final static String pageWhiteErrorApp = appsFolder
			+ "page_white_error.png";//$NON-NLS-1$
	public final static String dateMagnifyApp = appsFolder
			+ "date_magnify.png";//$NON-NLS-1$
	/**
	 * The control constants leave the _blue part of their file names out of the constant name:
	 * controlEndApp is icons/apps/control_end_blue.png.
	 */
	public final static String controlEndApp = appsFolder
			+ "control_end_blue.png";//$NON-NLS-1$
	public final static String controlPlayApp = appsFolder
			+ "control_play_blue.png";//$NON-NLS-1$
	public final static String controlStartApp = appsFolder
			+ "control_start_blue.png";//$NON-NLS-1$

	/**
	 * Each fileIcon constant names file_extension_ plus a lower-case extension in files/, so
	 * fileIconPdf is icons/files/file_extension_pdf.png.
	 */
	public final static String fileIcon7z = filesFolder
			+ "file_extension_7z.png";//$NON-NLS-1$
	public final static String fileIconAi = filesFolder
			+ "file_extension_ai.png";//$NON-NLS-1$
	public final static String fileIconBin = filesFolder
			+ "file_extension_bin.png";//$NON-NLS-1$
	public final static String fileIconBmp = filesFolder
			+ "file_extension_bmp.png";//$NON-NLS-1$
	public final static String fileIconCrd = filesFolder
			+ "file_extension_crd.png";//$NON-NLS-1$
	public final static String fileIconDivx = filesFolder
			+ "file_extension_divx.png";//$NON-NLS-1$
	public final static String fileIconDll = filesFolder
			+ "file_extension_dll.png";//$NON-NLS-1$
	public final static String fileIconDmg = filesFolder
			+ "file_extension_dmg.png";//$NON-NLS-1$
	public final static String fileIconDoc = filesFolder
			+ "file_extension_doc.png";//$NON-NLS-1$
	public final static String fileIconEps = filesFolder
			+ "file_extension_eps.png";//$NON-NLS-1$
	public final static String fileIconExe = filesFolder
			+ "file_extension_exe.png";//$NON-NLS-1$
	public final static String fileIconGif = filesFolder
			+ "file_extension_gif.png";//$NON-NLS-1$
	public final static String fileIconGz = filesFolder
			+ "file_extension_gz.png";//$NON-NLS-1$
	public final static String fileIconHtml = filesFolder
			+ "file_extension_html.png";//$NON-NLS-1$
	public final static String fileIconJar = filesFolder
			+ "file_extension_jar.png";//$NON-NLS-1$
	public final static String fileIconJpg = filesFolder
			+ "file_extension_jpg.png";//$NON-NLS-1$
	public final static String fileIconMdb = filesFolder
			+ "file_extension_mdb.png";//$NON-NLS-1$
	public final static String fileIconMid = filesFolder
			+ "file_extension_mid.png";//$NON-NLS-1$
	public final static String fileIconMov = filesFolder
			+ "file_extension_mov.png";//$NON-NLS-1$
	public final static String fileIconMp4 = filesFolder
			+ "file_extension_mp4.png";//$NON-NLS-1$
	public final static String fileIconOgg = filesFolder
			+ "file_extension_ogg.png";//$NON-NLS-1$
	public final static String fileIconPdf = filesFolder
			+ "file_extension_pdf.png";//$NON-NLS-1$
	public final static String fileIconPng = filesFolder
			+ "file_extension_png.png";//$NON-NLS-1$
	public final static String fileIconPsd = filesFolder
			+ "file_extension_psd.png";//$NON-NLS-1$
	public final static String fileIconPub = filesFolder
			+ "file_extension_pub.png";//$NON-NLS-1$
	public final static String fileIconRtf = filesFolder
			+ "file_extension_rtf.png";//$NON-NLS-1$
	public final static String fileIconTgz = filesFolder
			+ "file_extension_tgz.png";//$NON-NLS-1$
	public final static String fileIconTif = filesFolder
			+ "file_extension_tif.png";//$NON-NLS-1$
	public final static String fileIconTtf = filesFolder
			+ "file_extension_ttf.png";//$NON-NLS-1$
	public final static String fileIconTxt = filesFolder
			+ "file_extension_txt.png";//$NON-NLS-1$
	public final static String fileIconWmv = filesFolder
			+ "file_extension_wmv.png";//$NON-NLS-1$
	public final static String fileIconXls = filesFolder
			+ "file_extension_xls.png";//$NON-NLS-1$
	public final static String fileIconZip = filesFolder
			+ "file_extension_zip.png";//$NON-NLS-1$

	public final static String pageWhiteCodeRedFile = filesFolder
			+ "page_white_code_red.png";//$NON-NLS-1$

	/**
	 * Follows the same file_extension_ pattern, but is declared after the alphabetical run that
	 * ends at zip.
	 */
	public final static String fileIconRar = filesFolder
			+ "file_extension_rar.png";//$NON-NLS-1$

	/**
	 * musicFile and pageWhiteFile are file images in files/ without the file_extension_ prefix.
	 */
	public final static String musicFile = filesFolder
			+ "music.png";//$NON-NLS-1$

	public final static String pageWhiteFile = filesFolder
			+ "page_white.png";//$NON-NLS-1$

	/**
	 * Back in apps/ after the files/ block: icons/apps/chart_bar.png.
	 */
	public final static String chartBarApp = appsFolder
			+ "chart_bar.png";//$NON-NLS-1$
	
	/**
	 * With importBannerWizard below, completes the three banners in icons/wizard/.
	 */
	public final static String exportBannerWizard = wizardFolder
			+ "export-banner.png";//$NON-NLS-1$
	
	public final static String importBannerWizard = wizardFolder
			+ "import-banner.png";//$NON-NLS-1$

}
