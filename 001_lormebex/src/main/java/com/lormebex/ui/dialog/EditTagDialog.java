/*
 * Tag editor. A multi-line text field holds a comma-separated tag list, and below it every tag
 * returned by TagDao is shown as an icon label plus a text label in a scrollable grid. Pressing an
 * icon label calls appendTag through TagLabelMouseListener. removeTag rebuilds the field without a
 * given tag, and the text labels carry a TagMouseListener. On OK the edited text is kept only if
 * it differs from the original after trimming; getTags then splits the kept text into a set of
 * unique trimmed names.
 */
package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.DaoService;
import com.lormebex.data.dao.TagDao;
import com.lormebex.data.model.Tag;
import com.lormebex.cache.ImageCache;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.ui.actions.UiHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
   This dialog allows a set of tags to be edited.
**/
public class EditTagDialog extends AbstractStandardDialog {
	/**
	 * Used with escapedNewlineRegex by parseTags to turn line breaks inside a tag name into single
	 * spaces.
	 */
	private static final String newline = "\n";
	/**
	 * The Java literal "\\n" is the regex \n, which matches a newline character.
	 */
	private static final String escapedNewlineRegex = "\\n";
	private static final String space = " ";
	/**
	 * Starts as the tags passed in. After closing it holds the text that getTags parses, or null
	 * when a button other than OK was pressed.
	 */
	private String tagsText;
	private Text tagsField;
	/**
	 * Kept unchanged for comparison on OK, so an untouched field keeps the caller's original
	 * string.
	 */
	private String originalText;

	public EditTagDialog(Shell parentShell, int width, int height, String title, String tags) {
		super(parentShell, width, height, title);
		
		this.tagsText = tags;
		this.originalText = tags;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite content = (Composite) super.createDialogArea(parent);
			
		FormLayout layout = new FormLayout();
		layout.marginTop = 15;
		content.setLayout(layout);			

		FormData formData = new FormData();
		formData.left = new FormAttachment(content, 15);
		Label label = new Label(content, SWT.WRAP);
		label.setText(Messages.EditTagDialog_0);
		label.setLayoutData(formData);
		label.setFont(parent.getFont());
		
		FormData textData = new FormData();
		textData.left = new FormAttachment(content, 15);
		textData.top = new FormAttachment(label, 10);
		// computeWidth returns 480 in compact layout and 495 otherwise.
		textData.width = computeWidth();
		textData.height = 50;
		tagsField = new Text(content, SWT.BORDER | SWT.WRAP);
		tagsField.setText(tagsText);
		tagsField.setLayoutData(textData);
		tagsField.setFocus();
			
		FormData divideData = new FormData();
		divideData.left = new FormAttachment(content, 15);
		divideData.top = new FormAttachment(tagsField, 10);
		Label dividerLabel = new Label(content, SWT.NONE);
		dividerLabel.setText(Messages.EditTagDialog_1);
		dividerLabel.setLayoutData(divideData);
		
		FormData tagData = new FormData();
		tagData.left = new FormAttachment(content, 15);
		tagData.top = new FormAttachment(dividerLabel, 10);
		tagData.width = 495;
		tagData.height = 200;
		// Fixed 495 by 200 holder with a FillLayout, so the ScrolledComposite fills it and scrolls
		// when the tag grid is larger.
		Composite composite = new Composite(content, SWT.NONE);
		composite.setLayoutData(tagData);
		composite.setLayout(new FillLayout());
		ScrolledComposite scrolledComp = new ScrolledComposite(composite,
				SWT.H_SCROLL | SWT.V_SCROLL);
		scrolledComp.setVisible(true);
		scrolledComp.setAlwaysShowScrollBars(false);
		Composite listHolder = new Composite(scrolledComp, SWT.NONE);
		// Six columns with two labels per tag (icon, then name) give three tags per row.
		GridLayout gl = new GridLayout(6, false);
		gl.marginLeft = 10;
		gl.marginTop = 10;
		gl.marginRight = 10;
		gl.marginBottom = 10;
		gl.verticalSpacing = 10;
		listHolder.setLayout(gl);
		listHolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		List<Tag> tags;
		try {
			TagDao tagDao = (TagDao) DaoService.getDao(TagDao.class);
			tags = tagDao.getAll();
			addTagLabels(listHolder, tags);
			// Preferred size of the grid plus a small extra height of two pixels for every three
			// tags, using integer division. E.g. 10 tags add (10 / 3) * 2 = 6 pixels.
			Point point = listHolder.computeSize(-1, -1);
			//add extra height depending on the number of tags
			point.y = point.y + ((tags.size() / 3) * 2);
			listHolder.setSize(point);
			scrolledComp.setContent(listHolder);
			// With expansion off, the content keeps the size set above, and scroll bars appear
			// when it exceeds the visible area.
			scrolledComp.setMinSize(495, 190);
			scrolledComp.setExpandHorizontal(false);
			scrolledComp.setExpandVertical(false);
		}
		catch (ThoughtDataException e) {
			// On a data error the failure is logged through ErrorDialogs and the dialog still
			// opens, with no tag list set as the scrolled content.
			ErrorDialogs.logError("DBError", "Can't retrive tags!", e, true);
		}
		
		return content;
	}
	
	private int computeWidth() {
		if (UiHelper.isCompactLayout()) {
			return 465 + 15;
		}
		else {
			return 480 + 15;
		}
	}

	private void addTagLabels(Composite composite, List<Tag> tags) {
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.horizontalIndent = 15;
		for (Tag tag : tags) {
			Label iconLabel = new Label(composite, SWT.NONE);
			iconLabel.setLayoutData(gridData);
			// Each label stores its Tag as widget data, and the mouse listeners read it back with
			// getData.
			iconLabel.setData(tag);
			Image icon = ImageCache.getInstance().getImage("icons/apps/tag_blue_add.png");
			iconLabel.setImage(icon);
			iconLabel.setToolTipText(Messages.EditTagDialog_2 + tag.getTagName());
			iconLabel.addMouseListener(new TagLabelMouseListener(this));
			
			Label textLabel = new Label(composite, SWT.NONE);
			textLabel.setText(tag.getTagName());
			textLabel.setData(tag);
			textLabel.setToolTipText(Messages.EditTagDialog_2 + tag.getTagName());
			textLabel.addMouseListener(new TagMouseListener(this));
		}
	}
	
	/**
	 * Adds a tag name to the field. An empty field gets just the name; a non-empty field gets ",
	 * name" unless the name is already one of the parsed entries. E.g. "work" plus tag home gives
	 * "work, home", while adding work again leaves "work" unchanged.
	 */
	void appendTag(Tag tag) {
		if ((tagsField != null) && (tag != null)) {
			String originalText = tagsField.getText();
			String append = "";
			if (originalText.length() > 0) {
				if (!containsTag(originalText, tag.getTagName())) {
					append = ", " + tag.getTagName();
				}
			}
			else {
				append = tag.getTagName();
			}
			String newText = originalText + append;
			tagsField.setText(newText);
		}
	}
	
	/**
	 * Rebuilds the field from its comma-separated entries. Each entry is trimmed, and empty
	 * entries plus every entry equal to the tag's name are dropped; the rest are joined with ", ".
	 * E.g. removing "a" from "a, b,, a " gives "b".
	 */
	void removeTag(Tag tag) {
		if ((tagsField != null) && (tag != null)) {
			String[] split = tagsField.getText().split(",");
			StringBuilder newText = new StringBuilder();
			for (int i = 0; i < split.length; i++) {
				String trimTag = split[i].trim();
				if (trimTag.length() > 0 && !trimTag.equals(tag.getTagName())) {
					if (newText.length() > 0) {
						newText.append(", ");
					}
					newText.append(trimTag);
				}
			}
			tagsField.setText(newText.toString());
		}
	}
	
	/**
	 * Membership goes through parseTags, so names are compared after trimming and newline-to-space
	 * replacement, and the comparison is case-sensitive.
	 */
	private boolean containsTag(String textInput, String tagName) {
		boolean present = false;
		Set<String> tagSet = parseTags(textInput);
		if (tagSet.contains(tagName)) {
			present = true;
		}
		return present;
	}
	
	
	@Override
	protected void buttonPressed(int index) {
		// On OK the field text is stored trimmed, but only if it changed; otherwise tagsText stays
		// the original argument. Any other button sets it to null, so getTags returns an empty
		// set.
		if (index == IDialogConstants.OK_ID) {
			if (tagsField != null) {
				if (isModified()) {
					tagsText = tagsField.getText().trim();					
				}
			}
		}
		else {
			tagsText = null;
		}
		super.buttonPressed(index);
	}
	
	/**
	 * Compares trimmed texts, so adding only leading or trailing spaces does not count as a
	 * change.
	 */
	private boolean isModified() {
		boolean modified = false;
		String originalTrimmed = this.originalText.trim();
		if (!tagsField.getText().trim().equals(originalTrimmed)) {
			modified = true;
		}
		return modified;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		
		createButton(parent, IDialogConstants.OK_ID, Messages.EditTagDialog_4, true);
		createButton(parent, IDialogConstants.CANCEL_ID, Messages.CANCEL, false);
	}
	
	/**
	 * Called after dialog is closed.
	 * @return set of entered tags
	 */
	public Set getTags() {
		// Also usable before closing, when it parses the initial tags.
		return parseTags(this.tagsText);
	}
	
	/**
	 * Splits on commas and trims each part. A part containing a newline has it replaced by a space
	 * and is trimmed again; empty parts are dropped. The HashSet removes duplicates and keeps no
	 * order. Example: "a, b\nc, , a" yields {"a", "b c"}.
	 */
	private Set parseTags(String text) {
		Set<String> tagSet = new HashSet<String>();
		if ((text != null) && (text.length() > 0)) {
			String[] split = text.split(",");
			for (int i = 0; i < split.length; i++) {
				String trimTag = split[i].trim();
				
				if (trimTag.contains(newline)) {
					String replaced = trimTag.replaceAll(escapedNewlineRegex, space);
					trimTag = replaced.trim();
				}
				if (trimTag.length() > 0) {
					tagSet.add(trimTag);
				}
			}
		}
		return tagSet;		
	}
}
