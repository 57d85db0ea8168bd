/*
 * Builds one wallpaper tile by inflating a fixed child layout into itself. It caches the wallpaper
 * image, checkmark, delete button, shimmer text and ad views in fields that callers reach through
 * getters. Selection state shows up only as the checkmark's visibility. The ad setters replace the
 * cached references without touching the view hierarchy.
 */
package com.telvero.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.romainpiel.shimmer.ShimmerTextView;
import com.dorlador.wallpaper.pattern.lockscreen.applock.R;

public class WallpaperItemLayout extends RelativeLayout {
	/**
	 * Each of these fields is filled once in the three-argument constructor, which the other two
	 * constructors reach by delegation, so each getter returns that same inflated instance.
	 */
	ImageView mWallpaperView, imageSelected, deleteBtn;
	ShimmerTextView slideToUnlock;

	//Add ads
	RelativeLayout wallpaper_child_normal_ads;
	ImageView adsIcon, heartIcon;
	TextView adsTitle;

	public WallpaperItemLayout(Context context) {
		this(context, null);
	}

	public WallpaperItemLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WallpaperItemLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// With this view passed as the root, the layout's children attach directly to this view,
		// and the returned view is this layout itself, so the lookups below search its subtree.
		View view = View.inflate(getContext(), R.layout.wallpaper_child_single_item, this);
		mWallpaperView = view.findViewById(R.id.imv_wallpaper);
		imageSelected = view.findViewById(R.id.imv_checked);
		deleteBtn = view.findViewById(R.id.imv_delete);
		slideToUnlock = view.findViewById(R.id.tvSlideUnlock);

		//Ads
		wallpaper_child_normal_ads = view.findViewById(R.id.wallpaper_child_normal_ads);
		adsIcon = view.findViewById(R.id.adsIcon);
		adsTitle = view.findViewById(R.id.adsTitle);
		heartIcon = view.findViewById(R.id.imv_heart);
	}


	public View getCheckBox() {
		return imageSelected;
	}

	public ImageView getImageView() {
		return mWallpaperView;
	}

	public View getDeleteBtn(){
		return deleteBtn;
	}
	public ShimmerTextView getSlideToUnlock(){return slideToUnlock;}
	/**
	 * Get height/width ratio for this view.
	 * 
	 * @return the height/width ratio.
	 */
	protected float getLayoutRatio() {
		return 0.57f;
	}

	@Override
	public void setSelected(boolean selected) {

		// GONE rather than INVISIBLE means a deselected checkmark takes no layout space.
		if (selected) {
			imageSelected.setVisibility(View.VISIBLE);
		} else {
			imageSelected.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width spec is used for both dimensions, making the view square.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}

	public TextView getAdsTitle() {
		return adsTitle;
	}

	/**
	 * Only the cached reference changes; the inflated title view stays in the hierarchy.
	 */
	public void setAdsTitle(TextView adsTitle) {
		this.adsTitle = adsTitle;
	}

	public ImageView getAdsIcon() {
		return adsIcon;
	}

	public void setAdsIcon(ImageView adsIcon) {
		this.adsIcon = adsIcon;
	}

	public RelativeLayout getWallpaper_child_normal_ads() {
		return wallpaper_child_normal_ads;
	}

	public void setWallpaper_child_normal_ads(RelativeLayout wallpaper_child_normal_ads) {
		this.wallpaper_child_normal_ads = wallpaper_child_normal_ads;
	}

	public ImageView getHeartIcon() {
		return heartIcon;
	}

	public void setHeartIcon(ImageView heartIcon) {
		this.heartIcon = heartIcon;
	}
}
