/*
 * Small stand-in for the Nebula GanttChart widget, written for LormeBex because the library cannot be had.
 * It offers only the members LormeBex overrides (in GanttSettings), with defaults. GanttComposite reads
 * them when it paints and handles input. Tooltip and bar texts are templates with #name#, #sd#, #ed#
 * (planned dates), #rs#, #re# (shown dates), #days#, #reviseddays# (day counts), #pc# (percent), and
 * #planned#, #revised#, #dayword#, #reviseddayword# (texts of the language manager); dates are written
 * with getDateFormat(). Colour and style codes such as \ce or \c100100100 are removed (plain tooltips).
 * The stand-in has no context menu: the four menu settings are kept for the subclass and not read.
 */
package org.eclipse.nebula.widgets.ganttchart;

import java.util.Locale;

public abstract class AbstractSettings {

    public boolean showToolTips() {
        return true;
    }

    /** Outlines the planned range of a bar that was moved or resized. */
    public boolean showPlannedDates() {
        return true;
    }

    /** Left/Right scroll by a day (a week with Ctrl), Up/Down by a row. */
    public boolean allowArrowKeysToScrollChart() {
        return true;
    }

    /** Rows grow with the font instead of the fixed 20-pixel height. */
    public boolean adjustForLetters() {
        return false;
    }

    /** The label column of the last section reaches down to the bottom of the chart. */
    public boolean drawGanttSectionBarToBottom() {
        return true;
    }

    /** With sections, phase bodies reach down to the bottom of the chart, not only to the last row. */
    public boolean drawFillsToBottomWhenUsingGanttSections() {
        return false;
    }

    /** Initial state of GanttComposite.isShowingDaysOnEvents(). */
    public boolean showNumberOfDaysOnBars() {
        return false;
    }

    public boolean showDefaultMenuItemsOnEventRightClick() {
        return false;
    }

    public boolean showDeleteMenuOption() {
        return false;
    }

    public boolean showMenuItemsOnRightClick() {
        return false;
    }

    public boolean allowScopeMenu() {
        return false;
    }

    /** 1 (a day is 120 pixels wide) to 12 (2 pixels). */
    public int getInitialZoomLevel() {
        return 5;
    }

    /** Shows the zoom level in the top left corner. */
    public boolean showZoomLevelBox() {
        return false;
    }

    /** SimpleDateFormat pattern of the dates on the time axis and in tooltips. */
    public String getDateFormat() {
        return "yyyy-MM-dd";
    }

    public Locale getDefaultLocale() {
        return Locale.getDefault();
    }

    /** Tooltip of a bar that was moved or resized. */
    public String getDefaultAdvancedTooltipTextExtended() {
        return "#revised#: #rs# - #re# (#reviseddays# #reviseddayword#)\n"
                + "#planned#: #sd# - #ed# (#days# #dayword#)";
    }

    /** Tooltip of a bar at its planned dates. */
    public String getDefaultAdvancedTooltipText() {
        return "#planned#: #sd# - #ed# (#days# #dayword#)";
    }

    /** Text written after each bar. */
    public String getTextDisplayFormat() {
        return "#name#";
    }
}
