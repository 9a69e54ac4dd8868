/*
 * Reads a drawing frame element from an OdfReader's XML cursor into a LineFeature. parseFrame
 * first has parseObject consume the element's attributes, then walks its child elements, and
 * finally attaches the frame to the visitor unless it is already one of its children. parseObject
 * sends the href attribute down one of three routes: an external URL, an embedded OLE compound
 * file, or image bytes. After the attribute loop it fills in a ProgId from a class id when none
 * was set. readImageData finds the href in the parser's archive, re-renders a recognised metafile
 * through ImageExporter, and shares identical bytes through the parser's imageCache.
 */
package app.shape;

import java.util.Objects;

import app.core.ByteString;
import app.core.CommonUtils;
import app.core.CompoundFile;
import app.core.GroupNode;
import app.core.ImageExporter;
import app.core.IndexedHashMap;
import app.core.MemoryStream;
import app.core.MetaReader;
import app.core.MetafileHeader;
import app.core.TextEncoding;
import app.core.TextUtil;
import app.core.XmlCursor;

public final class DrawFrameParser
{
	public static void parseFrame (OdfReader rParser, CompositeNode rVisitor, LineFeature rStart)
	{
		// Clears the reader's current node before attributes are read; bEmpty stays false, so
		// parseObject writes image bytes to the image source stream rather than into image data.
		rParser.current = null;
		boolean bEmpty = false;
		
		String sName = rParser.cursor.getLocalName ();
		
		// Attributes are read while the cursor still sits on the start element; the child loop
		// below moves it on.
		parseObject (rParser, rStart, sName, bEmpty);
		
		XmlCursor rScanner = rParser.cursor;
		
		// sName is passed to readChild as the element that bounds the child loop.
		while (rScanner.readChild (sName, 0))
		{
			// Children that tryReadCommon handles against the frame's owner node never reach the
			// tag checks.
			if (!rParser.tryReadCommon (rStart.ownerNode))
			{
				String sTag = rScanner.getLocalName ();
				
				// binary-data, list and p children are only reported as a draw:image feature; any
				// other unhandled child is skipped whole.
				if (("binary-data".equals (sTag)) || ("list".equals (sTag)) || ("p".equals (sTag)))
					rParser.reportFeature (1, true, "draw:image");
				else
					rScanner.skip ();
			}
		}

		// Appends when there is no visitor, or when the frame is not yet among the visitor's
		// children, so an attached frame is not added twice.
		if ((rVisitor == null) || (rVisitor.getChildNodes ().indexOf (rStart) == -1))
			rParser.appendNode (rVisitor, rStart);
	}
	
	/**
	 * sCls collects the class id taken from an embedded OLE storage and sClassId the literal
	 * class-id attribute; both feed the ProgId fallback after the loop.
	 */
	public static void parseObject (OdfReader rParser,
									LineFeature rFrame,
									String sParentName,
									boolean bEmpty)
	{
		String sCls = null;
		String sClassId = null;
		XmlCursor rScanner = rParser.cursor;

		while (rScanner.moveToNextAttribute ())
		{
			// Index 0 is href, 1 is class-id, 2 to 10 are only reported, and anything else is
			// reported as unknown.
			switch (ALLOWED_ATTRIBUTES.indexOf (rScanner.getLocalName ()))
			{
				case 0:
				{
					String sUrl = rParser.cursor.getValue ();
					
					// Absolute http, https or file URLs are stored as links converted by
					// OdfUtils.toFilePath, and no bytes are loaded.
					if ((app.core.StringUtil.startsWith (sUrl, "http:", 5)) ||
							(app.core.StringUtil.startsWith (sUrl, "https:", 5)) ||
							(app.core.StringUtil.startsWith (sUrl, "file:", 5)))
					{
						if (("object-ole".equals (sParentName)) ||
								("object".equals (sParentName)))
						{
							rFrame.getOleFormat ().setSourceFullName (OdfUtils.toFilePath (sUrl));
						}

						// A parent name ending in image sets the image source URL; object-ole and
						// object set the OLE source name instead.
						if (app.core.StringUtil.endsWith (sParentName, "image", 5))
							rFrame.getImageSource ().setSourceUrl (OdfUtils.toFilePath (sUrl));

						sCls = null;

						break;
					}
					
					// A relative href under an object element points into the archive, and its
					// bytes are opened as a compound file to build OLE data.
					if (("object-ole".equals (sParentName)) ||
							("object".equals (sParentName)))
					{
						byte[] rData = readImageData (rParser);
						
						if (rData == null)
						{
							rFrame.getImageSource ().setSourceUrl (sUrl.replace ("file:///", ""));

							sCls = null;
							
							break;
						}
						
						MemoryStream rStream = new MemoryStream (rData, true);
						
						CompoundFile rH = new CompoundFile (rStream);

						OleInfo rInfo = OdfUtils.readOleInfo (rH.getRootStorage ());
						
						AxisPainter rFill = rFrame.getOleFormat ();
						OleData rOle = null;
						
						// Only an octet-stream part is mapped to a specific document MIME type;
						// other content types go straight to RawOleData.
						if ("application/octet-stream".equals (OdfUtils.getContentType (rParser, sUrl)))
						{
							String sMime = null;
							
							if (rInfo != null)
							{
								// A ProgId ending in .12 is looked up by name in
								// OleClassIds.NAMES; otherwise the storage's upper-cased class id
								// is looked up. Index ranges choose the document, sheet,
								// presentation or slide type, and a miss gives the generic
								// oleObject type.
								if (TextUtil.hasText (rInfo.getProgId ()) && (app.core.StringUtil.endsWith (rInfo.getProgId (), ".12", 5)))
								{
									switch (OleClassIds.NAMES.indexOf (rInfo.getProgId ()))
									{
										case 4:
										case 5:
										case 6:
											sMime = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
											break;
										case 7:
										case 8:
										case 9:
											sMime = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
											break;
										case 10:
										case 11:
										case 12:
											sMime = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
											break;
										case 13:
										case 14:
										case 15:
											sMime = "application/vnd.openxmlformats-officedocument.presentationml.slide";
											break;
										default:
											sMime = "application/vnd.openxmlformats-officedocument.oleObject";
											break;
									}
								}
								else
								{
									switch (OleClassIds.NAMES.indexOf (rInfo.clsid.toString ().toUpperCase ()))
									{
										case 16:
										case 17:
											sMime = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
											break;
										case 18:
										case 19:
										case 20:
											sMime = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
											break;
										case 21:
										case 22:
											sMime = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
											break;
										case 23:
										case 24:
											sMime = "application/vnd.openxmlformats-officedocument.presentationml.slide";
											break;
										default:
											sMime = "application/vnd.openxmlformats-officedocument.oleObject";
											break;
									}
								}
							}
							else
								sMime = "application/vnd.openxmlformats-officedocument.oleObject";
							
							// Only a specific MIME type wraps the storage's Package stream in
							// PackagedOleData; the generic type leaves rOle null.
							if (!("application/vnd.openxmlformats-officedocument.oleObject".equals (sMime)))
								rOle = new PackagedOleData (rH.getRootStorage ().getStream ("Package"), sMime);
						}
						
						// In every other case the whole root storage is kept as RawOleData.
						if (rOle == null)
							rOle = new RawOleData (0, rH.getRootStorage ());
						
						rFill.setOleData (rOle);

						// Sets the ProgId only when the storage has one; otherwise the fallback
						// after the loop may fill it.
						if ((rInfo != null) && (TextUtil.hasText (rInfo.getProgId ())))
							rFill.setProgId (rInfo.getProgId ());
						
						// Keeps the class id now held by the OLE format, so the ProgId step below
						// can map it.
						sCls = rFill.getClsid ().toString ();
						
						break;
					}
					
					if (app.core.StringUtil.endsWith (sParentName, "image", 5))
					{
						byte[] rData = readImageData (rParser);
						
						if (rData != null)
						{
							// For image parents the bytes become image data when bEmpty is set;
							// otherwise they are written to the image source stream, and write
							// failures are swallowed.
							if (bEmpty)
								rFrame.getImageData ().setBytes (rData);
							else
							{
								ZipValidator rOut = rFrame.getImageSource ().stream;
								// A missing stream throws NullPointerException here, outside the
								// try block.
								Objects.requireNonNull (rOut);
							
								try
								{
									rOut.write (rData);
								}
								catch (Exception e)
								{
									// ignored
								}
							}
						}
					}
					
					// An href that is neither a URL nor an object leaves no class id for the
					// ProgId fallback.
					sCls = null;
					
					break;
				}
					
				case 1:
				{
					sClassId = rScanner.getValue ();
					break;
				}
					
				// These attributes are not applied; each one only triggers a reportFeature call
				// for this element.
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				{
					rParser.reportFeature (256, false, sParentName);
					
					break;
				}
				
				default:
				{
					rParser.reportUnknownAttribute (sParentName, rScanner.getLocalName ());
				}
			}
		}
		
		// The fallback runs only for object parents whose OLE format exists but still has no
		// ProgId, for example after a URL href that set only the source name.
		boolean bNeedsProgId = (rFrame.getOleFormat () != null) && !TextUtil.hasText (rFrame.getOleFormat ().getProgId ()) && (("object-ole".equals (sParentName)) || ("object".equals (sParentName)));
		
		if (bNeedsProgId)
		{
			// A class id from the storage wins; when it is empty or the zero GUID literal, the
			// class-id attribute is used instead.
			if (!TextUtil.hasText (sCls) || ("00000000-0000-0000-0000-000000000000".equals (sCls)))
				sCls = sClassId;
			
			if (TextUtil.hasText (sCls))
			{
				AxisPainter rFill = rFrame.getOleFormat ();
				String sName = "Unknown";
				
				// Maps the upper-cased class id's index in OleClassIds.NAMES to a ProgId; an index
				// with no case, including a miss, leaves Unknown, and that is still set.
				switch (OleClassIds.NAMES.indexOf (sCls.toUpperCase ()))
				{
					case 16:
					{
						sName ="Word.Document.12";
						
						break;
					}
						
					case 17:
					{
						sName ="Word.DocumentMacroEnabled.12";
						
						break;
					}
						
					case 18:
					{
						sName ="Excel.SheetMacroEnabled.12";
						
						break;
					}
						
					case 19:
					{
						sName ="Excel.Sheet.12";
						
						break;
					}

					case 20:
					{
						sName ="Excel.SheetBinaryMacroEnabled.12";
						
						break;
					}
						
					case 21:
					{
						sName ="PowerPoint.SlideShow.12";
						
						break;
					}
						
					case 22:
					{
						sName ="PowerPoint.SlideShowMacroEnabled.12";
						
						break;
					}
						
					case 23:
					{
						sName ="PowerPoint.Slide.12";
						
						break;
					}
						
					case 24:
					{
						sName ="PowerPoint.SlideMacroEnabled.12";
						
						break;
					}

					case 32:
					{
						sName ="Excel.Sheet.8";
						
						break;
					}
						
					case 33:
					{
						sName ="Word.Document.8";
						
						break;
					}
						
					case 34:
					{
						sName ="PowerPoint.SlideShow.8";
						
						break;
					}
						
					case 35:
					{
						sName ="PowerPoint.Slide.8";
						
						break;
					}

					case 36:
					{
						sName ="MSDraw";
						
						break;
					}
						
					case 37:
					{
						sName ="PBrush";
						
						break;
					}
						
					case 38:
					{
						sName ="Equation";
						
						break;
					}
						
					case 39:
					{
						sName = "Package";
						
						break;
					}

					case 40:
					{
						sName ="SoundRec";
						
						break;
					}
						
					case 41:
					{
						sName ="MPlayer";
						
						break;
					}
						
					case 42:
					{
						sName ="WPGraphic21";
						
						break;
					}
						
					case 43:
					{
						sName ="PowerPoint.Show.7";
						
						break;
					}
						
					case 44:
					{
						sName ="PowerPoint.Slide.7";
						
						break;
					}

					case 45:
					{
						sName ="PowerPoint.Template.12";
						
						break;
					}
						
					case 46:
					{
						sName ="PowerPoint.TemplateMacroEnabled.12";
						
						break;
					}
						
					case 47:
					{
						sName ="Word.Document.6";
						
						break;
					}
						
					case 48:
					{
						sName ="Word.OpenDocumentText.12";
						
						break;
					}

					case 49:
					{
						sName ="Word.Picture.6";
						
						break;
					}
						
					case 50:
					{
						sName ="Word.Picture.8";
						
						break;
					}
						
					case 51:
					{
						sName ="Word.Template.12";
						
						break;
					}
						
					case 52:
					{
						sName ="Excel.Application.12";
						
						break;
					}

					case 53:
					{
						sName ="Excel.Chart.5";
						
						break;
					}
						
					case 54:
					{
						sName ="Excel.Chart.8";
						
						break;
					}
						
					case 55:
					{
						sName ="Excel.OpenDocumentSpreadsheet.12";
						
						break;
					}
						
					case 56:
					{
						sName ="Excel.Sheet.5";
						
						break;
					}

					case 57:
					{
						sName ="Paint.Picture";
						
						break;
					}
						
					case 58:
					{
						sName ="Equation.DSMT4";
						
						break;
					}
				}
				
				rFill.setProgId (sName);
			}
		}
	}
	
	/**
	 * Returns null when the archive has no entry for the current attribute value; otherwise
	 * returns the entry's bytes, converted if needed and shared through the image cache.
	 */
	public static byte[] readImageData (OdfReader rParser)
	{
		// Removes every ./ and then adds a leading slash, so ./Pictures/a.png becomes
		// /Pictures/a.png for findEntry.
		String sHref = rParser.cursor.getValue ().replace ("./", "");
		
		sHref = app.core.StringUtil.format ("/{0}", sHref);
		
		ArchiveEntry rEntry = rParser.archive.findEntry (sHref);
		
		if (rEntry == null)
			return null;
		
		MemoryStream rBuf = rEntry.data;

		MetaReader rMeta = new MetaReader (rBuf, new MetafileContext (rParser.environment.handler, 0), rParser.document.getWarningCallback ());

		// The reader works over the entry's own stream, so it is rewound before the first six
		// bytes are read as a signature.
		rBuf.setPosition (0L);
		
		String sType = TextEncoding.getDefault ().getString (rMeta.readBytes (6));
		
		// Rewinds again so that parse starts at the beginning of the entry.
		rMeta.stream.setPosition (0L);
		
		byte[] rData = null;
		
		// Entries without the metafile signature are used as they are; signed ones are parsed and
		// re-rendered at the header's width and height.
		if (!"VCLMTF".equals (sType))
			rData = rBuf.toArray ();
		else
		{
			MemoryStream rTemp = new MemoryStream (0);

			try
			{
				GroupNode rShape = rMeta.parse ();
				
				MetafileHeader rMetrics = rMeta.header;

				ImageExporter.writeTo (rShape, CommonUtils.toSize (rMetrics.width, rMetrics.height), rTemp, new RenderOptions (103), null, rParser.document.getWarningCallback ());

				rData = app.util.ByteSink.toByteArray (rTemp);
			}
			finally
			{
				// Closes the temporary stream even when parsing or export throws; the exception
				// still propagates.
				rTemp.close ();
			}
		}
		
		// The cache is keyed by a ByteString over the bytes: on a hit the cached array is returned
		// in place of the new one, and on a miss the new one is inserted.
		ByteString rId = new ByteString (rData);
		 
		IndexedHashMap rMap = rParser.imageCache;
		
		byte[] rImage = (byte[])rMap.get (rId);
			
		if (rImage == null)
			rMap.insert (rId, rData, true);
		else
			rData = rImage;
		
		return rData;
	}

	/**
	 * parseObject switches on these positions, so inserting a name shifts every case after it.
	 */
	public static final app.core.StringSwitch ALLOWED_ATTRIBUTES = new app.core.StringSwitch ("href", "class-id", "filter-name", "actuate", "show", "type", "id", "level", "opacity", "position", "repeat");
}
