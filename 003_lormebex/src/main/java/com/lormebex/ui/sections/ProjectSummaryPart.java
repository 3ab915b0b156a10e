/*
 * Shows a project thought as a Gantt chart in an Eclipse Forms view, with the thought's title and
 * icon as heading. The constructor builds everything. refresh and setDateRange forward to the
 * chart section, and refreshChart and updateDateRange only call them. The thought passed in must
 * be a ThoughtProject, because the chart section is created with a cast.
 */
package com.lormebex.ui.sections;

import com.lormebex.data.model.Thought;
import com.lormebex.data.model.subthought.ThoughtProject;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.forms.task.GanttChartSection;

import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.part.ViewPart;

public class ProjectSummaryPart extends ViewPart implements ThoughtPart {

	private Thought thought;
	private FormToolkit toolkit;
	private Form form;
	private Composite composite;

	private GanttChartSection ganttSection;

	public ProjectSummaryPart(Composite parent, Thought _thought) {

		this.thought = _thought;
		createPartControl(parent);
	}

	public void createPartControl(Composite parent) {

		// A fill layout lets the form take the whole composite.
		composite = new Composite(parent, SWT.NONE);
		FillLayout layout = new FillLayout();
		composite.setLayout(layout);

		toolkit = new FormToolkit(composite.getDisplay());

		form = toolkit.createForm(composite);
		form.setText(thought.getTitle());
		GridData formData = new GridData(GridData.FILL_BOTH);
		form.setLayoutData(formData);
		form.setImage(UiHelper.getThoughtImage(thought));

		form.setSeparatorVisible(false);
		toolkit.decorateFormHeading(form);

		toolkit.setBorderStyle(SWT.NULL);

		// Same body layout as the other thought parts: one column, 2-pixel margins and spacing.
		GridLayout formLayout = new GridLayout();
		formLayout.numColumns = 1;
		formLayout.marginHeight = 2;
		formLayout.marginWidth = 2;
		formLayout.verticalSpacing = 2;
		form.getBody().setLayout(formLayout);

		// The cast throws ClassCastException for any thought that is not a ThoughtProject, and
		// construction stops there.
		ganttSection = new GanttChartSection((ThoughtProject) thought,
				toolkit);
		ganttSection.buildContent(form);
	}

	public void setImage(Image image) {

		if (image != null && form != null) {
			form.setImage(image);
		}
	}

	public Control createFillAllLayoutData() {
		return composite;
	}

	/**
	 * Releases the toolkit, the chart section and the form, each only if it was created, so a part
	 * whose construction stopped midway can still be disposed.
	 */
	public void dispose() {
		if (toolkit != null) {
			toolkit.dispose();
		}
		if (ganttSection != null) {
			ganttSection.dispose();
		}
		if (form != null) {
			form.dispose();
		}
		super.dispose();
	}

	public void setFocus() {
		// Focus goes to the outer composite.
		composite.setFocus();
	}

	public GanttChartSection getGanttSection() {
		return ganttSection;
	}

	public void refresh() {

		// With no chart section, the call does nothing.
		if (ganttSection != null) {
			ganttSection.refresh();
		}
	}

	/**
	 * Redraws the project chart (same as {@link #refresh()}).
	 */
	public void refreshChart() {

		refresh();
	}

	public void setDateRange(Date startDate, Date endDate) {

		// The range is passed to the chart as given; without a chart section it is ignored.
		if (ganttSection != null) {
			ganttSection.updateRange(startDate, endDate);
		}
	}

	/**
	 * Same as {@link #setDateRange(Date, Date)}.
	 */
	public void updateDateRange(Date startDate, Date endDate) {

		setDateRange(startDate, endDate);
	}

	public void setFormTitle(String title) {

		// A null title, or a missing form, leaves the heading unchanged.
		if (title != null && form != null) {
			form.setText(title);
		}
	}
}
