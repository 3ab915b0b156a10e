/*
 * Small stand-in for the Nebula DateChooser widget, written for LormeBex because the library cannot be had.
 * It offers only the members LormeBex calls: the (Composite, int) constructor, setTheme, setWeeksVisible,
 * setFooterVisible, setValue, getValue and addModifyListener (plus the inherited Control members).
 * A text field showing the date in the short format of the default locale and an arrow button that opens a
 * popup with an SWT calendar. Clicking a day of the shown month, double-clicking or pressing Enter picks the
 * date; the optional footer has a "Today" button; Escape or clicking elsewhere closes the popup.
 * Editable combos (no SWT.READ_ONLY) also take a typed date. Every change of the value, by the user or by
 * setValue, sends one SWT.Modify event whose widget is this combo.
 */
package org.eclipse.nebula.widgets.datechooser;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TypedListener;

public class DateChooserCombo extends Composite {

    private final Text text;
    private final Button button;
    private final DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
    private DateChooserTheme theme = DateChooserTheme.GRAY;
    private boolean weeksVisible;
    private boolean footerVisible;
    private Date value;
    private boolean updating;
    private Shell popup;
    private long closedAt;

    /** @param style SWT.BORDER, SWT.FLAT (flat arrow button) and SWT.READ_ONLY (no typing) are used. */
    public DateChooserCombo(Composite parent, int style) {
        super(parent, style & SWT.BORDER);
        format.setLenient(false);
        boolean readOnly = (style & SWT.READ_ONLY) != 0;
        text = new Text(this, SWT.SINGLE | (readOnly ? SWT.READ_ONLY : 0));
        button = new Button(this, SWT.ARROW | SWT.DOWN | (style & SWT.FLAT));
        text.addListener(SWT.Modify, e -> textModified());
        text.addListener(SWT.FocusOut, e -> showValue());
        text.addListener(SWT.DefaultSelection, e -> showValue());
        text.addListener(SWT.KeyDown, e -> {
            if (e.keyCode == SWT.ARROW_DOWN && (e.stateMask & SWT.ALT) != 0) {
                openPopup();
            }
        });
        if (readOnly) {
            text.addListener(SWT.MouseDown, e -> openPopup());
        }
        button.addListener(SWT.Selection, e -> {
            if (popup != null) {
                closePopup();
            } else {
                openPopup();
            }
        });
        addListener(SWT.Resize, e -> layoutChildren());
        addListener(SWT.Dispose, e -> closePopup());
    }

    public void setTheme(DateChooserTheme theme) {
        checkWidget();
        this.theme = theme != null ? theme : DateChooserTheme.GRAY;
    }

    /** Shows the week numbers in the popup calendar. */
    public void setWeeksVisible(boolean visible) {
        checkWidget();
        weeksVisible = visible;
    }

    /** Shows a footer with a "Today" button in the popup. */
    public void setFooterVisible(boolean visible) {
        checkWidget();
        footerVisible = visible;
    }

    /** Sets the date (null clears the field); sends SWT.Modify if the value changed. */
    public void setValue(Date date) {
        checkWidget();
        Date old = value;
        value = date == null ? null : new Date(date.getTime());
        showValue();
        if (!Objects.equals(old, value)) {
            notifyListeners(SWT.Modify, new Event());
        }
    }

    /** The chosen date, or null when the field is empty. */
    public Date getValue() {
        checkWidget();
        return value == null ? null : new Date(value.getTime());
    }

    /** The listener gets a ModifyEvent whose widget is this combo each time the value changes. */
    public void addModifyListener(ModifyListener listener) {
        checkWidget();
        if (listener == null) {
            SWT.error(SWT.ERROR_NULL_ARGUMENT);
        }
        addListener(SWT.Modify, new TypedListener(listener));
    }

    @Override
    public Point computeSize(int wHint, int hHint, boolean changed) {
        checkWidget();
        Point textSize = text.computeSize(SWT.DEFAULT, SWT.DEFAULT, changed);
        GC gc = new GC(text);
        int sample = gc.textExtent(format.format(new Date(946_684_799_000L))).x + 8;
        gc.dispose();
        int width = wHint != SWT.DEFAULT ? wHint : Math.max(textSize.x, sample) + buttonWidth();
        int height = hHint != SWT.DEFAULT ? hHint : textSize.y;
        Rectangle trim = computeTrim(0, 0, width, height);
        return new Point(trim.width, trim.height);
    }

    private int buttonWidth() {
        return Math.max(16, button.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
    }

    private void layoutChildren() {
        Rectangle area = getClientArea();
        int bw = Math.min(buttonWidth(), area.width / 2);
        text.setBounds(area.x, area.y, area.width - bw, area.height);
        button.setBounds(area.x + area.width - bw, area.y, bw, area.height);
    }

    /** Puts the formatted value into the text without taking it back as a typed value. */
    private void showValue() {
        String shown = value == null ? "" : format.format(value);
        if (!shown.equals(text.getText())) {
            updating = true;
            try {
                text.setText(shown);
            } finally {
                updating = false;
            }
        }
    }

    /** The user typed: a complete date or an empty field becomes the value. */
    private void textModified() {
        if (updating) {
            return;
        }
        String typed = text.getText().trim();
        Date old = value;
        if (typed.isEmpty()) {
            value = null;
        } else {
            ParsePosition pos = new ParsePosition(0);
            Date parsed = format.parse(typed, pos);
            if (parsed != null && pos.getIndex() == typed.length()) {
                value = withTimeOf(parsed, old);
            }
        }
        if (!Objects.equals(old, value)) {
            notifyListeners(SWT.Modify, new Event());
        }
    }

    /** The day of {@code day} at the time of day of {@code time} (midnight if null). */
    private static Date withTimeOf(Date day, Date time) {
        Calendar result = Calendar.getInstance();
        result.setTime(day);
        Calendar clock = Calendar.getInstance();
        clock.setTimeInMillis(time == null ? 0 : time.getTime());
        for (int field : new int[] {Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND}) {
            result.set(field, time == null ? 0 : clock.get(field));
        }
        return result.getTime();
    }

    private void pick(int year, int month, int day) {
        Calendar picked = Calendar.getInstance();
        picked.clear();
        picked.set(year, month, day);
        closePopup();
        setValue(withTimeOf(picked.getTime(), value));
        text.setFocus();
    }

    private void openPopup() {
        if (popup != null || System.currentTimeMillis() - closedAt < 300) {
            return;
        }
        popup = new Shell(getShell(), SWT.NO_TRIM | SWT.ON_TOP);
        popup.setBackground(new Color(theme.border));
        GridLayout outer = new GridLayout();
        outer.marginWidth = 1;
        outer.marginHeight = 1;
        popup.setLayout(outer);
        Composite inner = new Composite(popup, SWT.NONE);
        inner.setBackground(new Color(theme.background));
        inner.setLayoutData(new GridData(GridData.FILL_BOTH));
        inner.setLayout(new GridLayout());

        // The popup calendar here is the platform's SWT DateTime, which the theme does not colour;
        // only the border, background and footer text colours of the theme are used. Nebula's own
        // popup is a DateChooser that it draws itself in the theme's colours.
        DateTime calendar = new DateTime(inner, SWT.CALENDAR | (weeksVisible ? SWT.CALENDAR_WEEKNUMBERS : 0));
        Calendar shown = Calendar.getInstance();
        if (value != null) {
            shown.setTime(value);
        }
        calendar.setDate(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH));
        int[] page = {calendar.getYear(), calendar.getMonth()};
        Runnable pickShown = () -> pick(calendar.getYear(), calendar.getMonth(), calendar.getDay());
        calendar.addListener(SWT.Selection, e -> {
            // A day clicked in the shown month picks it; a month change only browses.
            if (calendar.getYear() == page[0] && calendar.getMonth() == page[1]) {
                pickShown.run();
            } else {
                page[0] = calendar.getYear();
                page[1] = calendar.getMonth();
            }
        });
        calendar.addListener(SWT.DefaultSelection, e -> pickShown.run());
        calendar.addListener(SWT.KeyDown, e -> {
            if (e.keyCode == SWT.ESC) {
                closePopup();
            } else if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR) {
                pickShown.run();
            }
        });
        if (footerVisible) {
            Label line = new Label(inner, SWT.SEPARATOR | SWT.HORIZONTAL);
            line.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            Button today = new Button(inner, SWT.PUSH | SWT.FLAT);
            today.setText("Today: " + format.format(new Date()));
            today.setForeground(new Color(theme.footerForeground));
            today.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false));
            today.addListener(SWT.Selection, e -> {
                Calendar now = Calendar.getInstance();
                pick(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            });
        }
        popup.addListener(SWT.Deactivate, e -> getDisplay().asyncExec(() -> {
            if (popup != null && !popup.isDisposed() && getDisplay().getActiveShell() != popup) {
                closePopup();
            }
        }));
        popup.pack();
        Point size = popup.getSize();
        Point at = toDisplay(0, getSize().y);
        Rectangle screen = getMonitor().getClientArea();
        at.x = Math.max(screen.x, Math.min(at.x, screen.x + screen.width - size.x));
        if (at.y + size.y > screen.y + screen.height) {
            at.y = toDisplay(0, 0).y - size.y;
        }
        popup.setLocation(at);
        popup.open();
        calendar.setFocus();
    }

    private void closePopup() {
        if (popup != null) {
            Shell old = popup;
            popup = null;
            closedAt = System.currentTimeMillis();
            if (!old.isDisposed()) {
                old.dispose();
            }
        }
    }
}
