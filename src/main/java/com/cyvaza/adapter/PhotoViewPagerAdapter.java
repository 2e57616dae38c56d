/*
 * Pages through a list of LifePhotoBean images at full size. Each page loads its title URL with
 * Glide, shows a loading layout on failure and hides it on success, and closes the activity when
 * the photo or that layout is tapped. When the adapter is editable, a long press records the page
 * in currentPosition and opens an options dialog. Save checks storage permissions, downloads the
 * photo to a cache directory, inserts it into MediaStore and requests a media scan. Delete hands
 * the position to ProfileBigPhotoActivity.
 */
package com.cyvaza.adapter;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import syvelio.framework.activity.permission.PermissionRequest;
import syvelio.framework.dialog.DialogBuilder;
import syvelio.mage.cache.CacheDirManager;
import syvelio.mage.net.request.BaseRequest;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.cyvaza.framework.base.activity.BaseActivity;
import com.cyvaza.framework.bean.user.LifePhotoBean;
import com.cyvaza.framework.network.RequestFactory;
import com.cyvaza.framework.network.ResponseHandler;
import com.cyvaza.framework.util.ToastHelper;
import com.cyvaza.info.ProfileBigPhotoActivity;
import com.cyvaza.personal.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class PhotoViewPagerAdapter extends PagerAdapter {

	private LayoutInflater inflater;
	private BaseActivity activity;
	/**
	 * Both permissions go in one request. Only allPermissionGranted leads to saveImageToGallery.
	 */
	private String[] permissions = new String[] {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};
	private List<LifePhotoBean> photos;
	private int placeholderId;
	/**
	 * Written by the long-press handler and read later by the delete option and by
	 * saveImageToGallery, so both act on the last long-pressed page.
	 */
	private int currentPosition;
	private boolean editable;  //是否可编辑。

	public PhotoViewPagerAdapter(BaseActivity activity, List<LifePhotoBean> photos, boolean editable) {
		this.activity = activity;
		this.placeholderId = 0;
		this.editable = editable;
		inflater = LayoutInflater.from(activity);
		this.photos = photos;
	}

	@Override
	public int getCount() {
		// A null list gives zero pages, so instantiateItem, which indexes photos, is never
		// reached.
		if (photos != null) {
			return photos.size();
		}
		return 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page's root view as its key, so an identity comparison is
		// enough.
		return view == (View) object;
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {

		// Inflated without a parent. It is attached to the container further down, before being
		// returned.
		View imageLayout = inflater.inflate(R.layout.jy_fragment_item_photo_view, null);
		final PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.photo_view);
		final RelativeLayout loadingLayout = (RelativeLayout) imageLayout.findViewById(R.id.loading_layout);
		final TextView loadingText = (TextView) imageLayout.findViewById(R.id.loading_txt);

		Glide.with(activity).load(photos.get(position).title).listener(new RequestListener<String, GlideDrawable>() {
			@Override
			public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
				loadingLayout.setVisibility(View.VISIBLE);
				// Returning false from either callback lets Glide still apply the error or loaded
				// drawable to imageView. On failure the loading layout stays visible, so tapping
				// it closes the screen.
				return false;
			}

			@Override
			public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
				loadingLayout.setVisibility(View.GONE);
				return false;
			}
		}).error(placeholderId).placeholder(placeholderId).into(imageView);

		imageView.setOnPhotoTapListener(new OnPhotoTapListener() {
			@Override
			public void onPhotoTap(ImageView view, float x, float y) {
				activity.finish();
			}
		});

		loadingLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});

		imageView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {

				// Ignored when not editable. Both paths return false, so the long click is never
				// reported as consumed.
				if (activity == null || !editable) return false;

				currentPosition = position;
				showOptionsDialog();

				return false;
			}
		});

		// The page is added at index 0 of the container and returned as its key.
		container.addView(imageLayout, 0);
		return imageLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Assumes the container is a ViewPager.
		View view = (View) object;
		((ViewPager) container).removeView(view);
	}

	/**
	 * 显示可操作的Dialog。
	 */
	public void showOptionsDialog() {
		// The dialog items come from a string array resource, and the chosen index is mapped in
		// the switch below.
		String[] optionsName = activity.getResources().getStringArray(R.array.jy_photo_option);
		DialogBuilder.with(activity).setItems(optionsName, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Index 0 saves and index 1 deletes; any other index does nothing. Delete casts
				// activity to ProfileBigPhotoActivity, so it needs that host.
				switch (which) {
					case 0:
						checkPermissionThenSave();
						break;
					case 1:
						((ProfileBigPhotoActivity) activity).deletePhoto(currentPosition);
						break;
				}
			}
		}).show();
	}

	/**
	 * 检查权限，并保存生活照到本地
	 */
	private void checkPermissionThenSave() {
		PermissionRequest permissionRequest = new PermissionRequest(permissions) {
			@Override
			public void onPermissionDenied(String[] permissions) {
				// A denied permission closes the whole screen rather than just cancelling the
				// save.
				activity.finish();
			}

			@Override
			public void allPermissionGranted() {
				saveImageToGallery();
			}
		};
		activity.checkRuntimePermission(permissionRequest);
	}

	/**
	 * 保存生活照
	 */
	private void saveImageToGallery() {
		// Downloads the last long-pressed photo's title URL. The file name comes from the current
		// time in milliseconds, so a reading of 123456 gives "123456.jpg" and repeated saves do
		// not overwrite each other.
		RequestFactory.downloadRequest()
				.bindActivity(activity)
				.setUrl(photos.get(currentPosition).title)
				.setSaveDir(CacheDirManager.getInstance().getDirPath("life_photo_cache"))
				.setFileName(System.currentTimeMillis() + ".jpg")
				.setRequestDesc("生活照保存图片")
				.withHandler(new ResponseHandler() {

					@Override
					public void onError(BaseRequest request, String errorMessage) {
						ToastHelper.showToast(errorMessage);
					}

					@Override
					public void onServerError(int errorCode, String errorMessage) {
						super.onServerError(errorCode, errorMessage);
					}

					@Override
					public void onFileDownloaded(File file) {
						super.onFileDownloaded(file);
						// The success toast is shown before the gallery insert is attempted.
						ToastHelper.showToast("保存成功");
						try {
							// A FileNotFoundException is only printed. The scan broadcast below is
							// still sent.
							MediaStore.Images.Media.insertImage(activity.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
						activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
					}

					@Override
					public void onTokenExpired(String message) {
						super.onTokenExpired(message);
						ToastHelper.showToast(message);
					}
				});
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager destroy and re-create every page on notifyDataSetChanged.
		// Pages are rebuilt after the list changes, for example after a delete, and their
		// listeners capture fresh positions.
		return POSITION_NONE;
	}

}
