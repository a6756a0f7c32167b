/*
 * Base adapter for the image lists. By default it reports an empty list, and it gives subclasses a
 * shared image loader, a per-position view map and helpers that size views. Its
 * ProgressImageListener ties one row's progress bar to one image load: the bar shows when loading
 * starts. The image fades in only the first time its URI finishes loading in the process.
 */
package com.raldeto.myfooddirectoryapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ImageListAdapter extends BaseAdapter {

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
	 * Keyed by list position; subclasses check it to decide whether to inflate a new row.
	 */
	protected HashMap<Integer, View> viewCache = new HashMap<Integer, View>();
    
    protected static class ProgressImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

        /**
         * Static and synchronized, so one list of loaded URIs serves every listener in every
         * adapter.
         */
        static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

        ProgressBar progressBar;

        public ProgressImageListener(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
            if (loadedBitmap != null) {
                ImageView imageView = (ImageView) view;
                // A URI already in the list is shown without the fade, so reloading the same image
                // into a recycled row does not animate again.
                boolean firstDisplay = !loadedUrls.contains(imageUri);
                if (firstDisplay) {
                    com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedUrls.add(imageUri);
                }
            }
            // The progress bar is hidden on every outcome: success, a null bitmap, failure, and
            // onLoadingCancelled. Only onLoadingStarted shows it.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
            super.onLoadingFailed(imageUri, view, failReason);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            super.onLoadingCancelled(imageUri, view);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            super.onLoadingStarted(imageUri, view);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

	/**
	 * The view must already have layout params, as inflating with a parent gives it; the new size
	 * applies on the next layout pass.
	 */
	public void setViewSize(View v, int width, int height) {
		ViewGroup.LayoutParams params = v.getLayoutParams();
		params.height = height;
		params.width = width;
		v.setLayoutParams(params);
	}
	
	/**
	 * Height is left as the layout set it; only the width changes.
	 */
	public void setViewWidth(View v, int width) {
		ViewGroup.LayoutParams params = v.getLayoutParams();
		params.width = width;
		v.setLayoutParams(params);
	}
	
	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
	
	/**
	 * Default display width in pixels, read again on each call.
	 */
	public int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getWidth();
	}

}
