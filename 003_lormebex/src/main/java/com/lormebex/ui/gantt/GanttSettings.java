/*
 * Fixes how the Gantt chart behaves: tooltips, planned dates and arrow-key scrolling are on, while
 * right-click menus, the scope menu, the zoom box and day counts on bars are off. The date format
 * and tooltip templates switch between German and English by the language of the JVM default
 * locale.
 */
package com.lormebex.ui.gantt;

import java.util.Locale;

import org.eclipse.nebula.widgets.ganttchart.AbstractSettings;

public class GanttSettings extends AbstractSettings {

	public boolean showToolTips() {
        return true;
    }
	
	public boolean showPlannedDates() {
		return true;
    }
	
	public boolean allowArrowKeysToScrollChart() {
		return true;
    }
	
	public boolean adjustForLetters() {
		return true;
    }
	
    public boolean drawGanttSectionBarToBottom() {
    	return true;
    }
    
    public boolean drawFillsToBottomWhenUsingGanttSections() {
    	return true;
    }
    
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
    /**
     * The chart opens at zoom level 5; GanttEventListener.zoomedIn resets it to 3 only when
     * zooming in from below 3.
     */
    public int getInitialZoomLevel() {
        return 5;
    }
    public boolean showZoomLevelBox() {
        return false;
    }    
    public String getDateFormat() {
        // German uses day-first order with dots, and every other language uses month-first order
        // with slashes.
        if (isGermanLanguage()) {
			 return "dd. MMM. yyyy"; //$NON-NLS-1$
		} else {
			return "MMM/dd/yyyy"; //$NON-NLS-1$
		}
    }    
    private boolean isGermanLanguage() {
        // Compares language codes only, so any German-language locale matches regardless of
        // country.
        return Locale.getDefault().getLanguage().equals(Locale.GERMAN.getLanguage());
    }    
    public Locale getDefaultLocale() {
        return Locale.getDefault();
    }
    /**
     * Two-line tooltip showing the revised range and days, then the planned range and days; the
     * #...# tokens are placeholders the chart fills for each event.
     */
    public String getDefaultAdvancedTooltipTextExtended() {
        StringBuffer sb = new StringBuffer();
        if (isGermanLanguage()) {            
	        sb.append("\\ceGe\u00e4ndert: #rs# - #re# (#reviseddays# Tag(e))\n"); //$NON-NLS-1$
	        sb.append("\\c100100100Geplant: #sd# - #ed# (#days# Tag(e))\n"); //$NON-NLS-1$
        } else {
	        sb.append("\\ceRevised: #rs# - #re# (#reviseddays# day(s))\n"); //$NON-NLS-1$
	        sb.append("\\c100100100Planned: #sd# - #ed# (#days# day(s))"); //$NON-NLS-1$
        }
        return sb.toString();
    }
    public String getDefaultAdvancedTooltipText() {
        StringBuffer sb = new StringBuffer();
        if (isGermanLanguage()) {
	        sb.append("\\ceGeplant: #sd# - #ed# (#days# Tage(e))"); //$NON-NLS-1$
        } else {
	        sb.append("\\cePlanned: #sd# - #ed# (#days# day(s))"); //$NON-NLS-1$
        }
        return sb.toString();
    }    
    /**
     * Bars are labeled with the single #name# token.
     */
    public String getTextDisplayFormat() {
        return "#name#"; //$NON-NLS-1$
    }

}
