package com.lormebex.images;

import com.lormebex.Activator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * Cache of all images. Load on startup.
 */
public final class ImageCache {

	private final Map images = new HashMap();
	private static ImageCache instance = new ImageCache();

	private ImageCache() {
		this.preloadIcons();
	}

	private void preloadIcons() {
		// load all our icons
		this.loadImage(IconPaths.CALENDAR_ICON);
		this.loadImage(IconPaths.CALENDAR_GREY_ICON);
		this.loadImage(IconPaths.REPORT_ICON);
		this.loadImage(IconPaths.REPORT_GREY_ICON);
		this.loadImage(IconPaths.PAGE_ICON);
		this.loadImage(IconPaths.PAGE_GREY_ICON);
		this.loadImage(IconPaths.NOTE_ICON);
		this.loadImage(IconPaths.NOTE_GREY_ICON);
		this.loadImage(IconPaths.VCARD_ICON);
		this.loadImage(IconPaths.VCARD_GREY_ICON);
		this.loadImage(IconPaths.BOX_ICON);
		this.loadImage(IconPaths.BIN_ICON);
		this.loadImage(IconPaths.TIME_ICON);
		this.loadImage(IconPaths.INFORMATION_ICON);
		this.loadImage(IconPaths.REFRESH_ICON);
		this.loadImage(IconPaths.COLLAPSE_ALL_ICON);
		this.loadImage(IconPaths.EXPAND_ALL_ICON);
		this.loadImage(IconPaths.TOOLBAR_BACKGROUND_ICON);
		this.loadImage(IconPaths.TOOLBAR_BACKGROUND_INVERSE_ICON);
		this.loadImage(IconPaths.TIME_ADD_ICON);
		this.loadImage(IconPaths.FONT_ICON);
		this.loadImage(IconPaths.COLOR_SWATCH_ICON);
		this.loadImage(IconPaths.ARROW_DOWN_ICON);
		this.loadImage(IconPaths.ARROW_UP_ICON);
		this.loadImage(IconPaths.ARROW_UP_DOWN_ICON);
		this.loadImage(IconPaths.LOGO_ICON);
		this.loadImage(IconPaths.BULLET_ERROR_ICON);
		this.loadImage(IconPaths.TAG_ORANGE_ICON);
		this.loadImage(IconPaths.TAG_BLUE_EDIT_ICON);
		this.loadImage(IconPaths.TAG_BLUE_ADD_ICON);
		this.loadImage(IconPaths.ATTACH_ADD_ICON);
		this.loadImage(IconPaths.TAG_BLUE_DELETE_ICON);
		this.loadImage(IconPaths.AWARD_STAR_ICON);
		this.loadImage(IconPaths.TWEETS_ICON);
		this.loadImage(IconPaths.CALENDAR_VIEW_MONTH_ICON);
		this.loadImage(IconPaths.LINK_DELETE_ICON);
		this.loadImage(IconPaths.PAINTBRUSH_ICON);
		this.loadImage(IconPaths.WORLD_ICON);
		this.loadImage(IconPaths.TIME_ADD_ALT_ICON);
		this.loadImage(IconPaths.PENCIL_ICON);
		this.loadImage(IconPaths.EYE_ICON);
		this.loadImage(IconPaths.PAGE_WHITE_PUT_ICON);
		this.loadImage(IconPaths.PAGE_WHITE_GET_ICON);
		this.loadImage(IconPaths.KEYBOARD_ICON);
		this.loadImage(IconPaths.HOURGLASS_ICON);
		this.loadImage(IconPaths.TIME_MOD_ICON);
		this.loadImage(IconPaths.TIME_VIEWED_ICON);
		this.loadImage(IconPaths.DELETE_ICON);
		this.loadImage(IconPaths.PAGE_REFRESH_ICON);
		this.loadImage(IconPaths.ARROW_REFRESH_ICON);
		this.loadImage(IconPaths.FOLDER_GO_ICON);
		this.loadImage(IconPaths.FOLDER_ERROR_ICON);
		this.loadImage(IconPaths.PAGE_GREEN_ICON);
		this.loadImage(IconPaths.PRINTER_ICON);
	}

	/**
	 * Retrieve the singleton reference.
	 *
	 * @return The singleton instance.
	 */
	public static ImageCache getInstance() {
		return instance;
	}

	/**
	 * Dispose the images in the cache.
	 */
	public void dispose() {
		for (Iterator iter = this.images.values().iterator(); iter.hasNext(); ) {
			Image img = (Image) iter.next();
			img.dispose();
		}
		this.images.clear();
	}

	/**
	 * Get an image from the precached set.
	 *
	 * @param path The path of the image to load.
	 * @return An image held in the cache.
	 */
	public Image getImage(final String path) {
		Image img = (Image) this.images.get(path);
		if (img == null) {
			// just may not have loaded it
			img = this.loadImage(path);
		}
		return img;
	}

	/**
	 * Load the image at the respective path and cache it.
	 *
	 * @param path The path of the file to load.
	 * @return An loaded image.
	 */
	private Image loadImage(final String path) {
		Image img = (Image) this.images.get(path);
		if (img == null) {
			ImageDescriptor id = Activator.getImageDescriptor(path);
			img = id.createImage();
			this.images.put(path, img);
		}
		return img;
	}
}
