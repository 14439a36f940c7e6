/*
 * Loads typefaces from the app's assets and caches each one by its path after the first successful
 * load, so later requests for the same path return the same Typeface. getTopFont is the public
 * entry point and returns the Avenir medium face.
 */
package com.garrimex.base.ui;

import android.graphics.Typeface;

import com.garrimex.base.RippleApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 字体类，处理全局字体
 */
public class FontFamily
{
    private Map<String, Typeface> fonts = new HashMap<>();

    private static final String AVENIR_MEDIUM = "fonts/Avenir-Medium.ttf";
    private static final String AVENIR_NEXT_MEDIUM = "fonts/AvenirNextCondensed-Medium.ttf";

    /**
     * 获取字体
     *
     * @param path Assets文件夹下面字体文件路劲
     * @return 字体
     */
    private Typeface getFont(String path)
    {
        if (!fonts.containsKey(path))
        {
            // Assets come from the context held by RippleApi's singleton, which must be set before
            // the first font request.
            Typeface typeface = Typeface.createFromAsset(RippleApi.getInstance().context.getAssets(), path);
            if (typeface != null)
            {
                fonts.put(path, typeface);
            }
            return typeface;

        }
        else
        {
            return fonts.get(path);
        }
    }

    /**
     * 顶部字体
     *
     * @return Avenir-Medium.ttf
     */
    public Typeface getTopFont()
    {
        return getFont(AVENIR_MEDIUM);
    }

}
