/*
 * Provides the wizard page that maps the columns of a CSV file onto thought fields and turns its
 * rows into export content. reloadCsvData reads the file picked on the previous page, with the
 * chosen delimiter and quote character, and takes the headers from the first non-empty row. It
 * then refills every column combo from those headers. The combo listeners share state with the
 * page through the package-visible index fields. buildExportContent later reads those indexes to
 * build one top-level thought per data row.
 */
package com.lormebex.ui.csvimport;

import au.com.bytecode.opencsv.CSVReader;

import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.database.util.DateHelper;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.subthought.ProjectCategory;
import com.lormebex.data.model.subthought.ProjectPriority;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.export.ExportContent;
import com.lormebex.export.version1.ExportEventData;
import com.lormebex.export.version1.ExportProjectData;
import com.lormebex.export.version1.ExportTaskData;
import com.lormebex.export.version1.ExportThought;
import com.lormebex.export.version1.XmlExportThought;
import com.lormebex.ui.actions.ThoughtHashes;
import com.lormebex.ui.actions.UiHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Column mappings use 1-based column positions, and 0 means the column is not mapped. The
 * delimiter, quote and type fields hold combo positions instead, and they select a character or a
 * thought type.
 */
public class CsvImportMappingWizardPage extends WizardPage {

  /**
   * Shown by refreshColumnCombos only when no other error message is already set. This keeps a
   * missing-header or empty-file message visible.
   */
  static final String headerRequiredMessage = Messages.ImportCsvMappingWizardPage_0;

  public static final String PAGE_NAME = "ImportCsvMappingWizardPage"; //$NON-NLS-1$
  private static final int DEFAULT_LABEL_WIDTH = 100;

  int delimiterIndex = 0;
  int quoteIndex = 0;

  int titleIndex = 0;
  int contentIndex = 0;

  /**
   * Header cells of the first non-empty CSV row, read as Strings by createColumnItems. It stays
   * null until setHeaders or reloadCsvData runs.
   */
  @SuppressWarnings("rawtypes")
  private List headers;
  int typeIndex = 0;
  int startDateIndex = 0;
  int endDateIndex = 0;
  int locationIndex = 0;

  // Internal widgets
  Combo delimiterCombo;

  Combo quoteCombo;

  Combo titleCombo;
  Combo contentCombo;
  /**
   * Created checked, and read only by buildContent to decide whether unmapped columns are appended
   * to the content.
   */
  private Button includeHeadersButton;

  Combo typeCombo;
  Combo startDateCombo;
  Combo endDateCombo;
  Combo locationCombo;

  /**
   * Every parsed CSV row as a String array, including the first row, which buildExportContent
   * treats as the header row.
   */
  @SuppressWarnings("rawtypes")
  private List rows;

  public CsvImportMappingWizardPage(String pageName, String title, ImageDescriptor titleImage) {
    super(pageName, title, titleImage);
  }

  /**
   * Builds a FormLayout form of four blocks, each label or combo attached below the previous
   * widget. Column combos are filled from the current headers, so before any reload they hold a
   * single placeholder item and the page shows an error. The start date, end date and location
   * combos start disabled.
   */
  public void createControl(Composite parent) {

    Composite container = new Composite(parent, SWT.NONE);
    FormLayout layout = new FormLayout();
    layout.marginTop = 20;
    container.setLayout(layout);

    // --- Part 1: Delimiter, quoting and reload ---
    FormData data0 = new FormData();
    data0.left = new FormAttachment(container, 10);
    data0.top = new FormAttachment(container, 0);
    data0.width = 450;
    Label infoLabel = new Label(container, SWT.NONE);
    infoLabel.setText(Messages.ImportCsvMappingWizardPage_1);
    infoLabel.setLayoutData(data0);
    Font boldFont = UiHelper.getBoldFont(infoLabel);
    if (boldFont != null) {
      infoLabel.setFont(boldFont);
    }

    FormData data = new FormData();
    data.left = new FormAttachment(container, 10);
    data.top = new FormAttachment(infoLabel, 10);
    data.width = DEFAULT_LABEL_WIDTH;
    Label delimiterLabel = new Label(container, SWT.NONE);
    delimiterLabel.setText(Messages.ImportCsvMappingWizardPage_2);
    delimiterLabel.setLayoutData(data);

    FormData data2 = new FormData();
    data2.left = new FormAttachment(delimiterLabel, 20);
    data2.top = new FormAttachment(infoLabel, 10);
    delimiterCombo = new Combo(container, SWT.READ_ONLY | SWT.BORDER | SWT.FLAT);
    delimiterCombo.setLayoutData(data2);
    String[] delimiterItems = createDelimiterItems();
    delimiterCombo.setItems(delimiterItems);
    // Selecting before the listener is added means this initial selection is made before the
    // page's DelimiterComboListener is attached.
    delimiterCombo.select(getDelimiterIndex());
    delimiterCombo.addModifyListener(new DelimiterComboListener(this));

    FormData data3 = new FormData();
    data3.left = new FormAttachment(container, 10);
    data3.top = new FormAttachment(delimiterLabel, 17);
    data3.width = DEFAULT_LABEL_WIDTH;
    Label quoteLabel = new Label(container, SWT.NONE);
    quoteLabel.setText(Messages.ImportCsvMappingWizardPage_3);
    quoteLabel.setLayoutData(data3);

    FormData data4 = new FormData();
    data4.left = new FormAttachment(quoteLabel, 20);
    data4.top = new FormAttachment(delimiterCombo, 7);
    quoteCombo = new Combo(container, SWT.READ_ONLY | SWT.BORDER | SWT.FLAT);
    quoteCombo.setLayoutData(data4);
    String[] quoteItems = createQuoteItems();
    quoteCombo.setItems(quoteItems);
    quoteCombo.select(getQuoteIndex());
    quoteCombo.addModifyListener(new QuoteComboListener(this));    

    FormData data12 = new FormData();
    data12.left = new FormAttachment(quoteCombo, 20);
    data12.top = new FormAttachment(infoLabel, 7);
    Button reloadButton = new Button(container, SWT.PUSH);
    reloadButton.setLayoutData(data12);
    reloadButton.setText(Messages.ImportCsvMappingWizardPage_4);
    reloadButton.addSelectionListener(new ReloadButtonListener(this));
    
    // ---Part 2: Content ---
    FormData data5 = new FormData();
    data5.left = new FormAttachment(container, 10);
    data5.top = new FormAttachment(quoteLabel, 25);
    data5.width = 450;
    Label titleInfoLabel = new Label(container, SWT.NONE);
    titleInfoLabel.setText(Messages.ImportCsvMappingWizardPage_5);
    titleInfoLabel.setLayoutData(data5);
    Font boldTitleFont = UiHelper.getBoldFont(titleInfoLabel);
    if (boldFont != null) {
      titleInfoLabel.setFont(boldTitleFont);
    }
    
    FormData data6 = new FormData();
    data6.left = new FormAttachment(container, 10);
    data6.top = new FormAttachment(titleInfoLabel, 10);
    data6.width = DEFAULT_LABEL_WIDTH;
    Label titleLabel = new Label(container, SWT.NONE);
    titleLabel.setText(Messages.ImportCsvMappingWizardPage_6);
    titleLabel.setLayoutData(data6);
    
    FormData data7 = new FormData();
    data7.left = new FormAttachment(titleLabel, 20);
    data7.top = new FormAttachment(titleInfoLabel, 10);
    titleCombo = new Combo(container, SWT.READ_ONLY | SWT.BORDER | SWT.FLAT);
    titleCombo.setLayoutData(data7);
    String[] columnItems = createColumnItems();
    titleCombo.setItems(columnItems);
    titleCombo.select(titleIndex);
    titleCombo.addModifyListener(new TitleColumnListener(this));

    FormData data8 = new FormData();
    data8.left = new FormAttachment(container, 10);
    data8.top = new FormAttachment(titleLabel, 17);
    data8.width = DEFAULT_LABEL_WIDTH;
    Label contentLabel = new Label(container, SWT.NONE);
    contentLabel.setText(Messages.ImportCsvMappingWizardPage_7);
    contentLabel.setLayoutData(data8);

    FormData data9 = new FormData();
    data9.left = new FormAttachment(contentLabel, 20);
    data9.top = new FormAttachment(titleCombo, 7);
    contentCombo = new Combo(container, SWT.READ_ONLY | SWT.BORDER | SWT.FLAT);
    contentCombo.setLayoutData(data9);
    contentCombo.setItems(createColumnItems());
    contentCombo.select(contentIndex);
    contentCombo.addModifyListener(new ContentColumnListener(this));       

    // --- Part 3: Type, dates and location ---
    
    FormData data20 = new FormData();
    data20.left = new FormAttachment(container, 10);
    data20.top = new FormAttachment(contentLabel, 15);
    data20.width = DEFAULT_LABEL_WIDTH;
    Label typeLabel = new Label(container, SWT.NONE);
    typeLabel.setText(Messages.ImportCsvMappingWizardPage_8);
    typeLabel.setLayoutData(data20);

    FormData data10 = new FormData();
    data10.left = new FormAttachment(typeLabel, 20);
    data10.top = new FormAttachment(contentCombo, 7);
    typeCombo = new Combo(container, SWT.READ_ONLY | SWT.BORDER | SWT.FLAT);
    typeCombo.setLayoutData(data10);
    String[] typeItems = createTypeItems();
    typeCombo.setItems(typeItems);
    typeCombo.select(typeIndex);
    typeCombo.addModifyListener(new ThoughtTypeListener(this));

    FormData data22 = new FormData();
    data22.left = new FormAttachment(container, 10);
    data22.top = new FormAttachment(typeLabel, 15);
    data22.width = DEFAULT_LABEL_WIDTH;
    Label startDateLabel = new Label(container, SWT.NONE);
    startDateLabel.setText(Messages.ImportCsvMappingWizardPage_9);
    startDateLabel.setLayoutData(data22);

    FormData data11 = new FormData();
    data11.left = new FormAttachment(startDateLabel, 20);
    data11.top = new FormAttachment(typeCombo, 7);
    startDateCombo = new Combo(container, SWT.READ_ONLY | SWT.BORDER | SWT.FLAT);
    startDateCombo.setLayoutData(data11);
    startDateCombo.setItems(createColumnItems());
    startDateCombo.select(startDateIndex);
    startDateCombo.setEnabled(false);
    startDateCombo.addModifyListener(new StartDateColumnListener(this));

    FormData data18 = new FormData();
    data18.left = new FormAttachment(container, 10);
    data18.top = new FormAttachment(startDateLabel, 15);
    data18.width = DEFAULT_LABEL_WIDTH;
    Label endDateLabel = new Label(container, SWT.NONE);
    endDateLabel.setText(Messages.ImportCsvMappingWizardPage_10);
    endDateLabel.setLayoutData(data18);

    FormData data19 = new FormData();
    data19.left = new FormAttachment(endDateLabel, 20);
    data19.top = new FormAttachment(startDateCombo, 7);
    endDateCombo = new Combo(container, SWT.READ_ONLY | SWT.BORDER | SWT.FLAT);
    endDateCombo.setLayoutData(data19);
    endDateCombo.setItems(createColumnItems());
    endDateCombo.select(endDateIndex);
    endDateCombo.setEnabled(false);
    endDateCombo.addModifyListener(new EndDateColumnListener(this));

    FormData data21 = new FormData();
    data21.left = new FormAttachment(container, 10);
    data21.top = new FormAttachment(endDateLabel, 17);
    data21.width = DEFAULT_LABEL_WIDTH;
    Label locationLabel = new Label(container, SWT.NONE);
    locationLabel.setText(Messages.ImportCsvMappingWizardPage_11);
    locationLabel.setLayoutData(data21);

    FormData data17 = new FormData();
    data17.left = new FormAttachment(locationLabel, 20);
    data17.top = new FormAttachment(endDateCombo, 7);
    locationCombo = new Combo(container, SWT.READ_ONLY | SWT.BORDER | SWT.FLAT);
    locationCombo.setLayoutData(data17);
    locationCombo.setItems(createColumnItems());
    locationCombo.select(locationIndex);
    locationCombo.setEnabled(false);
    locationCombo.addModifyListener(new LocationColumnListener(this));


    // --- Part 4: Include headers ---
    FormData data13 = new FormData();
    data13.left = new FormAttachment(container, 10);
    data13.top = new FormAttachment(locationLabel, 20);
    includeHeadersButton = new Button(container, SWT.CHECK);
    // Defaults to checked, so unless the user clears it, unmapped columns are appended to each
    // thought's content.
    includeHeadersButton.setSelection(true);
    includeHeadersButton.setText(Messages.ImportCsvMappingWizardPage_12);
    includeHeadersButton.setLayoutData(data13);

    // Set the page control
    setControl(container);
  }

  /**
   * Does nothing unless the previous page is the file selection page. The whole file is read into
   * rows as UTF-8, split with the currently selected delimiter and quote characters. Because
   * refreshColumnCombos resets every column combo to position 0, each reload clears the column
   * selections on screen. Any failure is logged and reported in an error dialog instead of being
   * thrown.
   */
  final void reloadCsvData() {
    IWizardPage previousPage = getPreviousPage();
    if(previousPage instanceof ImportSelectFileWizardPage) {
      try {
        ImportSelectFileWizardPage firstPage = (ImportSelectFileWizardPage) previousPage;
        File file = firstPage.getSelectedFile();
        InputStream is = new FileInputStream(file.getAbsoluteFile());
        InputStreamReader reader = new InputStreamReader(is, "UTF-8"); //$NON-NLS-1$
        CSVReader csvReader = new CSVReader(reader, this.getDelimiterChar(), this.getQuoteChar());
        rows = csvReader.readAll();
        // Headers come from the first non-empty row. buildExportContent, however, always skips row
        // 0 as the header.
        List firstRow = ImportFileUtils.getNonEmptyFirstRow(rows);
        setHeaders(firstRow);
        this.refreshColumnCombos();
      } catch (Exception e) {
        LogHelper.logError("Import reload CSV error", e); //$NON-NLS-1$
        String msg = Messages.ImportCsvMappingWizardPage_14;
        String details = Messages.ImportCsvMappingWizardPage_15;
        ErrorDialogs.showErrorWithLog(msg, details, e, false);
      }
    }

  }

  /**
   * Positions must match getSelectedType: 0 thought, 1 project, 2 task, 3 event.
   */
  private String[] createTypeItems() {
    String[] items = new String[4];
    items[0] = Messages.ThoughtSafeInfoDialog_2;
    items[1] = Messages.ThoughtSafeInfoDialog_4;
    items[2] = Messages.ThoughtSafeInfoDialog_5;
    items[3] = Messages.ThoughtSafeInfoDialog_6;
    return items;
  }

  /**
   * Any typeIndex other than 1, 2 or 3, including 0, yields THOUGHT.
   */
  final ThoughtType getSelectedType() {
    ThoughtType thoughtType = ThoughtType.THOUGHT;
    if(typeIndex == 1) {
      thoughtType = ThoughtType.PROJECT;
    } else if(typeIndex == 2) {
      thoughtType = ThoughtType.TASK;
    } else if(typeIndex == 3) {
      thoughtType = ThoughtType.EVENT;
    }
    return thoughtType;
  }

  /**
   * Returns the items shared by all column combos. Position 0 is the "no column" entry, and
   * position n is header n, matching the 1-based mapping indexes. With no headers, it returns one
   * placeholder item and sets an error.
   */
  @SuppressWarnings("rawtypes")
  private String[] createColumnItems() {

    String[] items = null;
    if(headers != null) {
      items = new String[headers.size() + 1];
      items[0] = Messages.ImportCsvMappingWizardPage_16;

      int i = 1;
      for(Iterator iter = headers.iterator(); iter.hasNext();) {

        String header = (String) iter.next();
        if(header != null) {
          // Long headers are cut to 37 characters plus three dots, so a 50-character header shows
          // as exactly 40 characters. A null header leaves its slot null.
          if(header.length() > 40) {
            items[i] = header.substring(0, 37) + "..."; //$NON-NLS-1$
          } else {
            items[i] = header;
          }
        }

        i++;
      }

      // Two or fewer items means at most one header. For example, 3 headers give 4 items and clear
      // the error, while 1 header gives 2 items and sets it.
      if (items.length <= 2) {
        setErrorMessage(Messages.ImportCsvMappingWizardPage_17);
      } else {
        setErrorMessage(null);
      }

    } else {

      items = new String[1];
      items[0] = Messages.ImportCsvMappingWizardPage_18;

      setErrorMessage(Messages.ImportCsvMappingWizardPage_19);

    }

    return items;
  }

  private int getQuoteIndex() {
    return quoteIndex;
  }

  /**
   * Position 0 selects the default quote character in getQuoteChar, and position 1 selects the
   * alternative.
   */
  private String[] createQuoteItems() {
    String[] items = new String[2];
    items[0] = Messages.ImportCsvMappingWizardPage_20;
    items[1] = Messages.ImportCsvMappingWizardPage_21;
    return items;
  }

  private int getDelimiterIndex() {
    return delimiterIndex;
  }

  /**
   * Only stores the index. The combo reflects it on the next refreshColumnCombos, and
   * getDelimiterChar uses it on the next reload.
   */
  public void setDelimiterIndex(int index) {
    this.delimiterIndex = index;
  }

  private String[] createDelimiterItems() {
    String[] items = new String[4];
    items[0] = Messages.ImportCsvMappingWizardPage_22;
    items[1] = Messages.ImportCsvMappingWizardPage_23;
    items[2] = Messages.ImportCsvMappingWizardPage_24;
    items[3] = Messages.ImportCsvMappingWizardPage_25;
    return items;
  }

  @SuppressWarnings("rawtypes")
  public void setHeaders(List headers) {
    this.headers = headers;
  }
  @SuppressWarnings("rawtypes")
  public void setRows(List rows) {
    this.rows = rows;
  }

  /**
   * Gives each column combo the same freshly built item array and selects position 0 in each. Each
   * combo is null-checked, so this can run before createControl. The header-required message is
   * set only if createColumnItems left no error. Finally, the page and button state are
   * recomputed.
   */
  public void refreshColumnCombos() {
    String[] columnItems = createColumnItems();

    if(titleCombo != null) {
      titleCombo.setItems(columnItems);
      titleCombo.select(0);
      if(getErrorMessage() == null) {
        setErrorMessage(headerRequiredMessage);
      }
      titleCombo.pack();
    }
    if(contentCombo != null) {
      contentCombo.setItems(columnItems);
      contentCombo.select(0);
      contentCombo.pack();
    }

    if(startDateCombo != null) {
      startDateCombo.setItems(columnItems);
      startDateCombo.select(0);
      startDateCombo.pack();
    }
    if(endDateCombo != null) {
      endDateCombo.setItems(columnItems);
      endDateCombo.select(0);
      endDateCombo.pack();
    }
    if(locationCombo != null) {
      locationCombo.setItems(columnItems);
      locationCombo.select(0);
      locationCombo.pack();
    }

    // Re-selects the stored delimiter so the combo matches any value set through
    // setDelimiterIndex.
    if(delimiterCombo != null) {
      delimiterCombo.select(delimiterIndex);
    }

    updatePageState();
  }

  /**
   * Next is allowed only when a title column is mapped and more than one header exists.
   */
  @Override
  public boolean canFlipToNextPage() {
    boolean canFlipToNext = false;

    if(titleIndex > 0) {
      if(headers != null && headers.size() > 1) {
        canFlipToNext = true;  
      }
    }

    return canFlipToNext;
  }

  /**
   * Converts every non-null row after row 0 into a top-level thought. The first data row gets id
   * 0, and ids increase by one per converted row. Column mappings and the include-headers flag are
   * read at call time, so this must run after the user finishes mapping.
   */
  @SuppressWarnings("rawtypes")
  public ExportContent buildExportContent() {
    List<XmlExportThought> exportThoughts = new ArrayList<XmlExportThought>();
    long thoughtId = 0;

    if(rows != null) {
      long i = 0;
      String[] headerRow = null;
      for(Iterator iter = rows.iterator(); iter.hasNext();) {
        String[] row = (String[]) iter.next();

        // Row 0 is kept as headerRow so buildContent can label unmapped values. It is never turned
        // into a thought.
        if(i==0) {
          headerRow = row;
          i++;
        } else {
          i++;
          // Null rows are skipped without using up an id, so ids stay consecutive among the
          // converted rows.
          if(row != null) {
            String content = buildContent(row, headerRow);
            
            ThoughtType type = getSelectedType();
            Timestamp startDate = parseTimestamp(getCellValue(row, startDateIndex));
            Timestamp endDate = parseTimestamp(getCellValue(row, endDateIndex));
            
            //Create single thought
            ExportThought exportThought = new ExportThought();
            exportThought.setId(thoughtId);
            exportThought.setType(type.getValue());
            // An empty title becomes the thought id followed by a fixed suffix. For example, the
            // third converted row with a blank title gets id 2 as its prefix.
            exportThought.setTitle(getTitleOrDefault(row, titleIndex, thoughtId));
            exportThought.setContent(content);
            exportThought.setRawContent(content);
            
            if(type == ThoughtType.PROJECT) {
              // Projects and tasks need a start date, so a missing or unparsable one becomes the
              // current time. The end date may stay null. Priority B, state OPEN and category
              // UNKNOWN are fixed defaults, since no column maps to them.
              if(startDate == null) {
                long currentTime = DateHelper.currentTimeMillis();
                startDate = new Timestamp(currentTime);
              }
              ExportProjectData projectData = new ExportProjectData();
              projectData.setStartDate(startDate);
              projectData.setEndDate(endDate);
              projectData.setProjectPriority(ProjectPriority.B.getValue());
              projectData.setProjectState(ProjectState.OPEN.getValue());
              projectData.setProjectCategory(ProjectCategory.UNKNOWN.getValue());
              exportThought.setProjectData(projectData);
            } else if (type == ThoughtType.TASK) {
              if(startDate == null) {
                long currentTime = DateHelper.currentTimeMillis();
                startDate = new Timestamp(currentTime);
              }
              ExportTaskData taskData = new ExportTaskData();
              taskData.setStartDate(startDate);
              taskData.setEndDate(endDate);
              taskData.setTaskPriority(ProjectPriority.B.getValue());
              taskData.setTaskState(ProjectState.OPEN.getValue());
              taskData.setTaskCategory(ProjectCategory.UNKNOWN.getValue());
              exportThought.setTaskData(taskData);
            } else if (type == ThoughtType.EVENT) {
              // Events keep a null start date when none is parsed. Their location comes from the
              // mapped location column, or is empty when that column is unmapped.
              ExportEventData eventData = new ExportEventData();
              eventData.setStartDate(startDate);
              eventData.setEndDate(endDate);
              eventData.setLocation(getCellValue(row, locationIndex));
              exportThought.setEventData(eventData);
            }

            //Base wrapper
            XmlExportThought xmlExportThought = new XmlExportThought();
            xmlExportThought.setExportThought(exportThought);
            // Hashes the type, title and raw content read back from exportThought, so it must
            // follow the setters above.
            String hash = computeHash(exportThought);
            xmlExportThought.setHash(hash);
            xmlExportThought.setTopParentThought(true);

            // Empty lists are set rather than left unset, because CSV rows carry no attachments,
            // children, links or tags.
            xmlExportThought.setAttachments(new ArrayList<>());
            xmlExportThought.setExportedChildren(new ArrayList<>());
            xmlExportThought.setLinks(new ArrayList<>());
            xmlExportThought.setTags(new ArrayList<>());
            exportThoughts.add(xmlExportThought);

            thoughtId++;
          }

        }
      }
    }

    ExportContent exportContent = new ExportContent(exportThoughts);
    return exportContent;
  }

  /**
   * Only the first line of the mapped cell is used as the title. The parameter i is the thought
   * id, not the row position.
   */
  private String getTitleOrDefault(String[] row, int titleIndex, long i) {
    String title = ImportFileUtils.firstLineOf(getCellValue(row, titleIndex));
    if(title.length() == 0) {
      title = i + Messages.ImportCsvMappingWizardPage_26; 
    }
    return title;
  }

  /**
   * Returns null for an empty string or for text that ImportFileUtils.parseDate cannot turn into a
   * Date. Callers treat null as "no date".
   */
  private Timestamp parseTimestamp(String dateStr) {
    Timestamp timestamp = null;
    if(dateStr.length() > 0) {
      Date date = ImportFileUtils.parseDate(dateStr);
      if(date != null) {
        timestamp = new Timestamp(date.getTime());
      }
    }
    return timestamp;
  }

  /**
   * Starts with the mapped content cell, if any. When the checkbox is selected, it then adds one
   * "header: value" line for each unmapped non-null cell. All line breaks are finally turned into
   * br tags. For example, content "Hi" plus an unmapped Owner column with "Ann" gives
   * "Hi<br>Owner: Ann<br>".
   */
  private String buildContent(String[] row, String[] headerRow) {
    StringBuilder buf = new StringBuilder();
    
    //Add content
    if(contentIndex != 0) {
      String content = getCellValue(row, contentIndex);
      buf.append(content);
    }
    
    //Add all unmapped columns as "header: value" lines
    if(includeHeadersButton != null && includeHeadersButton.getSelection()) {
      for(int i=0; i<row.length; i++) {
        if(!isMappedColumn(i)) {
          String val = row[i];
          if(val != null) {
            String header = Messages.ImportCsvMappingWizardPage_27;
            try {
              // A row longer than the header row, or a null header row, throws here. The fallback
              // label set just above is then kept.
              header = headerRow[i];
            } catch (Exception e) {
              LogHelper.log("Can't read header title use unknown"); //$NON-NLS-1$
            }
            if(header == null || header.length() == 0) {
              header = Messages.ImportCsvMappingWizardPage_27;
            }
            
            // Adds a line break only when the content cell did not already end with one, so the
            // first label starts on its own line.
            if(buf.length() > 0 && buf.charAt(buf.length() - 1) != '\n') {
              buf.append("\n"); //$NON-NLS-1$
            }
            buf.append(header);
            buf.append(": "); //$NON-NLS-1$
            buf.append(val + "\n"); //$NON-NLS-1$
          }   
        }
      }
    }
    
    //Linefeed to br
    String content = buf.toString().replaceAll("\r\n", "<br>"); //$NON-NLS-1$ //$NON-NLS-2$
    // Runs after the CRLF replacement, so a Windows line ending yields one br tag instead of two.
    content = content.replace("\n", "<br>"); //$NON-NLS-1$ //$NON-NLS-2$

    return content;
  }

  /**
   * Converts each 1-based mapping back to a 0-based column. An unmapped field, with index 0,
   * becomes -1 and matches no column. typeIndex is not checked because it selects a type, not a
   * column.
   */
  private boolean isMappedColumn(int i) {
    boolean isMapped = false;
    if(contentIndex - 1 == i) {
      isMapped = true;
    } else if(titleIndex -1 == i) {
      isMapped = true;
    } else if(startDateIndex -1 == i) {
      isMapped = true;
    } else if(endDateIndex -1 == i) {
      isMapped = true;
    } else if(locationIndex -1 == i) {
      isMapped = true;
    }
    return isMapped;
  }

  // Column indexes are 1-based, 0 means "not mapped"
  private String getCellValue(String[] row, int index) {
    // Returns an empty string for an unmapped index or for a row shorter than the index. For
    // example, index 3 on a two-cell row yields "".
    String title = ""; //$NON-NLS-1$
    try {
      if(index != 0) {
        if(row.length >= index) {
          title = row[index - 1];
        }
      }

    } catch(Exception e) {
      LogHelper.logError("Can't read correct CSV value", e); //$NON-NLS-1$
    }
    return title;
  }

  /**
   * Combines the type, title and raw content with ThoughtHashes.combineParts and returns the MD5
   * hex of that combined text. Thoughts with the same three values get the same hash.
   */
  private String computeHash(ExportThought exportThought) {
    String hash = ""; //$NON-NLS-1$

    String md5Content = ThoughtHashes.combineParts(
        exportThought.getType(), 
        exportThought.getTitle(), 
        exportThought.getRawContent());

    hash = ThoughtHashes.md5Hex(md5Content);
    return hash;
  }

  //CSV Settings

  private char getDelimiterChar() {
    // Delimiter positions 1 to 3 each pick their own character code. Position 0 or any other index
    // falls back to the first code.
    int delimiter = 44;
    if(delimiterIndex == 1) {
      delimiter = 59;
    } else if(delimiterIndex == 2) {
      delimiter = 9;
    } else if(delimiterIndex == 3) {
      delimiter = 58;
    }

    return (char) delimiter;
  }

  /**
   * Only quote position 1 changes the character. Every other index uses the default.
   */
  private char getQuoteChar() {
    int quoteChar = 34;
    if(quoteIndex == 1) {
      quoteChar = 39;
    }

    return (char) quoteChar;
  }

  /**
   * Calls setPageComplete with the current isPageComplete value. It then asks the wizard container
   * to refresh its buttons, which re-evaluates canFlipToNextPage, but only once the container has
   * a current page.
   */
  public void updatePageState() {
    setPageComplete(isPageComplete());
    if(getContainer().getCurrentPage() != null) {
      this.getWizard().getContainer().updateButtons();
    }
  }
}
