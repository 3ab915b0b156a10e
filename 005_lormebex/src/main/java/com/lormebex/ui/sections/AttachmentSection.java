/*
 * Builds a collapsible Attachments section on a form. The section has a title-bar toolbar action,
 * a context menu and a client composite holding a thumbnail gallery wired for file drag and drop.
 * buildContent is the entry point: it creates the section, then the toolbar, menu and gallery, and
 * finally hands the composite to the section as its client. The gallery is filled with fixed
 * groups of numbered items. Its drop target and drag source both use the shared FileTransfer
 * instance, so only file lists move in or out.
 */
package com.lormebex.ui.sections;

import com.lormebex.ui.forms.task.AbstractSection;
import com.lormebex.Activator;
import com.lormebex.data.model.Thought;
import com.lormebex.resources.ColorKeys;
import com.lormebex.cache.ColorRegistry;
import com.lormebex.cache.ImageCache;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.nebula.widgets.gallery.DefaultGalleryItemRenderer;
import org.eclipse.nebula.widgets.gallery.Gallery;
import org.eclipse.nebula.widgets.gallery.GalleryDragSourceEffect;
import org.eclipse.nebula.widgets.gallery.GalleryItem;
import org.eclipse.nebula.widgets.gallery.NoGroupRenderer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Represents an attachments section.
 * 
 * @see AbstractSection
 */
public class AttachmentSection extends AbstractSection {

	private Thought thought;
	/**
	 * Toolkit used to create the client composite so it matches the form's look.
	 */
	private FormToolkit toolkit;
	
	public AttachmentSection(Thought thought, FormToolkit toolkit) {
		this.thought = thought;
		this.toolkit = toolkit;
	}

	@Override
	public void buildContent(Form form) {

	  // TWISTIE lets the user collapse the section; AddAttachmentAction expands it again before
	  // showing its dialog.
	  Section section = new Section(form.getBody(), Section.TITLE_BAR | Section.TWISTIE); 
    section.setText("Attachments");
    section.setLayoutData(getSectionLayoutData());

    // Set as the text client, the toolbar sits in the title bar beside the caption.
    ToolBar tb = createToolBar(section);
    section.setTextClient(tb);

    configureSection(section);
   
    
    // The menu is owned by the section and shown when the user requests a context menu on it.
    Menu menu = new Menu(section);
    MenuItem menuItem = new MenuItem(menu, SWT.NONE);
    menuItem.setText("Add attachment");
    Image addAttImage = ImageCache.getInstance().getImage("icons/apps/time_add.png");
    menuItem.setImage(addAttImage);
    menuItem.addSelectionListener(new AddAttachmentMenuListener(this));
    section.setMenu(menu);
   
    // The composite must be created as a child of the section before setClient. A one-column grid
    // lets the gallery fill its width and height.
    Composite client = this.toolkit.createComposite(section);
    GridLayout layout = new GridLayout(1, false);
    client.setLayout(layout);
    addGallery(client);

    section.setClient(client);
    section.setDragDetect(true);
	}

/**
 * Creates the gallery with count groups of itemCount items each, 2 × 50 = 100 items in total. All
 * items share one cached icon.
 */
private void addGallery(Composite parent) {
		
    int count = 2;
    int itemCount = 50;
    
 // Simple Gallery
    final Gallery gallery = new Gallery(parent, SWT.V_SCROLL | SWT.MULTI | SWT.VIRTUAL);
    GridData data = new GridData(GridData.FILL_BOTH);
    // The 150-pixel height hint keeps the gallery's preferred height small, so 100 items scroll
    // inside it instead of stretching the form.
    data.heightHint = 150;
    gallery.setLayoutData(data);

    Image image = ImageCache.getInstance().getImage("icons/apps/information.png");
    
    // Each cell is 72 pixels wide and 56 high with at least 2 pixels between cells. Auto margin
    // spreads the leftover row width evenly between cells.
    NoGroupRenderer gr = new NoGroupRenderer();
    gr.setMinMargin(2);
    gr.setItemHeight(56);
    gr.setItemWidth(72);
    gr.setAutoMargin(true);
    gallery.setGroupRenderer(gr);
    
    DefaultGalleryItemRenderer ir = new DefaultGalleryItemRenderer();
    ir.setSelectionBackgroundColor(ColorRegistry.getInstance().getColor(ColorKeys.SELECTION_BACKGROUND));

    gallery.setItemRenderer(ir);
    gallery.setSize(400, 600);
    gallery.setDragDetect(true);
    
    // Groups are top-level gallery items and items are their children; each group is expanded so
    // its items are shown at once.
    for (int i = 0; i < count; i++) {
      GalleryItem group2 = new GalleryItem(gallery, SWT.NONE);
      group2.setText("Group " + i);
      group2.setExpanded(true);
      for (int j = 0; j < itemCount; j++) {
        GalleryItem item = new GalleryItem(group2, SWT.NONE);
        // The icon lookup may yield null, and then items show only their text.
        if (image != null)
          item.setImage(image);
        item.setText("Item " + j);
      }
    }
    
    // Create drop listener
    createDropTarget(gallery);
    // Add drag listener
    DragSource ds = createDragSource(gallery);
    // The effect shows the dragged gallery items as drag feedback.
    ds.setDragSourceEffect(new GalleryDragSourceEffect(gallery));
	}

	/**
	 * Offers gallery items as copy-only file transfers; AttachmentDragListener is asked for the
	 * data when a target accepts the drop.
	 */
	private DragSource createDragSource(Gallery gallery) {
		DragSource ds = new DragSource(gallery, DND.DROP_COPY);
		Transfer[] types = new Transfer[] { FileTransfer.getInstance() };
		ds.setTransfer(types);
		ds.addDragListener(new AttachmentDragListener(this));
		return ds;
	}

	/**
	 * Accepts only file lists and only the copy operation. FileDropListener checks the offered
	 * types on every drag-over.
	 */
	private DropTarget createDropTarget(Gallery gallery) {
		// Allow data to be copied to the gallery.
		DropTarget target = new DropTarget(gallery, DND.DROP_COPY);
		
		FileTransfer fileTransfer = FileTransfer.getInstance();
		Transfer[] types = new Transfer[] {fileTransfer};
		
		target.setTransfer(types);
		target.addDropListener(new FileDropListener());
		return target;
	}

	/**
	 * Creates the toolbar with the add attachment action
	 * @return the toolbar control
	 */
	private ToolBar createToolBar(Section section) {

	  // The manager creates a flat ToolBar parented to the section. update(true) turns the added
	  // action into a tool item; without it the bar stays empty.
	  ToolBarManager headerToolBarManager = new ToolBarManager(SWT.FLAT);
    final ToolBar headerToolBar = headerToolBarManager.createControl(section);
    
    ImageDescriptor imadd = Activator.getImageDescriptor("icons/apps/attach-add.png");
    Action actionAddLink = new AddAttachmentAction(this, "add attachment", imadd, section);
    headerToolBarManager.add(actionAddLink);
    headerToolBarManager.update(true);  	
  
	  return headerToolBar;
  }
}
