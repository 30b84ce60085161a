/*
 * Lets the user take a photo or pick a gallery image, crops it with uCrop, and returns the cropped
 * file's Uri to the caller in the "path" extra. onCreate reads the crop settings from the
 * launching intent, checks permissions, and starts the camera or the gallery with
 * startActivityForResult. onActivityResult sends a successful pick to startCrop, and the crop
 * result to handleCropResult and then returnResult. Every other outcome ends in cancelPick. The
 * static imageFileName is set before the camera starts and read back when its result arrives, so
 * both steps build the same FileProvider Uri. A recreated activity whose pick is already under way
 * takes the name back from its saved state and waits for that result instead of starting again.
 */
package com.campus.life.app.wishes;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.campus.life.app.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public class WishImagePickerActivity extends AppCompatActivity {
	private static final String logTag = WishImagePickerActivity.class.getSimpleName();
	/**
	 * These are defaults that onCreate may replace from intent extras: a 16:9 ratio, a 1000 by 500
	 * bound and quality 80.
	 */
	private boolean lockAspectRatio = false, limitBitmapSize = false;
	private int aspectRatioX = 16, aspectRatioY = 9, maxWidth = 1000, maxHeight = 500, compressionQuality = 80;

	/**
	 * Holds a timestamp name such as "<millis>.jpg" that onCreate sets before the camera launch.
	 * onActivityResult reads it to rebuild the photo's Uri, because the camera result carries no
	 * Uri here. Being static, it is shared by every instance of this activity.
	 */
	public static String imageFileName;

	/** Set once the camera or the gallery has been started, and kept in the saved state. */
	private boolean pickStarted = false;

	/**
	 * These request codes also serve as values of the "image_picker_option" extra. Only 0 selects
	 * the camera; any other value, including a missing extra read as -1, opens the gallery.
	 */
	private static final int CAMERA = 0;
	private static final int GALLERY = 1;

	/**
	 * @param uri : The original image/photo Uri
	 */
	private void startCrop(final Uri uri) {

		// the cropped image is stored in the cache under the source's display name
		final String fileName = new File(getFileName(getContentResolver(),uri)).getName();
		// File.getName keeps only the last path segment, so a display name like "a/b.jpg" becomes
		// "b.jpg". A name that is empty, "." or ".." names no file inside the cache directory, so
		// the pick is cancelled instead.
		if (fileName.isEmpty() || fileName.equals(".") || fileName.equals("..")) {
			cancelPick();
			return;
		}
		final Uri destinationUri = Uri.fromFile(new File(getCacheDir(), fileName));

		UCrop.Options options = new UCrop.Options();
		options.setCompressionQuality(compressionQuality);

		options.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
		options.setStatusBarColor(ContextCompat.getColor(this,R.color.colorPrimary));
		options.setActiveControlsWidgetColor(ContextCompat.getColor(this, R.color.colorPrimary));

		// The ratio is passed only when the caller set "lock_aspect_ratio"; otherwise aspectRatioX
		// and aspectRatioY are read but not passed on.
		if(lockAspectRatio)
			options.withAspectRatio(aspectRatioX, aspectRatioY);

		if(limitBitmapSize)
			options.withMaxResultSize(maxWidth, maxHeight);

		// uCrop reports back through onActivityResult under UCrop.REQUEST_CROP.
		UCrop.of(uri, destinationUri)
				.withOptions(options)
				.start(WishImagePickerActivity.this);
	}

	/**
	 * The same name always gives the same Uri, which lets onActivityResult find the photo that the
	 * camera wrote. The authority, package name plus ".provider", must match a FileProvider
	 * declared for the app, or getUriForFile fails.
	 */
	private Uri createCameraUri(String imageFileName) {
		File cameraFile = new File(getExternalCacheDir(), "camera");
		if (!cameraFile.exists())
			cameraFile.mkdirs();
		File image = new File(cameraFile, imageFileName);
		return FileProvider.getUriForFile(this, getPackageName()+".provider", image);
	}

	private void handleCropResult(Intent result) {
		// A missing result intent is treated like a cancelled crop.
		if (result == null) {
			cancelPick();
			return;
		}
		final Uri resultUri = UCrop.getOutput(result);
		returnResult(resultUri);
	}

	/**
	 * Returns true only when both permissions are granted. On API 33 and above these are
	 * READ_MEDIA_IMAGES and CAMERA; below that they are CAMERA and WRITE_EXTERNAL_STORAGE.
	 */
	private boolean hasPermissions() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			int res = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);
			int cam = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
			return  !((res != PackageManager.PERMISSION_GRANTED) || (cam != PackageManager.PERMISSION_GRANTED));
		} else {
			int cam = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
			int res = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			return  !((cam != PackageManager.PERMISSION_GRANTED) || (res != PackageManager.PERMISSION_GRANTED));
		}
	}

	/**
	 * Takes DISPLAY_NAME from the first row that the content provider returns for the Uri. For a
	 * camera photo that is the timestamped imageFileName. The Uri must resolve to at least one row
	 * with that column.
	 */
	private static String getFileName(ContentResolver contentResolver, Uri uri) {
		Cursor cursor = contentResolver.query(uri, null, null, null, null);
		int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
		cursor.moveToFirst();
		String fileName = cursor.getString(nameIndex);
		cursor.close();
		return fileName;
	}

	private void requestPermissions() {

		// Asks for the same pair that hasPermissions checks, split at API 33 in the same way,
		// under request code 10.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_MEDIA_IMAGES)) {
				ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
			}
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA}, 10);
		} else {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
				ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
		}
	}

	/**
	 * Every failure path ends here, so the caller sees RESULT_CANCELED with an empty intent.
	 */
	private void cancelPick() {
		setResult(Activity.RESULT_CANCELED, new Intent());
		finish();
	}

	private void returnResult(Uri resultUri) {

		Log.d("wishimage",""+resultUri);
		Intent resultIntent = new Intent();
		// The caller reads the cropped Uri back as a Parcelable from the "path" extra.
		resultIntent.putExtra("path", resultUri);
		setResult(Activity.RESULT_OK, resultIntent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		Uri destinationUri;
		// A successful camera, gallery or crop step returns early. All other cases, whether
		// cancelled, an error or an unknown code, fall through to cancelPick after the switch.
		switch (requestCode) {
			case CAMERA:
				if (resultCode == Activity.RESULT_OK) {
					// The camera's data intent is ignored, because the photo was written to the
					// EXTRA_OUTPUT Uri; that Uri is rebuilt from imageFileName.
					destinationUri = createCameraUri(imageFileName);
					startCrop(destinationUri);
					return;
				}
				break;
			case GALLERY:
				if (resultCode == Activity.RESULT_OK) {
					destinationUri = data.getData();
					startCrop(destinationUri);
					return;
				}
				break;
			case UCrop.RESULT_ERROR:
				Throwable cropError = UCrop.getError(data);
				Log.e(logTag, "Crop error: " + cropError);
				break;
			case UCrop.REQUEST_CROP:
				if (resultCode == Activity.RESULT_OK) {
					handleCropResult(data);
					return;
				}
				break;
		}
		cancelPick();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_picker);

		Intent b = getIntent();
		if(b == null) {
			Toast.makeText(getApplicationContext(), getString(R.string.toast_image_intent_null),Toast.LENGTH_LONG).show();
			return;
		}
		aspectRatioX = b.getIntExtra("aspect_ratio_x", aspectRatioX);
		aspectRatioY = b.getIntExtra("aspect_ratio_Y", aspectRatioY);

		compressionQuality = b.getIntExtra("compression_quality", compressionQuality);

		lockAspectRatio  = b.getBooleanExtra("lock_aspect_ratio", false);

		limitBitmapSize  = b.getBooleanExtra("set_bitmap_max_width_height", false);
		maxWidth = b.getIntExtra("max_width", maxWidth);
		maxHeight = b.getIntExtra("max_height", maxHeight);

		if (savedInstanceState != null && savedInstanceState.getBoolean("pick_started")) {
			pickStarted = true;
			imageFileName = savedInstanceState.getString("image_file_name");
			return;
		}

		// An intent with no "image_picker_option" yields -1, so it takes the gallery branch.
		if(b.getIntExtra("image_picker_option", -1) == CAMERA) {
			if(hasPermissions()) {
				imageFileName = System.currentTimeMillis() + ".jpg";

				Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, createCameraUri(imageFileName));
				// The camera starts only if some app can handle ACTION_IMAGE_CAPTURE.
				if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
					startActivityForResult(takePictureIntent, CAMERA);
					pickStarted = true;
				}
				return;
			}
		} else {

			if(hasPermissions()) {
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, GALLERY);
				pickStarted = true;
				return;
			}
		}

		// Reached only when hasPermissions returned false on either branch.
		requestPermissions();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("pick_started", pickStarted);
		outState.putString("image_file_name", imageFileName);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Once both are granted, onCreate runs again and now starts the camera or the gallery; a
		// denial cancels the pick.
		if (hasPermissions()) recreate(); else cancelPick();
	}

}
