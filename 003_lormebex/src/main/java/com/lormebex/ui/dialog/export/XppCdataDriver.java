/*
 * Makes XStream's XPP-based XML serialization write through CdataPrettyPrintWriter, passing it
 * this driver and the target writer.
 */
package com.lormebex.ui.dialog.export;

import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.io.xml.XppDriver;

import java.io.Writer;

public class XppCdataDriver extends XppDriver
{
	public HierarchicalStreamWriter createWriter(Writer writer) {
        return new CdataPrettyPrintWriter(this, writer);
    }
}
