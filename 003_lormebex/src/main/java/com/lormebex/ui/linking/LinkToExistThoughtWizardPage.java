/*
 * Wizard page for linking to an existing thought. The user types link text into searchText and
 * picks a thought from a filtered tree; the picked Thought is kept as the widget data of
 * linkedThoughtText. ThoughtTreePanel receives both text fields, and the modify, key and
 * double-click listeners recompute completion from them. Completion needs both a stored thought
 * and non-empty link text, and getSelectedLink builds the URL from that thought's id. An initial
 * link in thought-link form is resolved from the database so that its thought starts out selected.
 */
package com.lormebex.ui.linking;

import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.resources.ColorCache;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.navigator.sorter.NameFilter;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class LinkToExistThoughtWizardPage extends WizardPage {

	public static final String PAGE_NAME = "link-to-exist-thought-wizard-page";

	/**
	 * Holds the link text, which must be non-empty for the page to complete.
	 */
	Text searchText;
	/**
	 * Its text filters the tree, and its widget data holds the chosen Thought, or null when none
	 * is chosen.
	 */
	Text linkedThoughtText;
	private String initialText;
	private String initialLink;

	TreeViewer thoughtTree;
	/**
	 * Added to the tree in createControl; LinkSearchKeyListener sets its filter text from
	 * linkedThoughtText.
	 */
	final NameFilter thoughtFilter;

	/**
	 * initialText and initialLink may be null; getInitialText and resolveInitialLink turn null
	 * into "".
	 */
	protected LinkToExistThoughtWizardPage(String pageName, String title,
			ImageDescriptor titleImage, String initialText, String initialLink) {
		super(pageName, title, titleImage);
		this.initialText = initialText;
		this.initialLink = initialLink;
		thoughtFilter = new NameFilter();
	}

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		composite.setLayout(layout);

		// label for the link text
		Label searchTextLabel = new Label(composite, SWT.NONE);
		searchTextLabel.setText(Messages.LinkToExistThoughtWizardPage_0);
		searchTextLabel.setLayoutData(new GridData());

		// text of the link
		searchText = new Text(composite, SWT.SINGLE | SWT.BORDER | SWT.LEFT);
		searchText.addListener(SWT.Modify, new SearchTextListener(this));
		GridData searchTextData = new GridData();
		searchTextData.horizontalAlignment = GridData.FILL;
		searchTextData.grabExcessHorizontalSpace = true;
		searchTextData.horizontalSpan = 1;
		searchTextData.horizontalIndent = 2;
		searchText.setLayoutData(searchTextData);
		searchText.setFont(UiHelper.getSizedFont(parent, 10));
		// The Modify listener is attached first, so this setText already runs SearchTextListener.
		searchText.setText(getInitialText());

		// label for existing link selection
		Label linkedThoughtLabel = new Label(composite, SWT.NONE);
		linkedThoughtLabel.setText(Messages.LinkToExistThoughtWizardPage_1);
		linkedThoughtLabel.setLayoutData(new GridData());

		// typing filters the tree; the selected thought is kept as widget data
		linkedThoughtText = new Text(composite, SWT.SINGLE | SWT.BORDER
				| SWT.LEFT);
		GridData linkedThoughtData = new GridData();
		linkedThoughtData.horizontalAlignment = GridData.FILL;
		linkedThoughtData.grabExcessHorizontalSpace = true;
		linkedThoughtData.horizontalSpan = 1;
		linkedThoughtData.horizontalIndent = 2;
		linkedThoughtText.setLayoutData(linkedThoughtData);
		linkedThoughtText.setFont(UiHelper.getSizedFont(parent, 10));
		// resolveInitialLink may store a Thought as widget data, so it must run after
		// linkedThoughtText exists.
		linkedThoughtText.setText(resolveInitialLink());
		linkedThoughtText.addKeyListener(new LinkSearchKeyListener(this));

		// spacer label
		Label spacerLabel = new Label(composite, SWT.NONE);
		spacerLabel.setText("");
		GridData spacerData = new GridData();
		spacerData.verticalAlignment = SWT.BEGINNING;
		spacerLabel.setLayoutData(spacerData);

		// If the database cannot be read, the error is logged and the page shows without a tree;
		// thoughtTree then stays null if getViewer was not reached.
		try {
			ScrolledComposite scrolledComposite = new ScrolledComposite(
					composite, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
			scrolledComposite.setAlwaysShowScrollBars(false);
			// White background taken from the shared ColorCache.
			Color bgColor = ColorCache.getInstance().getColor(255, 255, 255);
			scrolledComposite.setBackground(bgColor);
			scrolledComposite.setExpandHorizontal(true);
			scrolledComposite.setExpandVertical(true);

			GridData scrolledData = new GridData();
			scrolledData.horizontalAlignment = GridData.FILL;
			scrolledData.verticalAlignment = GridData.FILL;
			scrolledData.grabExcessHorizontalSpace = true;
			scrolledData.grabExcessVerticalSpace = true;
			scrolledData.horizontalSpan = 1;
			scrolledData.horizontalIndent = 2;
			scrolledComposite.setLayoutData(scrolledData);

			Composite thoughtComposite = new Composite(scrolledComposite,
					SWT.NONE);
			GridLayout thoughtGrid = new GridLayout(1, false);
			thoughtGrid.marginHeight = 0;
			thoughtGrid.marginWidth = 0;
			thoughtGrid.verticalSpacing = 1;
			thoughtComposite.setLayout(thoughtGrid);
			ThoughtTreePanel thoughtTreePanel = new ThoughtTreePanel(
					thoughtComposite, linkedThoughtText, searchText);
			thoughtTreePanel.createViewer();
			thoughtTree = thoughtTreePanel.getViewer();
			thoughtTree.addFilter(thoughtFilter);
			thoughtTree.addDoubleClickListener(new ThoughtDoubleClickListener(
					this));
			// With expandHorizontal and expandVertical set, the tree composite fills the scrolled
			// area.
			scrolledComposite.setContent(thoughtComposite);

		} catch (ThoughtDataException e) {
			LogHelper.logError("Can't access DB to create thought tree.", e);
		}

		setControl(composite);
	}

	/**
	 * hasSelectedThought runs first and short-circuits, so its error shows while no thought is
	 * picked; hasSearchText only runs, and sets or clears its own message, once a thought is
	 * stored.
	 */
	@Override
	public boolean isPageComplete() {
		// needs a selected thought and link text
		if (hasSelectedThought() && hasSearchText()) {
			return true;
		}
		return false;
	}

	/**
	 * Always false, so Next stays disabled on this page.
	 */
	public boolean canFlipToNextPage() {
		return false;
	}

	// title of the selected thought, or empty if none is selected
	final String getSelectedTitle() {
		String selectedTitle = "";
		if (linkedThoughtText != null
				&& linkedThoughtText.getData() instanceof Thought) {
			selectedTitle = ((Thought) linkedThoughtText.getData()).getTitle();
		}
		return selectedTitle;
	}

	/**
	 * Has a side effect: it clears the page error message or sets the "no thought selected" one.
	 */
	private boolean hasSelectedThought() {
		boolean result = false;
		if (linkedThoughtText != null && linkedThoughtText.getData() != null) {
			result = true;
			setErrorMessage(null);
		} else {
			setErrorMessage(Messages.LinkToExistThoughtWizardPage_2);
		}
		return result;
	}

	/**
	 * Has a side effect: it clears the error message or sets the "missing link text" one.
	 */
	private boolean hasSearchText() {
		boolean result = false;
		if (searchText != null && searchText.getText().length() > 0) {
			result = true;
			setErrorMessage(null);
		} else {
			setErrorMessage(Messages.LinkToExistThoughtWizardPage_3);
		}
		return result;
	}

	private String getInitialText() {
		String text;
		if (initialText != null) {
			text = initialText;
		} else {
			text = "";
		}
		return text;
	}

	/**
	 * Null gives "". A link with the thought prefix has its remaining text parsed as a Long id and
	 * loaded, e.g. a trailing "42" loads thought 42; a missing or trashed thought gives "", and a
	 * live one is stored as widget data and shows its title. Any other link is shown as it is. Any
	 * exception, such as a non-numeric id, is logged and gives "".
	 */
	private String resolveInitialLink() {
		String displayText;
		if (initialLink != null) {
			if (initialLink.startsWith("http://notes.example/open?id=")) {
				// attempt to retrieve id
				try {
					Long thoughtId = Long.valueOf(initialLink.substring(
							"http://notes.example/open?id=".length(),
							initialLink.length()));
					Thought thought = DaoProvider.getThoughtDao().getThought(
							thoughtId);
					if (thought == null
							|| thought.getState() == ThoughtState.TRASH
									.getValue()) {
						// thought is no longer viable
						displayText = "";
					} else {
						// mimic selection
						linkedThoughtText.setData(thought);
						setPageComplete(isPageComplete());
						// During createControl there may be no current page yet, so buttons are
						// updated only when one exists.
						if (getContainer().getCurrentPage() != null) {
							getWizard().getContainer().updateButtons();
						}
						displayText = thought.getTitle();
					}
				} catch (Exception e) {
					// some problem, such as incorrect id
					LogHelper.logError("Can't retrieve thought id", e);
					displayText = "";
				}
			} else {
				// non-thought link
				displayText = initialLink;
			}
		} else {
			displayText = "";
		}

		return displayText;
	}

	/**
	 * Null before createControl has built the field.
	 */
	public String getSearchText() {
		if (searchText != null) {
			return searchText.getText();
		}
		return null;
	}

	/**
	 * Null unless the widget data is a Thought; e.g. a stored thought with id 42 yields
	 * UiHelper.createThoughtUrl(42).
	 */
	public String getSelectedLink() {
		String link = null;
		if (linkedThoughtText != null
				&& linkedThoughtText.getData() instanceof Thought) {
			Long id = ((Thought) linkedThoughtText.getData()).getId();
			link = UiHelper.createThoughtUrl(id);
		}
		return link;
	}
}
