package com.lormebex.ui.actions;

import com.lormebex.Activator;
import com.lormebex.Messages;
import com.lormebex.StatusLineContribution;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.database.util.DateHelper;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.subthought.ProjectPriority;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.data.model.subthought.ThoughtProject;
import com.lormebex.data.model.subthought.ThoughtTask;
import com.lormebex.data.model.util.ModelHelper;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.export.version1.ExportThought;
import com.lormebex.resources.ColorCache;
import com.lormebex.cache.FontCache;
import com.lormebex.cache.ImageCache;
import com.lormebex.resources.ResourceKeys;
import com.lormebex.ui.editor.ThoughtEditorInput;
import com.lormebex.ui.navigator.ThoughtsNavigator;
import com.lormebex.ui.navigator.sorter.ColorSorter;
import com.lormebex.ui.navigator.sorter.CreateDateSorter;
import com.lormebex.ui.navigator.sorter.FreeHandSorter;
import com.lormebex.ui.navigator.sorter.LastViewDateSorter;
import com.lormebex.ui.navigator.sorter.ModificationDateSorter;
import com.lormebex.ui.navigator.sorter.NameSorter;
import com.lormebex.ui.navigator.sorter.SorterName;
import com.lormebex.ui.navigator.sorter.TagNameSorter;
import com.lormebex.ui.navigator.sorter.TopTagSorter;
import com.lormebex.ui.navigator.viewers.ThoughtViewerTab;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.util.Util;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.joda.time.Duration;

/**
 * UI Helper functions are here.
 */
public final class UiHelper {

	private static final int MAX_LABEL_WIDTH = 340;

	private static final String ELLIPSIS = "...";

	private UiHelper() {
	}

	/**
	 * Retrieves information about the current tabs editors dirty state.
	 * 
	 * @return true if dirty, false if not
	 */
	public static boolean isActiveEditorDirty() {
		IWorkbenchPage activePage = Activator.getDefault().getWorkbench()
				.getActiveWorkbenchWindow().getActivePage();
		if (activePage != null && activePage.getActiveEditor() != null
				&& activePage.getActiveEditor().isDirty()) {
			return true;
		}
		return false;
	}

	/**
	 * Retrieves styled text from current editor if there is one open an is of
	 * correct type.
	 * 
	 * @return styled text or null if none could be found
	 */
	public static StyledText getActiveStyledText() {
		StyledText styledText = null;
		IEditorPart activeEditor = getActiveEditor();
		if (activeEditor != null) {
			IEditorInput activeEditorInput = activeEditor.getEditorInput();
			if (activeEditorInput instanceof ThoughtEditorInput) {
				ThoughtEditorInput thoughtEditorInput = (ThoughtEditorInput) activeEditorInput;
				styledText = thoughtEditorInput.getStyledText();
			}
		}

		return styledText;
	}

	/**
	 * Returns the active IEditorPart found.
	 * 
	 * @return editor part or null if non active
	 */
	public static IEditorPart getActiveEditor() {
		IWorkbenchPage activePage = Activator.getDefault().getWorkbench()
				.getActiveWorkbenchWindow().getActivePage();
		if (activePage != null) {
			return activePage.getActiveEditor();
		}
		return null;
	}

	/**
	 * Gets the style range of this char - modifies start and length specific to
	 * this char.
	 * 
	 * @param styledText
	 *            which is active
	 * @param caretOffset
	 *            of current active editor
	 * @return style range that was modifies for this char
	 */
	public static StyleRange getCharStyleRange(final StyledText styledText,
			final int caretOffset) {
		StyleRange styleRange = styledText.getStyleRangeAtOffset(caretOffset);
		if (styleRange != null) {
			StyleRange clone = (StyleRange) styleRange.clone();
			clone.start = caretOffset;
			clone.length = 1;
			return clone;
		}
		StyleRange newStyleRange = new StyleRange(caretOffset, 1, null, null,
				SWT.NORMAL);
		Font font = FontCache.getInstance().getDefaultFont();
		newStyleRange.font = font;
		return newStyleRange;
	}

	/**
	 * Gets the active shell.
	 * 
	 * @return shell or null if could not be found
	 */
	public static Shell getActiveShell() {
		if (Activator.getDefault().getWorkbench()
				.getActiveWorkbenchWindow() == null) {

			final List list = new ArrayList();
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					Shell[] shells = Display.getDefault().getShells();
					for (int i = 0; i < shells.length; i++) {
						if (shells[i].isFocusControl()) {
							list.add(shells[i]);
						}
					}
				}
			});
			if (list.size() == 1) {
				return (Shell) list.get(0);
			}
			LogHelper.log("Can't retieve shell!");
			return null;
		}

		Shell shell= Activator.getDefault().getWorkbench()
				.getActiveWorkbenchWindow().getShell();
		if (shell == null){
			LogHelper.log("Shell is null!");
		}
		return shell;
	}
	
	/**
	 * Retrieves the correct display - for SWT stuff.
	 * @return display of repository workbench
	 */
	public static Display getDisplay2() {
		return Activator.getDefault().getWorkbench().getDisplay();
	}


	/**
	 * Very handy method to print a Stacktrace to a String.
	 * 
	 * @param t
	 *            throwable exception
	 * @return text representation of stacktrace
	 */
	public static String stackTraceToString(final Throwable t) {
		String summary = "null";

		if (t != null) {

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			PrintStream ps = new PrintStream(baos);
			t.printStackTrace(ps);
			ps.close();

			String text = new String(baos.toByteArray());
			summary = "\n" + text;
		}

		return summary;
	}

	/**
	 * Opens a given thought in its editor without blocking any UI Thread can
	 * call this.
	 * 
	 * @param thought
	 *            - belonging to this thought
	 * @return associated thought with thought ID set
	 */
	public static Thought openThoughtEditorAsync(final Thought thought) {
		IWorkbenchWindow winActive = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow();
		assert (thought != null) : "Thought is null and can't open in an editor!";
		Thought savedThought = ModelHelper.saveThought(thought);

		Display.getDefault().asyncExec(
				new OpenThoughtEditorTask(winActive, savedThought));

		return savedThought;
	}

	/**
	 * Opens a given thought in its editor.
	 * 
	 * @param thought
	 *            - belonging to this thought
	 * @return associated thought with thought ID set
	 */
	public static Thought openThoughtEditor(final Thought thought) {
		IWorkbenchWindow winActive = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow();
		assert (thought != null) : "Thought is null and can't open in an editor!";
		Thought savedThought = ModelHelper.saveThought(thought);
		IWorkbenchPage page = winActive.getActivePage();
		try {
			page
					.openEditor(
							new ThoughtEditorInput(savedThought.getTitle(),
									savedThought.getId(), ThoughtState
											.getThoughtState(savedThought
													.getState())),
							"com.lormebex.editor.ThoughtEditor", true);
		} catch (PartInitException e) {
			ErrorDialogs.showErrorWithLog(Messages.UiHelper_4, 
					Messages.UiHelper_5, e, true);
		} catch (ThoughtDataException e) {
			ErrorDialogs.showErrorWithLog(Messages.UiHelper_6, 
					Messages.UiHelper_7, e, true);
		}
		return savedThought;
	}

	/**
	 * Sets a status line info.
	 * 
	 * @param statusMgr
	 *            to be changed
	 * @param thoughtInfoText
	 *            own text
	 * @param imageLocation
	 *            image name to be found in the image registry
	 */
	public static void setStatusLineInfo(final IStatusLineManager statusMgr,
			final String thoughtInfoText, final String imageLocation) {
		
		IContributionItem firstItem = statusMgr
				.find("thoughtInfoStatusLine");
		if (firstItem instanceof StatusLineContribution) {
			StatusLineContribution statusLineContribution = (StatusLineContribution) firstItem;
			if (thoughtInfoText == null || thoughtInfoText.length() == 0) {
				statusLineContribution.setText("");
			} else {
				statusLineContribution.setText(thoughtInfoText);
				if (imageLocation != null) {
					statusLineContribution.setImage(ImageCache.getInstance()
							.getImage(imageLocation));
				}
			}
		}
	}

	/**
	 * Retrieves a string for given string information.
	 * 
	 * @param thought
	 *            - belonging to this thought or null
	 * @return formatted String
	 */
	public static String getThoughtInfoText(final Thought thought) {
		StringBuffer buf = new StringBuffer();
		final String textSpace = " ";
		if (thought != null) {
			Date date = thought.getCreatedDate();
			long views = thought.getViewCounter();
			buf.append(Messages.UiHelper_8);
			buf.append(DateFormatUtils.formatDateTimeShort(date));
			buf.append(textSpace);
			final String TEXT_DASH = "";
			String viewsText = TEXT_DASH;
			if (views > 1) {
				viewsText = NLS.bind(Messages.UiHelper_9_times, 
						String.valueOf(views));
			} else {
				viewsText = NLS.bind(Messages.UiHelper_9, 
						String.valueOf(views));
			}
			buf.append(viewsText);
		}
		return buf.toString();
	}

	/**
	 * Very useful method to log the StyledText ranges - do not use for big
	 * amounts of data.
	 * 
	 * @param stext
	 *            styled text to print the styles for
	 */
	public static void logStyleRanges(StyledText stext) {
		for (int i = 0; i < stext.getCharCount(); i++) {
			StyleRange styleRangeAtOffset = stext.getStyleRangeAtOffset(i);

			String charText = stext.getText(i, i);

			if (styleRangeAtOffset != null) {
				LogHelper.log(charText + " - " + styleRangeAtOffset.toString());
			} else {
				LogHelper.log(charText + " - " + null);
			}
		}

	}

	public static boolean isIndexInRange(int index, int charCount) {
		boolean inRange = true;
		if (index < 0) {
			inRange = false;
		} else if (index >= charCount) {
			inRange = false;
		}
		return inRange;
	}

	/**
	 * Gets a cached font of the given size, reduced on Windows.
	 * 
	 * @param control
	 *            - to retrieve font of
	 * @param fontSize
	 *            - requested font size
	 * @return based on given font a version with the requested size
	 */
	public static Font getSizedFont(final Control control, final int fontSize) {
		int usedFontSize = fontSize;
		if (isWindows()) {
			if (usedFontSize >= 4) {
				usedFontSize = usedFontSize - 2;
			}
		}
		Font currentFont = control.getFont();
		if (currentFont != null && currentFont.getFontData()[0] != null) {
			FontData fontData = currentFont.getFontData()[0];
			return FontCache.getInstance().getFont(fontData.getName(),
					fontData.getStyle(), usedFontSize);
		}
		return null;
	}

	/**
	 * Gets a cached bold font.
	 * 
	 * @param control
	 *            - to retrieve font of
	 * @return based on given font bold version
	 */
	public static Font getBoldFont(final Control control) {
		Font currentFont = control.getFont();
		if (currentFont != null && currentFont.getFontData()[0] != null) {
			FontData fontData = currentFont.getFontData()[0];
			return FontCache.getInstance().getFont(fontData.getName(),
					SWT.BOLD, fontData.getHeight());
		}
		return null;
	}

	/**
	 * Retrieves the line height of a text widget based on its font, or a
	 * default height.
	 * 
	 * @param txt text widget
	 * @return text height
	 */
	public static int getTextLineHeight(Text txt) {
		final int HEIGHT_OFFSET = 10;
		final int DEFAULT_HEIGHT = 20;
		int textHeight = DEFAULT_HEIGHT;
		if (txt != null) {
			FontData fontdata[] = txt.getFont().getFontData();
			if (fontdata != null  && fontdata.length >= 1) {
				textHeight = fontdata[0].getHeight() + HEIGHT_OFFSET;
			}
		}
		return textHeight;
	}

	/**
	 * Retrieves the image for given thought.
	 * 
	 * @param thought
	 *            - given thought with valid data
	 * @return associated image
	 */
	public static Image getThoughtImage(final Thought thought) {
		Image invalidImage = ImageCache.getInstance().getImage(
				"icons/items/page.png");
		if (thought == null) {
			return invalidImage;
		}
		try {
			invalidImage = getThoughtImageWithStatus(ThoughtType
					.getThoughtType(thought.getType()), null, ThoughtState
					.getThoughtState(thought.getState()),
					getPriorityOf(thought), getProjectStateOf(thought));
		} catch (ThoughtDataException e) {
			LogHelper.logError("Can't retrieve thought image!", e);
		}
		return invalidImage;
	}

	/**
	 * Retrieves the image for given thought type.
	 * 
	 * @param type
	 *            - ThoughtType
	 * @param state
	 *            of thought to display special mobile icon
	 * @return associated image
	 */
	public static Image getThoughtTypeImage(final ThoughtType type,
			final ThoughtState state) {
		ImageCache registry = ImageCache.getInstance();
		Image retImg = null;
		if (type == ThoughtType.THOUGHT && state != ThoughtState.MOBILE) {
			retImg = registry.getImage("icons/items/page.png");
		} else if (type == ThoughtType.THOUGHT && state == ThoughtState.MOBILE) {
			retImg = registry.getImage("icons/apps/page_green.png");

		} else if (type == ThoughtType.PROJECT) {
			retImg = registry.getImage("icons/items/report.png");
		} else if (type == ThoughtType.TASK) {
			retImg = registry.getImage("icons/items/note.png");
		} else if (type == ThoughtType.EVENT) {
			retImg = registry.getImage("icons/items/calendar.png");
		} else if (type == ThoughtType.CONTACT) {
			retImg = registry.getImage("icons/items/vcard.png");
		} else if (type == ThoughtType.TAG) {
			retImg = registry.getImage("icons/apps/tag_orange.png");
		} else if (type == ThoughtType.TWEETS) {
			retImg = registry.getImage("icons/items/tweets.png");
		} else {
			retImg = registry.getImage("icons/items/page.png");
		}

		return retImg;
	}

	/**
	 * Retrieves the image for given thought type.
	 * 
	 * @param type
	 *            - ThoughtType
	 * @param color
	 *            of thought
	 * @param state
	 *            of thought to display special mobile icon
	 * @return associated image
	 */
	public static Image getThoughtTypeImageColored(final ThoughtType type,
			final Color color, final ThoughtState state) {
		ImageCache registry = ImageCache.getInstance();
		Image retImg = null;
		if (isGreyedColor(color)) {
			if (type == ThoughtType.THOUGHT) {
				retImg = registry.getImage("icons/items/page_grey.png");
			} else if (type == ThoughtType.PROJECT) {
				retImg = registry
						.getImage("icons/items/report_grey.png");
			} else if (type == ThoughtType.TASK) {
				retImg = registry.getImage("icons/items/note_grey.png");
			} else if (type == ThoughtType.EVENT) {
				retImg = registry
						.getImage("icons/items/calendar_grey.png");
			} else if (type == ThoughtType.CONTACT) {
				retImg = registry.getImage("icons/items/vcard_grey.png");
			} else if (type == ThoughtType.TAG) {
				retImg = registry.getImage("icons/apps/tag_orange.png");
			} else if (type == ThoughtType.TWEETS) {
				retImg = registry.getImage("icons/items/tweets.png");
			} else {
				retImg = registry.getImage("icons/items/page.png");
			}
		} else {
			retImg = getThoughtTypeImage(type, state);
		}
		return retImg;
	}

	/**
	 * Retrieves the image for given thought type.
	 * 
	 * @param type
	 *            - ThoughtType
	 * @param color
	 *            of thought
	 * @param state
	 *            of thought
	 * @param priority
	 *            of thought - project thoughts can also have this state
	 * @param projectState
	 *            project thoughts can also have this state
	 * @return associated image
	 */
	public static Image getThoughtImageWithStatus(final ThoughtType type,
			final Color color, final ThoughtState state,
			ProjectPriority priority, ProjectState projectState) {
		ImageCache registry = ImageCache.getInstance();
		Image retImg = null;
		if (type == ThoughtType.TASK && projectState != null
				&& priority != null) {
			if (isGreyedColor(color)) {

				if (projectState == ProjectState.IN_PROGRESS
						&& priority == ProjectPriority.A) {
					retImg = registry
							.getImage("icons/items/note_go_high_grey.png");
				} else if (projectState == ProjectState.IN_PROGRESS
						&& priority != ProjectPriority.A) {
					retImg = registry
							.getImage("icons/items/note_go_grey.png");
				} else if (projectState != ProjectState.IN_PROGRESS
						&& projectState != ProjectState.CLOSED
						&& priority == ProjectPriority.A) {
					retImg = registry
							.getImage("icons/items/note_high_grey.png");
				} else if (projectState == ProjectState.CLOSED
						&& priority == ProjectPriority.A) {
					retImg = registry
							.getImage("icons/items/note_done_high_grey.png");
				} else if (projectState == ProjectState.CLOSED
						&& priority != ProjectPriority.A) {
					retImg = registry
							.getImage("icons/items/note_done_grey.png");
				} else {
					retImg = registry.getImage("icons/items/note_grey.png");
				}
			} else {
				if (projectState == ProjectState.IN_PROGRESS
						&& priority == ProjectPriority.A) {
					retImg = registry.getImage("icons/items/note_go_high.png");
				} else if (projectState == ProjectState.IN_PROGRESS
						&& priority != ProjectPriority.A) {
					retImg = registry.getImage("icons/items/note_go.png");
				} else if (projectState != ProjectState.IN_PROGRESS
						&& projectState != ProjectState.CLOSED
						&& priority == ProjectPriority.A) {
					retImg = registry.getImage("icons/items/note_high.png");
				} else if (projectState == ProjectState.CLOSED
						&& priority == ProjectPriority.A) {
					retImg = registry
							.getImage("icons/items/note_done_high.png");
				} else if (projectState == ProjectState.CLOSED
						&& priority != ProjectPriority.A) {
					retImg = registry.getImage("icons/items/note_done.png");
				} else {
					retImg = registry.getImage("icons/items/note.png");
				}
			}
		} else if (type == ThoughtType.PROJECT && projectState != null
				&& priority != null) {
			if (isGreyedColor(color)) {

				if (projectState == ProjectState.IN_PROGRESS
						&& priority == ProjectPriority.A) {
					retImg = registry
							.getImage("icons/items/report_go_high_grey.png");
				} else if (projectState == ProjectState.IN_PROGRESS
						&& priority != ProjectPriority.A) {
					retImg = registry
							.getImage("icons/items/report_go_grey.png");
				} else if (projectState != ProjectState.IN_PROGRESS
						&& projectState != ProjectState.CLOSED
						&& priority == ProjectPriority.A) {
					retImg = registry
							.getImage("icons/items/report_high_grey.png");
				} else if (projectState == ProjectState.CLOSED
						&& priority == ProjectPriority.A) {
					retImg = registry
							.getImage("icons/items/report_done_high_grey.png");
				} else if (projectState == ProjectState.CLOSED
						&& priority != ProjectPriority.A) {
					retImg = registry
							.getImage("icons/items/report_done_grey.png");
				} else {
					retImg = registry.getImage("icons/items/report_grey.png");
				}
			} else {
				if (projectState == ProjectState.IN_PROGRESS
						&& priority == ProjectPriority.A) {
					retImg = registry
							.getImage("icons/items/report_go_high.png");
				} else if (projectState == ProjectState.IN_PROGRESS
						&& priority != ProjectPriority.A) {
					retImg = registry
							.getImage("icons/items/report_go.png");
				} else if (projectState != ProjectState.IN_PROGRESS
						&& projectState != ProjectState.CLOSED
						&& priority == ProjectPriority.A) {
					retImg = registry
							.getImage("icons/items/report_high.png");
				} else if (projectState == ProjectState.CLOSED
						&& priority == ProjectPriority.A) {
					retImg = registry
							.getImage("icons/items/report_done_high.png");
				} else if (projectState == ProjectState.CLOSED
						&& priority != ProjectPriority.A) {
					retImg = registry
							.getImage("icons/items/report_done.png");
				} else {
					retImg = registry.getImage("icons/items/report.png");
				}
			}
		} else {
			if (isGreyedColor(color)) {
				if (type == ThoughtType.THOUGHT) {
					retImg = registry
							.getImage("icons/items/page_grey.png");
				} else if (type == ThoughtType.PROJECT) {
					retImg = registry
							.getImage("icons/items/report_grey.png");
				} else if (type == ThoughtType.TASK) {
					retImg = registry
							.getImage("icons/items/note_grey.png");
				} else if (type == ThoughtType.EVENT) {
					retImg = registry
							.getImage("icons/items/calendar_grey.png");
				} else if (type == ThoughtType.CONTACT) {
					retImg = registry
							.getImage("icons/items/vcard_grey.png");
				} else if (type == ThoughtType.TAG) {
					retImg = registry
							.getImage("icons/apps/tag_orange.png");
				} else if (type == ThoughtType.TWEETS) {
					retImg = registry.getImage("icons/items/tweets.png");
				} else {
					retImg = registry.getImage("icons/items/page.png");
				}
			} else {
				retImg = getThoughtTypeImage(type, state);
			}
		}
		return retImg;
	}

	private static boolean isGreyedColor(final Color color) {
		boolean hasGreyColor = false;
		if (color != null
				&& color.equals(ColorCache.getInstance().getColorByName(
						ResourceKeys.RED_KEY))) {
			hasGreyColor = true;
		}
		return hasGreyColor;
	}

	/**
	 * Retrieves the thought color for painting purposes.
	 * 
	 * @param thought
	 *            - to retrieve data for
	 * @return color from color cache
	 */
	public static Color getThoughtColor(final Thought thought) {
		if (thought == null) {
			throw new IllegalArgumentException(
					"Given thought is null, can't retrieve color!");
		}
		Color thoughtColor = ColorCache.getInstance().getColor(
				thought.getMarkerRedColor(), thought.getMarkerGreenColor(),
				thought.getMarkerBlueColor());
		return thoughtColor;
	}

	/**
	 * Sets the current active position - be sure to use for calling thread the
	 * same thread which created the SWT.
	 * 
	 * @param caretPosition
	 *            offset position for the caret
	 * @param performAsync
	 *            true to use display Async Exec, else direct set
	 * @param styledText
	 *            which is being changed
	 */
	public static void setCaretPosition(final int caretPosition,
			boolean performAsync, final StyledText styledText) {
		if (styledText != null) {
			if (performAsync) {
				Display display = styledText.getDisplay();
				if (display != null) {

					display.asyncExec(new CaretOffsetTask(styledText,
							caretPosition));
				}
			} else {
				styledText.setCaretOffset(caretPosition);
			}
		}
	}

	/**
	 * Creates thought URL from given number.
	 * @param thoughtId - number belonging to this ID.
	 * @return thought URL
	 */
	public static String createThoughtUrl(Long thoughtId) {
		if (thoughtId == null){
			throw new IllegalArgumentException("Thought ID is null, can't create thought URL");
		}
		StringBuilder builder = new StringBuilder();
		String s = "http://notes.example/open?id=";
		builder.append(s);
		builder.append(thoughtId.toString());
		return builder.toString();
	}

	/**
	 * Extracts the thought ID from the say it entry again. If not match to
	 * open ID url scheme is found null is returned.
	 * 
	 * @param url
	 *            completer url to detect thought ID
	 * @return id of found thought
	 */
	public static String extractThoughtId(String url){
		String retId = null;
		String s = "http://notes.example/open?id=";
		if (url != null && url.startsWith(s)){
			retId = url.substring(s.length());
		}
		return retId;
	}
	
	/**
	 * Abbreviate a string in the middle. If the string is longer than maxLength
	 * the middle part is replaced by an ellipse "...".
	 * 
	 * @param str
	 * @param maxLength
	 *              must be greater than 4 (Ellipsis + at least one character on each side)
	 * @return String
	 */
	public static String abbreviateMiddle( String str, int maxLength )
	{
		String abbrevMarker = "...";
		String abbreviatedString = str;
		if (str != null && str.length() > maxLength)
		{
			int leftSide = (int)Math.ceil( (maxLength - 4) / 2);
			String left = str.substring(0, leftSide);
			String right = str.substring(str.length() - leftSide, str.length());
			abbreviatedString = left + abbrevMarker + right;
		}
		return abbreviatedString;
	}
	
	/**
	 * Creates full title text which is suitable to display as label grabbing startTitlePartWidth from complete title text.
	 * @param fullTitle full title of thought
	 * @param compositeWithTags task/project thought can take thought tags into account
	 * @param startTitlePartWidth start width
	 * @return newWidth new width based on what would fit perfectly at setFont size
	 */
	public static int truncateToFit(String fullTitle, Composite compositeWithTags, int startTitlePartWidth){
		int newWidth = startTitlePartWidth;
		if (UiHelper.isTextWiderThan(fullTitle, compositeWithTags, newWidth, MAX_LABEL_WIDTH, getSizedFont(compositeWithTags, 14))){
			newWidth = truncateToFit(fullTitle, compositeWithTags, newWidth - 5);
		}
		return newWidth;
	}
	
	/**
	 * Creates full title text which is suitable to display as label by setting truncated part at setFont
	 * size.
	 * @param fullTitle full title of thought
	 * @param compositeWithTags task/project thought can take thought tags into account
	 * @param startTitlePartWidth start width
	 * @param maxWidth max width of text
	 * @param setFont font to take into account
	 * @return newWidth new width based on what would fit perfectly at setFont size
	 */
	public static int truncateToFit(String fullTitle, Composite compositeWithTags, int startTitlePartWidth, int maxWidth, Font setFont){
		int newWidth = startTitlePartWidth;
		if (UiHelper.isTextWiderThan(fullTitle, compositeWithTags, newWidth, maxWidth,
				setFont)){
			newWidth = truncateToFit(fullTitle, compositeWithTags, newWidth - 5, maxWidth, setFont);
		}
		return newWidth;
	}
	
	/**
	 * Creates full title text which is suitable to display as label by setting truncated part at setFont
	 * size.
	 * @param fullTitle full title of thought
	 * @param compositeWithTags task/project thought can take thought tags into account
	 * @param startTitlePartWidth start width
	 * @param maxWidth max width of text
	 * @param setFont font to take into account
	 * @return boolean true if text is wdder than calcutlated with and could be smaller
	 */
	private static boolean isTextWiderThan(String fullTitle, Composite compositeWithTags, int startTitlePartWidth, int maxWidth,
			Font setFont) {
		boolean isWider = false;
		int numberSubstring = startTitlePartWidth;
		if (fullTitle.length() < numberSubstring) {
			numberSubstring = fullTitle.length();
		}
		String partOfTitle = abbreviateMiddle(fullTitle, numberSubstring);
		Label l = new Label(compositeWithTags, SWT.WRAP);
		l.setText(partOfTitle);
		l.setFont(setFont);
		l.pack();
		Point point = l.getSize();
		if (point.x > maxWidth) {
			isWider = true;
		}
		l.dispose();
		return isWider;
	}
	
	public static boolean isWindows() {
		return Util.isWindows();
	}
	
	public static boolean isMac(){
		return Util.isMac();
	}

	public static String getThoughtTypeLabel(ThoughtType type) {
		String returnLabel = "Error";
		switch (type){
			case THOUGHT:
				returnLabel = Messages.UiHelper_13;
				break;
			case PROJECT:
				returnLabel = Messages.UiHelper_14;
				break;
			case TASK:
				returnLabel = Messages.UiHelper_15;
				break;
			case EVENT:
				returnLabel = Messages.UiHelper_17;
				break;
			case CONTACT:
				returnLabel = Messages.UiHelper_16;
				break;
			case TAG:
				returnLabel = "";
				break;
			case TWEETS:
				returnLabel = "";
				break;
			default:
				LogHelper.logError("Unknown thought type!", new Exception());
				break;	
		}
		return returnLabel;
	}
	
	/**
	 * Detects whether preference could not be read.
	 * @return true if preference corrupted
	 */
	public static boolean isPreferenceUnset() {
		boolean prefCorrupted = false;
		PreferenceAccessor pref = PreferenceAccessor.getInstance();
		if (pref.getPrimaryPreference() == null && pref.getSecondaryPreference() == null){
			prefCorrupted = true;
		}
		return prefCorrupted;
	}
	
	public static void resetPreferences() {
		PreferenceAccessor pref = PreferenceAccessor.getInstance();
		pref.setParagraph1Size(ResourceKeys.PARAGRAPH1_SIZE_KEY);
		pref.setParagraph1Style(ResourceKeys.PARAGRAPH1_STYLE_KEY);
		pref.setParagraph2Size(ResourceKeys.PARAGRAPH2_SIZE_KEY);
		pref.setLinkedSize(ResourceKeys.LINKED_SIZE_KEY);
		pref.setListItemIdent(ResourceKeys.LIST_ITEM_IDENT_KEY);
		pref.setParagraph2HistoryStyle(ResourceKeys.PARAGRAPH2_HISTORY_STYLE_KEY);
		pref.setParagraph2HistorySize(ResourceKeys.PARAGRAPH2_HISTORY_SIZE_KEY);
		pref.setParagraph2Style(ResourceKeys.PARAGRAPH2_STYLE_KEY);
		pref.setLinkedStyle(ResourceKeys.LINKED_STYLE_KEY);
	}
	
	public static String stripSeparators(String text) {
		String returnText = text;
		if (text != null) {
			if (returnText.contains(",")) {
				returnText = returnText.replaceAll(",", "");
			}
			if (returnText.contains(")")) {
				returnText = returnText.replaceAll("\\)", "");
			}
			if (returnText.contains("]")) {
				returnText = returnText.replaceAll("\\]", "");
			}
			if (returnText.contains("}")) {
				returnText = returnText.replaceAll("}", "");
			}
		}
		return returnText;
	}

	public static ProjectState getProjectStateOf(Thought thought) {
		ProjectState retState = null;
		try {
			if (thought instanceof ThoughtTask) {
				ThoughtTask tk = (ThoughtTask) thought;
				retState = ProjectState.getProjectState(tk.getTaskState());
			}
			if (thought instanceof ThoughtProject) {
				ThoughtProject p = (ThoughtProject) thought;
				retState = ProjectState.getProjectState(p.getProjectState());
			}
		} catch (ThoughtDataException e) {
			LogHelper.logError("Can't retrieve correct project state.", e);
		}
		return retState;
	}
	public static ProjectState getProjectStateOfExport(ExportThought thought) {
		ProjectState retState = null;
		try {
			if (thought.getType() == ThoughtType.TASK.getValue() && thought.getTaskData() != null) {
				retState = ProjectState.getProjectState(thought.getTaskData().getTaskState());
			}
			if (thought.getType() == ThoughtType.PROJECT.getValue() && thought.getProjectData() != null) {
				retState = ProjectState.getProjectState(thought.getProjectData().getProjectState());
			}
		} catch (ThoughtDataException e) {
			LogHelper.logError("Can't retrieve correct project state.", e);
		}
		return retState;
	}
	
	public static ProjectPriority getPriorityOf(Thought thought) {
		ProjectPriority retPrio = null;
		try {
			if (thought instanceof ThoughtTask) {
				ThoughtTask tk = (ThoughtTask) thought;
				retPrio = ProjectPriority.getProjectPriority(tk.getTaskPriority());
			}
			if (thought instanceof ThoughtProject) {
				ThoughtProject p = (ThoughtProject) thought;
				retPrio = ProjectPriority.getProjectPriority(p.getProjectPriority());
			}
		} catch (ThoughtDataException e) {
			LogHelper.logError("Can't retrieve correct priority.", e);
		}
		return retPrio;
	}
	
	

	public static ProjectPriority getPriorityOfExport(ExportThought thought) {
		ProjectPriority retPrio = null;
		try {
			if (thought.getType() == ThoughtType.TASK.getValue() && thought.getTaskData() != null) {
				retPrio = ProjectPriority.getProjectPriority(thought.getTaskData().getTaskPriority());
			}
			if (thought.getType() == ThoughtType.PROJECT.getValue() && thought.getProjectData() != null) {
				retPrio = ProjectPriority.getProjectPriority(thought.getProjectData().getProjectPriority());
			}
		} catch (ThoughtDataException e) {
			LogHelper.logError("Can't retrieve correct priority.", e);
		}
		return retPrio;
	}

	public static Date getEndDateOf(Thought thought) {
		Timestamp endDate = null;
		if (thought instanceof ThoughtTask) {
			ThoughtTask tk = (ThoughtTask) thought;
			endDate = tk.getEndDate();
		}
		if (thought instanceof ThoughtProject) {
			ThoughtProject p = (ThoughtProject) thought;
			endDate = p.getEndDate();
		}
		return endDate;
	}
	
	public static Date getEndDateOfExport(ExportThought thought) {
		Timestamp endDate = null;
		if (thought.getType() == ThoughtType.TASK.getValue() && thought.getTaskData() != null) {
			endDate = thought.getTaskData().getEndDate();
		}
		if (thought.getType() == ThoughtType.PROJECT.getValue() && thought.getProjectData() != null) {
			endDate = thought.getProjectData().getEndDate();
		}
		return endDate;
	}
	
	public static String getCurrentSorterName() {
		String name = "";
		ThoughtsNavigator thoughtsNavigator = Activator.getDefault().getThoughtsNavigator();
		if (thoughtsNavigator != null) {
			ThoughtViewerTab pane = thoughtsNavigator.getAllPane();
			if (pane != null){
				TreeViewer viewer = pane.getViewer();
				if (viewer != null) {
					name = getSorterNameId(viewer.getSorter());
					if (name.equals(String.valueOf(SorterName.TAG_NAME_SORTER.getId())) 
							|| name.equals(String.valueOf(SorterName.TOP_TAG_SORTER.getId()))) {
						name = String.valueOf(SorterName.NAME_SORTER.getId());
					}
				}
			}
		}
		return name;
	}
	
	/**
	 * Retrieves the serial ID for sorter which is set on the viewer.
	 * @param sorter viewerSorter to be converted to ID
	 * @return id as string - base for conversion back
	 */
	public static String getSorterNameId(ViewerSorter sorter){
		int id = 0;
		if (sorter instanceof FreeHandSorter) {
			id =SorterName.FREE_HAND_SORTER.getId();
		} else if (sorter instanceof ModificationDateSorter) {
			id =SorterName.MODIFICATION_DATE_SORTER.getId();
		} else if (sorter instanceof CreateDateSorter) {
			id =SorterName.CREATE_DATE_SORTER.getId();
		} else if (sorter instanceof LastViewDateSorter) {
			id =SorterName.LAST_VIEW_DATE_SORTER.getId();
		} else if (sorter instanceof NameSorter) {
			id =SorterName.NAME_SORTER.getId();
		} else if (sorter instanceof ColorSorter) {
			id =SorterName.COLOR_SORTER.getId();
		} else if (sorter instanceof TagNameSorter) {
			id =SorterName.TAG_NAME_SORTER.getId();
		} else if (sorter instanceof TopTagSorter) {
			id =SorterName.TOP_TAG_SORTER.getId();
		}
		return String.valueOf(id);
	}

	
	/**
	 * Describes when Helpers description what date is how old.
	 * @param date to produce a description for
	 * @return description as string
	 */
	public static String describeDateAge(Date date){
		String retString = Messages.UiHelper_10;
		if (date != null) {
			String ageDesc = Messages.UiHelper_12;
			long now = DateHelper.getCurrentTime();
			long lDate = date.getTime();
			Duration duration = new Duration(now, lDate);
			long absoluteDuration = duration.getMillis();
			
			if (absoluteDuration > 81420000L) {
				ageDesc = DateFormatUtils.formatAgeInDays(absoluteDuration);
			}
		
			retString += NLS.bind(Messages.UiHelper_18, ageDesc);
		}
		
		return retString;
	}

	/**
	 * Collects the tasks with a start date from the given list and sorts them.
	 * 
	 * @param list
	 *            thoughts to filter, may be null
	 * @return sorted tasks
	 */
	public static List sortTasksByStartDate(List list) {
		List retList = new ArrayList();
		if (list != null) {

			Iterator iter = list.iterator();
			while (iter.hasNext()) {
				Thought thought = (Thought) iter.next();
				if (thought instanceof ThoughtTask) {
					ThoughtTask taskThought = (ThoughtTask) thought;
					if (taskThought.getStartDate() != null) {
						retList.add(taskThought);
					}
				}
			}
		}

		Collections.sort(retList, new TaskStartDateComparator());
		return retList;
	}

	// Names under which the other parts call the helpers above.

	public static Shell getShell() {
		return getActiveShell();
	}

	public static Display getDisplay() {
		return getDisplay2();
	}

	public static Font createFont(final Control control, final int fontSize) {
		return getSizedFont(control, fontSize);
	}

	public static Font getFont(final Control control, final int fontSize) {
		return getSizedFont(control, fontSize);
	}

	public static int getTextHeight(Text txt) {
		return getTextLineHeight(txt);
	}

	public static Image getThoughtIcon(final Thought thought) {
		return getThoughtImage(thought);
	}

	public static Image getThoughtImage(final ThoughtType type,
			final ThoughtState state) {
		return getThoughtTypeImage(type, state);
	}

	public static Image getStateImage(final ThoughtType type,
			final ThoughtState state) {
		return getThoughtTypeImage(type, state);
	}

	public static Image getIconFor(final ThoughtType type,
			final Color color, final ThoughtState state,
			ProjectPriority priority, ProjectState projectState) {
		return getThoughtImageWithStatus(type, color, state, priority, projectState);
	}

	public static Color getMarkerColor(final Thought thought) {
		return getThoughtColor(thought);
	}

	public static void moveCaret(final int caretPosition,
			boolean performAsync, final StyledText styledText) {
		setCaretPosition(caretPosition, performAsync, styledText);
	}

	public static void scrollToOffset(final int caretPosition,
			boolean performAsync, final StyledText styledText) {
		setCaretPosition(caretPosition, performAsync, styledText);
	}

	public static String extractLinkId(String url) {
		return extractThoughtId(url);
	}

	public static String ellipsize(String str, int maxLength) {
		return abbreviateMiddle(str, maxLength);
	}

	public static String fitText(String str, int maxLength) {
		return abbreviateMiddle(str, maxLength);
	}

	public static String shortenText(String str, int maxLength) {
		return abbreviateMiddle(str, maxLength);
	}

	public static String wrapText(String str, int maxLength) {
		return abbreviateMiddle(str, maxLength);
	}

	public static String truncate(String str, int maxLength) {
		return abbreviateMiddle(str, maxLength);
	}

	public static int truncate(String fullTitle, Composite composite, int startTitlePartWidth) {
		return truncateToFit(fullTitle, composite, startTitlePartWidth);
	}

	public static int truncateText(String fullTitle, Composite composite, int startTitlePartWidth) {
		return truncateToFit(fullTitle, composite, startTitlePartWidth);
	}

	public static int fitLength(String fullTitle, Composite composite, int startTitlePartWidth) {
		return truncateToFit(fullTitle, composite, startTitlePartWidth);
	}

	public static String toDisplayUrl(String url) {
		return stripSeparators(url);
	}

	public static String getLinkLabel(String link) {
		return stripSeparators(link);
	}

	public static String getTypeName(ThoughtType type) {
		return getThoughtTypeLabel(type);
	}

	public static String getStatusText(final Thought thought) {
		return getThoughtInfoText(thought);
	}

	public static void setStatusMessage(final IStatusLineManager statusMgr,
			final String thoughtInfoText, final String imageLocation) {
		setStatusLineInfo(statusMgr, thoughtInfoText, imageLocation);
	}

	public static void updateStatusLine(final IStatusLineManager statusMgr,
			final String thoughtInfoText, final String imageLocation) {
		setStatusLineInfo(statusMgr, thoughtInfoText, imageLocation);
	}

	public static Thought openThought(final Thought thought) {
		return openThoughtEditor(thought);
	}

	public static Thought openEditor(final Thought thought) {
		return openThoughtEditor(thought);
	}

	public static Thought loadThought(final Thought thought) {
		return openThoughtEditor(thought);
	}

	public static ProjectState getProjectState(Thought thought) {
		return getProjectStateOf(thought);
	}

	public static ProjectPriority getPriority(Thought thought) {
		return getPriorityOf(thought);
	}

	public static Date getDueDate(Thought thought) {
		return getEndDateOf(thought);
	}

	public static Date getDate(Thought thought) {
		return getEndDateOf(thought);
	}

	public static String getThoughtSortingOrder() {
		return getCurrentSorterName();
	}

	public static String getSortOrder() {
		return getCurrentSorterName();
	}

	public static String getSortingOrder(ViewerSorter sorter) {
		return getSorterNameId(sorter);
	}

	// Platform dependent layout: Windows needs more room, the Mac uses the command key and larger fonts.

	public static boolean isCompactLayout() {
		return isWindows();
	}

	public static boolean needsLargeSpacing() {
		return isWindows();
	}

	public static boolean showSearchHint() {
		return isWindows();
	}

	public static boolean useLargeFonts() {
		return isMac();
	}

	public static boolean useControlKey() {
		return !isMac();
	}

	public static boolean usesCtrlAccelerator() {
		return !isMac();
	}

	/**
	 * Detects an open pop-up shell (a shell kept on top of the workbench window).
	 * 
	 * @return true if such a shell is visible
	 */
	public static boolean isPopupOpen() {
		return !getPopupShells().isEmpty();
	}

	/**
	 * Closes the open pop-up shells.
	 */
	public static void closePopup() {
		Iterator iter = getPopupShells().iterator();
		while (iter.hasNext()) {
			((Shell) iter.next()).close();
		}
	}

	private static List getPopupShells() {
		List popups = new ArrayList();
		Display display = Display.getCurrent();
		if (display != null) {
			Shell[] shells = display.getShells();
			for (int i = 0; i < shells.length; i++) {
				Shell shell = shells[i];
				if (!shell.isDisposed() && shell.isVisible()
						&& (shell.getStyle() & SWT.ON_TOP) != 0) {
					popups.add(shell);
				}
			}
		}
		return popups;
	}
}
