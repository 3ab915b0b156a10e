/*
 * Builds and refreshes a titled form section that lists one thought's links, forward or backward
 * as its LinkType chooses. buildContent creates the section and a two-column link area, loads
 * linked thoughts through ModelHelper and, for forward links only, file or URL links through
 * ThoughtViewSync. It then adds an icon label and a title label per link and remembers each pair
 * in labelPairs, so refresh can dispose them all before reloading. Double clicks on title labels
 * come back through openThought, and the section title carries the total link count.
 */
package com.lormebex.ui.sections;

import com.lormebex.ui.forms.task.AbstractSection;
import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.util.LinkType;
import com.lormebex.data.model.util.ModelHelper;
import com.lormebex.cache.ImageCache;
import com.lormebex.ui.actions.ThoughtViewSync;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.util.ErrorDialogs;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Links view for a thought
 */
public class LinkSection extends AbstractSection {

  /** For selecting links */
  private Composite linkArea;

  /** Form toolkit */
  private FormToolkit toolkit;
  
  /**
   * Created by buildContent and null until then, which updateTitle checks before setting the title
   * text.
   */
  private Section section;
  
  /** Parent thought */
  private Thought thought;
  
  /** Type of link list (LinkType.FORWARD for forward, LinkType.BACKWARD for back) */
  private LinkType linkType;
  
  /** Section title. */
  private String title;

  /** Forward or backward links */
  private List thoughtLinks; 

  /** File or url links, only fetched for forward links */
  private List fileLinks; 

  
  /** Map of image label and title label pairs */
  private Map labelPairs;

  /**
   * Constructor
   * 
   * @param thought
   *          Thought owner of the section
   * @param toolkit
   *          toolkit
   * @param title
   *          title for the links list, if null the section title is not set
   * @param linkType
   *          type of the link list
   */
  public LinkSection(Thought thought, FormToolkit toolkit, String title, LinkType linkType) {
    this.toolkit = toolkit;
    this.title = title;
    // Keyed by icon label with the title label as value, so clearLabels can dispose both labels of
    // each pair.
    this.labelPairs = new HashMap();
    this.thought = thought;
    this.linkType = linkType;
    // Empty lists let updateTitle and populateLinks work before any load succeeds; backward
    // sections never replace fileLinks, so it stays empty for them.
    this.thoughtLinks = Collections.EMPTY_LIST;
    this.fileLinks = Collections.EMPTY_LIST;
  }

  @Override
  public void buildContent(Form form) {

    section = new Section(form.getBody(), Section.TITLE_BAR);
    
    // Runs before thought links are loaded, so the count here covers file links only; the second
    // call after loading corrects it.
    updateTitle();
    
    section.setLayoutData(getSectionLayoutData());
    section.setExpanded(true);
    configureSection(section);
    
    String iconPath = "icons/apps/page_white_put.png";
    // Forward sections use the put icon and backward ones the get icon.
    if (this.linkType == LinkType.BACKWARD) {
      iconPath = "icons/apps/page_white_get.png";      
    }
    section.setTextClient(createTextClient(section, iconPath, Messages.LinkSection_0));
    
    linkArea = this.toolkit.createComposite(section, SWT.WRAP);
    GridData rightData = new GridData(GridData.FILL_BOTH);
    rightData.heightHint = 100;
    // Two columns place each link's icon label beside its title label.
    linkArea.setLayout(new GridLayout(2, false));
    linkArea.setLayoutData(rightData);
    
    try {
      // On a database failure an error dialog is shown, thoughtLinks keeps its empty list, and the
      // section still receives its empty link area.
      this.thoughtLinks = ModelHelper.getLinkedThoughts(this.linkType, this.thought.getId());
      updateTitle();
      populateLinks();
    } catch (ThoughtDataException e) {
      ErrorDialogs.showErrorWithException("DB Error", "Can't create link area section!", e, true);      
    }
    
    section.setClient(linkArea);
  }

  /**
   * Adds thought links first, then file or URL links; every icon label shares this one GridData
   * with a 15 pixel indent.
   */
  private void populateLinks() {
    GridData separatorData = new GridData();
    separatorData.horizontalIndent = 15;

    // Thought specific links 
    for (Iterator iterator = this.thoughtLinks.iterator(); iterator.hasNext();) {
      Thought linkThought = (Thought) iterator.next();
      String title = linkThought.getTitle();
      addLinkLabels(separatorData, title, linkThought);
    }
    
    // File single file or url links
    if (this.linkType == LinkType.FORWARD) {
      for (Iterator iterator = this.fileLinks.iterator(); iterator.hasNext();) {
        String path = (String) iterator.next();
        String label = UiHelper.getLinkLabel(path); 
        addLinkLabels(separatorData, label, null);
      }
    }
  }
  
  /**
   * Creates one row: an icon label showing the thought's type and state image, or a globe for file
   * and URL links, then a wrapped title label. A null linkThought marks a file or URL link, and
   * the listeners then get only the title text.
   */
  private void addLinkLabels(GridData separatorData, String linkTitle, Thought linkThought) {
    Label labelTitleImage = toolkit.createLabel(linkArea, "", SWT.WRAP); //$NON-NLS-1$
    labelTitleImage.setLayoutData(separatorData);
    if (linkThought != null) {
      labelTitleImage.setImage(UiHelper.getThoughtImage(ThoughtType.getThoughtType(linkThought.getType()), ThoughtState.getThoughtState(linkThought.getState())));
    } else {
      // file or url link
      labelTitleImage.setImage(ImageCache.getInstance().getImage("icons/apps/world.png"));
    }
    labelTitleImage.setToolTipText(Messages.LinkSection_1 + linkTitle); 
    labelTitleImage.addMouseListener(new LinkThoughtMouseListener(this, linkThought, linkTitle));
    Label labelTitleLabel = this.toolkit.createLabel(linkArea, linkTitle, SWT.WRAP);
    // The title label keeps a reference to its icon label as its data.
    labelTitleLabel.setData(labelTitleImage);
    labelTitleLabel.setToolTipText(Messages.LinkSection_2 + linkTitle);
    labelTitleLabel.addMouseListener(new LinkLabelMouseListener(this, linkThought, linkTitle));
    this.labelPairs.put(labelTitleImage, labelTitleLabel);    
  }
  
  void openThought(Thought thought) {
    try {
      UiHelper.openThought(thought);
    } catch (ThoughtDataException e) {
      LogHelper.logException("Can't open thought link!", e); 
    }
  }

  public void refresh() {
    // Old labels are disposed first so reloaded links do not pile up behind them; if loading
    // fails, the area stays empty and the title keeps its previous count.
    clearLabels();
    try {
      this.thoughtLinks = ModelHelper.getLinkedThoughts(this.linkType, this.thought.getId());
      updateTitle();
      populateLinks();
    } catch (ThoughtDataException e) {
      ErrorDialogs.showErrorWithException("DB Error", "Can't create link area section!", e, true);      
    }
    // Collapsing and re-expanding the section makes it lay out the newly added labels.
    section.setExpanded(false);
    section.setExpanded(true);
  }
  
  /**
   * Refreshes fileLinks for forward sections, then sets the title text plus the total count. For
   * example, a title of Links with two linked thoughts and one file link gives Links (3). Nothing
   * is set when title is null or the section is not built.
   */
  private void updateTitle() {
    // if forw.links, also fetch possible file links
    if (this.linkType == LinkType.FORWARD) {
      this.fileLinks = ThoughtViewSync.getFileLinks(this.thought.getId());
    }
    
    if (this.title != null && section != null) {
      int count = this.fileLinks.size() + this.thoughtLinks.size();
      String sectionTitle = this.title + " (" + count + ")";
      
      section.setText(sectionTitle);
    }
  }
  
  /**
   * Disposes both labels of every pair and empties the map, so the next population starts from an
   * empty link area.
   */
  private void clearLabels() {
    Set es = this.labelPairs.entrySet();
    for (Iterator iterator = es.iterator(); iterator.hasNext();) {
      Map.Entry element = (Map.Entry) iterator.next();
      ((Label)element.getKey()).dispose();          // image label
      ((Label)element.getValue()).dispose(); // label title
    }
    this.labelPairs.clear();
  }
  
}
