/*
 * Extends XStream's pretty-printing XML writer so that text in elements named content, rawContent,
 * title, tagName or filename is wrapped in CDATA sections, while other elements keep the default
 * escaping.
 */
package com.lormebex.ui.dialog.export;

import com.thoughtworks.xstream.core.util.QuickWriter;
import com.thoughtworks.xstream.io.xml.PrettyPrintWriter;

import java.io.Writer;

class CdataPrettyPrintWriter extends PrettyPrintWriter
{
	boolean cdataActive = false;
	final XppCdataDriver driver;
	
	CdataPrettyPrintWriter(XppCdataDriver driver, Writer writer) {
		super(writer);
		this.driver = driver;
	}
	
	@Override
	public void startNode(String name, Class cls) {
	    super.startNode(name, cls);
	    // Recomputed on each opened element, so the flag follows the most recently started node.
	    cdataActive = (name.equals("content") || name.equals("rawContent") || name.equals("title") || name.equals("tagName") || name.equals("filename"));
	}
	
	protected void writeText(QuickWriter quickwriter, String text) {
	    if (cdataActive) {
	        quickwriter.write("<![CDATA[");
	        // Written raw inside the CDATA markers, with no escaping.
	        quickwriter.write(text);
	        quickwriter.write("]]>");
	    } else {
	        super.writeText(quickwriter, text);
	    }
	}
}
