/*
 * Small stand-in for the Nebula GanttChart widget, written for LormeBex because the library cannot be had.
 * It offers only the members LormeBex calls: getEvents, jumpToEvent, setDate, jumpToToday, zoomIn, zoomOut,
 * setZoomLevel, heavyRedraw, clearPhases, clearGanttEvents, clearGanttSections, setShowDaysOnEvents,
 * isShowingDaysOnEvents and the inherited setFocus and isDisposed.
 * The canvas of the chart: a time axis by day (dates, day numbers, then the phase titles), a label column
 * for the sections, one row per event with its bar (gradient of the status colours, progress strip, text
 * after the bar), weekends shaded, a red line for now. The user drags a bar to move it and its ends to
 * resize it, and drags the phase strip the same way; the dates snap to whole days and the listeners hear
 * of it on mouse-up. Dragging empty space pans the view; Escape cancels a drag.
 */
package org.eclipse.nebula.widgets.ganttchart;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ScrollBar;

public class GanttComposite extends Canvas {

    /** Width of a day in pixels for zoom levels 1 to 12 (index 0 unused). */
    private static final int[] PIXELS_PER_DAY = {0, 120, 80, 56, 40, 28, 20, 14, 10, 7, 5, 3, 2};
    private static final int EDGE = 4;
    private static final int MOVE = 0;
    private static final int RESIZE_START = 1;
    private static final int RESIZE_END = 2;
    private static final int PAN = 3;

    private final GanttChart chart;
    private final List<GanttEvent> events = new ArrayList<>();
    private final List<GanttPhase> phases = new ArrayList<>();
    private final List<GanttSection> sections = new ArrayList<>();
    private final List<GanttEvent> rows = new ArrayList<>();
    private final List<int[]> blocks = new ArrayList<>();
    private final Color lineColor = new Color(208, 208, 208);
    private final Color weekendColor = new Color(244, 244, 244);
    private final Color headerColor = new Color(232, 234, 238);
    private final Color sectionColor = new Color(222, 228, 238);
    private final Color barTop = new Color(170, 200, 240);
    private final Color barBottom = new Color(60, 110, 190);
    private final Color phaseBody = new Color(200, 220, 200);
    private final Color darkColor = new Color(50, 50, 50);
    private final Color todayColor = new Color(220, 0, 0);
    private final int headerRow;
    private final int rowHeight;
    private int zoomLevel;
    private boolean showDays;
    private long originDay;
    private boolean scrolled;
    private int top;
    private int labelWidth;
    private GanttEvent selected;
    private Drag drag;

    /** A drag in progress: what is dragged, where it started and by how many days it has moved. */
    private static final class Drag {
        final int kind;
        final GanttEvent event;
        final GanttPhase phase;
        final Calendar start;
        final Calendar end;
        int downX;
        int downY;
        long origin;
        int top;
        int days;

        Drag(int kind, GanttEvent event, GanttPhase phase, Calendar start, Calendar end) {
            this.kind = kind;
            this.event = event;
            this.phase = phase;
            this.start = start == null ? null : (Calendar) start.clone();
            this.end = end == null ? null : (Calendar) end.clone();
        }
    }

    GanttComposite(GanttChart chart) {
        super(chart, SWT.DOUBLE_BUFFERED | SWT.V_SCROLL);
        this.chart = chart;
        setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
        GC gc = new GC(this);
        int fontHeight = gc.getFontMetrics().getHeight();
        gc.dispose();
        headerRow = fontHeight + 6;
        rowHeight = chart.settings.adjustForLetters() ? Math.max(20, fontHeight + 10) : 20;
        zoomLevel = clampZoom(chart.settings.getInitialZoomLevel());
        showDays = chart.settings.showNumberOfDaysOnBars();
        originDay = LocalDate.now().toEpochDay() - 2;
        addListener(SWT.Paint, e -> paint(e.gc));
        addListener(SWT.Resize, e -> heavyRedraw());
        addListener(SWT.MouseDown, this::mouseDown);
        addListener(SWT.MouseMove, this::mouseMove);
        addListener(SWT.MouseUp, this::mouseUp);
        addListener(SWT.MouseDoubleClick, this::mouseDoubleClick);
        addListener(SWT.MouseHorizontalWheel, e -> scrollDays(e.count > 0 ? -1 : 1));
        addListener(SWT.KeyDown, this::keyDown);
        getVerticalBar().addListener(SWT.Selection, e -> {
            top = getVerticalBar().getSelection();
            redraw();
        });
    }

    /** All events of the chart, in the order they were created. */
    public List<GanttEvent> getEvents() {
        checkWidget();
        return new ArrayList<>(events);
    }

    /**
     * Scrolls so that {@code event} shows at the {@code side} (SWT.LEFT, SWT.CENTER or SWT.RIGHT) of the
     * view, and makes it the selected (outlined) bar when {@code select} is true.
     */
    public void jumpToEvent(GanttEvent event, boolean select, int side) {
        checkWidget();
        show(dayOf(event.shownStart()), dayOf(event.shownEnd()), side);
        if (select) {
            selected = event;
        }
        redraw();
    }

    /**
     * Scrolls so that {@code date} is the second day of the view; when {@code onlyIfHidden} is true the
     * view is left alone if the date is already in it.
     */
    public void setDate(Calendar date, boolean onlyIfHidden) {
        checkWidget();
        double day = dayOf(date);
        if (onlyIfHidden && day >= originDay && day < originDay + visibleDays()) {
            return;
        }
        show(day, day, SWT.LEFT);
        redraw();
    }

    /** Scrolls so that today shows at the {@code side} (SWT.LEFT, SWT.CENTER or SWT.RIGHT) of the view. */
    public void jumpToToday(int side) {
        checkWidget();
        double today = dayOf(Calendar.getInstance());
        show(today, today, side);
        redraw();
    }

    /** Makes days wider (a lower level) and tells the listeners the new level through zoomedIn. */
    public void zoomIn() {
        checkWidget();
        if (zoomLevel > 1) {
            setZoomLevel(zoomLevel - 1);
            for (GanttEventListenerAdapter listener : new ArrayList<>(chart.listeners)) {
                listener.zoomedIn(zoomLevel);
            }
        }
    }

    /** Makes days narrower (a higher level). */
    public void zoomOut() {
        // Unlike zoomIn, this stub tells no listener of the new level, while the Nebula widget
        // reports a zoom-out to its listeners through zoomedOut.
        checkWidget();
        setZoomLevel(zoomLevel + 1);
    }

    /** Sets the zoom level (1 to 12), keeping the day in the middle of the view where it is. */
    public void setZoomLevel(int level) {
        checkWidget();
        double middle = originDay + visibleDays() / 2;
        zoomLevel = clampZoom(level);
        originDay = Math.round(middle - visibleDays() / 2);
        redraw();
    }

    /** Lays the rows out again (after events, sections or dates changed) and repaints. */
    public void heavyRedraw() {
        checkWidget();
        rows.clear();
        blocks.clear();
        for (GanttSection section : sections) {
            int first = rows.size();
            for (GanttEvent event : section.events) {
                if (events.contains(event)) {
                    rows.add(event);
                }
            }
            if (rows.size() == first) {
                rows.add(null);
            }
            blocks.add(new int[] {first, rows.size() - first});
        }
        for (GanttEvent event : events) {
            if (event.section == null || !sections.contains(event.section)) {
                rows.add(event);
            }
        }
        labelWidth = 0;
        if (!sections.isEmpty()) {
            GC gc = new GC(this);
            for (GanttSection section : sections) {
                labelWidth = Math.max(labelWidth, gc.textExtent(section.name).x + 16);
            }
            gc.dispose();
            labelWidth = Math.min(labelWidth, getClientArea().width / 3);
        }
        if (!scrolled) {
            scrollToEarliest();
        }
        updateScrollBar();
        redraw();
    }

    public void clearPhases() {
        checkWidget();
        phases.clear();
        cancelDrag();
        heavyRedraw();
    }

    public void clearGanttEvents() {
        checkWidget();
        for (GanttEvent event : events) {
            if (event.section != null) {
                event.section.events.remove(event);
            }
        }
        events.clear();
        selected = null;
        cancelDrag();
        heavyRedraw();
    }

    public void clearGanttSections() {
        checkWidget();
        for (GanttSection section : sections) {
            for (GanttEvent event : section.events) {
                event.section = null;
            }
            section.events.clear();
        }
        sections.clear();
        heavyRedraw();
    }

    /** Writes "n days" after each bar. */
    public void setShowDaysOnEvents(boolean show) {
        checkWidget();
        showDays = show;
        redraw();
    }

    public boolean isShowingDaysOnEvents() {
        checkWidget();
        return showDays;
    }

    void addEvent(GanttEvent event) {
        events.add(event);
        heavyRedraw();
    }

    void addPhase(GanttPhase phase) {
        phases.add(phase);
        heavyRedraw();
    }

    void addSection(GanttSection section) {
        sections.add(section);
        heavyRedraw();
    }

    // ---- geometry

    private static int clampZoom(int level) {
        return Math.max(1, Math.min(PIXELS_PER_DAY.length - 1, level));
    }

    private int pixelsPerDay() {
        return PIXELS_PER_DAY[zoomLevel];
    }

    private double visibleDays() {
        return Math.max(1, getClientArea().width - labelWidth) / (double) pixelsPerDay();
    }

    /** Days since 1970-01-01 in the calendar's own time zone, with the time of day as the fraction. */
    static double dayOf(Calendar calendar) {
        ZonedDateTime time = calendar.toInstant().atZone(calendar.getTimeZone().toZoneId());
        return time.toLocalDate().toEpochDay() + time.toLocalTime().toNanoOfDay() / 86_400e9;
    }

    private int xOf(double day) {
        return labelWidth + (int) Math.round((day - originDay) * pixelsPerDay());
    }

    private int headerHeight() {
        return (phases.isEmpty() ? 2 : 3) * headerRow;
    }

    private int rowY(int row) {
        return headerHeight() + row * rowHeight - top;
    }

    private Rectangle barBounds(int row, Calendar start, Calendar end) {
        int x1 = xOf(dayOf(start));
        int x2 = xOf(dayOf(end));
        return new Rectangle(x1, rowY(row) + 4, Math.max(3, x2 - x1), rowHeight - 8);
    }

    private void show(double from, double to, int side) {
        double visible = visibleDays();
        if (side == SWT.RIGHT) {
            originDay = (long) Math.ceil(to + 1 - visible);
        } else if (side == SWT.CENTER) {
            originDay = Math.round((from + to) / 2 - visible / 2);
        } else {
            originDay = (long) Math.floor(from) - 1;
        }
        scrolled = true;
    }

    private void scrollToEarliest() {
        double earliest = Double.MAX_VALUE;
        for (GanttPhase phase : phases) {
            if (phase.start() != null) {
                earliest = Math.min(earliest, dayOf(phase.start()));
            }
        }
        for (GanttEvent event : events) {
            earliest = Math.min(earliest, dayOf(event.shownStart()));
        }
        if (earliest != Double.MAX_VALUE) {
            originDay = (long) Math.floor(earliest) - 1;
        }
    }

    private void scrollDays(int days) {
        originDay += days;
        scrolled = true;
        redraw();
    }

    private void updateScrollBar() {
        ScrollBar bar = getVerticalBar();
        int visible = Math.max(1, getClientArea().height - headerHeight());
        int content = rows.size() * rowHeight + 4;
        top = Math.max(0, Math.min(top, content - visible));
        bar.setValues(top, 0, Math.max(content, visible), visible, rowHeight, visible);
        bar.setEnabled(content > visible);
    }

    // ---- texts

    private String format(Calendar date) {
        SimpleDateFormat format;
        try {
            format = new SimpleDateFormat(chart.settings.getDateFormat(), chart.settings.getDefaultLocale());
        } catch (IllegalArgumentException | NullPointerException e) {
            format = new SimpleDateFormat("yyyy-MM-dd");
        }
        return format.format(date.getTime());
    }

    private static long days(Calendar start, Calendar end) {
        return Math.max(1, Math.round(dayOf(end) - dayOf(start)));
    }

    private String dayWord(long days) {
        AbstractLanguageManager language = chart.languageManager;
        return days == 1 ? language.getDaysText() : language.getDaysPluralText();
    }

    /** Fills in the #...# fields of a settings template for {@code event} and drops colour/style codes. */
    private String fill(String template, GanttEvent event) {
        if (template == null) {
            return "";
        }
        Calendar start = event.getStartDate();
        Calendar end = event.getEndDate();
        long days = days(start, end);
        long shownDays = days(event.shownStart(), event.shownEnd());
        AbstractLanguageManager language = chart.languageManager;
        return template.replace("#name#", event.name)
                .replace("#sd#", format(start))
                .replace("#ed#", format(end))
                .replace("#rs#", format(event.shownStart()))
                .replace("#re#", format(event.shownEnd()))
                .replace("#reviseddays#", String.valueOf(shownDays))
                .replace("#reviseddayword#", dayWord(shownDays))
                .replace("#days#", String.valueOf(days))
                .replace("#dayword#", dayWord(days))
                .replace("#pc#", String.valueOf(event.percentComplete))
                .replace("#planned#", language.getPlannedText())
                .replace("#revised#", language.getRevisedText())
                .replaceAll("\\\\c(e|\\d{9})|\\\\[bi]", "");
    }

    private String tooltip(GanttEvent event) {
        AbstractSettings settings = chart.settings;
        String template = event.isRevised() ? settings.getDefaultAdvancedTooltipTextExtended()
                : settings.getDefaultAdvancedTooltipText();
        return event.name + "\n" + fill(template, event) + "\n" + event.percentComplete
                + chart.languageManager.getPercentCompleteText();
    }

    // ---- painting

    private static Color or(Color color, Color fallback) {
        return color != null && !color.isDisposed() ? color : fallback;
    }

    private void paint(GC gc) {
        Rectangle area = getClientArea();
        int header = headerHeight();
        int ppd = pixelsPerDay();
        long lastDay = originDay + (long) Math.ceil(visibleDays()) + 1;
        int rowsBottom = rowY(rows.size());
        AbstractSettings settings = chart.settings;

        // body: weekends, phases, rows, bars, now
        gc.setClipping(labelWidth, header, area.width - labelWidth, area.height - header);
        for (long day = originDay; day <= lastDay; day++) {
            DayOfWeek weekday = LocalDate.ofEpochDay(day).getDayOfWeek();
            if (weekday == DayOfWeek.SATURDAY || weekday == DayOfWeek.SUNDAY) {
                gc.setBackground(weekendColor);
                gc.fillRectangle(xOf(day), header, ppd, area.height - header);
            }
        }
        int phaseBottom = sections.isEmpty() || settings.drawFillsToBottomWhenUsingGanttSections()
                ? area.height : Math.min(area.height, rowsBottom);
        for (GanttPhase phase : phases) {
            if (phase.start() != null && phase.end() != null) {
                int x1 = xOf(dayOf(phase.start()));
                int x2 = xOf(dayOf(phase.end()));
                gc.setAlpha(phase.alpha);
                gc.setForeground(or(phase.bodyTopColor, phaseBody));
                gc.setBackground(or(phase.bodyBottomColor, phaseBody));
                gc.fillGradientRectangle(x1, header, x2 - x1, phaseBottom - header, true);
                gc.setAlpha(255);
            }
        }
        gc.setForeground(lineColor);
        for (int[] block : blocks) {
            int y = rowY(block[0] + block[1]) - 1;
            gc.drawLine(labelWidth, y, area.width, y);
        }
        for (int row = 0; row < rows.size(); row++) {
            GanttEvent event = rows.get(row);
            if (event != null) {
                paintBar(gc, row, event, settings);
            }
        }
        int now = xOf(dayOf(Calendar.getInstance()));
        gc.setForeground(todayColor);
        gc.drawLine(now, header, now, area.height);

        // section label column
        gc.setClipping(0, header, labelWidth, area.height - header);
        for (int i = 0; i < blocks.size(); i++) {
            int y = rowY(blocks.get(i)[0]);
            int bottom = rowY(blocks.get(i)[0] + blocks.get(i)[1]);
            if (i == blocks.size() - 1 && settings.drawGanttSectionBarToBottom()) {
                bottom = Math.max(bottom, area.height);
            }
            gc.setBackground(sectionColor);
            gc.fillRectangle(0, y, labelWidth, bottom - y);
            gc.setForeground(lineColor);
            gc.drawRectangle(0, y, labelWidth - 1, bottom - y - 1);
            gc.setForeground(darkColor);
            gc.drawText(sections.get(i).name, 8, y + (rowHeight - gc.getFontMetrics().getHeight()) / 2, true);
        }

        // header: dates, day numbers, phase titles
        gc.setClipping((Rectangle) null);
        gc.setBackground(headerColor);
        gc.fillRectangle(0, 0, area.width, header);
        gc.setClipping(labelWidth, 0, area.width - labelWidth, header);
        Calendar sample = Calendar.getInstance();
        sample.set(2000, Calendar.SEPTEMBER, 28);
        int labelSpace = gc.textExtent(format(sample)).x + 10;
        int step = labelSpace <= ppd ? 1 : labelSpace <= 7 * ppd ? 7 : labelSpace <= 30 * ppd ? 30
                : labelSpace <= 90 * ppd ? 90 : 365;
        DayOfWeek firstDay = WeekFields.of(settings.getDefaultLocale()).getFirstDayOfWeek();
        boolean numbers = gc.textExtent("30").x + 4 <= ppd;
        for (long day = originDay - 400; day <= lastDay; day++) {
            LocalDate date = LocalDate.ofEpochDay(day);
            int x = xOf(day);
            boolean tick = step == 1 || step == 7 && date.getDayOfWeek() == firstDay
                    || step == 30 && date.getDayOfMonth() == 1
                    || step == 90 && date.getDayOfMonth() == 1 && date.getMonthValue() % 3 == 1
                    || step == 365 && date.getDayOfYear() == 1;
            if (tick && x + labelSpace >= labelWidth) {
                gc.setForeground(lineColor);
                gc.drawLine(x, 0, x, headerRow - 1);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(Date.from(date.atStartOfDay(calendar.getTimeZone().toZoneId()).toInstant()));
                gc.setForeground(darkColor);
                gc.drawText(format(calendar), x + 3, 3, true);
            }
            if (day >= originDay && (numbers || ppd >= 5)) {
                gc.setForeground(lineColor);
                gc.drawLine(x, headerRow, x, 2 * headerRow - 1);
                if (numbers) {
                    String number = String.valueOf(date.getDayOfMonth());
                    int width = gc.textExtent(number).x;
                    DayOfWeek weekday = date.getDayOfWeek();
                    gc.setForeground(weekday == DayOfWeek.SATURDAY || weekday == DayOfWeek.SUNDAY
                            ? getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY) : darkColor);
                    gc.drawText(number, x + (ppd - width) / 2, headerRow + 3, true);
                }
            }
        }
        gc.setForeground(todayColor);
        gc.drawLine(now, headerRow, now, 2 * headerRow);
        for (GanttPhase phase : phases) {
            if (phase.start() != null && phase.end() != null) {
                int x1 = xOf(dayOf(phase.start()));
                int x2 = xOf(dayOf(phase.end()));
                int y = 2 * headerRow;
                gc.setForeground(or(phase.headerForegroundColor, phaseBody));
                gc.setBackground(or(phase.headerBackgroundColor, phaseBody));
                gc.fillGradientRectangle(x1, y, x2 - x1, headerRow - 1, true);
                gc.setForeground(lineColor);
                gc.drawRectangle(x1, y, x2 - x1 - 1, headerRow - 2);
                gc.setForeground(or(phase.headerTextColor, darkColor));
                int width = gc.textExtent(phase.title).x;
                gc.drawText(phase.title, Math.max(x1 + 3, x1 + (x2 - x1 - width) / 2), y + 3, true);
            }
        }
        gc.setClipping((Rectangle) null);
        gc.setForeground(lineColor);
        gc.drawLine(0, header - 1, area.width, header - 1);
        if (labelWidth > 0) {
            gc.drawLine(labelWidth - 1, 0, labelWidth - 1, area.height);
        }
        if (settings.showZoomLevelBox()) {
            gc.setForeground(darkColor);
            gc.drawText("Zoom " + zoomLevel, 4, 3, true);
        }
    }

    private void paintBar(GC gc, int row, GanttEvent event, AbstractSettings settings) {
        Rectangle bar = barBounds(row, event.shownStart(), event.shownEnd());
        if (settings.showPlannedDates() && event.isRevised()) {
            Rectangle planned = barBounds(row, event.getStartDate(), event.getEndDate());
            gc.setForeground(darkColor);
            gc.setLineStyle(SWT.LINE_DOT);
            gc.drawRectangle(planned.x, planned.y - 2, planned.width - 1, planned.height + 3);
            gc.setLineStyle(SWT.LINE_SOLID);
        }
        gc.setForeground(or(event.gradientStatusColor, barTop));
        gc.setBackground(or(event.statusColor, barBottom));
        gc.fillGradientRectangle(bar.x, bar.y, bar.width, bar.height, true);
        int strip = Math.max(2, bar.height / 4);
        gc.setBackground(darkColor);
        gc.fillRectangle(bar.x, bar.y + bar.height - strip, bar.width * event.percentComplete / 100, strip);
        gc.setForeground(darkColor);
        gc.setLineWidth(event == selected ? 2 : 1);
        gc.drawRectangle(bar.x, bar.y, bar.width - 1, bar.height - 1);
        gc.setLineWidth(1);
        String text = fill(settings.getTextDisplayFormat(), event);
        if (showDays) {
            long days = days(event.shownStart(), event.shownEnd());
            text += " (" + days + " " + dayWord(days) + ")";
        }
        gc.drawText(text, bar.x + bar.width + 5, bar.y + (bar.height - gc.getFontMetrics().getHeight()) / 2, true);
    }

    // ---- mouse and keys

    /** What a press at (x, y) would drag: a bar, the phase strip, or the view itself (null outside). */
    private Drag hit(int x, int y) {
        int header = headerHeight();
        if (x < labelWidth) {
            return null;
        }
        if (y >= header) {
            int row = (y - header + top) / rowHeight;
            GanttEvent event = row < rows.size() ? rows.get(row) : null;
            if (event != null) {
                Rectangle bar = barBounds(row, event.shownStart(), event.shownEnd());
                if (y >= bar.y && y < bar.y + bar.height && x >= bar.x - EDGE && x <= bar.x + bar.width + EDGE) {
                    int kind = Math.abs(x - bar.x - bar.width) <= EDGE ? RESIZE_END
                            : Math.abs(x - bar.x) <= EDGE ? RESIZE_START : MOVE;
                    return new Drag(kind, event, null, event.shownStart(), event.shownEnd());
                }
            }
            return new Drag(PAN, null, null, null, null);
        }
        if (y >= 2 * headerRow && !phases.isEmpty()) {
            for (int i = phases.size() - 1; i >= 0; i--) {
                GanttPhase phase = phases.get(i);
                if (phase.start() == null || phase.end() == null) {
                    continue;
                }
                int x1 = xOf(dayOf(phase.start()));
                int x2 = xOf(dayOf(phase.end()));
                if (x >= x1 - EDGE && x <= x2 + EDGE) {
                    int kind = !phase.resizable ? MOVE : Math.abs(x - x2) <= EDGE ? RESIZE_END
                            : Math.abs(x - x1) <= EDGE ? RESIZE_START : MOVE;
                    return new Drag(kind, null, phase, phase.start(), phase.end());
                }
            }
        }
        return null;
    }

    private void mouseDown(Event e) {
        setFocus();
        if (e.button != 1) {
            return;
        }
        drag = hit(e.x, e.y);
        if (drag != null) {
            scrolled = true; // from now on the view stays where the user has it
            drag.downX = e.x;
            drag.downY = e.y;
            drag.origin = originDay;
            drag.top = top;
            if (drag.event != null && selected != drag.event) {
                selected = drag.event;
                redraw();
            }
        }
    }

    private void mouseMove(Event e) {
        if (drag == null) {
            Drag over = hit(e.x, e.y);
            int cursor = over == null ? SWT.NONE : over.kind == MOVE ? SWT.CURSOR_SIZEALL
                    : over.kind == PAN ? SWT.NONE : SWT.CURSOR_SIZEWE;
            setCursor(cursor == SWT.NONE ? null : getDisplay().getSystemCursor(cursor));
            String tip = over != null && over.event != null && chart.settings.showToolTips()
                    ? tooltip(over.event) : null;
            if (tip == null ? getToolTipText() != null : !tip.equals(getToolTipText())) {
                setToolTipText(tip);
            }
            return;
        }
        if (drag.kind == PAN) {
            originDay = drag.origin - Math.round((e.x - drag.downX) / (double) pixelsPerDay());
            top = drag.top - (e.y - drag.downY);
            updateScrollBar();
            redraw();
            return;
        }
        int days = (int) Math.round((e.x - drag.downX) / (double) pixelsPerDay());
        if (days != drag.days && apply(drag, days) && drag.phase != null && drag.kind != MOVE) {
            MouseEvent me = new MouseEvent(e);
            for (GanttEventListenerAdapter listener : new ArrayList<>(chart.listeners)) {
                listener.phaseResized(drag.phase, me);
            }
        }
    }

    /** Shifts the dragged dates by {@code days} from where the drag began; false if that would invert them. */
    private boolean apply(Drag d, int days) {
        Calendar start = (Calendar) d.start.clone();
        Calendar end = (Calendar) d.end.clone();
        if (d.kind != RESIZE_END) {
            start.add(Calendar.DAY_OF_MONTH, days);
        }
        if (d.kind != RESIZE_START) {
            end.add(Calendar.DAY_OF_MONTH, days);
        }
        if (start.after(end)) {
            return false;
        }
        d.days = days;
        if (d.event != null) {
            d.event.setRevised(start, end);
        } else {
            d.phase.setRange(start, end);
        }
        redraw();
        return true;
    }

    private void mouseUp(Event e) {
        Drag d = drag;
        drag = null;
        if (d == null || d.kind == PAN || d.days == 0) {
            return;
        }
        MouseEvent me = new MouseEvent(e);
        for (GanttEventListenerAdapter listener : new ArrayList<>(chart.listeners)) {
            if (d.event != null) {
                List<GanttEvent> moved = new ArrayList<>(List.of(d.event));
                if (d.kind == MOVE) {
                    listener.eventsMoveFinished(moved, me);
                } else {
                    listener.eventsResizeFinished(moved, me);
                }
            } else if (d.kind == MOVE) {
                listener.phaseMoveFinished(d.phase, me);
            } else {
                listener.phaseResizeFinished(d.phase, me);
            }
        }
    }

    private void mouseDoubleClick(Event e) {
        Drag over = hit(e.x, e.y);
        if (e.button == 1 && over != null && over.event != null) {
            MouseEvent me = new MouseEvent(e);
            for (GanttEventListenerAdapter listener : new ArrayList<>(chart.listeners)) {
                listener.eventDoubleClicked(over.event, me);
            }
        }
    }

    private void cancelDrag() {
        if (drag != null && drag.kind != PAN && drag.days != 0) {
            apply(drag, 0);
        }
        drag = null;
    }

    private void keyDown(Event e) {
        if (e.keyCode == SWT.ESC) {
            cancelDrag();
            return;
        }
        if (!chart.settings.allowArrowKeysToScrollChart()) {
            return;
        }
        int step = (e.stateMask & SWT.MOD1) != 0 ? 7 : 1;
        if (e.keyCode == SWT.ARROW_LEFT) {
            scrollDays(-step);
        } else if (e.keyCode == SWT.ARROW_RIGHT) {
            scrollDays(step);
        } else if (e.keyCode == SWT.ARROW_UP || e.keyCode == SWT.ARROW_DOWN) {
            top += e.keyCode == SWT.ARROW_UP ? -rowHeight : rowHeight;
            updateScrollBar();
            redraw();
        }
    }
}
