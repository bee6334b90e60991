/*
 * Reads a TMX level file into a LevelMap as a SAX handler. startElement creates the map from the
 * map tag's height and width, records the first global id of each known tileset and applies map
 * properties such as star thresholds, time and item probabilities. It also notes which named layer
 * and data encoding are current. characters buffers element text, and endElement decodes the
 * buffered gzip data of a back or front layer into map cells. The map tag has to open before any
 * tileset, property or layer data, because those steps write into mMap; getMap returns null if no
 * map tag was seen.
 */
package com.valberia.wrocorunnee.map;

import com.valberia.wrocorunnee.utils.ResConst;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.anddev.andengine.entity.layer.tiled.tmx.util.constants.TMXConstants;
import org.anddev.andengine.entity.layer.tiled.tmx.util.exception.TMXParseException;
import org.anddev.andengine.util.Base64InputStream;
import org.anddev.andengine.util.Debug;
import org.anddev.andengine.util.SAXUtils;
import org.anddev.andengine.util.StreamUtils;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LevelParser extends DefaultHandler implements TMXConstants,ResConst {

	/**
	 * Default for mLayerID before any back or front layer has started; it is the layer index
	 * handed to LevelMap.setObject.
	 */
	private static final int LAYER_NONE = -1;
	
	private static final int LAYER_BACK = 0;
	private static final int LAYER_FRONT = 1;


	// ===========================================================
	// Fields
	// ===========================================================

	private LevelMap mMap;

	

	/**
	 * <code>true</code> when the parser is inside the &lt;properties&gt;-tag,
	 * <code>false</code> otherwise.
	 */
	private boolean mInProperties;
	/**
	 * <code>true</code> when the parser is inside the
	 * &lt;property&gt;-tag, <code>false</code> otherwise.
	 */
	private boolean mInProperty;
	/**
	 * <code>true</code> when the parser is inside the &lt;map&gt;-tag, <code>false</code> otherwise.
	 */
	private boolean mInMap;
	/**
	 * <code>true</code> when the parser is inside the
	 * &lt;layer&gt;-tag, <code>false</code> otherwise.
	 */
	private boolean mInLayer;
	/**
	 * <code>true</code> when the parser is inside the &lt;image&gt;-tag, <code>false</code> otherwise.
	 */
	private boolean mInImage;
	
	/**
	 * Used to store the values of the encoding-attributes of the the current
	 * &lt;data&gt;
	 */
	private String mDataEncoding;
	/**
	 * Used to store the values of the compression-attributes of the the current
	 * &lt;data&gt;
	 */
	private String mDataCompression;

	
	/**
	 * Used to store data within the textnode of an element.
	 */
	private final StringBuilder mStringBuilder = new StringBuilder();
	/**
	 * Set only when a layer named back or front opens and not reset when it closes; mInLayer
	 * decides whether data is actually decoded.
	 */
	private int mLayerID = LAYER_NONE;

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public LevelMap getMap() {
		return this.mMap;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void startElement(final String pUri, final String pLocalName,
			final String pQualifiedName, final Attributes pAttributes)
			throws SAXException {
		if (pLocalName.equals("map")) {
			this.mInMap = true;

			final int mapRows = SAXUtils.getIntAttributeOrThrow(pAttributes,
					"height");
			final int mapCols = SAXUtils.getIntAttributeOrThrow(pAttributes,
					"width");
			// TMX height is the row count and width the column count, so a 10-wide, 8-high map
			// becomes 8 rows by 10 columns.
			mMap = new LevelMap(mapRows,mapCols);
		} else if (pLocalName.equals("tileset")) {
			final int firstGlobalTileID = SAXUtils.getIntAttributeOrThrow(
					pAttributes, "firstgid");
			// Tilesets with any other name are ignored, so their tiles get no group id in the map.
			String tileSetName = pAttributes.getValue("","name");
			if (tileSetName.equals("map_land")) {
				mMap.setLandGID(firstGlobalTileID);
			} else if (tileSetName.equals("map_fruit")) {
				mMap.setFruitGID(firstGlobalTileID);
			} else if (tileSetName.equals("map_blocker")) {
				mMap.setBlockerGID(firstGlobalTileID);
			} else if (tileSetName.equals("map_npc")) {
				mMap.setNPCGID(firstGlobalTileID);
			} else if (tileSetName.equals("map_item")) {
				mMap.setItemGID(firstGlobalTileID);
			}
		} else if (pLocalName.equals("image")) {
		} else if (pLocalName.equals("tile")) {
		} else if (pLocalName.equals("properties")) {
			// A property tag is only accepted while this flag is set; one outside properties falls
			// through to the final else and throws.
			mInProperties = true;
		} else if (mInProperties && pLocalName.equals("property")) {
			mInProperty = true;
			
			// mInMap stays true for the whole map element, so a matching property name nested
			// inside a tileset or layer is applied as well.
			if (mInMap) {
				final String name = pAttributes.getValue("", "name");

				if(name.equals("StarThreshold")) {
					final String value = pAttributes.getValue("", "value");
					// The value must be three comma-separated integers, e.g. "100,250,400" sets
					// thresholds 1 to 3 to 100, 250 and 400; a non-integer part throws
					// NumberFormatException.
					String[] threshold = value.split(",");
					if(threshold.length!=3) {
						throw new TMXParseException("Unexpected property format!");
					}
					int threshold0 = Integer.parseInt(threshold[0]);
					int threshold1 = Integer.parseInt(threshold[1]);
					int threshold2 = Integer.parseInt(threshold[2]);
					mMap.setScoreThreshold1(threshold0);
					mMap.setScoreThreshold2(threshold1);
					mMap.setScoreThreshold3(threshold2);
				} else if(name.equals("Time")) {
					final String value = pAttributes.getValue("", "value");
					int time = Integer.parseInt(value);
					mMap.setTime(time);
				} else if (name.equals("ItemBlast")) {
					final String value = pAttributes.getValue("", "value");
					String[] itemProbabilities = value.split(",");
					// Needs exactly one integer per blast type; value i is stored at item index i,
					// so blast types fill indices 0 to ITEM_BLAST_TYPE_COUNT-1.
					if(itemProbabilities.length!=LevelMap.ITEM_BLAST_TYPE_COUNT) {
						throw new TMXParseException("Unexpected property format!");
					}
					for(int i=0; i<LevelMap.ITEM_BLAST_TYPE_COUNT; ++i) {
						int probability = Integer.parseInt(itemProbabilities[i]);
						mMap.setItemProbability(i, probability);
					}
				} else if (name.equals("ItemBomb")) {
					final String value = pAttributes.getValue("", "value");
					int probability = Integer.parseInt(value);
					mMap.setItemProbability(LevelMap.ITEM_BOMB_INDEX, probability);
				} else if (name.equals("ItemClock")) {
					final String value = pAttributes.getValue("", "value");
					int probability = Integer.parseInt(value);
					mMap.setItemProbability(LevelMap.ITEM_CLOCK_INDEX, probability);
				} else if (name.equals("ItemCoin")) {
					final String value = pAttributes.getValue("", "value");
					int probability = Integer.parseInt(value);
					mMap.setItemProbability(LevelMap.ITEM_COIN_INDEX, probability);
				} else if (name.equals("ItemChainThunder")) {
					final String value = pAttributes.getValue("", "value");
					int probability = Integer.parseInt(value);
					mMap.setItemProbability(LevelMap.ITEM_CHAIN_THUNDER_INDEX, probability);
				}
			}

			
		} else if (pLocalName.equals("layer")) {
			// A layer with any other name leaves mInLayer false, so its data element is skipped in
			// endElement.
			String layer = pAttributes.getValue("","name");
			if(layer.equals("back")) {
				this.mInLayer = true;
				this.mLayerID = LAYER_BACK;
			} else if(layer.equals("front")) {
				this.mInLayer = true; 
				this.mLayerID = LAYER_FRONT;
			} 
		} else if (pLocalName.equals("data")) {
			// getValue yields null for an absent attribute, which endElement reads as data that is
			// not binary.
			this.mDataEncoding = pAttributes.getValue("",
					"encoding");
			this.mDataCompression = pAttributes.getValue("",
					"compression");

		} else if (pLocalName.equals("objectgroup")) {
		} else if (pLocalName.equals("object")) {
		} else {
			// Any unlisted tag aborts the whole parse.
			throw new TMXParseException("Unexpected start tag: '" + pLocalName
					+ "'.");
		}
	}

	@Override
	public void characters(final char[] pCharacters, final int pStart,
			final int pLength) throws SAXException {
		// Text can arrive in several chunks, so it is appended until endElement clears the buffer.
		this.mStringBuilder.append(pCharacters, pStart, pLength);
	}

	@Override
	public void endElement(final String pUri, final String pLocalName,
			final String pQualifiedName) throws SAXException {
		if (pLocalName.equals("map")) {
			this.mInMap = false;
		} else if (pLocalName.equals("tileset")) {
		} else if (pLocalName.equals("image")) {
		} else if (pLocalName.equals("tile")) {
		} else if (pLocalName.equals("properties")) {
			this.mInProperties = false;
		} else if (pLocalName.equals("property")) {
			this.mInProperty = false;
			
		} else if (pLocalName.equals("layer")) {
			this.mInLayer = false;
		} else if (pLocalName.equals("data")) {
			if (this.mInLayer) {
				/*
				 * Check if the layer is stored binary and therefore needs to be
				 * "decoded".
				 */
				final boolean binarySaved = this.mDataCompression != null
						&& this.mDataEncoding != null;
				if (binarySaved) {
					try {
						this.loadLayerDataFromDataString(this.mStringBuilder
								.toString().trim(), this.mDataEncoding,
								this.mDataCompression);
					} catch (final IOException e) {
						// An IOException is only logged, so parsing continues with the layer
						// possibly half filled.
						Debug.e(e);
					}
					// Cleared so the next data element does not inherit this one's encoding.
					this.mDataCompression = null;
					this.mDataEncoding = null;
				}
			}
		} else if (pLocalName.equals("objectgroup")) {
		} else if (pLocalName.equals("object")) {
		} else {
			throw new TMXParseException("Unexpected end tag: '" + pLocalName
					+ "'.");
		}

		/* Clear the previous assigned chars. */
		this.mStringBuilder.setLength(0);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	/**
	 * @param pRawData
	 *            Data from the Layer in the TMX XML File.
	 * @param pDataEncoding
	 *            As specified by the <code>encoding</code> attribute of the
	 *            <code>data</code> element.
	 * @param pDataCompression
	 *            As specified by the <code>compression</code> attribute of the
	 *            <code>data</code> element.
	 * @throws IllegalArgumentException
	 *             Thrown if the compression is not supported or a global
	 *             tile ID cannot be read.
	 * @throws IOException
	 *             Thrown when the stream handling throws such an exception.
	 */
	private void loadLayerDataFromDataString(final String pRawData,
			final String pDataEncoding, final String pDataCompression)
			throws IOException, IllegalArgumentException {
		// Declared outside the try so the finally block can close it.
		DataInputStream dataIn = null;

		try {
			InputStream in;

			in = new ByteArrayInputStream(pRawData.getBytes("UTF-8"));

			// Only base64 is unwrapped; any other encoding passes the raw text bytes on unchanged.
			if (pDataEncoding != null) {
				if (pDataEncoding.equals("base64")) {
					in = new Base64InputStream(in, 0);
				}
			}
			
			if (pDataCompression != null) {
				// Only gzip is accepted; this IllegalArgumentException is not caught in endElement
				// and ends the parse.
				if (!pDataCompression.equals("gzip")) {
					throw new IllegalArgumentException("Supplied compression '"
							+ pDataCompression + "' is not supported yet.");
				}
				in = new GZIPInputStream(in);
			}

			dataIn = new DataInputStream(in);
			// Cells are read row by row, one 4-byte id each, so a 10 by 8 map consumes 320
			// decompressed bytes.
			int globalTileID = 0;			
			
			/* Set the entries in the array. */
			for (int row = 0; row < mMap.getRowCount(); row++) {
				for (int col = 0; col < mMap.getColCount(); col++) {
					globalTileID = readGlobalTileID(dataIn);
					// Id 0 marks an empty cell and is not stored; ids with the top bit set come
					// out negative and are skipped too.
					if(globalTileID>0) {
						mMap.setObject(mLayerID, row, col, globalTileID, false);
					}					
				}
			}

		} finally {
			// Closing the outer stream also closes the gzip, base64 and byte streams it wraps.
			StreamUtils.closeStream(dataIn);
		}
	}

	

	/**
	 * Assembles a little-endian 32-bit id: bytes 05 01 00 00 give 5 + 1×256 = 261.
	 */
	private int readGlobalTileID(final DataInputStream pDataIn)
			throws IOException {
		final int ch0, ch1, ch2, ch3;
		ch0 = pDataIn.read();
		ch1 = pDataIn.read();
		ch2 = pDataIn.read();
		ch3 = pDataIn.read();
		// read returns -1 at end of stream, and the OR of the four bytes is negative only if one
		// of them is -1.
		if ((ch0 | ch1 | ch2 | ch3) < 0)
			throw new IllegalArgumentException("Couldn't read global Tile ID.");
		return ((ch3 << 24) + (ch2 << 16) + (ch1 << 8) + (ch0 << 0));
	}
}
