/*
 * Opens a level asset, unwraps it through ZipTexCompressor's decompressing stream and SAX-parses
 * the XML with a LevelParser, returning the LevelMap that parser built. Try-with-resources closes
 * both streams whatever the outcome. SAX and I/O errors are rethrown wrapped in TMXLoadException.
 * A parser configuration failure is caught without a rethrow, so load then returns null.
 */
package com.valberia.wrocorunnee.map;

import android.content.Context;

import com.valberia.appext.util.ZipTexCompressor;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.anddev.andengine.entity.layer.tiled.tmx.TMXLayer;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXProperties;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTile;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTileProperty;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTiledMap;
import org.anddev.andengine.entity.layer.tiled.tmx.util.exception.TMXLoadException;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class LevelLoader {

    // ===========================================================
    // Methods
    // ===========================================================

    public LevelMap load(final Context pContext, final String pAssetPath) throws TMXLoadException {
        LevelMap map = null;        
        
        try (InputStream assetInputStream = pContext.getAssets().open(pAssetPath);
                final InputStream in = ZipTexCompressor.getDecompressedStream(assetInputStream)) {
            final SAXParserFactory spf = SAXParserFactory.newInstance();
            // LevelParser reads local names, which a parser only gives when namespace-aware.
            spf.setNamespaceAware(true);
            final SAXParser sp = spf.newSAXParser();

            final XMLReader xr = sp.getXMLReader();
            // External entities are resolved to empty content
            xr.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(final String publicId, final String systemId) {
                    // Each resolve gets a fresh empty reader, so any DTD or external entity the
                    // file names is read as nothing and never fetched.
                    return new InputSource(new StringReader(""));
                }
            });

            final LevelParser tmxParser = new LevelParser();
            xr.setContentHandler(tmxParser);

            // Buffering wraps the decompressed stream, not the raw asset stream.
            xr.parse(new InputSource(new BufferedInputStream(in)));

            // Reached only when parse returns normally; an exception skips this line, and the
            // wrapped exception propagates instead.
            map = tmxParser.getMap();
        } catch (final SAXException e) {
            throw new TMXLoadException(e);
        } catch (final ParserConfigurationException pe) {
        } catch (IOException e) {
            throw new TMXLoadException(e);
        }

        return map;
    }

    // ===========================================================
    // Inner and Anonymous Classes
    // ===========================================================

    public static interface ITMXTilePropertiesListener {
        /**
         * Callback contract that receives a tile carrying properties, together with its map and
         * layer.
         */
        public void onTMXTileWithPropertiesCreated(final TMXTiledMap pTMXTiledMap,
                final TMXLayer pTMXLayer,
                final TMXTile pTMXTile,
                final TMXProperties<TMXTileProperty> pTMXTileProperties);
    }
}
