/*
 * Carries the parameters for opening the portrait player as a Serializable intent extra: either
 * one video or a position in a list, plus the optional on-screen bounds of a source view for an
 * entry animation. The list constructor does not keep the page data itself. It stores it in
 * PortraitPlay's static weak reference, and setPlayAt reads the item back from there.
 */
package com.garrimex.base.play.portrait;

import android.view.View;

import com.garrimex.base.model.Entity;
import com.garrimex.base.play.TDVideoInfo;
import com.garrimex.base.ui.page.PageData;

import java.io.Serializable;

public class PlayRequest implements Serializable{
    public boolean showComment;
    public DataType dataType = DataType.SINGLE;
    public int playAt;
    public Entity entity;
    public TDVideoInfo tdVideoInfo;
    public boolean needAnimation;
    public Rect rect;

    public PlayRequest() {

    }

    /**
     * Registers pageData globally instead of holding it, so the serialized request carries no list
     * data; it must run before setPlayAt.
     */
    public PlayRequest(PageData pageData) {
        PortraitPlay.setPageData(pageData);
        this.dataType = DataType.LIST;
    }

    /**
     * Records the view's current screen bounds, so the view must already be laid out. Example: a
     * 200x100 view at (40, 300) gives left 40, top 300, right 240, bottom 400.
     */
    public void setAnimationView(View animationView) {
        needAnimation = true;
        rect = new Rect();
        int[] location = new int[2];
        animationView.getLocationOnScreen(location);
        rect.left = location[0];
        rect.top = location[1];
        rect.right = location[0] + animationView.getWidth();
        rect.bottom = location[1] + animationView.getHeight();
    }

    /**
     * The platform Rect is Parcelable but not Serializable, so this copy keeps the whole request
     * serializable.
     */
    public static class Rect implements Serializable {
        public int left;
        public int top;
        public int right;
        public int bottom;

        public int height() {
            return bottom - top;
        }

        public int width() {
            return right - left;
        }
    }

    public enum DataType {
        SINGLE, LIST
    }

    /**
     * Resolves the entity from the page data registered by the list constructor, so the index must
     * be valid for that page data.
     */
    public void setPlayAt(int playAt) {
        this.playAt = playAt;
        entity = PortraitPlay.getPageData().getItem(playAt).entity;
    }
}
