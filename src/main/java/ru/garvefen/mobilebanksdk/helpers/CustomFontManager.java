/*
 * Keeps one lazily created shared instance that caches Typeface objects by asset path, so each
 * font file is loaded from assets once and later requests for that name return the cached
 * Typeface.
 */
package ru.garvefen.mobilebanksdk.helpers;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.Hashtable;

public class CustomFontManager
{
    public static CustomFontManager _instance = null;
    private Hashtable<String, Typeface> _fonts = null;

    private CustomFontManager()
    {
        _fonts = new Hashtable<String, Typeface>();
    }

    public static CustomFontManager getInstance()
    {
        if (_instance == null)
        {
            _instance = new CustomFontManager();
        }

        return _instance;
    }

    /**
     * The AssetManager is used only on a cache miss; later calls for the same name ignore it.
     */
    public Typeface getFont(AssetManager assetmgr, String name)
    {
        Typeface tyFont = null;

        if (!this._fonts.containsKey(name))
        {
            tyFont = Typeface.createFromAsset(assetmgr, name);
            this._fonts.put(name, tyFont);
        }
        else
        {
            tyFont = this._fonts.get(name);
        }

        return tyFont;
    }
}
