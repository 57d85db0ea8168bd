/*
 * Shows a wallpaper in a crop view, lets the user rotate it, crops it to the screen's aspect ratio
 * and opens the result in WallpaperPreviewActivity. onViewCreated binds the views, sets up ads and
 * the progress UI, and then calls loadWallpaper. loadWallpaper takes its source from the static
 * item or local_wallpaper fields of CropWallpaperActivity, either decoding a stored file or
 * starting DownloadWallpaperAsynTask. The wallpaperDownloadCompleted flag links the two paths: it
 * is false while a download runs and keeps Done from cropping until the image is ready. A finished
 * crop comes back through onCropImageComplete, which saves the bitmap and maps the item url to the
 * new file in PicturePrefUtils.
 */
package com.telvero.activity.wallpaper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.telvero.dialog.ProgressDialogFragment;
import com.telvero.service.FaceAdServices;
import com.telvero.service.GoogleAdServices;
import com.telvero.utils.FileUtils;
import com.telvero.utils.FontUtils;
import com.telvero.utils.LoggerFactory;
import com.telvero.utils.PicturePrefUtils;
import com.telvero.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import me.zhanghai.android.materialprogressbar.HorizontalProgressDrawable;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class CropFixedWallpaperFragment extends Fragment implements CropImageView.OnSetImageUriCompleteListener,
		CropImageView.OnCropImageCompleteListener {
	CropImageView cropImageView;
	RelativeLayout actionLayout;
	ImageButton backBtn;
	ImageButton doneBtn;
	LinearLayout rotateLayout;
	HorizontalScrollView sizeCropLayout;
	Point screenSize;
	String raw_local_wallpaper;
	/**
	 * Only loadWallpaper and the download task's onPostExecute write this flag; the Done button
	 * reads it. A failed download never sets it to true.
	 */
	Boolean wallpaperDownloadCompleted = false;

	Context mContext;

	ProgressBar progressbar;
	FaceAdServices faceAdServices;
	GoogleAdServices googleAdServices;

	PicturePrefUtils prefsUtils;

	// Saving Uri
	private Uri croppedWallpaper;
	/**
	 * The dialog is built in onViewCreated, shown from the download task through mHandler, and
	 * dismissed in onPostExecute.
	 */
	ProgressDialog progressDialog;
	private DisplayImageOptions options;

	/**
	 * This Handler is bound to the looper of the thread that constructs the fragment, so runnables
	 * posted from doInBackground and the delayed rotations run there.
	 */
	Handler mHandler = new Handler();

	/** Request code for select image from gallery */
	private static final int REQUEST_PICK_IMAGE = 10011;

	/** Request code for select image from SAF */
	private static final int REQUEST_SAF_PICK_IMAGE = 10012;

	/**
	 * showProgress adds its fragment under this tag, and dismissProgress looks it up by the same
	 * tag.
	 */
	private static final String PROGRESS_DIALOG = "ProgressDialog";

	private LinearLayout mRootLayout;

	// Showcase ID
	private static final String SHOWCASE_ID = "CropWallpaperFragmetnID";

	/**
	 * The Bundle is attached empty; nothing in this class reads arguments.
	 */
	public static CropFixedWallpaperFragment getInstance() {
		CropFixedWallpaperFragment fragment = new CropFixedWallpaperFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance survives configuration changes, so its fields and a running download task
		// outlive the activity. That is why mContext is refreshed in onViewCreated.
		setRetainInstance(true);
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null root, the layout's root LayoutParams are not applied from a parent here; the
		// fragment manager attaches the returned view.
		return inflater.inflate(R.layout.fragment_crop_wallpaper, null, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The fragment is retained, so after a rotation its context is the new activity.
		mContext = getActivity();
		// Views must be bound before loadWallpaper runs, because it sets the image and aspect
		// ratio on cropImageView synchronously.
		bindViews(view);

		faceAdServices = new FaceAdServices(getActivity());
		faceAdServices.initFaceInterstitialAd();

		googleAdServices = new GoogleAdServices();
		googleAdServices.initAds(getActivity());
		googleAdServices.initAdmobInterstial(getActivity(), 0);

		FontUtils.setFont(mRootLayout, 0);
		// Read before loadWallpaper, because the existing-file branch uses screenSize.x and
		// screenSize.y at once for the aspect ratio.
		screenSize = Utils.getScreenSize(getActivity());
		prefsUtils = new PicturePrefUtils(mContext);
		HorizontalProgressDrawable toolbarDrawable = new HorizontalProgressDrawable(mContext);
		toolbarDrawable.setShowTrack(false);
		toolbarDrawable.setUseIntrinsicPadding(false);
		toolbarDrawable.setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
		progressbar = view.findViewById(R.id.progress);
		progressbar.setProgressDrawable(toolbarDrawable);

		// Built hidden here so the download task only has to call show and dismiss.
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setIndeterminate(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("Loading...");
		progressDialog.dismiss();

		// Loading default image to crop first
		cropImageView.setImageResource(R.drawable.wall1);
		loadWallpaper();

	}

	private void bindViews(View view) {
		// Registering this fragment as a listener routes the result of getCroppedImageAsync to
		// onCropImageComplete.
		cropImageView = view.findViewById(R.id.cropImageView);
		cropImageView.setShowProgressBar(true);
		cropImageView.setShowCropOverlay(true);
		cropImageView.setGuidelines(CropImageView.Guidelines.ON_TOUCH);
		cropImageView.setOnSetImageUriCompleteListener(this);
		cropImageView.setOnCropImageCompleteListener(this);
		actionLayout = view.findViewById(R.id.actionLayout);
		view.findViewById(R.id.buttonBack).setOnClickListener(btnListener);
		view.findViewById(R.id.buttonDone).setOnClickListener(btnListener);
		view.findViewById(R.id.buttonRotateLeft).setOnClickListener(btnListener);
		view.findViewById(R.id.buttonRotateRight).setOnClickListener(btnListener);

		mRootLayout = view.findViewById(R.id.layout_root);

		// These fields serve as showcase targets in presentShowcaseSequence.
		backBtn = view.findViewById(R.id.buttonBack);
		doneBtn = view.findViewById(R.id.buttonDone);
		rotateLayout = view.findViewById(R.id.rotateLayout);
	}

	@Override
	public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {

	}

	@Override
	public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
		// Reached only after the Done button starts getCroppedImageAsync, which happens once the
		// download flag is true.
		handleCropResult(result);

	}

	/**
	 * On success, writes the bitmap to a fresh file in the wallpaper folder, points the item's url
	 * at it and opens the preview with the file Uri. On error, logs the error and shows a toast
	 * with the error message.
	 */
	private void handleCropResult(CropImageView.CropResult result) {
		if (result.getError() == null) {
			Uri saveCropImageUri = createSaveUri();
			FileUtils.saveBitmapToFile(saveCropImageUri.getPath(), result.getBitmap());
			// save local wallpaper uri to pref
			if(CropWallpaperActivity.item!=null && CropWallpaperActivity.item.url!=null) {
				// The url now maps to the cropped file, so the next loadWallpaper finds a
				// non-empty path and skips downloading. An item without a url keeps no entry.
				prefsUtils.putUrl(CropWallpaperActivity.item.url, saveCropImageUri.getPath());
			}
			croppedWallpaper = saveCropImageUri;

			Intent intent = new Intent(mContext, WallpaperPreviewActivity.class);
			// A Uri is Parcelable, so the preview activity receives it as an extra rather than as
			// the intent's data.
			intent.putExtra("EXTRA_LOCAL_WALLPAPER", croppedWallpaper);
			mContext.startActivity(intent);

		} else {
			Log.e("AIC", "Failed to crop image", result.getError());
			Toast.makeText(getActivity(), "Image crop failed: " + result.getError().getMessage(), Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * commitAllowingStateLoss lets the add go through after state is saved; any exception is
	 * swallowed so showing progress never breaks the caller.
	 */
	public void showProgress() {
		try {
			ProgressDialogFragment progressFragment = ProgressDialogFragment.getInstance();
			getFragmentManager().beginTransaction().add(progressFragment, PROGRESS_DIALOG).commitAllowingStateLoss();
		} catch (Exception e) {
		}
	}

	/**
	 * isAdded is checked first because a detached fragment has no fragment manager to search.
	 */
	public void dismissProgress() {
		try {
			if (isAdded()) {
				FragmentManager manager = getFragmentManager();
				if (manager != null) {
					ProgressDialogFragment progressFragment = (ProgressDialogFragment) manager.findFragmentByTag(PROGRESS_DIALOG);
					if (progressFragment != null) {
						getFragmentManager().beginTransaction().remove(progressFragment).commitAllowingStateLoss();
					}
				}
			}
		} catch (Exception e) {
		}
	}

	public Uri createSaveUri() {
		return Uri.fromFile(new File(Utils.checkOrCreateWallpaperFolder() + Utils.createRandomFileName()));
	}



	@Override
	public void onStop() {
		super.onStop();
		// Only the banner is destroyed on stop; the interstitial is kept until onDestroy.
		FaceAdServices.onDestroyAdBannerView();
	}

	/**
	 * Items play in the order they are added (size bar, back, rotate, done), with a 500 ms delay
	 * configured. The SHOWCASE_ID lets the library track this sequence.
	 */
	private void presentShowcaseSequence() {
		ShowcaseConfig config = new ShowcaseConfig();
		config.setDelay(500L);
		MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(getActivity(), SHOWCASE_ID);
		sequence.setConfig(config);
		sequence.addSequenceItem(new MaterialShowcaseView.Builder(getActivity()).setTarget(sizeCropLayout)
				.setDismissText("NEXT").setContentText("Choose size of screen to crop image").withRectangleShape()
				.build());
		sequence.addSequenceItem(new MaterialShowcaseView.Builder(getActivity()).setTarget(backBtn)
				.setDismissText("NEXT").setContentText("Back to Home").withRectangleShape().build());
		sequence.addSequenceItem(new MaterialShowcaseView.Builder(getActivity()).setTarget(rotateLayout)
				.setDismissText("NEXT").setContentText("Rotate Image").withRectangleShape().build());
		sequence.addSequenceItem(new MaterialShowcaseView.Builder(getActivity()).setTarget(doneBtn)
				.setDismissText("DONE").setContentText("Crop image").withRectangleShape().build());
		sequence.start();
	}

	/**
	 * Takes the wallpaper url as its single parameter and returns the absolute path of the saved
	 * file. An empty string signals failure to onPostExecute.
	 */
	private class DownloadWallpaperAsynTask extends AsyncTask<String, Integer, String> {

		String wallpaperUrl;

		@Override
		protected String doInBackground(String... params) {
			// Stays empty if any step below throws, which onPostExecute reads as a failed
			// download.
			String photoPath = "";
			try {
				wallpaperUrl = params[0];
				// doInBackground runs off the main thread, so showing the dialog is posted to
				// mHandler instead of being called directly.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						progressDialog.show();
					}
				});
				String filename = Utils.createRandomFileName();
				String folderPath = Utils.checkOrCreateWallpaperFolder();
				File mediaFile = new File(folderPath, filename);
				// Collision loop: when the base name is taken, it tries base_1.jpg, base_2.jpg and
				// so on. For example, if base and base_1.jpg both exist, the file becomes
				// base_2.jpg.
				int i = 1;
				// Pick a file name that is not taken yet
				while (mediaFile.exists()) {
					mediaFile = new File(folderPath, filename + "_" + i + ".jpg");
					i++;
				}
				// BaseImageDownloader resolves the stream by the url's scheme, so the same call
				// serves network and local urls.
				ImageDownloader downloader = new BaseImageDownloader(mContext);

				InputStream in = downloader.getStream(wallpaperUrl, null);
				if (in != null) {
					OutputStream output = null;
					try {
						output = new FileOutputStream(mediaFile);
						IoUtils.copyStream(in, output, null);
					} finally {
						try {
							if (output != null) {
								output.close();
							}
						} finally {
							if (in != null) {
								in.close();
							}
						}
					}
				}
				// Recording url to path lets the next loadWallpaper find the file and skip the
				// download.
				prefsUtils.putUrl(wallpaperUrl, mediaFile.getAbsolutePath());
				photoPath = mediaFile.getAbsolutePath();
				LoggerFactory.e("Save Photo to device at:" + photoPath);

			} catch (Exception | OutOfMemoryError e) {
				LoggerFactory.logStackTrace(e);
			}
			return photoPath;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the main thread. A non-empty path enables Done; an empty one shows a toast
			// and leaves the screen through onBackPressed.
			try {
				progressDialog.dismiss();
				if (result != null && result.length() > 0) {
					Toast.makeText(mContext, "Save wallpaper complete: " + result, Toast.LENGTH_SHORT).show();
					wallpaperDownloadCompleted = true;
				} else {
					Toast.makeText(mContext, "Download wallpaper failure! please check the internet connection."+result, Toast.LENGTH_SHORT).show();
					getActivity().onBackPressed();
				}
				File imgFile = new File(result);
				// The decode runs only when the file is really on disk.
				if (imgFile.exists()) {
					Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
					cropImageView.setImageBitmap(myBitmap);
					// The crop frame is set to the screen's width to height ratio; for example,
					// 1080 by 1920 gives a 9:16 frame.
					cropImageView.setAspectRatio(screenSize.x,screenSize.y);
				}

			} catch (Exception | OutOfMemoryError e) {
				LoggerFactory.logStackTrace(e);
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
	}

	/**
	 * Picks the image source. With a selected item, its url keys a stored local path: an empty
	 * path, or one whose file is gone, starts a download, otherwise that file is decoded. Without
	 * an item, the static local_wallpaper path is used if non-empty.
	 */
	private void loadWallpaper() {

		// These listeners drive the thin red progress bar: it is made visible on start and hidden
		// on failure, completion or cancellation.
		ImageLoadingListener listener = new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				progressbar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				progressbar.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				progressbar.setVisibility(View.GONE);
				cropImageView.setAspectRatio(screenSize.x,screenSize.y);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				progressbar.setVisibility(View.GONE);
			}
		};

		ImageLoadingProgressListener progressListener = new ImageLoadingProgressListener() {

			@Override
			public void onProgressUpdate(String imageUri, View view, int current, int total) {

				// Integer percentage: 512 of 2048 bytes gives 512*100/2048 = 25.
				progressbar.setProgress(current * 100 / total);

			}
		};


			if (CropWallpaperActivity.item != null) {
				LoggerFactory.i(CropWallpaperActivity.item.toString());
				if (CropWallpaperActivity.item.url != null) {
					// Looks for a bitmap already held in ImageLoader's memory cache for this url,
					// so an image seen earlier can serve as the loading image instead of the
					// placeholder.
					List<Bitmap> list = MemoryCacheUtils.findCachedBitmapsForImageUri(CropWallpaperActivity.item.url,
							ImageLoader.getInstance().getMemoryCache());
					if (list != null && list.size() > 0) {
						Drawable d = new BitmapDrawable(getResources(), list.get(0));
						options = new DisplayImageOptions.Builder().showImageOnLoading(d)
								.showImageForEmptyUri(R.drawable.placeholder).showImageOnFail(R.drawable.placeholder)
								.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
								.imageScaleType(ImageScaleType.NONE_SAFE).bitmapConfig(Bitmap.Config.ARGB_8888).build();
					} else {
						options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placeholder)
								.showImageForEmptyUri(R.drawable.placeholder).showImageOnFail(R.drawable.placeholder)
								.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
								.imageScaleType(ImageScaleType.NONE_SAFE).bitmapConfig(Bitmap.Config.ARGB_8888).build();
					}
				} else if (CropWallpaperActivity.item.savedPath != null) {
					// A savedPath with the file: prefix gets local-file options without disk
					// caching. Any other savedPath is treated as a drawable resource name and
					// resolved through getIdentifier.
					if (CropWallpaperActivity.item.savedPath.startsWith("file:")) {
						options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.placeholder)
								.showImageOnFail(R.drawable.placeholder).cacheInMemory(true).considerExifParams(true)
								.imageScaleType(ImageScaleType.NONE_SAFE).bitmapConfig(Bitmap.Config.ARGB_8888).build();
					} else {
						cropImageView.setImageResource(getResources().getIdentifier(CropWallpaperActivity.item.savedPath,
								"drawable", mContext.getPackageName()));
					}
				}

				// Trimmed, so a whitespace-only stored path counts as not downloaded, as does a path
				// whose file is gone. An item without a url has nothing to download.
				raw_local_wallpaper = prefsUtils.getString(CropWallpaperActivity.item.url).trim();
				if ((raw_local_wallpaper.isEmpty() || !new File(raw_local_wallpaper).exists())
						&& CropWallpaperActivity.item.url != null) {
					wallpaperDownloadCompleted = false;
					// The flag stays false until onPostExecute confirms a non-empty path.
					new DownloadWallpaperAsynTask().execute(CropWallpaperActivity.item.url);
				} else {
					// Also reached when the item has no url. Done is then enabled for whatever
					// image is already shown, such as the drawable set above.
					wallpaperDownloadCompleted = true;
					LoggerFactory.d("File already downloaded:" + raw_local_wallpaper + "#");
					File imgFile = new File(raw_local_wallpaper);
					if (imgFile.exists()) {
						Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
						cropImageView.setImageBitmap(myBitmap);
						cropImageView.setAspectRatio(screenSize.x,screenSize.y);
					}
				}
			} else {
				// Without a selected item, the static local_wallpaper path is the only source. An
				// empty or null path leaves the default image and the flag unchanged.
				if (CropWallpaperActivity.local_wallpaper != null && CropWallpaperActivity.local_wallpaper.length() > 0) {
					wallpaperDownloadCompleted = true;
					LoggerFactory.d("File already downloaded:" + CropWallpaperActivity.local_wallpaper + "#");
					File imgFile = new File(CropWallpaperActivity.local_wallpaper);
					if (imgFile.exists()) {
						Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
						cropImageView.setImageBitmap(myBitmap);
						cropImageView.setAspectRatio(screenSize.x,screenSize.y);
					}
				}
			}

	}



	/**
	 * Handles the four buttons by view id. Back and Done act at once; the rotations are deferred
	 * through mHandler.
	 */
	private final View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.buttonBack:
				// If an interstitial is loaded it is shown, but onBackPressed still runs right
				// after without waiting for the ad to close.
				if(googleAdServices!=null && googleAdServices.isInterstitialLoaded()) {
					googleAdServices.showIntertialAds();

					googleAdServices.setAdInterstitialAdListener(new AdListener() {
						@Override
						public void onAdClosed() {
							super.onAdClosed();
						}

						@Override
						public void onAdFailedToLoad(int errorCode) {
							super.onAdFailedToLoad(errorCode);
							// When the interstitial reports a load failure, the faceAdServices
							// interstitial is shown instead.
							faceAdServices.showFaceInterstitialAd();
						}

						@Override
						public void onAdLeftApplication() {
							super.onAdLeftApplication();
						}
					});

				}
				getActivity().onBackPressed();
				break;
			case R.id.buttonRotateLeft:
				// Each tap queues its own rotation 1000 ms later, so two quick left taps turn the
				// image 180 degrees about a second later.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						cropImageView.rotateImage(-90);
					}
				}, 1000);
				break;

			case R.id.buttonRotateRight:
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						cropImageView.rotateImage(90);
					}
				}, 1000);
				break;

			case R.id.buttonDone:
				// Cropping is refused with a toast until the image is in place, so
				// handleCropResult never runs against a download still in progress.
				if(wallpaperDownloadCompleted) {
					cropImageView.getCroppedImageAsync();
				}else{
					Toast.makeText(mContext,R.string.toast_wallpaper_downloading, Toast.LENGTH_SHORT).show();
				}

				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the interstitial here, paired with the banner teardown in onStop.
		FaceAdServices.onDestroyInterstitialAdView();
	}

}
