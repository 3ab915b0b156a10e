/*
 * Shows a collapsible, titled section of a thought's tags as icon-and-name label pairs loaded
 * through TagDao. The title appends a tag count fetched separately from DaoProvider. Clicking a
 * tag selects it in the navigator's tagged pane. Editing tags, from the toolbar action or from the
 * edit icon shown when there are no tags, opens EditTagsHandler only when LicenseChecker allows
 * it. tagLabels pairs each icon label with its name label, so refresh can dispose every pair
 * before rebuilding, and hideLabel can hide a pair from either of its labels.
 */
package com.lormebex.ui.attach;

import com.lormebex.ui.forms.task.AbstractSection;
import com.lormebex.Activator;
import com.lormebex.Messages;
import com.lormebex.license.LicenseChecker;
import com.lormebex.core.util.LogHelper;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.DaoService;
import com.lormebex.data.dao.TagDao;
import com.lormebex.data.model.Tag;
import com.lormebex.data.model.Thought;
import com.lormebex.cache.ImageCache;
import com.lormebex.ui.dialog.SorryDialog;
import com.lormebex.ui.handlers.thought.EditTagsHandler;
import com.lormebex.ui.navigator.model.ThoughtNode;
import com.lormebex.ui.navigator.model.TagNode;
import com.lormebex.ui.navigator.viewers.TaggedViewerTab;
import com.lormebex.ui.actions.DaoProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * The view for a thought's tags.
 */
public class TagSection extends AbstractSection
{

   /**
    * Tool tip for edit tags icon.
    */
   private static final String editTagsTooltip = Messages.TagSection_0;

   /**
    * The thought to attach views to.
    */
   private Thought thought;

   /**
    * Map of label to label.
    */
   private Map tagLabels;

   /**
    * The toolkit to use.
    */
   private FormToolkit toolkit;

   /**
    * The composite to use as top client.
    */
   private Composite client;

   /**
    * The section of the tag panel.
    */
   private Section section;

   /**
    * Constructor
    * 
    * @param thought
    *           the thought to attach views to
    * @param toolkit
    *           the UI toolkit
    */
   public TagSection(Thought thought, FormToolkit toolkit)
   {
      this.thought = thought;
      tagLabels = new HashMap();
      this.toolkit = toolkit;
   }

   @Override
   public void buildContent(Form form)
   {
      // Tags are loaded before any widget exists. On a database error the list is empty, so the
      // "no tags" placeholder is shown.
      List tags = loadTags();

      section = new Section(form.getBody(), (Section.TITLE_BAR | Section.TWISTIE));
      section.setText(buildTitle());
      section.setLayoutData(createLayoutData());
      configureSection(section);

      ToolBar toolBar = createToolBar(section);
      section.setTextClient(toolBar);

      client = toolkit.createComposite(section);
      GridData gridData = new GridData(GridData.FILL_BOTH);
      gridData.heightHint = 100;
      // layout
      client.setLayout(new GridLayout(8, false));
      client.setLayoutData(gridData);
      section.setRedraw(true);

      // This must come after the client is created, because createTagLabels logs and returns
      // without doing anything when client is null.
      createTagLabels(tags);

      section.setClient(client);

   }

   /**
    * Builds the section title, dependent on count of tags.
    * 
    * @return the section title
    */
   private String buildTitle()
   {
      String result = Messages.TagSection_1;
      try
      {
         // The count is a query separate from loadTags. A count of 3 gives the title plus " (3)";
         // a count of 0, or a failed query, leaves the plain title.
         long count = DaoProvider.getInstance().countTags(thought.getId());
         if (count > 0)
         {
            result = result + " (" + String.valueOf(count) + ")";
         }
      }
      catch (ThoughtDataException e)
      {
         LogHelper.log("Can't get count of tags.", e);
      }
      return result;

   }

   /**
    * Refreshes this section.
    */
   public void refresh()
   {
      // Requires buildContent to have run first, since section is dereferenced. The old labels are
      // disposed, then the tags and title are reloaded; collapsing and re-expanding an open
      // section makes it lay out the new labels.
      clearTagLabels();
      createTagLabels(loadTags());
      section.setText(buildTitle());
      if (section.isExpanded())
      {
         section.setExpanded(false);
         section.setExpanded(true);
      }
   }

   /**
    * Clears the labels for the tags.
    */
   private void clearTagLabels()
   {
      // Both the key and the value are Label widgets, so each pair is disposed in full before the
      // map is emptied.
      for (Map.Entry entry : (Set<Map.Entry>) tagLabels.entrySet())
      {
         ((Label) entry.getKey()).dispose();
         ((Label) entry.getValue()).dispose();
      }
      tagLabels.clear();
   }

   /**
    * Creates the tag show images.
    * 
    * @param tags
    *           the tags to show
    */
   private void createTagLabels(List tags)
   {
      Label tagIcon;
      Label tagName;

      if (client == null)
      {
         LogHelper.log("Section client is null, can't create tag icons!");
         return;
      }

      GridData imgGridData = new GridData();
      imgGridData.horizontalIndent = 5;

      // With no tags, a placeholder text label is followed by an edit icon whose mouseDown opens
      // tag editing. This is the reverse of the icon-then-name order used for real tags.
      if (tags.size() == 0)
      {
         tagName = toolkit.createLabel(client, Messages.TagSection_2, SWT.WRAP);
         tagIcon = toolkit.createLabel(client, "", SWT.WRAP);
         tagIcon.setLayoutData(imgGridData);
         tagIcon.setImage(ImageCache.getInstance().getImage("icons/apps/tag_blue_edit.png"));
         tagIcon.setToolTipText(editTagsTooltip);

         tagIcon.addMouseListener(new MouseListener()
         {

            @Override
            public void mouseDoubleClick(MouseEvent e)
            {
            }

            @Override
            public void mouseDown(MouseEvent e)
            {
               editTags();
            }

            @Override
            public void mouseUp(MouseEvent e)
            {
            }

         });

         // Storing the pair lets clearTagLabels dispose the placeholder widgets on the next
         // refresh.
         tagLabels.put(tagIcon, tagName);
      }
      else
      {
         Iterator iter = tags.iterator();
         while (iter.hasNext())
         {
            // The tag is declared final so the anonymous listeners below can capture it for
            // revealTagInNavigator.
            final Tag tag = (Tag) iter.next();
            tagIcon = toolkit.createLabel(client, "", SWT.WRAP);
            tagIcon.setLayoutData(imgGridData);
            tagIcon.setImage(ImageCache.getInstance().getImage("icons/apps/tag_orange.png"));
            tagIcon.setToolTipText(Messages.TagSection_4 + tag.getTagName());
            tagIcon.addMouseListener(new MouseListener()
            {

               // A double click hides only the clicked label, not its partner; mouseDown on the
               // same label reveals the tag.
               @Override
               public void mouseDoubleClick(MouseEvent e)
               {
                  ((Label) e.getSource()).setVisible(false);
               }

               @Override
               public void mouseDown(MouseEvent e)
               {
                  revealTagInNavigator(tag);
               }

               @Override
               public void mouseUp(MouseEvent e)
               {
               }

            });

            tagName = toolkit.createLabel(client, tag.getTagName(), SWT.WRAP);
            // The name label keeps its icon in its data, which is how hideLabel finds the icon
            // when given a name label.
            tagName.setData(tagIcon);
            tagName.setToolTipText(Messages.TagSection_5 + tag.getTagName());
            tagName.addMouseListener(new MouseListener()
            {

               @Override
               public void mouseDoubleClick(MouseEvent e)
               {
                  ((Label) e.getSource()).setVisible(false);
               }

               @Override
               public void mouseDown(MouseEvent e)
               {
                  revealTagInNavigator(tag);
               }

               @Override
               public void mouseUp(MouseEvent e)
               {
               }

            });
            // The map is keyed by the icon, so hideLabel can find the name label directly from an
            // icon.
            tagLabels.put(tagIcon, tagName);
         }
      }
   }

   /**
    * Displays the tag on the Thoughts visualizer view if present there.
    * 
    * @param tag
    *           the tag
    */
   private void revealTagInNavigator(Tag tag)
   {
      // Nothing happens unless the tagged pane exists and its root input is a ThoughtNode. Only
      // the root's direct children are searched, and the first TagNode with a matching tag id
      // wins.
      final TaggedViewerTab navigator = Activator.getDefault().getThoughtsNavigator().getTaggedPane();
      if (navigator != null)
      {
         final TreeViewer viewer = navigator.getViewer();
         Object rootNode = viewer.getInput();
         if (rootNode instanceof ThoughtNode)
         {
            for (ThoughtNode node : (List<ThoughtNode>) ((ThoughtNode) rootNode).getChildren())
            {
               if (node instanceof TagNode)
               {
                  TagNode tagNode = (TagNode) node;
                  if (tagNode.getTagId() == tag.getTagId())
                  {
                     // The node is expanded one level and the pane is brought forward; then the
                     // node is selected with reveal set to true, which scrolls it into view.
                     viewer.expandToLevel(tagNode, 1);
                     navigator.selectItem();
                     viewer.setSelection(new StructuredSelection(tagNode), true);
                     break;
                  }
               }
            }
         }
      }
   }

   /**
    * Loads the tags for this thought.
    * 
    * @return a list of model objects
    */
   private List loadTags()
   {
      List result = new ArrayList();
      try
      {
         // The DAO is looked up by class from DaoService. A ThoughtDataException is reported
         // through ErrorDialogs, and the empty list is returned instead.
         TagDao dao = (TagDao) DaoService.getDao(TagDao.class);
         result = dao.getTagsForThought(thought.getId());
      }
      catch (ThoughtDataException e)
      {
         ErrorDialogs.logError("DB-Error", "Can't retrieve tags!", e, true);
      }

      return result;
   }

   /**
    * Creates the tool bar with actions.
    * 
    * @param section
    *           the section to use
    * @return the tool bar
    */
   private ToolBar createToolBar(Section section)
   {

      ToolBarManager manager = new ToolBarManager(SWT.FLAT);
      ToolBar toolBar = manager.createControl(section);

      // The toolbar action reuses the edit icon and tooltip from the empty-state icon and runs the
      // same editTags path.
      ImageDescriptor imgDescriptor = Activator.getImageDescriptor("icons/apps/tag_blue_edit.png");
      Action editTagsAction = new Action(editTagsTooltip, imgDescriptor)
      {
         @Override
         public void run()
         {
            editTags();
         }
      };
      manager.add(editTagsAction);
      manager.update(true);

      return toolBar;
   }

   /**
    * Hides a label.
    * 
    * @param label
    *           the label to hide
    */
   protected void hideLabel(Label label)
   {
      // The label must be one created by this section. An icon key hides its mapped name label,
      // and any other label hides the icon stored in its data, which must be non-null.
      if (tagLabels.containsKey(label))
      {
         ((Label) tagLabels.get(label)).setVisible(false);
      }
      else
      {
         ((Label) label.getData()).setVisible(false);
      }
      label.setVisible(false);
   }

   /**
    * Opens the editor for the tags.
    */
   final void editTags()
   {
      // Unlicensed users get a SorryDialog on the client's shell instead of the editor. The
      // handler is executed with a null event.
      if (LicenseChecker.isLicensed())
      {
         EditTagsHandler handler = new EditTagsHandler();
         handler.execute(null);
      }
      else
      {
         new SorryDialog(client.getShell()).open();
      }
   }

}
