/*
 * Each page is built from its arguments bundle, which survives recreation. The image cache is
 * handed over directly and fetched again when missing. The photo comes from the cache at once or
 * later through ImageLoadCallback, and the view's tag ties a late result to this page.
 * setCaptionsVisible keeps the bundle in step with the view, so a rebuilt page shows the last
 * choice.
 */
package com.Telsalor.spring;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ASSET_PATH = "asset_path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captions_visible";

    private ImageCache imageCache;
    private View captions;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
            boolean captionsVisible, ImageCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        // A plain field is lost when the system recreates the fragment, unlike the arguments.
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(CAPTION));
        captions = view.findViewById(R.id.photo_captions);
        // INVISIBLE keeps the captions' space, so hiding them never shifts the photo.
        captions.setVisibility(args.getBoolean(CAPTIONS_VISIBLE) ? View.VISIBLE : View.INVISIBLE);

        // A restored fragment was not handed the cache
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
        String assetPath = args.getString(ASSET_PATH);
        ImageView photo = view.findViewById(R.id.photo);
        // The tag is set before the request so that a later callback can match it.
        photo.setTag(assetPath);
        BitmapDrawable drawable = imageCache.getDrawable(assetPath, new ImageLoadCallback(photo, assetPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // A cache hit starts no load, so the tag is cleared here just as the callback would
            // clear it.
            photo.setTag(null);
        }
        // A long press opens the activity's menu (wallpaper, share)
        registerForContextMenu(photo);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that setCaptionsVisible on a page without a view only updates its arguments.
        captions = null;
    }

    /**
     * Shows or hides the title and caption; with labels the change fades, else it is set at once.
     */
    public void setCaptionsVisible(boolean visible, boolean labels) {
        // Written first so the next onCreateView, after scrolling back or recreation, uses the new
        // state even when no view exists now.
        getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
        if (captions != null) {
            if (labels) {
                // Fades from 0 to 1 when showing and from 1 to 0 when hiding, over 300 ms. The
                // visibility below is set at once either way.
                AlphaAnimation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
                fade.setDuration(300);
                captions.startAnimation(fade);
            }
            captions.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
