/*
 * Maps plugin resource paths to SWT images, so each image is loaded once and then shared. The
 * single instance is built when the class loads and preloads a fixed icon list. getImage returns
 * the cached image or loads it through the activator's image descriptor, while getCachedImage only
 * looks. putImage lets callers store images made elsewhere but keeps an existing live entry.
 * disposeAll disposes every stored image, including ones added by putImage, then empties the map;
 * removeImage drops an entry without disposing it.
 */
package com.lormebex.cache;

import com.lormebex.Activator;
import com.lormebex.core.util.LogHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * Caches images to avoid reloading them from disk.
 */
public final class ImageCache {
    /**
     * Path to Image; a value can be null when putImage is given null.
     */
    private final Map images;
    /**
     * Eager instance, so the icon list below is loaded the first time the class is touched.
     */
    private static ImageCache instance = new ImageCache();

    private ImageCache() {
        super();
        this.images = new HashMap();
        registerIcons();
    }

    /**
     * Pre-load commonly used icons.
     */
    private void registerIcons() {
        // Each path is resolved through Activator.getImageDescriptor; a path with no descriptor is
        // only logged and preloading continues.
        loadImage("icons/items/calendar.png");
        loadImage("icons/items/calendar_grey.png");
        loadImage("icons/items/report.png");
        loadImage("icons/items/report_grey.png");
        loadImage("icons/items/page.png");
        loadImage("icons/items/page_grey.png");
        loadImage("icons/items/note.png");
        loadImage("icons/items/note_grey.png");
        loadImage("icons/items/vcard.png");
        loadImage("icons/items/vcard_grey.png");
        loadImage("icons/items/box.png");
        loadImage("icons/apps/bin.png");

        loadImage("icons/apps/time.png");
        loadImage("icons/apps/information.png");

        loadImage("icons/apps/refresh.gif");
        loadImage("icons/apps/collapseall.gif");
        loadImage("icons/apps/expandAll.gif");

        loadImage("icons/apps/toolbar-background.png");
        loadImage("icons/apps/toolbar-background-inverse.png");

        loadImage("icons/apps/time_add.png");
        loadImage("icons/apps/font.png");
        loadImage("icons/apps/color_swatch.png");
        loadImage("icons/apps/arrow_down.png");
        loadImage("icons/apps/arrow_up.png");
        loadImage("icons/apps/arrow_up_down.png");
        loadImage("icons/apps/wiz-logo.png");

        loadImage("icons/apps/bullet_error.png");
        loadImage("icons/apps/tag_orange.png");
        loadImage("icons/apps/tag_blue_edit.png");
        loadImage("icons/apps/tag_blue_add.png");
        loadImage("icons/apps/attach-add.png");
        loadImage("icons/apps/tag_blue_delete.png");

        loadImage("icons/apps/award_star_gold_3.png");

        loadImage("icons/items/tweets.png");

        loadImage("icons/apps/calendar_view_month.png");

        loadImage("icons/editor/link_delete.png");
        loadImage("icons/editor/paintbrush.png");

        loadImage("icons/apps/world.png");
        // Listed a second time; loadImage finds the entry already cached and loads nothing.
        loadImage("icons/apps/time_add.png");
        loadImage("icons/apps/pencil.png");
        loadImage("icons/apps/eye.png");

        loadImage("icons/apps/page_white_put.png");
        loadImage("icons/apps/page_white_get.png");
        loadImage("icons/apps/keyboard.png");
        loadImage("icons/apps/hourglass.png");
        loadImage("icons/apps/time_mod.png");
        loadImage("icons/apps/time_viewed.png");
        loadImage("icons/apps/delete.png");
        loadImage("icons/apps/page_refresh.png");
        loadImage("icons/apps/arrow_refresh.png");
        loadImage("icons/apps/folder_go.png");
        loadImage("icons/apps/folder_error.png");
        loadImage("icons/apps/page_green.png");

        loadImage("icons/apps/printer.png");


    }

    public static ImageCache getInstance() {
        return instance;
    }

    /**
     * Dispose all registered images.
     */
    public void disposeAll() {
        // Images stored through putImage are disposed here as well, so their owners must not keep
        // drawing with them.
        Iterator imagesIterator = images.values().iterator();
        while (imagesIterator.hasNext()) {
            Image image = (Image) imagesIterator.next();
            image.dispose();
        }
        images.clear();
    }

    /**
     * Dispose all registered images (same as {@link #disposeAll()}).
     */
    public void dispose() {
        disposeAll();
    }

    /**
     * Produces a cached image from the supplied path.
     */
    public Image getImage(String path) {
        Image image = (Image)images.get(path);
        // On a miss the image is loaded and cached; the result is null when no descriptor exists.
        if (image == null) image = loadImage(path);
        return image;
    }

    /**
     * Returns the cached image for the path without loading it.
     */
    public Image getCachedImage(String path) {
        // Unlike getImage, a miss returns null and triggers no load.
        return (Image)images.get(path);
    }

    /**
     * Stores an image unless a live image is already cached for the path.
     */
    public void putImage(String path, Image image) {
        // The image is stored in three cases: the key is absent, the stored value is null, or the
        // stored image is disposed. For a live cached image the call does nothing, so the passed
        // image is not kept and stays with the caller.
        if (!images.containsKey(path)) {
            images.put(path, image);
            return;
        }

        if (images.get(path) == null) {
            images.put(path, image);
            return;
        }

        if (images.get(path) != null && ((Image) images.get(path)).isDisposed()) {
            images.put(path, image);
        }
    }

    /**
     * Stores an image for the path (same as {@link #putImage(String, Image)}).
     */
    public void putCachedImage(String path, Image image) {
        putImage(path, image);
    }

    private Image loadImage(String path) {
        Image image = (Image) images.get(path);
        // Same lookup as getImage, which keeps repeated preload paths cheap.
        if (image != null) return image;

        ImageDescriptor desc = Activator.getImageDescriptor(path);
        // With no descriptor nothing is cached, so a later getImage for the path tries again.
        if(desc != null){
            image = desc.createImage();
            images.put(path, image);
        }else{
            LogHelper.log("Can't create image descriptor for image: " + path);
        }

        return image;
    }

    /**
     * Remove an image from the cache.
     */
    public void removeImage(String path) {
        // The image is not disposed; whoever removes it becomes responsible for it.
        images.remove(path);
    }

    /**
     * Remove an image from the cache (same as {@link #removeImage(String)}).
     */
    public void removeCachedImage(String path) {
        removeImage(path);
    }
}
