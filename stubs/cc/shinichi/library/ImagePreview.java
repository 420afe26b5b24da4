// Stand-in for BigImageViewer (cc.shinichi.library): opens a list of images full screen at a given index, in
// view.ImagePreviewActivity (which the app's manifest declares).
package cc.shinichi.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import cc.shinichi.library.view.ImagePreviewActivity;

public class ImagePreview {
    private static final ImagePreview INSTANCE = new ImagePreview();
    private WeakReference<Context> context = new WeakReference<>(null);
    private List<String> imageList = new ArrayList<>();
    private int index;
    private boolean showDownButton;

    private ImagePreview() {
    }

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Context context) {
        this.context = new WeakReference<>(context);
        return this;
    }

    /** Kept for the caller; the preview screen offers no download, so only false is honoured. */
    public ImagePreview setShowDownButton(boolean showDownButton) {
        this.showDownButton = showDownButton;
        return this;
    }

    /** The image shown first (0 is the first of the list). */
    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    /** A single image to show. */
    public ImagePreview setImage(String image) {
        List<String> single = new ArrayList<>();
        single.add(image);
        return setImageList(single);
    }

    /** The images' urls (or paths). */
    public ImagePreview setImageList(List<String> imageList) {
        this.imageList = imageList == null ? new ArrayList<>() : imageList;
        return this;
    }

    /** Opens the preview screen; nothing when no context or no image was given. */
    public void start() {
        Context from = context.get();
        if (from == null || imageList.isEmpty()) {
            return;
        }
        Intent intent = new Intent(from, ImagePreviewActivity.class);
        intent.putStringArrayListExtra(ImagePreviewActivity.EXTRA_IMAGES, new ArrayList<>(imageList));
        intent.putExtra(ImagePreviewActivity.EXTRA_INDEX, Math.max(0, Math.min(index, imageList.size() - 1)));
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }
}
