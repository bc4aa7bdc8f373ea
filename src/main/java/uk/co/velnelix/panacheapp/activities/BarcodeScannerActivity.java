package uk.co.velnelix.panacheapp.activities;

import static android.hardware.Camera.Parameters.FLASH_MODE_OFF;
import static android.hardware.Camera.Parameters.FLASH_MODE_TORCH;
import static android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewTreeObserver;

import app.util.CameraSource;
import app.util.NumberUtils;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;

import uk.co.velnelix.panacheapp.R;

/**
 * Activity used for barcode scanning.
  */

public class BarcodeScannerActivity extends AppCompatActivity
{
	//Result and state keys
	public static final String FOUND_LABEL = "BarcodeScannerActivity.FOUND_LABEL";

	/**
	 * Key for saving the torch state across recreation; onSaveInstanceState writes it and onCreate
	 * reads it back.
	 */
	private static final String USE_FLASH = "BarcodeScannerActivity.USE_FLASH";

	//Barcode Views
	private SurfaceView cameraView;
	private BarcodeDetector barcodeDetector;
	private CameraSource cameraSource;
	/**
	 * Boxed, but onCreate always assigns it before a menu click or camera setup can unbox it.
	 */
	private Boolean useFlash;

	/**
	 * Creates the layout
	 * @param savedInstanceState Bundle
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_barcode_scanner);

		Toolbar myToolbar = findViewById(R.id.shared_toolbar);
		setSupportActionBar(myToolbar);
		if (getSupportActionBar() != null)
		{
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle(R.string.title_scan_barcode);
		}

		//Create view for our camera
		cameraView = findViewById(R.id.barcode_camera_view);
		//And create our barcode reader
		barcodeDetector = new BarcodeDetector.Builder(this).setBarcodeFormats(2).build();

		// getBoolean yields false when the key is absent, which matches the fresh-start default.
		if (savedInstanceState != null)
			useFlash = savedInstanceState.getBoolean(USE_FLASH);
		else
			useFlash = false;
	}

	/**
	 * Configures and displays the menu
	 * @param menu Menu
	 * @return Whether a menu should be displayed
	 */
	@Override public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.barcode_scanner_menu, menu);
		return true;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		//Release the camera source
		if (cameraSource != null)
		{
			try
			{
				//The camera may already have been closed, so catch a null pointer exception
				cameraSource.release();
			} catch (NullPointerException ignored){
			}
			cameraSource = null;
		}
	}

	/**
	 * Handles the menu item interactions
	 * @param item MenuItem
	 * @return Whether we successfully dealt with the click (otherwise, pass the click to super)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int ids = item.getItemId();

		switch (ids)
		{
			case R.id.barcode_scanner_menu_toggle_flash:
				// There is no camera source before the first layout pass, so the toggle is ignored
				// and useFlash stays in step with the torch. The click is still consumed.
				if (cameraSource != null)
				{
					useFlash = !useFlash;
					cameraSource.setFlashMode(useFlash ? "torch" : "off");
				}
				return true;
			case android.R.id.home:
				NavUtils.navigateUpFromSameTask(this);
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Callback for when the activity resumes. Sets up the layout listener
	 */
	@Override
	protected void onResume()
	{
		super.onResume();

		ViewTreeObserver observer = cameraView.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				// The listener removes itself first, so setupCamera runs once per resume. The view
				// has nonzero sizes only after layout.
				cameraView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				setupCamera();
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putBoolean(USE_FLASH, useFlash);
	}

	/**
	 * Sets up the camera view and the listeners
	 */
	private void setupCamera()
	{
		int w, h;
		// The preview size is requested in landscape terms, so a portrait view of 1080 by 1920
		// asks for 1920 by 1080.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			w = cameraView.getWidth();
			h = cameraView.getHeight();
		}
		else
		{
			w = cameraView.getHeight();
			h = cameraView.getWidth();
		}

		cameraSource = new CameraSource.Builder(this, barcodeDetector)
			               .setRequestedPreviewSize(w, h)
			               .setFocusMode(FOCUS_MODE_CONTINUOUS_VIDEO)
			               .setFacing(0)
			               .setFlashMode(useFlash ? FLASH_MODE_TORCH : FLASH_MODE_OFF).build();


		cameraView.getHolder().addCallback(new SurfaceHolder.Callback()
		{
			@Override
			@SuppressLint("MissingPermission")
			public void surfaceCreated(SurfaceHolder holder)
			{
				try
				{
					// A failed start is only logged, and the screen then stays without a preview.
					cameraSource.start(cameraView.getHolder());
				}
				catch (IOException e)
				{
					Log.e("CAMERA SOURCE", e.getMessage());
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width,
			                           int height)
			{
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder)
			{
				// This stops the preview only; the camera source is released in onDestroy.
				cameraSource.stop();
			}
		});

		//... And add a processor to the detector
		barcodeDetector.setProcessor(new Detector.Processor<Barcode>()
		{
			@Override
			public void receiveDetections(Detector.Detections<Barcode> detections)
			{
				//This is called as soon as we see some barcodes...
				SparseArray<Barcode> qrCodes = detections.getDetectedItems();
				// Only the first detected barcode is used, and the activity finishes on it.
				if (qrCodes.size() != 0) //Then stops when we've found something to which we can match
				{
					String scanText = qrCodes.valueAt(0).displayValue;
					//Return intent to caller
					Intent returnIntent = new Intent();
					//If this isn't a possible barcode ID, don't return it
					if (NumberUtils.isInteger(scanText))
					{
						returnIntent.putExtra(FOUND_LABEL, Integer.parseInt(scanText, 10));
					}

					// A non-integer scan still returns RESULT_OK, just without FOUND_LABEL, so
					// callers must check for the extra.
					setResult(Activity.RESULT_OK, returnIntent);
					//And close immediately
					finish();
				}
			}

			@Override
			public void release()
			{
			}
		});
	}

}
