/*
 * Starts the camera app at once to take one photo into a fixed cache file, then on return decodes
 * a QR code from that photo and finishes. There is no layout: the activity lives only for the
 * round trip, and every outcome ends in finish.
 */
package com.cydetia.view.other.component.qrcode.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.cydetia.mobile.android.tools.ToastUtil;
import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.digiwin.dh.robam.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;

/**
 * [简要描述]:扫描二维码：由相机应用拍照，从照片中识别二维码，识别的文字以 "text" 返回
 * (needReturn=directReturn)
 */
public class QrcodeScanActivity extends CydetiaBaseActivity {

	private static final int REQUEST_CAPTURE = 1;
	private File mPhotoFile;

	@Override
	protected void loadLayout() {
	}

	@Override
	protected void findView() {
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void processLogic() {
		mPhotoFile = new File(getCacheDir(), "qrcode/scan.jpg");
		mPhotoFile.getParentFile().mkdirs();
		// The folder may not exist yet, hence mkdirs; deleting any earlier photo means a camera
		// that writes nothing leaves no old image to decode.
		mPhotoFile.delete();
		// The authority must match a FileProvider declared for this package; the grant flags let
		// the camera app write through the content Uri.
		Uri photoUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mPhotoFile);
		Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		startActivityForResult(captureIntent, REQUEST_CAPTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or unrelated result skips decoding but still finishes, leaving the default
		// cancelled result.
		if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK) {
			String text = decode(BitmapFactory.decodeFile(mPhotoFile.getPath()));
			// With no QR code there is only a toast and no setResult, so the caller gets
			// RESULT_CANCELED.
			if (text == null) {
				ToastUtil.showMessage(mContext, getString(R.string.qrcode_not_found));
			} else {
				setResult(RESULT_OK, new Intent().putExtra("text", text));
			}
		}
		finish();
	}

	private String decode(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth(), height = bitmap.getHeight();
		// One int per pixel, e.g. a 4000×3000 photo needs 12,000,000 ints.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
		try {
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			return null;
		}
	}

	@Override
	protected void onClickEvent(View view) {
	}

	@Override
	public String getPageID() {
		return null;
	}
}
