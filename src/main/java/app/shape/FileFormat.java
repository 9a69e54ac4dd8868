/*
 * Keeps a static registry of document and embedded-object formats, filled once by the static
 * initializer when the class loads. Each register call builds an entry, appends it to formats and
 * indexes it by prog id. When an extension is given, it also indexes the entry by extension and
 * records the first extension seen for each lower-cased class id. An entry that names an icon
 * first makes sure the shared OleIcons table has been loaded from .ico resources. registerClsid is
 * shorthand for an entry with no extension or icon, and clsidForProgId answers lookups from
 * byProgId.
 */
package app.shape;

import java.util.ArrayList;
import java.util.HashMap;

import app.core.ByteSource;
import app.core.Guid;
import app.core.MapUtil;
import app.core.Provider;
import app.core.ResourceLoader;
import app.core.ListUtils;
import app.core.StreamSources;
import app.core.StringMap;
import app.core.StringUtil;
import app.core.TextUtil;
import app.util.Convert;

/**
 * Represents a MS Office file format.
 */
public final class FileFormat
{
	/**
	 * Of its arguments, only the class id and prog id are stored on the instance; the rest are
	 * taken so the signature matches register.
	 */
	public FileFormat(String extension, String clsid, String progId, String longName, String icon, int imgType)
	{
		mClsid = clsid;
		mProgId = progId;
	}

	public String mClsid;
	public String mProgId;
	/**
	 * These collections are declared with initializers above the static block, and Java runs
	 * static initializers in textual order, so they exist before the first register call uses
	 * them.
	 */
	public static StringMap<FileFormat> byExtension = new StringMap<FileFormat>(0);
	public static StringMap<FileFormat> byProgId = new StringMap<FileFormat>(0);
	/**
	 * Keys are class ids in lower case, so differently cased spellings of the same id share one
	 * entry; the value is the extension of the first registration that had one.
	 */
	public static HashMap<String, String> extByClsid = new HashMap<String, String>();
	public static ArrayList<FileFormat> formats = new ArrayList<FileFormat>();

	/**
	 * Registration order matters: when two extensions share a class id, the one registered earlier
	 * wins in extByClsid.
	 */
	static
	{
		//Office Open XML
		register(".docx", "{F4754C9B-64F5-4B40-8AF4-679732AC0607}", "Word.Document.12", "Microsoft Word Document", "docx", 4);
		register(".dotx", "{912ABC52-36E2-4714-8E62-A8B73CA5E390}", "Word.Template.12", "Microsoft Word Template", "dotx", 4);
		register(".docm", "{18A06B6B-2F3F-4E2B-A611-52BE631B2D22}", "Word.DocumentMacroEnabled.12", "Microsoft Word Macro-Enabled Document", "docm", 4);
		register(".dotm", "{8A624388-AA27-43E0-89F8-2A12BFF7BCCD}", "Word.TemplateMacroEnabled.12", "Microsoft Word Macro-Enabled Template", "dotm", 4);
		//Binary
		register(".doc", "{00020906-0000-0000-C000-000000000046}", "Word.Document.8", "Microsoft Word 97 - 2003 Document", "doc", 2);
		// Shares its class id with .doc, which was registered first, so extByClsid keeps .doc for
		// that id.
		register(".dot", "{00020906-0000-0000-C000-000000000046}", "Word.Template.8", "Microsoft Word 97 - 2003 Template", "dot", 2);
		//Office Open XML
		register(".xlsx", "{00020830-0000-0000-C000-000000000046}", "Excel.Sheet.12", "Microsoft Excel Worksheet", "xlsx", 4);
		register(".xlsb", "{00020833-0000-0000-C000-000000000046}", "Excel.SheetBinaryMacroEnabled.12", "Microsoft Excel Binary Worksheet", "xlsb", 4);
		register(".xlsm", "{00020832-0000-0000-C000-000000000046}", "Excel.SheetMacroEnabled.12", "Microsoft Excel Macro-Enabled Worksheet", "xlsm", 4);
		// Same class id as .xlsx, so extByClsid keeps .xlsx.
		register(".xltx", "{00020830-0000-0000-C000-000000000046}", "Excel.Template", "Microsoft Excel Template", "xltx", 4);
		register(".xltm", "{00020832-0000-0000-C000-000000000046}", "Excel.TemplateMacroEnabled", "Microsoft Excel Macro-Enabled Template", "xltm", 4);
		//Binary
		register(".xls", "{00020820-0000-0000-C000-000000000046}", "Excel.Sheet.8", "Microsoft Excel 97-2003 Worksheet", "xls", 2);
		// Same class id as .xls, so the class id lookup keeps .xls.
		register(".xlt", "{00020820-0000-0000-C000-000000000046}", "Excel.Template.8", "Microsoft Excel Template", "xlt", 2);
		//ODF
		register(".odp", "{C282417B-2662-44B8-8A94-3BFF61C50900}", "PowerPoint.OpenDocumentPresentation.12", "OpenDocument Presentation", "odp", 5);
		register(".ods", "{EABCECDB-CC1C-4A6F-B4E3-7F888A5ADFC8}", "Excel.OpenDocumentSpreadsheet.12", "OpenDocument Spreadsheet", "ods", 5);
		register(".odt", "{1B261B22-AC6A-4E68-A870-AB5080E8687B}", "Word.OpenDocumentText.12", "OpenDocument Text", "odt", 5);
		//Office Open XML
		register(".potx", "{75D01070-1234-44E9-82F6-DB5B39A47C13}", "PowerPoint.Template.12", "Microsoft PowerPoint Template", "potx", 4);
		register(".potm", "{AA14F9C9-62B5-4637-8AC4-8F25BF29D5A7}", "PowerPoint.TemplateMacroEnabled.12", "Microsoft PowerPoint Macro-Enabled Design Template", "potm", 4);
		register(".pptx", "{CF4F55F4-8F87-4D47-80BB-5808164BB3F8}", "PowerPoint.Show.12", "Microsoft PowerPoint Presentation", "pptx", 4);
		register(".pptm", "{DC020317-E6E2-4A62-B9FA-B3EFE16626F4}", "PowerPoint.ShowMacroEnabled.12", "Microsoft PowerPoint Macro-Enabled Presentation", "pptm", 4);
		// Shares the .pptx class id; .pptx stays the extension found for it.
		register(".ppsx", "{CF4F55F4-8F87-4D47-80BB-5808164BB3F8}", "PowerPoint.SlideShow.12", "Microsoft PowerPoint Slide Show", "ppsx", 4);
		register(".ppsm", "{DC020317-E6E2-4A62-B9FA-B3EFE16626F4}", "PowerPoint.SlideShowMacroEnabled.12", "Microsoft PowerPoint Macro-Enabled Slide Show", "ppsm", 4);
		register(".sldx", "{048EB43E-2059-422F-95E0-557DA96038AF}", "PowerPoint.Slide.12", "Microsoft PowerPoint Slide", "sldx", 0);
		register(".sldm", "{3C18EAE4-BC25-4134-B7DF-1ECA1337DDDC}", "PowerPoint.SlideMacroEnabled.12", "Microsoft PowerPoint Macro-Enabled Slide", "sldx", 0);
		//Binary
		register(".ppt", "{64818D10-4F9B-11CF-86EA-00AA00B929E8}", "PowerPoint.Show.8", "Microsoft PowerPoint 97-2003 Presentation", "ppt", 2);
		register(".pot", "{64818D11-4F9B-11CF-86EA-00AA00B929E8}", "PowerPoint.Template.8", "Microsoft PowerPoint 97-2003 Template", "pot", 2);
		// Same class id as .ppt, registered earlier, so the class id lookup returns .ppt.
		register(".pps", "{64818D10-4F9B-11CF-86EA-00AA00B929E8}", "PowerPoint.SlideShow.8", "Microsoft PowerPoint 97-2003 Slide Show", "pps", 2);
		//PDF
		register(".pdf", "{B801CA65-A1FC-11D0-85AD-444553540000}", "AcroExch.Document.7", "Adobe Acrobat Document", "pdf", 3);
		//DWG
		register(".dwg", "{6a221957-2d85-42a7-8e19-be33950d1deb}", "AutoCAD.Drawing.19", "Autodesk AutoCAD Document", null, 3);
		//Bmp own format
		register(".bmp", "{0003000A-0000-0000-C000-000000000046}", "PBrush", "Bitmap Image", "bmp", 1);
		//Visio
		register(".vsd", "{00021A14-0000-0000-C000-000000000046}", "Visio.Drawing.11", "Microsoft Visio Document", "vsd", 2);
		// Reuses the vsd icon name.
		register(".vsdx", "{00021a15-0000-0000-c000-000000000046}", "Visio.Drawing.15", "Microsoft Visio Document", "vsd", 4);
		//Project
		register(".mpp", "{74b78f3a-c8c8-11d1-be11-00c04fb6faf1}", "MSProject.Project.9", "Microsoft Project 9.0", "mpp", 2);
		register(".html", "{25336920-03F9-11CF-8FD0-00AA00686F13}", "htmlfile", "HTML Document", "html", 0);
		register(null, "{0002ce02-0000-0000-c000-000000000046}", "Equation.3", "Microsoft Equation 3.0", null, 6);
		//Org-chart
		register(null, "{e4c18d40-1cd5-101c-b325-00aa001f3168}", "OrgPlusWOPX.4", "Organization Chart Add-in for Microsoft Office",
				"xls", 2);
		// Has no extension, so it reaches only formats and byProgId, even though its class id is
		// also used by .pot.
		register(null, "{64818D11-4F9B-11CF-86EA-00AA00B929E8}", "PowerPoint.Slide.8", "Microsoft PowerPoint 97-2003 Slide", "ppt", 2);
		//These formats are registered by their class id only.
		//MS Draw
		registerClsid("{00030007-0000-0000-C000-000000000046}", "MSDraw", "Microsoft Word Picture");
		//MS Equation 2.0
		registerClsid("{0003000B-0000-0000-C000-000000000046}", "Equation", "Microsoft Equation 2.0");
		//Sound record(*.WAV)
		registerClsid("{0003000D-0000-0000-C000-000000000046}", "SoundRec", "");
		//MPlayer Object
		registerClsid("{0003000E-0000-0000-C000-000000000046}", "MPlayer", "");
		//WordPerfect Graphic image(*.WPG)
		registerClsid("{0004c8d8-0000-0000-c000-000000000046}", "WPGraphic21", "");
		//MS PPT 7.0
		registerClsid("{EA7BAE70-FB3B-11CD-A903-00AA00510EA3}", "PowerPoint.Show.7", "");
		registerClsid("{EA7BAE71-FB3B-11CD-A903-00AA00510EA3}", "PowerPoint.Slide.7", "");
		// Shares the .ppt class id but adds no extension, so the class id lookup still gives .ppt.
		registerClsid("{64818D10-4F9B-11CF-86EA-00AA00B929E8}", "PowerPoint.Wizard.8", "");
		//Microsoft Word Document 6.0
		registerClsid("{00020900-0000-0000-C000-000000000046}", "Word.Document.6", "");
		//Microsoft Word Picture 6.0
		registerClsid("{00020901-0000-0000-C000-000000000046}", "Word.Picture.6", "");
		//Microsoft Word Picture 8.0
		registerClsid("{00020907-0000-0000-C000-000000000046}", "Word.Picture.8", "");
		//Microsoft Word RTF 8.0
		registerClsid("{00020906-0000-0000-C000-000000000046}", "Word.RTF.8", "");
		//Microsoft Excel Application Object 12
		registerClsid("{00024500-0000-0000-C000-000000000046}", "Excel.Application.12", "");
		//Microsoft Excel 5.0 Chart 5
		registerClsid("{00020811-0000-0000-C000-000000000046}", "Excel.Chart.5", "");
		//Microsoft Excel 97-2003 Chart
		register(null, "{00020821-0000-0000-C000-000000000046}", "Excel.Chart.8", "Microsoft Excel Chart", "xls", 2);
		// Its class id is also used by .xlsm; being extension-less, it leaves extByClsid
		// unchanged.
		registerClsid("{00020832-0000-0000-C000-000000000046}", "Excel.CSV", "");
		//Microsoft Excel 5.0 Worksheet 5
		registerClsid("{00020810-0000-0000-C000-000000000046}", "Excel.Sheet.5", "");
		//Paintbrush Picture
		registerClsid("{D3E34B21-9D75-101A-8C3D-00AA001A1652}", "Paint.Picture", "");
		//openoffice draw
		registerClsid("{448BB771-CFE2-47C4-BCDF-1FBF378E202C}", "opendocument.DrawDocument.1", "");
		//OLE Package
		packager = new FileFormat(null, "0003000c-0000-0000-c000-000000000046", "Package", "OLE Package", "packager", 0);
		// The packager field holds an instance built directly with the same arguments, so it is a
		// different object from the one stored in formats and byProgId.
		register(null, "0003000c-0000-0000-c000-000000000046", "Package", "OLE Package", "packager", 0);
	}
	/**
	 * Declared without an initializer after the static block, so the value assigned in that block
	 * is kept rather than overwritten.
	 */
	public static FileFormat packager;
	/**
	 * Appends an entry to formats and indexes it by prog id; an extension also indexes it by
	 * extension and by class id. When an extension is given, clsid must be non-null, since it is
	 * lower-cased.
	 */
	public static void register(String extension, String clsid, String progId, String longName, String icon, int imgType)
	{
		// Entries without icon text, such as those from registerClsid or the .dwg entry, skip
		// loading the icon table entirely.
		if(TextUtil.hasText(icon))
		{
			// The icon table is filled once, on first use.
			if (OleIcons.icons == null)
			{
				synchronized (OleIcons.lock)
				{
					// Checked again inside the lock, so a thread that waited while another loaded
					// the table does not build it a second time.
					if (OleIcons.icons == null)
					{
						OleIcons.icons = new StringMap<>(0);
						// One resource is read per key of iconNames, and each is stored under that
						// key.
						for (String name : OleIcons.iconNames.keySet())
						{
							// The key is substituted for {0} to form the resource path.
							String resourceName = StringUtil.format("Aspose.Words.Resources.OleIcons.{0}.ico", name);
							StringMap icons = OleIcons.icons;
							Provider<ByteSource> provider = StreamSources.provider;
							// The resource is opened relative to ResourceAnchor and its bytes are
							// stored in the table.
							icons.put(name, Convert.toBytes(ResourceLoader.open(resourceName, ResourceAnchor.class)), true);
						}
					}
				}
			}
			OleIcons.icons.get(icon);
		}

		FileFormat ff = new FileFormat(extension, clsid, progId, longName, icon, imgType);
		ListUtils.add(formats, ff);

		// Extension-less entries can still be found by prog id and through the formats list.
		if (extension != null)
		{
			byExtension.put(extension, ff, true);
			String clsidLow = clsid.toLowerCase();
			// Only the first extension per class id is kept, so later formats that share an id do
			// not replace it.
			if (!extByClsid.containsKey(clsidLow))
			{
				MapUtil.put(extByClsid, clsidLow, extension);
			}
		}

		// Every registration, with or without an extension, is indexed by its prog id.
		byProgId.put(progId, ff, true);
	}

	/**
	 * Returns the class id string exactly as it was registered. For an unknown prog id, it falls
	 * back to the string form of Guid.EMPTY instead of returning null.
	 */
	public static String clsidForProgId(String progId)
	{
		FileFormat ff = byProgId.get(progId);
		if (ff != null)
			return ff.mClsid;
		else
			return Guid.EMPTY.toString();
	}

	/**
	 * Registers with no extension, no icon and image type 0, so the entry lands only in formats
	 * and byProgId.
	 */
	public static void registerClsid(String clsid, String progId, String longName)
	{
		register(null, clsid, progId, longName, null, 0);
	}
}
