/*
 * Shows the tags of one thought in a collapsible section and keeps that display in step with the
 * data store. buildContent loads the tags, builds a title with the tag count, adds an edit toolbar
 * and lays out an icon label and a name label for each tag. refresh disposes those labels and
 * loads the tags again. Double-clicking a tag icon reveals the tag in the navigator's tagged pane.
 * Editing goes through editTags, which runs the edit handler only when a license is present.
 */
package com.lormebex.ui.forms.task;

import com.lormebex.Activator;
import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.DaoService;
import com.lormebex.data.dao.TagDao;
import com.lormebex.data.model.Tag;
import com.lormebex.data.model.Thought;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.licensing.LicenseChecker;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.dialog.SorryDialog;
import com.lormebex.ui.handlers.thought.EditTagsHandler;
import com.lormebex.ui.navigator.model.TagNode;
import com.lormebex.ui.navigator.model.ThoughtNode;
import com.lormebex.ui.navigator.viewers.TaggedViewerTab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

@SuppressWarnings("unchecked")
public class TagSection extends AbstractSection {

	private static final String TITLE = Messages.TagSection_0;

	private Thought thought;
	
	/**
	 * Maps each icon label to its paired name label. When there are no tags, it maps the add icon
	 * to the message label instead. disposeTagLabels disposes both sides together.
	 */
	private Map tagLabels;

	private FormToolkit toolkit;

	private Composite tagComposite;
	
	private Section section;

	public TagSection(Thought thought, FormToolkit toolkit) {
		this.thought = thought;
		tagLabels = new HashMap();
		this.toolkit = toolkit;
	}
	
	@Override
	public void buildContent(Form form) {
		List tags = loadTags();
		section = new Section(form.getBody(), ExpandableComposite.TWISTIE | ExpandableComposite.TITLE_BAR);
		section.setText(buildTitle());
		section.setLayoutData(createFillLayoutData());
		styleSection(section);
		section.setTextClient(createToolBar(section));
		tagComposite = toolkit.createComposite(section);
		GridData compositeLayout = new GridData(GridData.FILL_BOTH);
		compositeLayout.heightHint = 100;
		// Eight columns with two labels per tag place four tags on each row.
		tagComposite.setLayout(new GridLayout(8, false));
		tagComposite.setLayoutData(compositeLayout);
		section.setRedraw(true);
		createTagLabels(tags);
		section.setClient(tagComposite);
	}
	
	private String buildTitle() {
		String title = Messages.TagSection_1;
		try {
			long tagCount = DaoProvider.getTagDao().getTagCount(thought.getId());
			if (tagCount > 0) {
				// For example, a count of 3 gives the title followed by " (3)", while a count of
				// zero leaves the title bare. A failed count query is logged and the bare title is
				// returned.
				title += " (" + String.valueOf(tagCount) + ")";
			}
		}
		catch (ThoughtDataException e) {
			LogHelper.logError("Can't get count of tags.", e);
		}
		return title;
	}
	
	public void refresh() {
		disposeTagLabels();
		createTagLabels(loadTags());
		section.setText(buildTitle());
		// Collapsing and re-expanding an open section makes it lay out the newly created labels; a
		// collapsed section stays collapsed.
		if (section.isExpanded()) {
			section.setExpanded(false);
			section.setExpanded(true);
		}
	}
	
	private void disposeTagLabels() {
		for (Iterator iterator = tagLabels.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry entry = (Map.Entry) iterator.next();
			((Label) entry.getKey()).dispose();
			((Label) entry.getValue()).dispose();
		}
		// Clearing the map keeps disposed labels from being disposed again on the next refresh.
		tagLabels.clear();
	}

	private void createTagLabels(List tags) {
		// The composite exists only after buildContent, so an earlier call just logs a warning.
		if (tagComposite == null) {
			LogHelper.logWarning("Section client is null, can't create tag icons!");
			return;
		}
		GridData tagLabelLayout = new GridData();
		tagLabelLayout.horizontalIndent = 5;
		if (tags.size() != 0) { 
			for (Iterator iterator = tags.iterator(); iterator.hasNext();) {
				Tag tag = (Tag) iterator.next();
				Label iconLabel = toolkit.createLabel(tagComposite, "", SWT.WRAP);
				iconLabel.setLayoutData(tagLabelLayout);
				iconLabel.setImage(com.lormebex.cache.ImageCache.getInstance().getImage("icons/apps/tag_orange.png"));
				iconLabel.setToolTipText(new StringBuilder(Messages.TagSection_4).append(tag.getTagName()).toString());
				iconLabel.addMouseListener(new TagRevealMouseListener(this, tag));
				Label nameLabel = toolkit.createLabel(tagComposite, tag.getTagName(), SWT.WRAP);
				// The name label keeps its icon label as data, so hideTag can find the icon when
				// given a name label.
				nameLabel.setData(iconLabel);
				nameLabel.setToolTipText(new StringBuilder(Messages.TagSection_5).append(tag.getTagName()).toString());
				nameLabel.addMouseListener(new TagNameMouseListener(this, tag));
				tagLabels.put(iconLabel, nameLabel);
			}
		} else {
			Label messageLabel = toolkit.createLabel(tagComposite, Messages.TagSection_2, SWT.WRAP);
			Label addIcon = toolkit.createLabel(tagComposite, "", SWT.WRAP);
			addIcon.setLayoutData(tagLabelLayout);
			addIcon.setImage(com.lormebex.cache.ImageCache.getInstance().getImage("icons/apps/tag_blue_edit.png"));
			addIcon.setToolTipText(TITLE);
			addIcon.addMouseListener(new EditTagsMouseListener(this));
			tagLabels.put(addIcon, messageLabel);
		}
	}
	
	void revealTag(Tag tag) {
		TaggedViewerTab tab = Activator.getDefault().getThoughtsNavigator().getTaggedPane();
		if (tab != null) {
			TreeViewer viewer = tab.getViewer();
			Object input = viewer.getInput();
			if (input instanceof ThoughtNode) {
				// Only the top-level children of the pane's root are searched. The first TagNode
				// with a matching id is expanded one level, its tab is selected, and the node is
				// selected and scrolled into view.
				for (ThoughtNode rootElement : (List<ThoughtNode>) ((ThoughtNode) input).getChildren()) {
					if (rootElement instanceof TagNode) {
						TagNode tagNode = (TagNode) rootElement;
						if (tagNode.getTagId() == tag.getTagId()) {
							viewer.expandToLevel(tagNode, 1);
							tab.selectItem();
							viewer.setSelection(new StructuredSelection(tagNode), true);
							break;
						}
					}
				}
			}
		}
	}

	private List loadTags() {
		List tags = new ArrayList();
		try {
			// If the query fails, the empty list stays in place, so the section shows the no-tags
			// message.
			tags = ((TagDao) DaoService.getDao(TagDao.class)).getTagsOfThought(thought.getId());
		}
		catch (ThoughtDataException e) {
			ErrorDialogs.showErrorWithLog("DB-Error", "Can't retrieve tags!", e, true);
		}
		return tags;
	}

	private ToolBar createToolBar(Section section) {
		ToolBarManager toolBarManager = new ToolBarManager(SWT.FLAT);
		ToolBar toolBar = toolBarManager.createControl(section);
		ImageDescriptor editDesc = Activator.getImageDescriptor("icons/apps/tag_blue_edit.png");
		toolBarManager.add(new EditTagsAction(this, TITLE, editDesc, section));
		toolBarManager.update(true);
		return toolBar;
	}

	protected void hideTag(Label label) {
		// An icon label is a map key, so its name label comes from the map. Any other label is
		// taken as a name label, and its icon comes from its data. Both labels end up hidden.
		if (tagLabels.containsKey(label)) {
			((Label) tagLabels.get(label)).setVisible(false);
		} else {
			((Label) label.getData()).setVisible(false);
		}
		label.setVisible(false);
	}

	final void editTags() throws ExecutionException {
		// Without a license, the edit handler never runs; a SorryDialog opens on the tag
		// composite's shell instead, so buildContent must have run first.
		if (LicenseChecker.isLicensed()) {
			new EditTagsHandler().execute(null);
		} else {
			new SorryDialog(tagComposite.getShell()).open();
		}
	}

}
