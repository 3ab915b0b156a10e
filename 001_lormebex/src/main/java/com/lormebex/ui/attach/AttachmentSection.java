/*
 * Builds a collapsible form section that shows one thought's attachments as a thumbnail gallery
 * and lets the user add, open, export, describe, delete and zoom them. buildContent loads the
 * attachment records once and passes them to the empty-list hint and to the gallery. Later,
 * refresh clears the gallery and refills it from the database on the UI thread. Each gallery item
 * stores its attachment id under ATTACHMENT_ID_KEY, and the open, export and delete paths read
 * that id back from the first selected item. The thumbnail size is held in the shared group
 * renderer and saved to settings whenever it changes, so the next gallery starts at the same size.
 */
package com.lormebex.ui.attach;

import com.lormebex.ui.forms.task.AbstractSection;
import com.lormebex.ui.forms.task.AttachmentDescriptionListener;
import com.lormebex.Activator;
import com.lormebex.Messages;
import com.lormebex.attachments.AddAttachmentJob;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.AttachmentDao;
import com.lormebex.data.dao.SettingDao;
import com.lormebex.data.model.AttachmentPayload;
import com.lormebex.data.model.AttachmentWithoutPayload;
import com.lormebex.data.model.Thought;
import com.lormebex.cache.AttachmentCache;
import com.lormebex.cache.ColorRegistry;
import com.lormebex.resources.ColorKeys;
import com.lormebex.cache.ImageCache;
import com.lormebex.license.LicenseChecker;
import com.lormebex.ui.dialog.SorryDialog;
import com.lormebex.ui.dialog.attachment.DeleteAttachmentDialog;
import com.lormebex.ui.dialog.attachment.MustOverwriteAttachmentDialog;
import com.lormebex.ui.dialog.warning.WarningAttachmentDialog;
import com.lormebex.ui.save.AttachmentHelper;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.actions.UiHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.nebula.widgets.gallery.DefaultGalleryItemRenderer;
import org.eclipse.nebula.widgets.gallery.Gallery;
import org.eclipse.nebula.widgets.gallery.GalleryItem;
import org.eclipse.nebula.widgets.gallery.NoGroupRenderer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Manage the attachments section to display images, remove images, open an image. Manage the
 * gallery view of resources. Manage opening pictures, manage zooming in and out. Access to cache.
 */
public class AttachmentSection extends AbstractSection {

    /* Message shown if an attachment file is missing. */
    private static final String MISSING_FILE_MESSAGE = Messages.AttachmentSection_0;
    /**
     * Key under which each gallery item stores its attachment id; every reader casts the value
     * back to Long.
     */
    private static final String ATTACHMENT_ID_KEY = "attachment-id";
    /**
     * Default thumbnail size of 142 by 126. It is used when no size setting exists or the stored
     * one can't be parsed, and resetZoom restores it.
     */
    private static final int DEFAULT_ITEM_WIDTH = 142;
    private static final int DEFAULT_ITEM_HEIGHT = 126;
    /**
     * Pixels added to or removed from both width and height on each zoom step.
     */
    private static final int ITEM_SIZE_STEP = 20;

    private Thought thought;
    private FormToolkit toolkit;
    public AttachmentDao attachmentDao;
    /**
     * Package-private so that ExportAttachmentsListener can reach section.getShell() as the parent
     * for its dialogs.
     */
    Section section;
    /**
     * Stays null until buildContent runs; the selection, zoom, refresh and dispose paths check for
     * that.
     */
    public Gallery gallery;
    /**
     * Holds the current item size; the zoom methods change it and hand it back to the gallery so
     * the new size takes effect.
     */
    private NoGroupRenderer groupRenderer;

    /**
     * @param thought the parent thought.
     * @param toolkit the toolkit to create the section.
     */
    public AttachmentSection(Thought thought, FormToolkit toolkit) {
        this.thought = thought;
        this.toolkit = toolkit;
        // The DAO is fetched once and reused for listing, counting, lookups and deletes.
        this.attachmentDao = DaoProvider.getAttachmentDao();
    }

    /**
     * Create section customized to display images and related widgets.
     */
    @Override
    public void buildContent(Form form) {
        this.section = new Section(form.getBody(), Section.TITLE_BAR | Section.TWISTIE);
        // The title carries the attachment count; for example, a thought with 3 attachments shows
        // the base title followed by " (3)".
        this.section.setText(getTitle());

        this.section.setLayoutData(createLayoutData());
        // The add button is placed in the section's title bar rather than in the body.
        this.section.setTextClient(createToolBar(section));
        configureSection(section);

        Composite body = toolkit.createComposite(section);
        // One column with zero margins and spacing, so the hint and the gallery fill the body edge
        // to edge.
        GridLayout layout = new GridLayout(1, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.horizontalSpacing = 0;
        layout.verticalSpacing = 0;
        body.setLayout(layout);

        // Loaded once and passed to both the hint and the gallery, so building the section queries
        // the attachments a single time.
        List attachments = loadAttachments();
        createNoAttachmentsHint(body, attachments);
        createGallery(body, attachments);

        this.section.setClient(body);
        this.section.setDragDetect(true);
    }

    /**
     * Adds the section to the form (same as {@link #buildContent(Form)}).
     */
    public void attachTo(Form form) {
        buildContent(form);
    }

    /**
     * Runs the action of the section's tool bar: add an attachment.
     */
    public void runPanelAction() {
        addAttachment();
    }

    /**
     * Opens the selected attachment (same as openAttachment()).
     */
    public void openSelected() {
        openAttachment();
    }

    /**
     * Saves the selected attachment to a folder (same as exportAttachment()).
     */
    public void save() {
        exportAttachment();
    }

    /**
     * Returns the thought's attachment records. On a database error it logs and returns an empty
     * immutable list, so the section shows an empty gallery instead of failing.
     */
    final List loadAttachments() {
        List attachments = Collections.emptyList();
        try {
            attachments = attachmentDao.findByThought(this.thought.getId());
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't get attachments from the database.", e);
        }
        return attachments;
    }

    // Provide label if there are no attachments.
    private void createNoAttachmentsHint(Composite body, List attachments) {
        // The hint is built only when the thought has no attachments.
        if (attachments.size() > 0) {
            return;
        }
        Composite infoBar = this.toolkit.createComposite(body);
        // Two columns: the message label on the left and the clickable add icon on the right.
        infoBar.setLayout(new GridLayout(2, false));

        this.toolkit.createLabel(infoBar, Messages.AttachmentSection_3, SWT.WRAP);
        GridData addmore = new GridData();
        addmore.horizontalIndent = 5;
        Label addimage = this.toolkit.createLabel(infoBar, "", SWT.WRAP);

        addimage.setLayoutData(addmore);
        Image image = ImageCache.getInstance().getImage("icons/apps/attach-add.png");
        addimage.setImage(image);
        addimage.setToolTipText(Messages.AttachmentSection_5);
        // Clicking the icon starts the same add flow as the tool bar button.
        addimage.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseDown(MouseEvent e) {
                addAttachment();
            }
        });
    }

    // Allow selection of a file from the local file system.
    final void addAttachment() {
        // Ensure the section is expanded so the user can view the attached file.
        if (this.section != null) {
            if (!this.section.isExpanded()) {
                this.section.setExpanded(true);
            }
        }

        // Without a license only the sorry dialog appears, and no file dialog opens.
        if (LicenseChecker.isLicensed()) {
            boolean cancel = false;
            FileDialog dialog = new FileDialog(this.section.getShell(), SWT.OPEN);
            dialog.setFilterExtensions(new String[] { "*.*" });
            // The dialog starts in the folder used last time, or without a start folder when that
            // folder no longer exists.
            dialog.setFilterPath(getLastPath("last-add-attachment-path"));
            dialog.setText(Messages.AttachmentSection_4);
            String filepath = dialog.open();
            // A null path means the user cancelled the file dialog.
            if (filepath != null) {
                try {
                    File sourceFile = new File(filepath);
                    String pathname = sourceFile.getAbsolutePath();

                    // A file that isn't allowed is rejected with a warning, and nothing is stored.
                    if (!AttachmentHelper.isAllowed(sourceFile)) {
                        WarningAttachmentDialog warning = new WarningAttachmentDialog(
                                UiHelper.getActiveShell(), sourceFile.getName(), 
                                AttachmentHelper.NOT_ALLOWED_MESSAGE, 200);
                        warning.open();
                        cancel = true;
                    } else if (AttachmentHelper.isLargeImage(sourceFile)) {
                        // Check for large image.
                        WarningAttachmentDialog warning = new WarningAttachmentDialog(UiHelper.getActiveShell(),
                                sourceFile.getName(), 
                                AttachmentHelper.LARGE_IMAGE_MESSAGE,
                                true, 220);
                        // A large image only triggers a warning: a result of 1 cancels, and any
                        // other result goes on with the upload.
                        if (warning.open() == 1) {
                            cancel = true;
                        }
                    }

                    if (!cancel) {
                        // Keeps everything up to and including the last separator; for example,
                        // /tmp/docs/report.pdf stores /tmp/docs/ as the next start folder.
                        String updatePathname = pathname.substring(0,
                                pathname.lastIndexOf(File.separator) + 1);
                        DaoProvider.getSettingDao().setValue("last-add-attachment-path", updatePathname);

                        Set files = new HashSet();
                        files.add(sourceFile);
                        // The upload runs as a background job that takes a set of files, here
                        // holding a single file.
                        AddAttachmentJob job = new AddAttachmentJob(
                                this.thought, files);
                        job.addJobChangeListener(new JobChangeAdapter() {

                            @Override
                            public void done(IJobChangeEvent event) {
                                // The job's done callback runs on the job's thread, so the title
                                // update is posted to the UI thread; refresh posts its own work
                                // the same way.
                                UiHelper.getDisplay().asyncExec(new Runnable() {

                                    @Override
                                    public void run() {
                                        // Counts the attachments again in the database, so the
                                        // title shows the new total.
                                        section.setText(getTitle());
                                    }

                                });
                                asSection().refresh();
                            }
                        });
                        job.schedule();
                    }
                } catch (ThoughtDataException e) {
                    // Data errors are only logged; any other failure is logged and also shown to
                    // the user in a warning.
                    LogHelper.logError("Add file dialog: " + e.getMessage(), e);
                } catch (Exception e) {
                    LogHelper.logError(e.getMessage(), e);
                    WarningAttachmentDialog w = new WarningAttachmentDialog(section.getShell(), null,
                            e.getMessage());
                    w.open();
                }
            }
        } else {
            SorryDialog d = new SorryDialog(section.getShell());
            d.open();
        }
    }

    // Get the title text with the number of attachments.
    final String getTitle() {
        String name = Messages.AttachmentSection_1;
        try {
            long attachcnt = attachmentDao.countByThought(this.thought.getId()) ;
            if (attachcnt > 0) {
                name = name + " (" + String.valueOf(attachcnt) + ")";
            }
        } catch (ThoughtDataException e) {
            // On a count error the plain title without a number is returned.
            LogHelper.logError("Can't get count of attchments.", e);
        }
        return name;
    }

    /**
     * Returns this section, so anonymous inner classes can reach it where this would mean the
     * inner object.
     */
    public AttachmentSection asSection() {
        return this;
    }

    // Create the gallery.
    private void createGallery(Composite body, List attachments) {
        // MULTI allows several items to be selected, but the actions here use only the first one,
        // through getSelectedItem.
        gallery = new Gallery(body, SWT.VIRTUAL | SWT.V_SCROLL | SWT.MULTI);
        GridData galleryData = new GridData(GridData.FILL_BOTH);
        galleryData.heightHint = 200;
        gallery.setLayoutData(galleryData);

        this.groupRenderer = new NoGroupRenderer();
        this.groupRenderer.setMinMargin(3);
        // The item size is restored from settings, so a size chosen by zooming carries over to
        // later sections.
        this.groupRenderer.setItemHeight(loadItemHeight());
        this.groupRenderer.setItemWidth(loadItemWidth());
        this.groupRenderer.setAutoMargin(true);
        // A single, always expanded group drawn without a group header, so all items appear as one
        // flat grid.
        this.groupRenderer.setAlwaysExpanded(true);

        gallery.setGroupRenderer(groupRenderer);
        DefaultGalleryItemRenderer itemRenderer = new DefaultGalleryItemRenderer();
        // Selected items are drawn with the application's selection background color.
        Color hightlightColor = ColorRegistry.getInstance().getColor(ColorKeys.SELECTION_BACKGROUND);
        itemRenderer.setSelectionBackgroundColor(hightlightColor);
        gallery.setItemRenderer(itemRenderer);
        gallery.setSize(400, 600);
        gallery.setDragDetect(true);
        addOpenListener(gallery);
        gallery.setMenu(createMenu(gallery));

        // Releasing F5 on the gallery reloads all items from the database.
        gallery.addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent event) {
                switch (event.keyCode) {
                case SWT.F5:
                    asSection().refresh();
                    break;
                default:
                    break;
                }
            }
        });
        populateGallery(attachments);
        createDropTarget(this.gallery);
    }

    private int loadItemWidth() {
        int width = DEFAULT_ITEM_WIDTH;
        try {
            // A missing setting falls back to the default string; a stored value that isn't a
            // whole number is logged and 142 is kept.
            String stwidth = DaoProvider.getSettingDao().getValueOrDefault("gallery-item-width",
                    String.valueOf(DEFAULT_ITEM_WIDTH));
            width = Integer.valueOf(stwidth);
        } catch (NumberFormatException e) {
            LogHelper.logError("Can't convert last gallery item width.", e);
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't retrieve last gallery item width.", e);
        }
        return width;
    }

    private int loadItemHeight() {
        int height = DEFAULT_ITEM_HEIGHT;
        try {
            String stheight = DaoProvider.getSettingDao().getValueOrDefault("gallery-item-height",
                    String.valueOf(DEFAULT_ITEM_HEIGHT));
            // Parsed the same way as the width; on a bad value or a read error, 126 is kept.
            height = Integer.valueOf(stheight);
        } catch (NumberFormatException e) {
            LogHelper.logError("Can't convert last gallery item height.", e);
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't retrieve last gallery item height.", e);
        }
        return height;
    }

    // Initialize the gallery.
    private void populateGallery(List attachments) {
        try {
            // All attachment items are children of this one group item; refresh removes it with
            // everything else and creates it again here.
            GalleryItem group = new GalleryItem(gallery, SWT.NONE);
            group.setText("Group");
            group.setExpanded(true);
            // The DAO returns a raw list, whose elements are treated as AttachmentWithoutPayload.
            for (AttachmentWithoutPayload attachment : (List<AttachmentWithoutPayload>) attachments) {
                GalleryItem item = new GalleryItem(group, SWT.NONE);
                // A ThoughtDataException from createImage ends the loop, and the items added
                // before it stay in the gallery.
                Image image = createImage(attachment);
                item.setImage(image);
                item.setText(attachment.getFilename());
                // openAttachment, exportAttachment and deleteAttachment read this id back from the
                // selected item.
                item.setData(ATTACHMENT_ID_KEY, attachment.getAttachmentId());
            }
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't retrieve attachments.", e);
        }
    }

    // Get a suitable image for the gallery, either from the cache,
    // the stored payload, or for non-image files, use a generic image.
    private Image createImage(AttachmentWithoutPayload attachment) throws ThoughtDataException {
        Image image = null;
        // section is null only before buildContent. Without it there is no display to decode on,
        // so the failure is logged and a null image is returned.
        if (this.section != null) {
            if (AttachmentHelper.isImageFile(attachment.getFilename())) {
                ImageCache cache = ImageCache.getInstance();
                // The key is built from the thought id and the filename; deleteAttachment and
                // ExportAttachmentsListener build the same key to remove entries.
                String attachmentPath = AttachmentHelper.getCacheKey(attachment.getThoughtId(),
                        attachment.getFilename());
                image = cache.getCachedImage(attachmentPath);
                // A disposed cached image counts as missing and is decoded again from the stored
                // bytes.
                if (image == null || image.isDisposed()) {
                    AttachmentPayload payload = DaoProvider.getAttachmentDao().findPayload(
                            attachment.getAttachmentId());
                    if (payload != null && payload.getPayload() != null) {
                        ByteArrayInputStream bais = new ByteArrayInputStream(payload.getPayload());
                        // Decodes the payload bytes into an image on the section's display and
                        // caches it for later refreshes.
                        image = new Image(this.section.getDisplay(), bais);
                        cache.putCachedImage(attachmentPath, image);
                    } else {
                        // The new Exception adds a stack trace to the log; the generic file-type
                        // icon is shown in place of a thumbnail.
                        LogHelper.logError("Can't load payload of the image.", new Exception());
                        image = AttachmentHelper.getFileTypeImage(attachment.getFilename());
                    }
                }
            } else {
                // A non-image file always gets the generic icon for its file type.
                image = AttachmentHelper.getFileTypeImage(attachment.getFilename());
            }
        } else {
            LogHelper.logMessage("Can't create image for: " + attachment.getFilename());
        }
        return image;
    }

    private DropTarget createDropTarget(Gallery gallery) {
        // Accepts only file drops, as copy operations.
        DropTarget dt = new DropTarget(gallery, DND.DROP_COPY);
        FileTransfer fileTransfer = FileTransfer.getInstance();
        Transfer[] types = new Transfer[] { fileTransfer };
        dt.setTransfer(types);
        // The drop listener is given the thought and this section.
        dt.addDropListener(new AttachmentDropListener(this.thought, asSection()));
        return dt;
    }

    private ToolBar createToolBar(Section section) {
        ToolBarManager toolBarManager = new ToolBarManager(SWT.FLAT);
        ToolBar toolbar = toolBarManager.createControl(section);

        ImageDescriptor attachimage = Activator.getImageDescriptor("icons/apps/attach-add.png");
        Action action = new Action(Messages.AttachmentSection_2, attachimage) {

            @Override
            public void run() {
                // Invoke the file dialog to select an attachment file.
                addAttachment();
            }
        };

        toolBarManager.add(action);
        // Forces the tool bar to build the tool item for the action just added.
        toolBarManager.update(true);

        return toolbar;
    }

    // Open the attachment on double click.
    private void addOpenListener(Gallery gallery) {
        gallery.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseDoubleClick(MouseEvent event) {
                // A double click opens the first selected item.
                openAttachment();
            }
        });
    }

    // Open a file associated with a specific image in the gallery.
    final void openAttachment() {
        GalleryItem item = getSelectedItem();
        if (item != null) {
            try {
                Long attachmentId = (Long) item.getData(ATTACHMENT_ID_KEY);
                AttachmentCache files = AttachmentCache.getInstance();
                // The attachment cache resolves the id to a file on disk; a null result leads to
                // the missing-file warning.
                File clachfile = files.getFile(attachmentId);

                if (clachfile != null) {
                    // Opens the file with the program the operating system associates with its
                    // type.
                    Program.launch(clachfile.getAbsolutePath());
                } else {
                    WarningAttachmentDialog warning = new WarningAttachmentDialog(section.getShell(),
                            item.getText(), MISSING_FILE_MESSAGE);
                    warning.open();
                }
            } catch (ThoughtDataException e) {
                // Every failure is logged and shown in a warning titled with the attachment's
                // name.
                LogHelper.logError(e.getMessage(), e);
                WarningAttachmentDialog warning = new WarningAttachmentDialog(section.getShell(),
                        item.getText(), e.getMessage());
                warning.open();
            } catch (IOException e) {
                LogHelper.logError(e.getMessage(), e);
                WarningAttachmentDialog warning = new WarningAttachmentDialog(section.getShell(),
                        item.getText(), e.getMessage());
                warning.open();
            } catch (Exception e) {
                LogHelper.logError(e.getMessage(), e);
                WarningAttachmentDialog warning = new WarningAttachmentDialog(section.getShell(),
                        item.getText(), e.getMessage());
                warning.open();
            }
        }
    }

    // Save attachment from database to file system.
    final void exportAttachment() {
        GalleryItem item = getSelectedItem();
        if (item != null) {
            try {
                DirectoryDialog dialog = new DirectoryDialog(this.section.getShell());
                // The dialog starts in the last export folder, if it still exists.
                dialog.setFilterPath(getLastPath("last-export-attachment-path"));
                dialog.setText(Messages.AttachmentSection_6);
                dialog.setMessage(Messages.AttachmentSection_7);
                String filepath = dialog.open();
                if (filepath != null) {
                    Long attachmentId;

                    attachmentId = (Long) item.getData(ATTACHMENT_ID_KEY);
                    // If a file with the same name already exists in the chosen folder, the user
                    // must confirm; a result of 0 overwrites it, and any other result saves
                    // nothing.
                    if (alreadyExported(attachmentId, filepath)) {
                        MustOverwriteAttachmentDialog confirm = new MustOverwriteAttachmentDialog(this.section.getShell());
                        int result = confirm.open();
                        if (result == 0)
                            saveToDirectory(item, filepath, attachmentId);
                    } else {
                        saveToDirectory(item, filepath, attachmentId);
                    }
                }
            } catch (ThoughtDataException e) {
                LogHelper.logError(e.getMessage(), e);
                WarningAttachmentDialog warning = new WarningAttachmentDialog(section.getShell(),
                        item.getText(), e.getMessage());
                warning.open();
            } catch (IOException e) {
                LogHelper.logError(e.getMessage(), e);
                WarningAttachmentDialog warning = new WarningAttachmentDialog(section.getShell(),
                        item.getText(), e.getMessage());
                warning.open();
            } catch (Exception e) {
                LogHelper.logError(e.getMessage(), e);
                WarningAttachmentDialog warning = new WarningAttachmentDialog(section.getShell(),
                        item.getText(), e.getMessage());
                warning.open();
            }
        }
    }

    private void saveToDirectory(GalleryItem item, String filepath, Long attachmentId)
            throws ThoughtDataException, IOException {
        // exportFile returns the written path or null; the folder is remembered only when the
        // export succeeds.
        String exportedpath = AttachmentCache.getInstance().exportFile(attachmentId, filepath);
        if (exportedpath != null) {
            DaoProvider.getSettingDao().setValue("last-export-attachment-path", filepath);
        } else {
            WarningAttachmentDialog warning = new WarningAttachmentDialog(section.getShell(), item.getText(),
                    MISSING_FILE_MESSAGE);
            warning.open();
        }
    }

    private boolean alreadyExported(Long attachmentId, String filepath) throws ThoughtDataException {
        boolean alreadyexists = false;
        // When no record is found, the method reports no conflict.
        AttachmentWithoutPayload item = DaoProvider.getAttachmentDao().findWithoutPayload(attachmentId);
        if (item != null) {
            File dir = new File(filepath);
            // For example, folder /tmp/out and filename photo.png give /tmp/out/photo.png, using
            // the platform's separator.
            String fullpath = dir.getPath() + File.separator + item.getFilename();
            File file = new File(fullpath);
            if (file.exists()) {
                alreadyexists = true;
            }
        }
        return alreadyexists;
    }

    /**
     * Returns the stored folder as an absolute path only while it still exists as a directory. It
     * returns null when the setting is unset, the folder is gone or isn't a directory, or the
     * database read fails.
     */
    private String getLastPath(String key) {
        String path = null;
        try {
            path = DaoProvider.getSettingDao().getValue(key);
            if (path != null) {
                File dir = new File(path);
                if (dir.exists() && dir.isDirectory()) {
                    path = dir.getAbsolutePath();
                } else {
                    path = null;
                }
            }
        } catch (ThoughtDataException e1) {
            LogHelper.logError("getLastPath for " + key + ": " + e1.getMessage(), e1);
        }
        return path;
    }

    private Menu createMenu(Gallery gallery) {
        // Entries in order: open, export and edit description; delete; zoom in and zoom out; then
        // the update check, with separators between the groups.
        Menu menu = new Menu(gallery);
        {
            MenuItem open_file = new MenuItem(menu, SWT.NONE);
            open_file.setText(Messages.AttachmentSection_8);
            Image image = ImageCache.getInstance().getImage("icons/apps/page_white_go.png");
            open_file.setImage(image);
            open_file.addSelectionListener(new SelectionAdapter() {

                public void widgetSelected(SelectionEvent event) {
                    openAttachment();
                }
            });
        }
        {
            MenuItem export_file = new MenuItem(menu, SWT.NONE);
            export_file.setText(Messages.AttachmentSection_9);
            Image image = ImageCache.getInstance().getImage("icons/apps/page_white_put.png");
            export_file.setImage(image);
            export_file.addSelectionListener(new SelectionAdapter() {

                public void widgetSelected(SelectionEvent event) {
                    exportAttachment();
                }

            });
        }
        {
            MenuItem edit_file = new MenuItem(menu, SWT.NONE);
            edit_file.setText(Messages.AttachmentSection_10);
            Image image = ImageCache.getInstance().getImage("icons/apps/page_white_edit.png");
            edit_file.setImage(image);
            // The description editor receives this section.
            edit_file.addSelectionListener(new AttachmentDescriptionListener(this));

        }
        {
            // Separator
            new MenuItem(menu, SWT.SEPARATOR);
        }
        {
            MenuItem delete_file = new MenuItem(menu, SWT.NONE);
            delete_file.setText(Messages.AttachmentSection_11);
            Image image = ImageCache.getInstance().getImage("icons/apps/delete.png");
            delete_file.setImage(image);
            delete_file.addSelectionListener(new SelectionAdapter() {

                public void widgetSelected(SelectionEvent event) {
                    deleteAttachment();
                }
            });
        }
        {
            // Separator
            new MenuItem(menu, SWT.SEPARATOR);
        }
        {
            MenuItem zoom_in = new MenuItem(menu, SWT.NONE);
            zoom_in.setText(Messages.AttachmentSection_12);
            // The Command key by default, or Control when UiHelper asks for it, so for example
            // Control and '+' zooms in.
            int mask = getAcceleratorMask();
            zoom_in.setAccelerator(mask | '+');
            Image image = ImageCache.getInstance().getImage("icons/apps/zoom_in.png");
            zoom_in.setImage(image);
            zoom_in.addSelectionListener(new SelectionAdapter() {

                public void widgetSelected(SelectionEvent event) {
                    zoomIn();
                }
            });
        }
        {
            MenuItem zoom_out = new MenuItem(menu, SWT.NONE);
            zoom_out.setText(Messages.AttachmentSection_13);
            int mask = getAcceleratorMask();
            zoom_out.setAccelerator(mask | '-');
            Image image = ImageCache.getInstance().getImage("icons/apps/zoom_out.png");
            zoom_out.setImage(image);
            zoom_out.addSelectionListener(new SelectionAdapter() {

                public void widgetSelected(SelectionEvent event) {
                    zoomOut();
                }
            });
        }
        {
            // Separator
            new MenuItem(menu, SWT.SEPARATOR);
        }
        {
            MenuItem refresh = new MenuItem(menu, SWT.NONE);
            refresh.setText(Messages.AttachmentSection_14);
            Image image = ImageCache.getInstance().getImage("icons/apps/refresh.gif");
            refresh.setImage(image);
            // This entry doesn't just reload: ExportAttachmentsListener writes externally changed
            // files back and refreshes only if any were updated.
            refresh.addSelectionListener(new ExportAttachmentsListener(this));
        }

        return menu;
    }

    protected void deleteAttachment() {

        GalleryItem item = getSelectedItem();
        if (item != null) {
            Object object = item.getData(ATTACHMENT_ID_KEY);
            // Items without a Long id are ignored.
            if (object instanceof Long) {
                DeleteAttachmentDialog confirm = new DeleteAttachmentDialog(section.getShell(), item.getText());
                // A result of 0 means the user confirmed the delete.
                if (confirm.open() == 0) {
                    Long attachmentId = (Long) item.getData(ATTACHMENT_ID_KEY);
                    try {
                        AttachmentWithoutPayload attdata = this.attachmentDao.findWithoutPayload(
                                attachmentId);
                        // The cached thumbnail is evicted by its thought-and-filename key, so a
                        // later attachment with the same name in this thought doesn't show the old
                        // image.
                        if (AttachmentHelper.isImageFile(attdata.getFilename())) {
                            String path = AttachmentHelper.getCacheKey(attdata.getThoughtId(),
                                    attdata.getFilename());
                            ImageCache cache = ImageCache.getInstance();
                            cache.removeCachedImage(path);
                        }
                        // The item is removed from the gallery before the database delete.
                        gallery.remove(item);
                        gallery.update();
                        this.attachmentDao.delete(attachmentId);
                        // The title is counted after the delete, so it shows the reduced number.
                        this.section.setText(getTitle());

                        AttachmentCache aff = AttachmentCache.getInstance();
                        // The attachment's file in the attachment cache is deleted last.
                        aff.deleteFile(attachmentId);
                    } catch (ThoughtDataException e) {
                        LogHelper.logError("Can't delete attachment", e);
                    }
                }
            }
        }
    }

    public void refresh() {
        // Posted to the UI thread so that background callers such as the add job can call it. The
        // gallery may already be disposed when this runs, which is why it is checked first.
        UiHelper.getDisplay().asyncExec(new Runnable() {

            @Override
            public void run() {
                if (gallery != null && !gallery.isDisposed()) {
                    // removeAll also drops the group item; populateGallery recreates it from a
                    // fresh database query.
                    gallery.removeAll();
                    populateGallery(loadAttachments());
                }
            }
        });
    }

    /**
     * Returns the first selected item, or null when nothing is selected or the gallery hasn't been
     * built.
     */
    public final GalleryItem getSelectedItem() {
        GalleryItem selected = null;
        if (this.gallery != null) {
            GalleryItem[] items = this.gallery.getSelection();
            if (items != null && items.length > 0) {
                selected = items[0];
            }
        }
        return selected;
    }

    final int getAcceleratorMask() {
        int mask = SWT.COMMAND;
        if (UiHelper.useControlKey()) {
            mask = SWT.CONTROL;
        }
        return mask;
    }

    final void zoomOut() {
        if (gallery != null && groupRenderer != null) {
            int height = groupRenderer.getItemHeight();
            int width = groupRenderer.getItemWidth();

            // Shrinks while either dimension is above its floor. From 142 by 126, three steps
            // reach 82 by 66, where both checks fail and zooming out stops.
            if (width > 82 || height > 66) {
                width -= ITEM_SIZE_STEP;
                height -= ITEM_SIZE_STEP;
                groupRenderer.setItemSize(width, height);
                // Setting the renderer again makes the gallery lay out its items at the new size.
                gallery.setGroupRenderer(this.groupRenderer);
                saveItemSize(width, height);
            }
        }
    }

    final void zoomIn() {
        if (gallery != null && groupRenderer != null) {
            int height = groupRenderer.getItemHeight();
            int width = groupRenderer.getItemWidth();

            // From 142 by 126, seven steps reach 282 by 266, where both checks fail and zooming in
            // stops.
            if (width < 282 || height < 266) {
                width += ITEM_SIZE_STEP;
                height += ITEM_SIZE_STEP;
                groupRenderer.setItemSize(width, height);
                gallery.setGroupRenderer(this.groupRenderer);
                saveItemSize(width, height);
            }
        }
    }

    /**
     * Both values are stored as strings and read back by loadItemWidth and loadItemHeight when the
     * next gallery is built.
     */
    private void saveItemSize(int width, int height) {
        try {
            SettingDao setdao = DaoProvider.getSettingDao();
            setdao.setValue("gallery-item-height", String.valueOf(height));
            setdao.setValue("gallery-item-width", String.valueOf(width));
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't save last gallery item width / height.", e);
        }
    }

    /**
     * Restores the default 142 by 126 and saves it as the current size.
     */
    final void resetZoom() {
        if (gallery != null && groupRenderer != null) {
            int height = DEFAULT_ITEM_HEIGHT;
            int width = DEFAULT_ITEM_WIDTH;
            groupRenderer.setItemSize(width, height);
            gallery.setGroupRenderer(groupRenderer);
            saveItemSize(width, height);
        }
    }

    public void dispose() {
        // Widgets that are already disposed are skipped, so calling dispose a second time does
        // nothing more.
        if (this.gallery != null && !this.gallery.isDisposed()) {
            this.gallery.dispose();
        }
        if (this.section != null && !this.section.isDisposed()) {
            this.section.dispose();
        }
    }
}
