/*
 * Supplies the Gantt chart's label texts for days, percent complete, planned and revised from the
 * application's Messages bundle, so these labels follow its localization.
 */
package com.lormebex.ui.gantt;

import com.lormebex.Messages;

import org.eclipse.nebula.widgets.ganttchart.AbstractLanguageManager;

public class GanttLanguageManager extends AbstractLanguageManager {

	public String getDaysPluralText() {
		return Messages.GanttChartLangManager_0;
    }
	
	public String getDaysText() {
		return Messages.GanttChartLangManager_1;
    }
	
	public String getPercentCompleteText() {
		return Messages.GanttChartLangManager_2;
    }
	
	public String getPlannedText() {
		return Messages.GanttChartLangManager_3;
    }
	
	public String getRevisedText() {
		return Messages.GanttChartLangManager_4;
    }	
}
