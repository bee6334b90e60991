// Stand-in for AndEngine (GLES1) LevelLoader: SAX-parses an XML asset, handing each element to the loader registered for its name.
package org.anddev.andengine.level;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.anddev.andengine.util.StreamUtils;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LevelLoader {
	private final HashMap<String, IEntityLoader> mEntityLoaders = new HashMap<String, IEntityLoader>();

	public void registerEntityLoader(final String pEntityName, final IEntityLoader pEntityLoader) {
		this.mEntityLoaders.put(pEntityName, pEntityLoader);
	}

	/** Elements without a registered loader are skipped; a parse error is thrown as an IOException. */
	public void loadLevelFromAsset(final Context pContext, final String pAssetPath) throws IOException {
		InputStream in = null;
		try {
			in = pContext.getAssets().open(pAssetPath);
			final SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(in, new DefaultHandler() {
				@Override
				public void startElement(final String pUri, final String pLocalName, final String pQualifiedName, final Attributes pAttributes) {
					final IEntityLoader entityLoader = LevelLoader.this.mEntityLoaders.get(pLocalName);
					// A tag with no registered loader is skipped here, unlike AndEngine, which
					// throws IllegalArgumentException for it.
					if (entityLoader != null) {
						entityLoader.onLoadEntity(pLocalName, pAttributes);
					}
				}
			});
		} catch (final SAXException e) {
			throw new IOException("Could not parse " + pAssetPath, e);
		} catch (final ParserConfigurationException e) {
			throw new IOException(e);
		} finally {
			StreamUtils.closeStream(in);
		}
	}

	public static interface IEntityLoader {
		public void onLoadEntity(String pEntityName, Attributes pAttributes);
	}
}
