/*
 * Holds two parallel tables of namespace URIs, strict and transitional, in which the same index
 * names the same namespace in both, and converts between them by position. An instance fixes which
 * table its getters read; static helpers look up a URI by index or translate a URI from one table
 * to the other. Three static lists, filled once in the static block, group the wordprocessing
 * extension, chartex and legacy namespaces.
 */
package app.shape;

import java.util.ArrayList;

import app.core.ListUtils;
import app.core.StringUtil;

public final class Namespaces
{
	/**
	 * Set in the constructor; selects the table that getUri and the named getters read.
	 */
	public boolean strict;

	/**
	 * Index-aligned with transitionalUris: entry i here is the strict form of entry i there, and
	 * many entries are identical in both. Only indexes 0x00 to 0x1B carry comments; later entries
	 * continue the count, so index 28 is the first chartex URI and 38 is the last.
	 */
	public static String[] strictUris =
		new String[]
		{
			"http://purl.oclc.org/ooxml/officeDocument/relationships",		// 0x00
			"http://purl.oclc.org/ooxml/wordprocessingml/main",				// 0x01
			"http://schemas.microsoft.com/office/word/2006/wordml",			// 0x02
			"http://schemas.openxmlformats.org/schemaLibrary/2006/main",	// 0x03
			"http://purl.oclc.org/ooxml/officeDocument/customXml",			// 0x04
	 		"http://purl.oclc.org/ooxml/drawingml/wordprocessingDrawing",		// 0x05
	 		"http://purl.oclc.org/ooxml/drawingml/main",						// 0x06
	 		"http://purl.oclc.org/ooxml/drawingml/picture",					// 0x07
	 		"http://purl.oclc.org/ooxml/drawingml/diagram",					// 0x08
	 		"http://purl.oclc.org/ooxml/drawingml/chart",					// 0x09
	 		"http://purl.oclc.org/ooxml/drawingml/lockedCanvas",			// 0x0A
	 		"http://schemas.microsoft.com/office/2006/activeX",	// 0x0B
			"http://schemas.openxmlformats.org/package/2006/digital-signature",			// 0x0C
			"http://schemas.microsoft.com/office/2006/digsig",				// 0x0D
			"http://schemas.openxmlformats.org/markup-compatibility/2006",	// 0x0E
			"http://schemas.microsoft.com/office/word/2010/wordprocessingCanvas",	// 0x0F
			"http://schemas.microsoft.com/office/word/2010/wordprocessingDrawing",	// 0x10
			"http://schemas.microsoft.com/office/word/2010/wordprocessingGroup",	// 0x11
			"http://schemas.microsoft.com/office/word/2010/wordprocessingInk",		// 0x12
			"http://schemas.microsoft.com/office/word/2010/wordprocessingShape",	// 0x13
			"http://schemas.microsoft.com/office/word/2010/wordml",			// 0x14
			"http://schemas.microsoft.com/office/word/2012/wordml",			// 0x15
			"http://schemas.microsoft.com/office/2011/relationships/chartColorStyle",	// 0x16
			"http://schemas.microsoft.com/office/2011/relationships/chartStyle",	// 0x17
			"http://schemas.microsoft.com/office/drawing/2008/diagram",	// 0x18
			"http://schemas.microsoft.com/office/drawing/2007/8/2/chart",	// 0x19
			"http://purl.oclc.org/ooxml/drawingml/chartDrawing",	// 0x1A
			"http://purl.oclc.org/ooxml/officeDocument/math",	// 0x1B
			
			"http://schemas.microsoft.com/office/drawing/2014/chartex",
			"http://schemas.microsoft.com/office/drawing/2015/9/8/chartex",
			"http://schemas.microsoft.com/office/drawing/2015/10/21/chartex",
			"http://schemas.microsoft.com/office/drawing/2016/5/9/chartex",
			"http://schemas.microsoft.com/office/drawing/2016/5/10/chartex",
			"http://schemas.microsoft.com/office/drawing/2016/5/11/chartex",
			
			"http://schemas.microsoft.com/office/word/2015/wordml/symex",
			"http://schemas.microsoft.com/office/word/2016/wordml/cid",
			"http://schemas.microsoft.com/office/word/2018/wordml",
			"http://schemas.microsoft.com/office/word/2018/wordml/cex",
			"http://schemas.microsoft.com/office/word/2020/wordml/sdtdatahash"
		};
	/**
	 * Must keep the same length and order as strictUris, because toStrictUri and toTransitionalUri
	 * use a position found in one array to index the other. A length mismatch can throw, and an
	 * order mismatch returns the wrong URI.
	 */
	public static String[] transitionalUris =
		new String[]
		{
			"http://schemas.openxmlformats.org/officeDocument/2006/relationships",		// 0x00
			"http://schemas.openxmlformats.org/wordprocessingml/2006/main",				// 0x01
			"http://schemas.microsoft.com/office/word/2006/wordml",			// 0x02
			"http://schemas.openxmlformats.org/schemaLibrary/2006/main",	// 0x03
			"http://schemas.openxmlformats.org/officeDocument/2006/customXml",			// 0x04
	 		"http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing",		// 0x05
	 		"http://schemas.openxmlformats.org/drawingml/2006/main",						// 0x06
	 		"http://schemas.openxmlformats.org/drawingml/2006/picture",					// 0x07
	 		"http://schemas.openxmlformats.org/drawingml/2006/diagram",					// 0x08
	 		"http://schemas.openxmlformats.org/drawingml/2006/chart",					// 0x09
	 		"http://schemas.openxmlformats.org/drawingml/2006/lockedCanvas",			// 0x0A
	 		"http://schemas.microsoft.com/office/2006/activeX",	// 0x0B
			"http://schemas.openxmlformats.org/package/2006/digital-signature",			// 0x0C
			"http://schemas.microsoft.com/office/2006/digsig",				// 0x0D
			"http://schemas.openxmlformats.org/markup-compatibility/2006",	// 0x0E
			"http://schemas.microsoft.com/office/word/2010/wordprocessingCanvas",	// 0x0F
			"http://schemas.microsoft.com/office/word/2010/wordprocessingDrawing",	// 0x10
			"http://schemas.microsoft.com/office/word/2010/wordprocessingGroup",	// 0x11
			"http://schemas.microsoft.com/office/word/2010/wordprocessingInk",		// 0x12
			"http://schemas.microsoft.com/office/word/2010/wordprocessingShape",	// 0x13
			"http://schemas.microsoft.com/office/word/2010/wordml",			// 0x14
			"http://schemas.microsoft.com/office/word/2012/wordml",			// 0x15
			"http://schemas.microsoft.com/office/2011/relationships/chartColorStyle",	// 0x16
			"http://schemas.microsoft.com/office/2011/relationships/chartStyle",	// 0x17
			"http://schemas.microsoft.com/office/drawing/2008/diagram",	// 0x18
			"http://schemas.microsoft.com/office/drawing/2007/8/2/chart",	// 0x19
			"http://schemas.openxmlformats.org/drawingml/2006/chartDrawing",	// 0x1A
			"http://schemas.openxmlformats.org/officeDocument/2006/math",	// 0x1B
			
			"http://schemas.microsoft.com/office/drawing/2014/chartex",
			"http://schemas.microsoft.com/office/drawing/2015/9/8/chartex",
			"http://schemas.microsoft.com/office/drawing/2015/10/21/chartex",
			"http://schemas.microsoft.com/office/drawing/2016/5/9/chartex",
			"http://schemas.microsoft.com/office/drawing/2016/5/10/chartex",
			"http://schemas.microsoft.com/office/drawing/2016/5/11/chartex",
			"http://schemas.microsoft.com/office/word/2015/wordml/symex",
			"http://schemas.microsoft.com/office/word/2016/wordml/cid",
			"http://schemas.microsoft.com/office/word/2018/wordml",
			"http://schemas.microsoft.com/office/word/2018/wordml/cex",
			"http://schemas.microsoft.com/office/word/2020/wordml/sdtdatahash"
		};

	public static ArrayList<String> wordprocessingUris = new ArrayList<>();
	public static ArrayList<String> chartexUris = new ArrayList<>();
	public static ArrayList<String> legacyUris = new ArrayList<>();

	/**
	 * lookupUri with false reads transitionalUris, so these lists hold no strict forms.
	 * wordprocessingUris receives indexes 15, 16, 20, 17, 18, 19 and 14 in that order, and
	 * chartexUris receives 28 to 33.
	 */
	static
	{
		ListUtils.add
		(
			wordprocessingUris,
			lookupUri (15, false)
		);
		ListUtils.add
		(
			wordprocessingUris,
			lookupUri (16, false)
		);
		ListUtils.add
		(
			wordprocessingUris,
			lookupUri (20, false)
		);
		ListUtils.add
		(
			wordprocessingUris,
			lookupUri (17, false)
		);
		ListUtils.add
		(
			wordprocessingUris,
			lookupUri (18, false)
		);
		ListUtils.add
		(
			wordprocessingUris,
			lookupUri (19, false)
		);
		ListUtils.add
		(
			wordprocessingUris,
			lookupUri (14, false)
		);
		
		ListUtils.add
		(
			chartexUris,
			lookupUri (28, false)
		);
		ListUtils.add
		(
			chartexUris,
			lookupUri (29, false)
		);
		ListUtils.add
		(
			chartexUris,
			lookupUri (30, false)
		);
		ListUtils.add
		(
			chartexUris,
			lookupUri (31, false)
		);
		ListUtils.add
		(
			chartexUris,
			lookupUri (32, false)
		);
		ListUtils.add
		(
			chartexUris,
			lookupUri (33, false)
		);
		
		// Legacy URIs are literals from outside the index scheme, although the last one equals
		// transitional index 27, the math namespace.
		ListUtils.add
		(
			legacyUris,
			"urn:schemas-microsoft-com:vml"
		);
		ListUtils.add
		(
			legacyUris,
			"urn:schemas-microsoft-com:office:office"
		);
		ListUtils.add
		(
			legacyUris,
			"urn:schemas-microsoft-com:office:word"
		);
		ListUtils.add
		(
			legacyUris,
			"http://schemas.openxmlformats.org/officeDocument/2006/math"
		);
	}

	public Namespaces (boolean bStrict)
	{
		strict = bStrict;
	}

	/**
	 * Linear search of transitionalUris; the first match returns the strict URI at the same index,
	 * so the transitional main namespace at index 1 becomes the strict main namespace. A URI that
	 * is already strict, or unknown, comes back unchanged, and entries identical in both tables
	 * map to themselves.
	 */
	public static String toStrictUri (String sUri)
	{
		for (int i = 0; i < transitionalUris.length; ++i)
		{
			if (StringUtil.areEqual (transitionalUris [i], sUri))
			{
				return strictUris [i];
			}
		}

		return sUri;
	}

	/**
	 * Mirror of toStrictUri: searches strictUris and returns the transitional URI at the matching
	 * index, or the input when nothing matches.
	 */
	public static String toTransitionalUri (String sUri)
	{
		for (int i = 0; i < strictUris.length; ++i)
		{
			if (StringUtil.areEqual (strictUris [i], sUri))
			{

				return transitionalUris [i];
			}
		}

		return sUri;
	}

	/**
	 * Only the array's own bounds check applies: an index outside 0 to 38 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String lookupUri (int nIndex, boolean bStrict)
	{
		return (bStrict ? strictUris [nIndex] : transitionalUris [nIndex]);
	}

	/**
	 * The named getters below rely on fixed indexes 0, 1 and 27, which must stay in place in both
	 * tables.
	 */
	public final String getUri (int nIndex)
	{
		return lookupUri (nIndex, strict);
	}

	public final String getRelationshipsNamespace ()
	{
		return getUri (0);
	}

	public final String getMainNamespace ()
	{
		return getUri (1);
	}

	public final String getMathNamespace ()
	{
		return getUri (27);
	}
}
