/*
 * Picks an avatar image from the gallery or the camera, sends it through a square crop screen,
 * uploads the cropped file and reports the new avatar URL to Lua. onActivate reads the launch
 * extras and starts the gallery or the camera. Each step's result returns to onActivityResult,
 * which chains the next request by request code until getPath resolves a file path and uploadImage
 * posts it. The upload reply arrives in OnFetchDataCompleted, which finishes the activity and, on
 * success, calls the Lua listener named in the launch intent. A cancelled or failed step also
 * finishes the activity.
 */
package com.netease.game.common.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;

import com.netease.game.common.interfaces.FetchDataDoneListener;
import com.netease.game.common.model.json.SetAvatarJson;
import com.netease.game.common.picturecrop.CropImage;
import com.netease.game.common.requests.SetAvatarRequestJson;
import com.netease.game.common.responses.GameResponse;
import com.netease.game.common.util.AlertMessage;
import com.netease.game.common.util.ImageUtils;
import com.netease.game.common.util.Tools;
import com.netease.game.util.GameData;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.utils.PSJNIHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明：完成头像的上传
 */
public class AvatarActivity extends FragmentActivity implements
		FetchDataDoneListener {

	/**
	 * Set just before the camera is launched; the camera result branch reads its path to find the
	 * captured photo.
	 */
	private Uri mImageCaptureUri;
	private static final int REQUEST_CODE_GALLERY = 0x0;
	private static final int REQUEST_CODE_CAMERA = 0x1;
	/**
	 * The three activity request codes must stay distinct, because onActivityResult chooses its
	 * branch by them alone.
	 */
	private static final int REQUEST_CODE_IMG_CROP = 0x2;
	/**
	 * Not an activity request code: it tags the upload so that OnFetchDataCompleted can recognise
	 * the reply.
	 */
	private static final int REQUEST_ID_UPLOAD_AVATAR = 3;

	/**
	 * 是否更新头像参数键
	 */
	public final static String PARAM_IS_UPDATE_AVATAR = "isUpdateAvatar";
	
	/**
	 * 更新头像成功后回调方法id
	 */
	public final static String LUAFUNCID_UPDATE_AVATAR = "luaFuncIdUpdateAvatar";
	

	/**
	 * 是否更新头像
	 */
	private boolean isUpdateAvatar = false;

	/**
	 * userid
	 */
	private String userid = "";

	/**
	 * usertoken
	 */
	private String userToken = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onActivate();
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onStop() {
		super.onStop();
	}

	private void onActivate() {
		isUpdateAvatar = this.getIntent().getBooleanExtra(PARAM_IS_UPDATE_AVATAR, false);

		// With no optype extra nothing is launched, and userid and userToken keep their empty
		// defaults. "0" opens the gallery, "1" opens the camera, and any other value closes the
		// activity at once.
		String optype = this.getIntent().getStringExtra("optype");
		if (optype != null) {
			userid = this.getIntent().getStringExtra("userID");
			userToken = this.getIntent().getStringExtra("userToken");
			
			if (optype.equals("0")) {
				picFromGallery();
			} else if (optype.equals("1")) {
				picFromCamera();
			} else {
				this.finish();
			}
		}
	}

	@SuppressLint("NewApi")
	private File createPathIfNull() {
		File file = null;
		boolean ret = true;
		File directory = null;
		// API 8 and later have the shared Pictures directory. Older versions use a folder on
		// external storage when it is mounted, and otherwise a folder under the app's private
		// files directory.
		if (Build.VERSION.SDK_INT > 7) {
			directory = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		} else {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				String path = Environment.getExternalStorageDirectory()
						+ File.separator + "netease_game_pictures"
						+ File.separator;

				directory = new File(path);

			} else {

				String path = this.getFilesDir().getPath() + File.separator
						+ "netease_game_pictures" + File.separator;

				directory = new File(path);
			}
		}
		// If mkdirs fails, ret is false, so no file is created and null is returned.
		if (!directory.exists()) {
			ret = directory.mkdirs();
		}

		if (ret) {
			try {
				// createTempFile inserts a unique number between the prefix and ".jpg", so
				// repeated captures do not overwrite each other. An IOException also yields null,
				// which picFromCamera treats as a reason to finish.
				file = File.createTempFile(getPhotoFileName(), ".jpg", directory);
			} catch (IOException e) {
			}
		}
		return file;
	}

	private String getPhotoFileName() {
		return "ntes_avatar";
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Any result other than OK, including the user cancelling a picker or the crop screen,
		// closes the activity.
		if (resultCode == Activity.RESULT_OK) {

			if (requestCode == REQUEST_CODE_CAMERA) {

				Intent intent = new Intent(this, CropImage.class);
				try {
					// The camera writes into the file passed as EXTRA_OUTPUT, so the crop screen
					// is pointed at that path rather than at the result intent.
					intent.putExtra("image-path", mImageCaptureUri.getPath());
					intent.putExtra("scale", true);// 这句决定是否将图片做缩放，
					startPhotoZoom(intent, AvatarActivity.REQUEST_CODE_IMG_CROP);
				} catch (Exception ignoreEx) {
					ignoreEx.printStackTrace();
				}
			} else if (requestCode == REQUEST_CODE_GALLERY) {
				if (null != data) {

					Uri captureUri = data.getData();
					Intent intent = new Intent(this, CropImage.class);
					// A gallery result is a URI rather than a file path, so the full URI string is
					// passed and flagged with isContent.
					intent.putExtra("image-path", captureUri.toString());
					intent.putExtra("scale", true);
					intent.putExtra("isContent", true);
					startPhotoZoom(intent, REQUEST_CODE_IMG_CROP);

				} else {
					this.finish();
				}

			} else if (requestCode == REQUEST_CODE_IMG_CROP) {
				if (null != data) {

					Uri captureUri = data.getData();
					if (captureUri != null) {
						this.getPath(captureUri);
					} else {

						// When there is no data URI, the cropped bitmap is expected in the "data"
						// extra. It is saved into MediaStore so that getPath can work from the
						// returned URI, and a failed insert closes the activity.
						Bundle extras = data.getExtras();
						if (null != extras) {
							Bitmap image = extras.get("data") == null ? null
									: (Bitmap) extras.get("data");
							String inserted = MediaStore.Images.Media.insertImage(
									this.getContentResolver(), image, null,
									null);
							if (inserted == null) {
								this.finish();
								return;
							}
							captureUri = Uri.parse(inserted);
							this.getPath(captureUri);
						}
					}

				} else {
					this.finish();
				}
			}

		} else {
			this.finish();
		}
	}

	public void getPath(Uri imageUri) {
		Cursor cursor = this.getContentResolver().query(imageUri, null,
				null, null, null);

		String path = imageUri.toString();
		BitmapFactory.Options op = new BitmapFactory.Options();
		if (null != cursor) {
			int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			if (cursor.moveToFirst() && column >= 0) {
				path = cursor.getString(column);
			}
			cursor.close();

			op.inJustDecodeBounds = true;
			op.inSampleSize = Tools.computeSampleSize(op, -1, 128 * 128);
			op.inJustDecodeBounds = false;
		} else {
			path = path.substring(7);
		}

		uploadImage(path);
	}

	private void uploadImage(String path) {
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams(
				GameData.getInstance().getPublicHttpParam());

		SetAvatarRequestJson setAvatarRequest = new SetAvatarRequestJson();
		Map<String, Object> extraParams = new HashMap<String, Object>();

		try {
			// The resized copy, not the original, is attached as the "avatar" part. Any failure
			// while resizing or attaching closes the activity without uploading.
			String newPath = ImageUtils.resizeImage(path);
			params.put("avatar", new File(newPath));
		} catch (Exception e) {
			this.finish();
			return;
		}

		// OnFetchDataCompleted reads this same key from the response to route it.
		extraParams.put("requestId", REQUEST_ID_UPLOAD_AVATAR);
		setAvatarRequest.uploadAvatar(this, params, extraParams);
	}

	public void startPhotoZoom(Intent intent, int code) {
		// Asks for a 1:1 crop scaled to 200 by 200 with the bitmap returned in the result. This is
		// why the crop branch also handles a bitmap in the "data" extra.
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);

		this.startActivityForResult(intent, code);
	}

	private void picFromGallery() {
		Intent intent = null;

		try {
			intent = new Intent(); // 调用Gallery
			intent.setType("image/*");
			if(Build.VERSION.SDK_INT >= 19){
				intent.setAction(Intent.ACTION_GET_CONTENT);
			}else{
				intent.setAction(Intent.ACTION_GET_CONTENT);
			}
			
			// CATEGORY_OPENABLE limits the picker to content that can be opened as a stream.
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			this.startActivityForResult(intent, REQUEST_CODE_GALLERY);
		} catch (Exception e) {
			this.finish();
			return;
		}

	}

	private void picFromCamera() {
		File pathFile;
		Intent intent;
		try {
			pathFile = createPathIfNull();

			if (pathFile != null) {
				// The URI is kept in the field because the camera's result intent is not read for
				// the photo's location.
				mImageCaptureUri = Uri.fromFile(pathFile);
				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
				this.startActivityForResult(intent, REQUEST_CODE_CAMERA);
			} else {
				this.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void OnFetchDataCompleted(GameResponse gameResponse) {
		// A missing response, or one without extra parameters, just closes the activity.
		if (gameResponse != null && gameResponse.getExtraParams() != null) {
			int requestId = (Integer) gameResponse.getExtraParams().get(
					"requestId");
			switch (requestId) {

			case REQUEST_ID_UPLOAD_AVATAR:
				if (gameResponse.getResult() == GameResponse.RESULT_SUCCESS) {
					// finish only schedules the close, so the Lua callback below still runs.
					AvatarActivity.this.finish();
					String avatarCallBack = getIntent().getStringExtra(LUAFUNCID_UPDATE_AVATAR);
					// The Lua listener is called only when the launcher supplied a non-empty
					// callback id.
					if(avatarCallBack != null && avatarCallBack.compareTo("")!=0){
						JSONObject jsonObject = new JSONObject();
						try {
							SetAvatarJson avjson = (SetAvatarJson) gameResponse.getResponseJson();
							jsonObject.putOpt("listener", avatarCallBack);
							jsonObject.putOpt("avatarUrl", avjson.getAvatarUrl());
								
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Sends the listener id and the new avatar URL. If putting a value fails,
						// the object is still sent with whatever was added before the failure.
						PSJNIHelper.callLuaFunction(jsonObject.toString());
					}
				} else {
					AlertMessage.show(this, gameResponse.getResultDesc());
					AvatarActivity.this.finish();
				}
				break;
			default:
				break;
			}
		} else {
			this.finish();
		}
	}
}
