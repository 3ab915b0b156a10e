package com.lormebex.ui.exportwizard;

/**
 * The formats the export wizard offers: a browsable HTML site or an XML file that can be imported again.
 */
public enum ExportFormat {
    HTML, XML
}
