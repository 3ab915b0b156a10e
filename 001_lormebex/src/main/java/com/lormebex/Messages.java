/*
 * Holds the program's user-visible texts as public static String fields, one per key of the
 * properties bundle named by BUNDLE_NAME. The first time any field is read, the class initializer
 * passes the class to NLS.initializeMessages. That call reads the bundle, trying locale-specific
 * variants before the base file, and stores in each field the value whose key equals the field's
 * name. Callers then read the fields directly, for example Messages.CANCEL, with no lookup at call
 * time. The class has no instances and no methods of its own; all of its state is these fields,
 * set once during class initialization.
 */
package com.lormebex;

import org.eclipse.osgi.util.NLS;

/**
 * The class is final and extends NLS so it can be handed to NLS.initializeMessages, which inspects
 * its declared fields by reflection. Only fields declared in this class take part; NLS reads the
 * declared fields of Messages itself. Field order in this body has no effect on loading, because
 * NLS matches by name. Fields can be moved or regrouped freely, but a field's name is its key, so
 * renaming one changes which entry it receives.
 */
public final class Messages extends NLS {
  /**
   * Bundle base name, resolved through the class loader of Messages. The dots become slashes and
   * ".properties" is appended, so the base file is com/lormebex/messages.properties. With a
   * default locale of de_CH, the variants tried are messages_de_CH, messages_de, then messages,
   * and the most specific file holding a key supplies its value. Being a compile-time constant, it
   * is usable when the static block runs. Because it is private and final, NLS does not treat it
   * as a message. The $NON-NLS-1$ marker tells Eclipse string-externalization tooling that this
   * literal is not translatable text.
   */
  private static final String BUNDLE_NAME = "com.lormebex.messages"; //$NON-NLS-1$

  /**
   * NLS fills this field, and every other public static non-final String field here, while the
   * class initializes. A key found in no variant gets a placeholder text naming the key and the
   * bundle, and a warning may be logged, so after initialization such a field does not read as
   * null. The key looked up is exactly "AboutDialog_0", case included.
   */
  public static String AboutDialog_0;

  /**
   * The numeric suffix is just part of the key text. NLS gives it no meaning as an index or count,
   * so AboutDialog_1 is looked up independently of AboutDialog_0 and of any other number.
   */
  public static String AboutDialog_1;

  public static String AboutDialog_2;

  public static String AboutDialog_3;

  public static String AboutDialog_4;

  public static String AboutDialog_5;

  public static String AboutDialog_6;

  public static String AboutDialog_7;

  public static String AboutDialog_8;

  public static String AboutDialog_9;

  /**
   * Lookup is by the whole name and is case-sensitive. The properties file must contain
   * "AbstractStandardDialog_error_message" with the same underscores and lower-case words; a key
   * that differs only in case counts as a different key and leaves this field with the
   * placeholder.
   */
  public static String AbstractStandardDialog_error_message;

  public static String AbstractViewer_0;

  public static String AbstractViewer_1;

  /**
   * Fields within a group are ordered as strings, not as numbers. "_10" to "_19" sit before "_2"
   * because, after the shared "_1", the next character is compared: AbstractViewer_1,
   * AbstractViewer_10 … AbstractViewer_19, AbstractViewer_2. The ordering only affects
   * readability, not loading.
   */
  public static String AbstractViewer_10;

  public static String AbstractViewer_11;

  public static String AbstractViewer_12;

  public static String AbstractViewer_13;

  public static String AbstractViewer_14;

  public static String AbstractViewer_15;

  public static String AbstractViewer_16;

  public static String AbstractViewer_17;

  public static String AbstractViewer_18;

  public static String AbstractViewer_19;

  public static String AbstractViewer_2;

  public static String AbstractViewer_3;

  public static String AbstractViewer_4;

  public static String AbstractViewer_5;

  public static String AbstractViewer_6;

  public static String AbstractViewer_7;

  public static String AbstractViewer_8;

  public static String AbstractViewer_9;

  public static String ActivationCodeDialog_0;

  public static String ActivationCodeDialog_1;

  public static String ActivationCodeDialog_10;

  public static String ActivationCodeDialog_2;

  public static String ActivationCodeDialog_3;

  public static String ActivationCodeDialog_4;

  public static String ActivationCodeDialog_5;

  public static String ActivationCodeDialog_6;

  public static String ActivationCodeDialog_7;

  public static String ActivationCodeDialog_8;

  public static String ActivationCodeDialog_9;

  public static String AddAndRemoveMobileSyncDialog_0;

  public static String AddAndRemoveMobileSyncDialog_1;

  public static String AddAndRemoveMobileSyncDialog_2;

  public static String AddAndRemoveMobileSyncDialog_3;

  public static String AddAndRemoveMobileSyncDialog_4;

  public static String AddAndRemoveMobileSyncDialog_5;

  public static String AddAndRemoveMobileSyncDialog_6;

  public static String AddAttachmentJob_0;

  public static String AddAttachmentJob_1;

  public static String AddAttachmentJob_2;

  /**
   * A group may hold a single field; it loads the same way as the larger groups. Giving the same
   * caller a second text needs both a new field here and an entry with the identical key in the
   * base properties file.
   */
  public static String Application_0;

  public static String ApplicationWorkbenchAdvisor_0;

  public static String ApplicationWorkbenchAdvisor_1;

  public static String ApplicationWorkbenchAdvisor_2;

  public static String ApplicationWorkbenchAdvisor_3;

  public static String ApplicationWorkbenchAdvisor_4;

  public static String AppLockDialog_0;

  public static String AppLockDialog_1;

  public static String AppLockDialog_2;

  public static String AppLockDialog_3;

  public static String AttachmentHelper_0;

  public static String AttachmentHelper_1;

  public static String AttachmentManager_0;

  public static String AttachmentManager_1;

  public static String AttachmentManager_3;

  public static String AttachmentSection_0;

  public static String AttachmentSection_1;

  public static String AttachmentSection_10;

  public static String AttachmentSection_11;

  public static String AttachmentSection_12;

  public static String AttachmentSection_13;

  public static String AttachmentSection_14;

  public static String AttachmentSection_2;

  public static String AttachmentSection_3;

  public static String AttachmentSection_4;

  public static String AttachmentSection_5;

  public static String AttachmentSection_6;

  public static String AttachmentSection_7;

  public static String AttachmentSection_8;

  public static String AttachmentSection_9;

  public static String AutoLoginForThoughtSafeDialog_0;

  public static String AutoLoginForThoughtSafeDialog_1;

  public static String AutoLoginForThoughtSafeDialog_2;

  public static String AutoLoginForThoughtSafeDialog_3;

  public static String AutoLoginForThoughtSafeDialog_4;

  public static String AutoLoginForThoughtSafeDialog_5;

  public static String AutoLoginForThoughtSafeDialog_6;

  public static String AutoLoginForThoughtSafeDialog_7;

  public static String BackupJob_0;

  public static String BackupJob_1;

  public static String BackupJob_2;

  public static String BackupPage_0;

  public static String BackupPage_1;

  public static String BackupPage_2;

  public static String BackupPage_3;

  public static String BackupPage_4;

  /**
   * These fields put upper-case words after the prefix, but they are still ordinary message keys.
   * The full mixed-case name, for example "BackupPrefs_AUTO_BACKUP", is what must appear in the
   * bundle.
   */
  public static String BackupPrefs_AUTO_BACKUP;

  public static String BackupPrefs_BACKUP_PATH;

  public static String BackupPrefs_ENABLE_BACKUP;

  public static String BackupPrefs_LAST_BACKUP_DATE;

  /**
   * The key must match character for character: "BackupPrefs_LAST_SUCCESSFULL_INFO" as written
   * here. Renaming the field without renaming the key in the base file and in every locale variant
   * leaves the field holding NLS's placeholder instead of a text.
   */
  public static String BackupPrefs_LAST_SUCCESSFULL_INFO;

  public static String BackupPrefs_NO_FILE_EXIST;

  public static String BuyLormeBexDialog_0;

  public static String BuyLormeBexDialog_1;

  public static String BuyLormeBexDialog_10;

  public static String BuyLormeBexDialog_11;

  public static String BuyLormeBexDialog_12;

  public static String BuyLormeBexDialog_13;

  public static String BuyLormeBexDialog_14;

  public static String BuyLormeBexDialog_15;

  public static String BuyLormeBexDialog_16;

  public static String BuyLormeBexDialog_17;

  public static String BuyLormeBexDialog_18;

  public static String BuyLormeBexDialog_19;

  public static String BuyLormeBexDialog_2;

  public static String BuyLormeBexDialog_3;

  public static String BuyLormeBexDialog_4;

  public static String BuyLormeBexDialog_5;

  public static String BuyLormeBexDialog_6;

  public static String BuyLormeBexDialog_7;

  public static String BuyLormeBexDialog_8;

  public static String BuyLormeBexDialog_9;

  public static String BuyLormeBexDialogUrl_1;

  /**
   * Upper-case names follow the same case-sensitive rule: COLOR_NAME_0 and Color_Name_0 would be
   * two unrelated keys. Only the exact spelling declared here receives the bundle's value.
   */
  public static String COLOR_NAME_0;

  public static String COLOR_NAME_1;

  public static String COLOR_NAME_2;

  public static String COLOR_NAME_3;

  public static String COLOR_NAME_4;

  public static String COLOR_NAME_5;

  public static String COLOR_NAME_6;

  public static String COLOR_NAME_7;

  public static String COLOR_NAME_8;

  public static String COLOR_NAME_9;

  public static String COLOR_PERFS_0;

  public static String CreateLinkAction_0;

  public static String CreateLinkAction_1;

  public static String CreateSubThoughtDialog_0;

  public static String CreateSubThoughtDialog_1;

  public static String CreateThoughtDialog_0;

  public static String CreateThoughtDialog_1;

  public static String CreateThoughtDialog_2;

  public static String CreateThoughtDialog_3;

  public static String CreateThoughtDialog_4;

  public static String CreateThoughtDialog_5;

  public static String DeleteAllDialog_0;

  public static String DeleteAllDialog_1;

  /**
   * NLS looks up each declared suffix as written and does not infer neighbouring keys from it.
   * This field is loaded only from an entry named "DeleteAllDialog_3", whatever other numbers its
   * group uses.
   */
  public static String DeleteAllDialog_3;

  public static String DeleteAttachmentDialog_0;

  public static String DeleteAttachmentDialog_1;

  public static String DeleteDialog_0;

  public static String DeleteDialog_1;

  public static String DeleteDialog_2;

  public static String DeleteDialog_4;

  public static String DuplicateDialog_0;

  public static String DuplicateDialog_1;

  public static String DuplicateDialog_2;

  public static String DuplicateDialog_3;

  public static String DuplicateDialog_4;

  public static String DuplicateDialog_5;

  public static String EditTagDialog_0;

  public static String EditTagDialog_1;

  public static String EditTagDialog_2;

  public static String EditTagDialog_4;

  public static String EditTagsHandler_0;

  public static String EditThoughtSafeDialog_0;

  public static String EditThoughtSafeDialog_1;

  public static String EditThoughtSafeDialog_2;

  public static String EditThoughtSafeDialog_3;

  public static String EventSection_0;

  public static String EventSection_1;

  public static String EventSection_2;

  public static String EventSection_3;

  public static String ExportContentWizardPage_0;

  public static String ExportContentWizardPage_1;

  public static String ExportContentWizardPage_2;

  public static String ExportFormatWizardPage_0;

  public static String ExportFormatWizardPage_1;

  public static String ExportFormatWizardPage_2;

  public static String ExportFormatWizardPage_3;

  public static String ExportFormatWizardPage_4;

  public static String ExportFormatWizardPage_5;

  public static String ExportFormatWizardPage_6;

  public static String ExportProgressDialog_0;

  public static String ExportProgressDialog_1;

  public static String ExportProgressDialog_11;

  public static String ExportProgressDialog_12;

  public static String ExportProgressDialog_13;

  public static String ExportProgressDialog_15;

  public static String ExportProgressDialog_16;

  public static String ExportProgressDialog_17;

  public static String ExportProgressDialog_2;

  public static String ExportProgressDialog_3;

  public static String ExportProgressDialog_4;

  public static String ExportProgressDialog_5;

  public static String ExportProgressDialog_6;

  public static String ExportProgressDialog_7;

  public static String ExportWizard_0;

  public static String ExportWizard_1;

  public static String ExportWizard_2;

  public static String FormatterHelper_0;

  public static String FormatterHelper_1;

  public static String FormatterHelper_10;

  public static String FormatterHelper_11;

  public static String FormatterHelper_12;

  public static String FormatterHelper_13;

  public static String FormatterHelper_2;

  public static String FormatterHelper_3;

  public static String FormatterHelper_4;

  public static String FormatterHelper_5;

  public static String FormatterHelper_6;

  public static String FormatterHelper_7;

  public static String FormatterHelper_9;

  public static String LinkForm_0;

  public static String LinkForm_1;

  public static String LinkingWizard_0;

  public static String LinkingWizard_1;

  public static String LinkingWizard_2;

  public static String LinkingWizard_3;

  public static String LinkingWizard_4;

  public static String LinkingWizard_5;

  public static String LinkingWizard_6;

  public static String LinkingWizard_7;

  public static String LinkingWizardPage_0;

  public static String LinkingWizardPage_1;

  public static String LinkingWizardPage_2;

  public static String LinkSection_0;

  public static String LinkSection_1;

  public static String LinkSection_2;

  public static String LinkToExistThoughtWizardPage_0;

  public static String LinkToExistThoughtWizardPage_1;

  public static String LinkToExistThoughtWizardPage_2;

  public static String LinkToExistThoughtWizardPage_3;

  public static String LinkToWebWizardPage_0;

  public static String LinkToWebWizardPage_1;

  public static String LinkToWebWizardPage_2;

  public static String LinkToWebWizardPage_3;

  public static String LoginWizard_0;

  public static String LoginWizardDialog_0;

  /**
   * A loaded text is fixed once class initialization finishes. Changing the default locale
   * afterwards, or editing a properties file while the program runs, does not change this or any
   * other field, because nothing calls initializeMessages again.
   */
  public static String LoginWizardDialog_1;

  public static String LoginWizardDialog_2;

  public static String LoginWizardPage_0;

  public static String LoginWizardPage_1;

  public static String LoginWizardPage_2;

  public static String LoginWizardPage_3;

  public static String LoginWizardPage_4;

  public static String MARK_WITH_COLOR_DIALOG_0;

  public static String MARK_WITH_COLOR_DIALOG_1;

  public static String MetaDataSection_0;

  public static String MetaDataSection_1;

  public static String MetaDataSection_10;

  public static String MetaDataSection_11;

  public static String MetaDataSection_12;

  public static String MetaDataSection_13;

  public static String MetaDataSection_2;

  public static String MetaDataSection_3;

  /**
   * MetaDataSection_3 and MetaDataSection_3_times are separate keys. Matching uses the complete
   * field name and never a prefix, so each needs its own bundle entry and neither supplies a value
   * for the other.
   */
  public static String MetaDataSection_3_times;

  public static String MetaDataSection_4;

  public static String MetaDataSection_5;

  public static String MetaDataSection_5_times;

  public static String MetaDataSection_6;

  public static String MetaDataSection_7;

  public static String MetaDataSection_8;

  public static String MetaDataSection_9;

  public static String MobileSyncDialog_0;

  public static String MobileSyncDialog_1;

  public static String MobileSyncDialog_10;

  public static String MobileSyncDialog_11;

  public static String MobileSyncDialog_12;

  public static String MobileSyncDialog_13;

  public static String MobileSyncDialog_14;

  public static String MobileSyncDialog_15;

  public static String MobileSyncDialog_16;

  public static String MobileSyncDialog_17;

  public static String MobileSyncDialog_18;

  public static String MobileSyncDialog_19;

  public static String MobileSyncDialog_2;

  public static String MobileSyncDialog_3;

  public static String MobileSyncDialog_4;

  public static String MobileSyncDialog_5;

  public static String MobileSyncDialog_6;

  public static String MobileSyncDialog_7;

  public static String MobileSyncDialog_8;

  public static String MobileSyncDialog_9;

  public static String MustOverwriteAttachmentDialog_0;

  public static String MustOverwriteAttachmentDialog_1;

  public static String NavigationMobileThoughtViewer_0;

  public static String NavigationMobileThoughtViewer_1;

  public static String NavigationTaggedViewer_0;

  public static String NavigationTaggedViewer_1;

  public static String NavigationTaggedViewer_2;

  public static String NavigationThoughtViewer_0;

  public static String NavigationThoughtViewer_1;

  public static String NavigationThoughtViewer_2;

  public static String NavigationThoughtViewer_3;

  public static String NavigationThoughtViewer_4;

  public static String NavigationThoughtViewer_5;

  public static String NavigationThoughtViewer_6;

  public static String NavigationTrashViewer_0;

  public static String NavigationTrashViewer_1;

  /**
   * When a field reads as the placeholder text, check which variants the class loader finds. If a
   * key exists in a locale file but not in the base file, the text is found only while that locale
   * is the default. The base file is the last fallback for every locale.
   */
  public static String NewThoughtSafeWizard_0;

  public static String NewThoughtSafeWizard_1;

  public static String NewThoughtSafeWizard_2;

  public static String NewThoughtSafeWizard_3;

  public static String NewThoughtSafeWizardDialog_0;

  public static String NewThoughtSafeWizardDialog_1;

  public static String NewThoughtSafeWizardPage_0;

  public static String NewThoughtSafeWizardPage_1;

  public static String NewThoughtSafeWizardPage_3;

  public static String NewThoughtSafeWizardPage_4;

  public static String NewThoughtSafeWizardPage_5;

  public static String NewThoughtSafeWizardPage_6;

  public static String NewThoughtSafeWizardPage_7;

  public static String NewThoughtSafeWizardPage_8;

  public static String NewThoughtSafeWizardPage_9;

  public static String NoCompatibleWebOsVersionDialog_0;

  public static String NoCompatibleWebOsVersionDialog_1;

  public static String NoSyncPathDialog_0;

  public static String NoSyncPathDialog_1;

  public static String NoSyncPathDialog_2;

  public static String NoSyncPathDialog_5;

  public static String NoSyncPathDialog_6;

  public static String NoSyncPathDialog_7;

  public static String NoSyncPathDialog_8;

  public static String NoUpdatesDetectedDialog_0;

  public static String NoUpdatesDetectedDialog_1;

  /**
   * A field without a class-style prefix follows the same rule: its bundle key is exactly
   * "OPEN_THOUGHTS". The prefix in other names is only a naming convention and plays no part in
   * the lookup.
   */
  public static String OPEN_THOUGHTS;

  public static String PALM_SYNC_PERFS_0;

  public static String PALM_SYNC_PERFS_1;

  public static String PALM_SYNC_PERFS_2;

  public static String PALM_SYNC_PERFS_3;

  public static String PALM_SYNC_PERFS_4;

  public static String PALM_SYNC_PERFS_5;

  public static String RecreateThoughtDialog_0;

  public static String RecreateThoughtDialog_1;

  public static String RecreateThoughtDialog_2;

  public static String RecreateThoughtDialog_3;

  public static String RecreateThoughtDialog_4;

  public static String RegisterThoughtSafeWizard_0;

  public static String RegisterThoughtSafeWizard_1;

  public static String RegisterThoughtSafeWizardPage_0;

  public static String RegisterThoughtSafeWizardPage_3;

  public static String RegisterThoughtSafeWizardPage_4;

  public static String RegisterThoughtSafeWizardPage_5;

  public static String RegisterThoughtSafeWizardPage_6;

  public static String RegisterThoughtSafeWizardPage_7;

  public static String RemoveThoughtSafeDialog_0;

  public static String RemoveThoughtSafeDialog_1;

  public static String RemoveThoughtSafeDialog_2;

  public static String RemoveThoughtSafeDialog_3;

  public static String RemoveThoughtSafeDialog_4;

  public static String RemoveThoughtSafeDialog_5;

  public static String RemoveThoughtSafeDialog_6;

  public static String RemoveThoughtSafeDialog_7;

  public static String RemoveThoughtSafeDialog_8;

  public static String RenameTagHandler_0;

  public static String RenameTagHandler_1;

  public static String RenameTagHandler_2;

  /**
   * Whatever text the bundle stores here is handled like any other message: read as a string and
   * assigned unchanged. A locale file may give its own value, and a locale whose file has no such
   * key receives the base file's value.
   */
  public static String ReportBugHandler_URL0;

  public static String ResetDevicePairingDialog_0;

  public static String ResetDevicePairingDialog_1;

  public static String ResetDevicePairingDialog_2;

  /**
   * Upper-case and mixed-case groups coexist in this class. NLS does not normalise case, so a
   * translator's file must copy the key's capitalisation exactly, for example "RENAME_DIALOG_0".
   */
  public static String RENAME_DIALOG_0;

  public static String RENAME_DIALOG_1;

  public static String RENAME_DIALOG_2;

  public static String RichTextActionFactory_0;

  public static String RichTextActionFactory_1;

  public static String RichTextActionFactory_2;

  public static String RichTextActionFactory_3;

  public static String RichTextActionFactory_4;

  public static String RichTextActionFactory_5;

  public static String SAFE_PERFS_0;

  public static String SAFE_PERFS_1;

  public static String SAFE_PERFS_2;

  public static String SAFE_PERFS_3;

  public static String SAFE_PERFS_4;

  public static String SAFE_PERFS_5;

  public static String SAFE_PERFS_6;

  public static String SAFE_PERFS_7;

  public static String SAFE_PERFS_8;

  public static String SAFE_PERFS_9;

  public static String SorryDialog_0;

  public static String SorryDialog_1;

  public static String SorryDialog_10;

  public static String SorryDialog_11;

  public static String SorryDialog_12;

  public static String SorryDialog_13;

  public static String SorryDialog_14;

  public static String SorryDialog_15;

  public static String SorryDialog_16;

  public static String SorryDialog_17;

  public static String SorryDialog_2;

  public static String SorryDialog_5;

  public static String SorryDialog_6;

  public static String SorryDialog_7;

  public static String SorryDialog_8;

  public static String SorryDialog_9;

  /**
   * This is the largest numbered group, and its string ordering again puts "_10" to "_19" before
   * "_2". If one properties file lists the same key twice, java.util.Properties keeps the later
   * occurrence, so the earlier value is silently replaced.
   */
  public static String SpecialSearchType_0;

  public static String SpecialSearchType_1;

  public static String SpecialSearchType_10;

  public static String SpecialSearchType_11;

  public static String SpecialSearchType_12;

  public static String SpecialSearchType_13;

  public static String SpecialSearchType_14;

  public static String SpecialSearchType_15;

  public static String SpecialSearchType_16;

  public static String SpecialSearchType_17;

  public static String SpecialSearchType_18;

  public static String SpecialSearchType_19;

  public static String SpecialSearchType_2;

  public static String SpecialSearchType_20;

  public static String SpecialSearchType_21;

  public static String SpecialSearchType_22;

  public static String SpecialSearchType_23;

  public static String SpecialSearchType_24;

  public static String SpecialSearchType_25;

  public static String SpecialSearchType_26;

  public static String SpecialSearchType_27;

  public static String SpecialSearchType_28;

  public static String SpecialSearchType_29;

  public static String SpecialSearchType_3;

  public static String SpecialSearchType_4;

  public static String SpecialSearchType_5;

  public static String SpecialSearchType_6;

  public static String SpecialSearchType_7;

  public static String SpecialSearchType_8;

  public static String SpecialSearchType_9;

  public static String SupportHandler_URL0;

  public static String WarningAttachmentDialog_0;

  public static String WELCOME_WIZ_0;

  public static String WELCOME_WIZ_1;

  public static String WELCOME_WIZ_2;

  public static String WELCOME_WIZ_3;

  public static String WELCOME_WIZ_4;

  public static String WELCOME_WIZ_5;

  public static String WELCOME_WIZ_6;

  public static String WELCOME_WIZ_7;

  public static String WELCOME_WIZ_8;

  public static String WELCOME_WIZ_9;

  public static String WelcomeWizardDialog_0;

  public static String WelcomeWizardPage_0;

  public static String WelcomeWizardPage_1;
  
  /**
   * A field added here must be public, static, non-final and of type String. NLS skips fields
   * whose modifiers differ, and such a field keeps whatever value it had before initialization.
   */
  public static String PleaseCloseEditorsDialog_0;
  
  public static String PleaseCloseEditorsDialog_1;
  
  public static String PleaseCloseEditorsDialog_2;
  
  public static String PleaseCloseEditorsDialog_3;
  
  /**
   * If a stored text contains argument markers such as {0}, reading the field returns the markers
   * unchanged. Substituting arguments is the reader's job, for example through NLS.bind with this
   * field as the pattern.
   */
  public static String PleaseRestartMessage;
  
  public static String ProjectMetaDataSection_0;
  
  public static String ProjectMetaDataSection_1;

  public static String ProjectMetaDataSection_10;
  
  public static String ProjectMetaDataSection_2;

  public static String ProjectMetaDataSection_3;

  public static String ProjectMetaDataSection_4;

  public static String ProjectMetaDataSection_5;

  public static String ProjectMetaDataSection_6;

  public static String ProjectMetaDataSection_7;

  public static String ProjectMetaDataSection_8;

  public static String ProjectMetaDataSection_9;
  
  public static String ProjectSection_0;
  
  public static String ProjectSection_1;
  
  public static String ProjectSection_2;
  
  public static String ProjectSection_3;
  
  public static String ProjectSection_4;
  
  /**
   * A long name is no different to NLS: the key must equal
   * "SyncChangeConflictResolvingWizardPage_0" exactly. Because the compiler rejects duplicate
   * field names, each key maps to at most one field in this class.
   */
  public static String SyncChangeConflictResolvingWizardPage_0;
  
  public static String SyncChangeConflictResolvingWizardPage_1;
  
  public static String SyncChangeConflictResolvingWizardPage_10;
  
  public static String SyncChangeConflictResolvingWizardPage_2;
  
  public static String SyncChangeConflictResolvingWizardPage_3;
  
  public static String SyncChangeConflictResolvingWizardPage_4;

  public static String SyncChangeConflictResolvingWizardPage_5;
  
  public static String SyncChangeConflictResolvingWizardPage_6;
  
  public static String SyncChangeConflictResolvingWizardPage_7;
  
  public static String SyncChangeConflictResolvingWizardPage_8;
  
  public static String SyncChangeConflictResolvingWizardPage_9;

  public static String SyncCompareDialog_0;
  
  public static String SyncCompareDialog_1;
  
  public static String SyncCompareDialog_2;

  public static String SyncCompareDialog_3;
  
  public static String SyncCompareDialog_4;
  
  public static String SyncCompareDialog_5;
  
  public static String SyncCompareDialog_6;
  
  public static String SyncCompareDialog_7;
  
  public static String SyncCompareDialog_8;

  public static String SyncConflictResolvingWizard_0;

  public static String SyncConflictResolvingWizard_2;
  
  public static String SyncConflictResolvingWizard_3;

  public static String SyncConflictResolvingWizard_4;
  
  public static String SyncConflictResolvingWizardDialog_0;
  
  public static String SyncConflictResolvingWizardDialog_1;
  
  public static String SyncDeleteOnDesktopConflictResolvingWizardPage_0;
  
  public static String SyncDeleteOnDesktopConflictResolvingWizardPage_1;
  
  public static String SyncDeleteOnDesktopConflictResolvingWizardPage_10;
  
  public static String SyncDeleteOnDesktopConflictResolvingWizardPage_2;
  
  public static String SyncDeleteOnDesktopConflictResolvingWizardPage_3;
  
  public static String SyncDeleteOnDesktopConflictResolvingWizardPage_4;
  
  public static String SyncDeleteOnDesktopConflictResolvingWizardPage_5;
  
  public static String SyncDeleteOnDesktopConflictResolvingWizardPage_6;
  
  public static String SyncDeleteOnDesktopConflictResolvingWizardPage_7;
  
  public static String SyncDeleteOnDesktopConflictResolvingWizardPage_8;
  
  public static String SyncDeleteOnDesktopConflictResolvingWizardPage_9;

  public static String SyncDeleteOnMobileConflictResolvingWizardPage_0;
  
  public static String SyncDeleteOnMobileConflictResolvingWizardPage_1;

  public static String SyncDeleteOnMobileConflictResolvingWizardPage_10;

  public static String SyncDeleteOnMobileConflictResolvingWizardPage_11;

  public static String SyncDeleteOnMobileConflictResolvingWizardPage_2;

  public static String SyncDeleteOnMobileConflictResolvingWizardPage_3;
  
  public static String SyncDeleteOnMobileConflictResolvingWizardPage_4;
  
  public static String SyncDeleteOnMobileConflictResolvingWizardPage_5;
  
  public static String SyncDeleteOnMobileConflictResolvingWizardPage_6;
  
  public static String SyncDeleteOnMobileConflictResolvingWizardPage_7;
  
  public static String SyncDeleteOnMobileConflictResolvingWizardPage_8;
  
  public static String SyncDeleteOnMobileConflictResolvingWizardPage_9;

  public static String TagSection_0;

  public static String TagSection_1;
  
  public static String TagSection_2;

  public static String TagSection_3;

  public static String TagSection_4;

  public static String TagSection_5;

  public static String TaskMetaDataSection_0;

  public static String TaskMetaDataSection_1;
  
  public static String TaskMetaDataSection_10;
  
  public static String TaskMetaDataSection_11;
  
  public static String TaskMetaDataSection_12;
  
  public static String TaskMetaDataSection_13;
  
  public static String TaskMetaDataSection_14;
  
  public static String TaskMetaDataSection_2;
  
  public static String TaskMetaDataSection_3;

  public static String TaskMetaDataSection_5;
  
  public static String TaskMetaDataSection_6;
  
  public static String TaskMetaDataSection_7;
  
  public static String TaskMetaDataSection_8;
  
  public static String TaskMetaDataSection_9;
  
  public static String TaskMetaDataSection_INDEX_OF;

  public static String TaskSection_0;

  public static String TaskSection_1;

  public static String TaskSection_2;

  public static String TaskSection_3;

  public static String TaskSection_4;
  
  public static String TaskSection_5;
  
  /**
   * These fields are public and not final, so any code can assign them. A new value replaces the
   * loaded text for every later reader in the same class loader and lasts until the class is
   * loaded again.
   */
  public static String TaskSection_REPLACEMENT;
  
  public static String ThoughtEditors_0;

  public static String ThoughtEditors_1;
  
  public static String ThoughtEditors_2;
  
  public static String ThoughtEditors_3;
  
  public static String ThoughtEditors_4;

  public static String ThoughtSafeInfoDialog_0;

  public static String ThoughtSafeInfoDialog_1;

  public static String ThoughtSafeInfoDialog_10;

  public static String ThoughtSafeInfoDialog_11;

  public static String ThoughtSafeInfoDialog_12;

  public static String ThoughtSafeInfoDialog_13;

  public static String ThoughtSafeInfoDialog_2;

  public static String ThoughtSafeInfoDialog_3;

  public static String ThoughtSafeInfoDialog_4;

  public static String ThoughtSafeInfoDialog_5;

  public static String ThoughtSafeInfoDialog_6;

  public static String ThoughtSafeInfoDialog_7;

  public static String ThoughtSafeInfoDialog_8;

  public static String ThoughtSafeInfoDialog_9;

  public static String UiHelper_0;

  public static String UiHelper_1;

  public static String UiHelper_10;

  public static String UiHelper_11;

  public static String UiHelper_12;

  public static String UiHelper_13;

  public static String UiHelper_14;

  public static String UiHelper_15;

  public static String UiHelper_16;

  public static String UiHelper_17;

  public static String UiHelper_18;
  
  public static String UiHelper_2;

  public static String UiHelper_3;

  public static String UiHelper_4;
  
  public static String UiHelper_5;
  
  public static String UiHelper_6;
  
  public static String UiHelper_7;
  
  public static String UiHelper_8;
  
  public static String UiHelper_9;
  
  /**
   * As with the other "_times" name, UiHelper_9_times is looked up on its own and is unrelated to
   * UiHelper_9 as far as NLS is concerned.
   */
  public static String UiHelper_9_times;
  
  public static String UpdateAttachmentDialog_0;
  
  public static String UpdateAttachmentDialog_1;
  
  public static String UpdateAttachmentDialog_2;
  
  public static String UpdateAttachmentDialog_3;
  
  public static String UpdateAttachmentDialog_4;

  /**
   * Reading this field from a class that has not yet been initialized triggers the static block.
   * All fields are filled in that single pass before the read returns. The JVM runs class
   * initialization once, even if several threads touch Messages at the same time.
   */
  public static String CANCEL;

  public static String CheckExportThoughtViewer_0;

  public static String CheckImportThoughtViewer_0;

  public static String CheckImportThoughtViewer_1;

  public static String CheckImportThoughtViewer_2;

  public static String CheckUpdateHandler_0;

  public static String CloseProjectHandler_0;

  public static String CloseProjectHandler_1;

  public static String CloseProjectHandler_2;

  public static String CloseProjectHandler_3;

  public static String CloseProjectHandler_4;

  public static String CloseProjectHandler_5;

  public static String CloseProjectHandler_6;

  public static String CloseProjectHandler_7;

  public static String CloseProjectHandler_8;

  public static String PrintDialog;

  /**
   * Print and PrintDialog are distinct keys, even though one name is a prefix of the other; each
   * needs its own entry.
   */
  public static String Print;
  
  /**
   * In a properties line, java.util.Properties drops the whitespace that follows the separator but
   * keeps trailing whitespace. A trailing space left in a translation becomes part of this field's
   * value.
   */
  public static String Cut;
  
  public static String Copy;

  public static String GanttChartLangManager_0;

  public static String GanttChartLangManager_1;

  public static String GanttChartLangManager_2;

  public static String GanttChartLangManager_3;

  public static String GanttChartLangManager_4;

  public static String GanttChartSection_0;

  public static String GanttChartSection_1;

  public static String GanttChartSection_2;

  public static String GanttChartSection_3;

  public static String GanttChartSection_4;

  public static String GanttChartSection_5;

  public static String GanttChartSection_6;

  public static String GanttChartSection_7;

  public static String HtmlExportBuilder_0;

  public static String HtmlExportBuilder_1;

  public static String HtmlExportBuilder_10;

  public static String HtmlExportBuilder_2;

  public static String HtmlExportBuilder_3;

  public static String HtmlExportBuilder_4;

  public static String HtmlExportBuilder_5;

  public static String HtmlExportBuilder_6;

  public static String HtmlExportBuilder_7;

  public static String HtmlExportBuilder_8;

  public static String HtmlExportBuilder_9;
  
  /**
   * An entry in the bundle with no matching field here is not assigned anywhere; NLS may log it as
   * unused. Deleting a field therefore leaves its key harmlessly in the properties files until it
   * is removed there too.
   */
  public static String ImportContentOverviewWizardPage_0;
  
  public static String ImportContentOverviewWizardPage_1;
  
  public static String ImportContentOverviewWizardPage_2;

  public static String ImportContentOverviewWizardPage_3;
  
  public static String ImportContentOverviewWizardPage_4;
  
  public static String ImportContentOverviewWizardPage_5;

  public static String ImportCsvMappingWizardPage_0;
  
  public static String ImportCsvMappingWizardPage_1;
  
  public static String ImportCsvMappingWizardPage_10;
  
  public static String ImportCsvMappingWizardPage_11;
  
  public static String ImportCsvMappingWizardPage_12;
  
  public static String ImportCsvMappingWizardPage_14;
  
  public static String ImportCsvMappingWizardPage_15;
  
  public static String ImportCsvMappingWizardPage_16;
  
  public static String ImportCsvMappingWizardPage_17;
  
  public static String ImportCsvMappingWizardPage_18;
  
  public static String ImportCsvMappingWizardPage_19;
  
  public static String ImportCsvMappingWizardPage_2;

  public static String ImportCsvMappingWizardPage_20;
  
  public static String ImportCsvMappingWizardPage_21;
  
  public static String ImportCsvMappingWizardPage_22;
  
  public static String ImportCsvMappingWizardPage_23;
  
  public static String ImportCsvMappingWizardPage_24;
  
  public static String ImportCsvMappingWizardPage_25;
  
  public static String ImportCsvMappingWizardPage_26;
  
  public static String ImportCsvMappingWizardPage_27;
  
  public static String ImportCsvMappingWizardPage_3;
  
  public static String ImportCsvMappingWizardPage_4;
  
  public static String ImportCsvMappingWizardPage_5;
  
  public static String ImportCsvMappingWizardPage_6;
  
  public static String ImportCsvMappingWizardPage_7;

  public static String ImportCsvMappingWizardPage_8;
  
  public static String ImportCsvMappingWizardPage_9;
  
  public static String ImportProgressDialog_0;
  
  public static String ImportProgressDialog_1;
  
  public static String ImportProgressDialog_10;
  
  public static String ImportProgressDialog_11;
  
  public static String ImportProgressDialog_12;

  public static String ImportProgressDialog_2;

  public static String ImportProgressDialog_3;

  public static String ImportProgressDialog_4;
  
  public static String ImportProgressDialog_5;
  
  public static String ImportProgressDialog_6;

  public static String ImportProgressDialog_7;
  
  public static String ImportProgressDialog_8;
  
  public static String ImportProgressDialog_9;

  public static String ImportSelectFileWizardPage_0;
  
  public static String ImportSelectFileWizardPage_1;
  
  public static String ImportSelectFileWizardPage_2;

  public static String ImportSelectFileWizardPage_3;

  public static String ImportSelectFileWizardPage_4;
  
  public static String ImportSelectFileWizardPage_5;
  
  public static String ImportSelectFileWizardPage_6;

  public static String ImportSelectFileWizardPage_7;
  
  public static String ImportSelectFileWizardPage_8;
  
  public static String ImportSelectFileWizardPage_9;
  
  public static String ImportWizard_0;
  
  public static String ImportWizard_1;
  
  public static String ImportWizard_2;

  public static String ImportWizard_3;

  /**
   * A translation is added by placing a file such as messages_fr.properties beside the base file
   * under the same package path. Keys left out of it fall back to the base file's values, so a
   * partial translation still fills every field.
   */
  public static String InformationAttachmentDialog_0;

  public static String InformationAttachmentDialog_1;

  public static String InformationAttachmentDialog_2;

  public static String InformationAttachmentDialog_3;

  public static String InformationAttachmentDialog_4;

  public static String InformationAttachmentDialog_5;

  public static String InformationAttachmentDialog_6;

  /**
   * None of the fields carries an initializer. Java runs static initializers in textual order, so
   * an initializer placed after the static block below would overwrite the loaded text, and one
   * placed before it would be replaced by NLS.
   */
  public static String Paste;

  static {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
  }

  /**
   * The private constructor prevents instantiation. Every field is static, its value comes from
   * the class initializer, and no instance would hold any state.
   */
  private Messages() {
  }
}
