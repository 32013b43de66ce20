/*
 * Shows one photo page. newInstance puts the path, title and caption in the arguments, and keeps
 * the caption state and the ImageLoader in fields that a recreated page rebuilds in onCreate.
 * onCreateView fills in the texts, applies the caption state and asks the loader for the photo. It
 * sets the photo at once when the loader returns one; otherwise the view stays tagged with its
 * path for BitmapViewCallback.
 */
package com.mivorio.dev623844.app697475;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, loaded through the ImageLoader it is handed, with its
 * title and caption below it. A long press opens the viewer's context menu.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ASSET_PATH = "asset_path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captions_visible";

    /**
     * This is not kept in the arguments, so a recreated page gets a new loader from
     * ImageLoader.create in onCreate.
     */
    private ImageLoader imageLoader;
    /**
     * Null only in a page that the system recreated, until its saved state is read.
     */
    private Boolean captionsVisible;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsVisible, ImageLoader imageLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        fragment.setArguments(args);
        // Set as a field rather than an argument; a recreated page reads it back from the saved
        // state instead.
        fragment.captionsVisible = captionsVisible;
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (captionsVisible == null) {
            // A fresh page with no saved state shows captions, and a saved state without the key
            // also defaults to visible.
            captionsVisible = savedInstanceState == null || savedInstanceState.getBoolean(CAPTIONS_VISIBLE, true);
        }
        if (imageLoader == null) {
            imageLoader = ImageLoader.create(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        // Passing false applies the state without a fade while the view is first built.
        setCaptionsVisible(captionsVisible, false);

        String path = args.getString(ASSET_PATH);
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        registerForContextMenu(photo);
        // The tag records which path the view waits for; BitmapViewCallback sets the image only
        // while the tag still matches.
        photo.setTag(path);
        BitmapDrawable drawable = imageLoader.load(path, new BitmapViewCallback(photo, path));
        // A non-null result is an image the loader already had, so it is set at once. Clearing the
        // tag makes any later callback's path check fail.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped with the view, so setCaptionsVisible only records the state until a new view
        // exists.
        captionPanel = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a recreated page restores the visibility in onCreate.
        outState.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
    }

    /**
     * Shows or hides the title and caption, fading them when animate is set.
     */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        captionsVisible = visible;
        if (captionPanel != null) {
            captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (animate) {
                captionPanel.startAnimation(AnimationUtils.loadAnimation(captionPanel.getContext(),
                    visible ? android.R.anim.fade_in : android.R.anim.fade_out));
            }
        }
    }
}
