package com.lormebex.ui.helper;

import com.lormebex.ui.actions.CaretOffsetTask;
import com.lormebex.ui.actions.DateFormatUtils;
import com.lormebex.Activator;
import com.lormebex.Messages;
import com.lormebex.StatusLineContribution;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.util.ModelHelper;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.cache.ColorRegistry;
import com.lormebex.cache.FontCache;
import com.lormebex.images.ImageCache;
import com.lormebex.resources.ColorKeys;
import com.lormebex.ui.editor.ThoughtEditorInput;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Date;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.util.Util;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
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

/**
 * Common UI related methods.
 */
public final class UiHelper {

	/** For title label icon row fitting. */
	private static final int MAX_LABEL_WIDTH = 340;
	/** For title label icon row fitting. */
	private static final String ELLIPSIS = "...";

	/** Shouldn't instantiate this. */
	private UiHelper() {}

	/**
	 * Is the active thought currently opened in the editor dirty.
	 *
	 * @return
	 */
	public static boolean isEditorDirty() {
		boolean dirty = false;
		final IWorkbenchPage page = Activator.getDefault().getWorkbench().getActiveWorkbenchWindow()
				.getActivePage();
		if (page != null && page.getActiveEditor() != null && page.getActiveEditor().isDirty()) {
			dirty = true;
		}
		return dirty;
	}

	/**
	 * Extract the StyledText widget associated with the current active thought editor.
	 *
	 * @return
	 */
	public static StyledText getActiveStyledText() {
		final IEditorPart editor = getActiveEditor();
		if (editor != null) {
			final IEditorInput input = editor.getEditorInput();
			if (input instanceof ThoughtEditorInput) {
				return ((ThoughtEditorInput) input).getStyledText();
			}
		}
		return null;
	}

	/**
	 * Get the editor that currently has focus.
	 *
	 * @return active editor, or null.
	 */
	public static IEditorPart getActiveEditor() {
		final IWorkbenchPage page = Activator.getDefault().getWorkbench().getActiveWorkbenchWindow()
				.getActivePage();
		if (page != null) {
			return page.getActiveEditor();
		}
		return null;
	}

	/**
	 * Get the current style associated with the given character.
	 *
	 * @param text
	 * @param position
	 * @return
	 */
	public static StyleRange getCharStyle(StyledText text, int position) {
		StyleRange range = text.getStyleRangeAtOffset(position);
		if (range != null) {
			// Always clone style ranges
			range = (StyleRange) range.clone();
			range.start = position;
			range.length = 1;

		} else {
			range = new StyleRange(position, 1, null, null, SWT.NORMAL);
			range.font = FontCache.getInstance().getDefaultFont();
		}
		return range;
	}

	/**
	 * Get shell of the active workbench window.
	 *
	 * @return
	 */
	public static Shell getActiveShell() {
		final Shell shell = Activator.getDefault().getWorkbench().getActiveWorkbenchWindow().getShell();
		if (shell == null) {
			LogHelper.log("Shell is null!");
		}
		return shell;
	}

	/**
	 * Get display from workbench.
	 *
	 * @return
	 */
	public static Display getDisplay2() {
		return Activator.getDefault().getWorkbench().getDisplay();
	}

	/**
	 * Convert stack trace from the given exception to a string.
	 *
	 * @param exception
	 * @return
	 */
	public static String stackTraceToString(Throwable exception) {
		String stack = "null";
		if (exception != null) {
			final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			final PrintStream printStream = new PrintStream(outputStream);
			exception.printStackTrace(printStream);

			printStream.close();
			stack = "\n" + new String(outputStream.toByteArray());
		}

		return stack;
	}

	/**
	 * Open an editor for the given thought.
	 *
	 * @param thought
	 * @return thought editor's input thought.
	 */
	public static Thought openEditorAsync(Thought thought) {
		final IWorkbenchWindow activeWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();

		assert (thought != null) : "Thought is null and can't open in an editor!";

		final Thought onDemandThought = ModelHelper.loadDetails(thought);

		Display.getDefault().asyncExec(new EditorOpenTask(activeWindow, onDemandThought));

		return onDemandThought;
	}

	/**
	 * Open an editor for the given thought.
	 *
	 * @param thought
	 * @return the thought being opened in a thought editor.
	 */
	public static Thought openEditor(Thought thought) {
		final IWorkbenchWindow activeWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();

		assert (thought != null) : "Thought is null and can't open in an editor!";

		// Safely populate with details.
		final Thought onDemandThought = ModelHelper.loadDetails(thought);

		final IWorkbenchPage page = activeWindow.getActivePage();
		try {
			page.openEditor(new ThoughtEditorInput(onDemandThought.getTitle(), onDemandThought.getId(),
						ThoughtState.getThoughtState(onDemandThought.getState())),
					"com.lormebex.editor.ThoughtEditor", true);
		} catch (final PartInitException e) {
			ErrorDialogs.showErrorDialog(Messages.UiHelper_4,
					Messages.UiHelper_5, e,
					true);
		} catch (final ThoughtDataException e) {
			ErrorDialogs.showErrorDialog(Messages.UiHelper_6,
					Messages.UiHelper_7, e,
					true);
		}

		return onDemandThought;
	}

	/**
	 * Set status line text.
	 *
	 * @param statusLineManager
	 * @param text
	 * @param imageLink
	 */
	public static void setStatusLineText(IStatusLineManager statusLineManager, String text,
			String imageLink) {
		final IContributionItem contributionItem = statusLineManager
				.find("thoughtInfoStatusLine");
		if (contributionItem instanceof StatusLineContribution) {
			final StatusLineContribution statusLine = (StatusLineContribution) contributionItem;
			if (text == null || text.length() == 0) {
				statusLine.setText("");
			} else {
				statusLine.setText(text);

				if (imageLink != null) {
					final ImageCache imageCache = ImageCache.getInstance();
					statusLine.setImage(imageCache.getImage(imageLink));
				}
			}
		}
	}

	/**
	 * Get a string containing the thought's creation date and view counter.
	 *
	 * @param thought
	 * @return
	 */
	public static String getThoughtInfo(Thought thought) {
		final StringBuffer info = new StringBuffer();
		if (thought != null) {
			final Date dateCreated = thought.getCreatedDate();
			final long viewCounter = thought.getViewCounter();
			info.append(Messages.UiHelper_8).append(DateFormatUtils.formatDateTime(dateCreated));
			info.append(" ");

			String count = "";
			if (viewCounter > 1) {
				count = NLS.bind(Messages.UiHelper_9_times, String.valueOf(viewCounter));
			} else {
				count = NLS.bind(Messages.UiHelper_9, String.valueOf(viewCounter));
			}
			info.append(count);
		}

		return info.toString();
	}

	/**
	 * Print out style ranges.
	 *
	 * @param text
	 */
	public static void logStyleRanges(StyledText text) {
		for (int i = 0; i < text.getCharCount(); i++) {
			final StyleRange range = text.getStyleRangeAtOffset(i);
			final String character = text.getText(i, i);

			if (range != null) {
				LogHelper.log(character + " - " + range.toString());
			} else {
				LogHelper.log(character + " - null");
			}
		}
	}

	/**
	 * Returns true if the given index can be used to locate an entry in an array or list.
	 *
	 * @param index
	 * @param arrayLength
	 * @return
	 */
	public static boolean isValidIndex(int index, int arrayLength) {
		boolean isOk = true;
		if (index < 0 || index >= arrayLength) {
			isOk = false;
		}
		return isOk;
	}

	/**
	 * Get a cached font based on the control's font, scaled to the given font level.
	 *
	 * @param payload
	 * @param fontLevel
	 * @return Font
	 */
	public static Font getScaledFont(Control payload, int fontLevel) {
		Font result = null;
		int scaledFontLevel = fontLevel;

		// Reduce larger font levels on Windows.
		if (isWindows() && scaledFontLevel >= 4) {
			scaledFontLevel -= 2;
		}

		final Font font = payload.getFont();
		if (font != null) {
			final FontData fontData[] = font.getFontData();
			if (fontData[0] != null) {

				result = FontCache.getInstance().getFont(fontData[0].getName(), fontData[0].getStyle(),
						scaledFontLevel);
			}
		}

		return result;
	}

	/**
	 * Calculate the line height for the given text control - assumes it is a one-liner.
	 *
	 * @param text
	 * @return
	 */
	public static int getTextLineHeight(Text text) {
		int lineHeight = 20;

		if (text != null) {
			final FontData fontData[] = text.getFont().getFontData();
			if (fontData != null && fontData.length >= 1) {
				lineHeight = fontData[0].getHeight() + 10;

			}
		}

		return lineHeight;
	}

	/**
	 * Get an appropriate icon for the specified thought type.
	 *
	 * @param thoughtType
	 *
	 * @return
	 */
	public static Image getThoughtIcon(ThoughtType thoughtType, ThoughtState state) {
		final ImageCache imageCache = ImageCache.getInstance();
		Image image = null;

		if (thoughtType == ThoughtType.THOUGHT && state != ThoughtState.MOBILE) {
			image = imageCache.getImage("icons/items/page.png");
		} else if (thoughtType == ThoughtType.THOUGHT && state == ThoughtState.MOBILE) {
			image = imageCache.getImage("icons/apps/page_green.png");
		} else if (thoughtType == ThoughtType.PROJECT) {
			image = imageCache.getImage("icons/items/report.png");
		} else if (thoughtType == ThoughtType.TASK) {
			image = imageCache.getImage("icons/items/note.png");
		} else if (thoughtType == ThoughtType.EVENT) {
			image = imageCache.getImage("icons/items/calendar.png");
		} else if (thoughtType == ThoughtType.CONTACT) {
			image = imageCache.getImage("icons/items/vcard.png");
		} else if (thoughtType == ThoughtType.TAG) {
			image = imageCache.getImage("icons/apps/tag_orange.png");
		} else if (thoughtType == ThoughtType.TWEETS) {
			image = imageCache.getImage("icons/items/tweets.png");
		} else {
			image = imageCache.getImage("icons/items/page.png");
		}

		return image;
	}

	/**
	 * Get an icon for the thought type, using the grey variant when the given color is the grey
	 * theme color.
	 */
	public static Image getThoughtIconForColor(ThoughtType thoughtType, Color color, ThoughtState state) {
		final ImageCache imageCache = ImageCache.getInstance();
		Image image = null;

		if (color != null && color.equals(ColorRegistry.getInstance().getColor(ColorKeys.GREY))) {
			if (thoughtType == ThoughtType.THOUGHT) {
				image = imageCache.getImage("icons/items/page_grey.png");
			} else if (thoughtType == ThoughtType.PROJECT) {
				image = imageCache.getImage("icons/items/report_grey.png");
			} else if (thoughtType == ThoughtType.TASK) {
				image = imageCache.getImage("icons/items/note_grey.png");
			} else if (thoughtType == ThoughtType.EVENT) {
				image = imageCache.getImage("icons/items/calendar_grey.png");
			} else if (thoughtType == ThoughtType.CONTACT) {
				image = imageCache.getImage("icons/items/vcard_grey.png");
			} else if (thoughtType == ThoughtType.TAG) {
				image = imageCache.getImage("icons/apps/tag_orange.png");
			} else if (thoughtType == ThoughtType.TWEETS) {
				image = imageCache.getImage("icons/items/tweets.png");
			} else {
				image = imageCache.getImage("icons/items/page.png");
			}
		} else {
			image = getThoughtIcon(thoughtType, state);
		}

		return image;
	}

	/**
	 * Get the current marker color set for the given thought.
	 *
	 * @param thought
	 * @return
	 */
	public static Color getMarkerColor(Thought thought) {
		if (thought == null) {
			throw new IllegalArgumentException("Given thought is null, can't retrieve color!");
		}
		final Color color = ColorRegistry.getInstance().getRgbColor(thought.getMarkerRedColor(),
				thought.getMarkerGreenColor(), thought.getMarkerBlueColor());
		return color;
	}

	/**
	 * Set the caret offset on the given text.
	 *
	 * @param caretOffset
	 *            to set the caret (absolute character position)
	 * @param runAsync
	 *            whether to set the caret asynchronously on the text's display
	 * @param activeText
	 *            to operate on
	 */
	public static void setCaretPosition(int caretOffset, boolean runAsync, StyledText activeText) {
		if (activeText != null) {
			if (runAsync) {
				final Display display = activeText.getDisplay();
				if (display != null) {
					display.asyncExec(new CaretOffsetTask(activeText, caretOffset));
				}
			} else {
				activeText.setCaretOffset(caretOffset);
			}
		}
	}

	/**
	 * Build a thought URL based on the id.
	 *
	 * @param thoughtId
	 * @return
	 */
	public static String buildThoughtUrl(Long thoughtId) {
		if (thoughtId == null) {
			throw new IllegalArgumentException("Thought ID is null, can't create thought URL");
		}
		return "http://notes.example/open?id=" + thoughtId.toString();
	}

	/**
	 * Extract the thought id from the given string
	 *
	 * @param thoughtUrl
	 * @return
	 */
	public static String extractThoughtId(String thoughtUrl) {
		String id = null;
		if (thoughtUrl != null
				&& thoughtUrl.startsWith("http://notes.example/open?id=")) {
			final int start = "http://notes.example/open?id=".length();

			id = thoughtUrl.substring(start);

		}

		return id;
	}

	/**
	 * Middle abbreviate a string
	 *
	 * @param str
	 * @param maxWidth
	 * @return
	 */
	public static String abbreviateMiddle(String str, int maxWidth) {
		String output = str;
		if (str != null && str.length() > maxWidth) {
			final int edge = (int) Math.ceil((maxWidth - 4) / 2);
			final String startString = str.substring(0, edge);
			final String endString = str.substring(str.length() - edge, str.length());
			output = startString + ELLIPSIS + endString;
		}
		return output;
	}

	/**
	 * Fit the label text length to the given width.
	 *
	 * @param label
	 * @return
	 */
	public static int fitLabelWidth(String label, Composite parent, int width) {
		int calculatedWidth = width;
		if (isLabelTooWide(label, parent, calculatedWidth)) {
			calculatedWidth = fitLabelWidth(label, parent, calculatedWidth - 5);
		}
		return calculatedWidth;
	}

	/**
	 * Tests whether the label, abbreviated to the given width, is wider in pixels than the maximum.
	 *
	 * @param label
	 * @param parent
	 * @param width
	 * @return
	 */
	private static boolean isLabelTooWide(String label, Composite parent, int width) {
		boolean result = false;
		int abbWidth = width;
		if (label.length() < abbWidth) {
			// Adjust to fit the original string.
			abbWidth = label.length();
		}
		final String fitLabel = abbreviateMiddle(label, abbWidth);
		final Label l = new Label(parent, SWT.WRAP);
		l.setText(fitLabel);
		l.setFont(getScaledFont(parent, 14));
		l.pack();
		if (l.getSize().x > MAX_LABEL_WIDTH) {
			result = true;
		}
		l.dispose();
		return result;
	}

	/**
	 * Test if current platform is windows.
	 *
	 * @return true if current os is windows, otherwise returns is false.
	 */
	public static boolean isWindows() {
		return Util.isWindows();
	}

	/**
	 * Test if current platform is a mac.
	 *
	 * @return true if current os is a mac, otherwise returns is false.
	 */
	public static boolean isMac() {
		return Util.isMac();
	}

	/**
	 * Test if editor shortcuts use the Ctrl key (every platform but the mac, which uses Command).
	 *
	 * @return true if accelerators use Ctrl, false if they use Command.
	 */
	public static boolean usesCtrlAccelerator() {
		return !isMac();
	}

	/**
	 * Get the thought type label
	 *
	 * @param thoughType
	 * @return thought type label
	 */
	public static String getThoughtTypeLabel(ThoughtType thoughType) {
		String label = "Error";
		switch (thoughType) {
		case THOUGHT:
			label = Messages.UiHelper_13;
			break;
		case PROJECT:
			label = Messages.UiHelper_14;
			break;
		case TASK:
			label = Messages.UiHelper_15;
			break;
		case EVENT:
			label = Messages.UiHelper_17;
			break;
		case CONTACT:
			label = Messages.UiHelper_16;
			break;
		case TAG:
			label = "";
			break;
		case TWEETS:
			label = "";
			break;
		default:
			LogHelper.logError("Unknown thought type!", new Exception());
			break;
		}
		return label;
	}

	/**
	 * Test if user has configured necessary preferences.
	 *
	 * @return true if neither of the necessary preferences has been set
	 */
	public static boolean noPreferencesSet() {
		boolean result = false;
		final PreferenceAccessor pa = PreferenceAccessor.getInstance();
		if (pa.getUserName() == null && pa.getPassword() == null) {
			result = true; // no preferences set
		}
		return result;
	}

	/**
	 * Resets a set of user-configurable application preferences.
	 */
	public static void resetPreferences() {
		final PreferenceAccessor prefs = PreferenceAccessor.getInstance();
		// Set the default selection color
		prefs.setDefaultSelectionColor(ColorKeys.DEFAULT_SELECTION);
		// Link text selection - Text color
		prefs.setLinkTextColor(ColorKeys.LINK_TEXT);
		// Link text selection - Background color
		prefs.setLinkBackgroundColor(ColorKeys.LINK_BACKGROUND);
		// Selection color
		prefs.setSelectionColor(ColorKeys.SELECTION);
		// Sketch text color
		prefs.setSketchTextColor(ColorKeys.SKETCH_TEXT);
		// Cite color
		prefs.setCiteColor(ColorKeys.CITE);
		// Code color
		prefs.setCodeColor(ColorKeys.CODE);
		// Editor background
		prefs.setEditorBackgroundColor(ColorKeys.EDITOR_BACKGROUND);
		// Text font color
		prefs.setTextFontColor(ColorKeys.TEXT_FONT);
	}

	/**
	 * Fairly simple way to strip punctuation from strings.
	 *
	 * @param str String to strip.
	 * @return Modified str with punctuation removed.
	 */
	public static String stripPunctuation(String str) {
		String tempStr = str;
		if (str != null) {
			if (tempStr.contains(",")) tempStr = tempStr.replaceAll(",", "");
			if (tempStr.contains(")")) tempStr = tempStr.replaceAll("\\)", "");
			if (tempStr.contains("]")) tempStr = tempStr.replaceAll("\\]", "");
			if (tempStr.contains("}")) tempStr = tempStr.replaceAll("}", "");
		}
		return tempStr;
	}
}
