/*
 * Drives the barcode scanner screen under Robolectric with a fake back camera. A CODE_39 barcode
 * is drawn into a raw preview frame and fed to the preview callback, so the scanner decodes it,
 * finishes with RESULT_OK, and its result is handed back to the risk form that started it. The
 * tests then check what the form does with numeric and non-numeric text, and that the torch
 * setting survives recreation.
 */
package uk.co.velnelix.panacheapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.velnelix.panacheapp.TestSupport.onWorker;
import static uk.co.velnelix.panacheapp.TestSupport.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code39Writer;

import java.util.Arrays;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import uk.co.velnelix.panacheapp.AppTestBase;
import uk.co.velnelix.panacheapp.R;
import uk.co.velnelix.panacheapp.activities.surveyrisk.RiskActivity;

@RunWith(RobolectricTestRunner.class)
public class BarcodeScannerActivityTest extends AppTestBase {
    static final UUID FIRE_DOOR_SURVEY = UUID.fromString("6f1c2a9e-0c1b-4c63-9a53-1c2d3e4f5a61");

    @Before
    public void backCamera() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers camera 0 as back-facing, so the scanner has a back camera to open.
        ShadowCamera.addCameraInfo(0, back);
    }

    /** The scanner with its camera previewing on the surface. */
    private static Camera startPreview(BarcodeScannerActivity scanner) {
        SurfaceView view = scanner.findViewById(R.id.barcode_camera_view);
        // Waits until the scanner has registered surface callbacks, then calls surfaceCreated by
        // hand, since the fake surface holder does not.
        waitUntil(() -> !shadowOf(view).getFakeSurfaceHolder().getCallbacks().isEmpty());
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(view.getHolder());
        }
        return ReflectionHelpers.getField(ReflectionHelpers.getField(scanner, "cameraSource"), "camera");
    }

    /** A preview frame (NV21) of the camera's preview size showing the CODE_39 barcode. */
    private static byte[] frameShowing(Camera camera, String text) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix bars = new Code39Writer().encode(text, BarcodeFormat.CODE_39, size.width - 40, size.height / 2);
        // NV21 holds a full-size luma plane followed by chroma at half that size; for a 640x480
        // preview that is 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 0xFF);
        // Luma 0xFF makes every pixel white and chroma 0x80 makes it colourless, so only the bars
        // drawn below stand out.
        Arrays.fill(frame, size.width * size.height, frame.length, (byte) 0x80);
        for (int y = 0; y < bars.getHeight(); y++) {
            for (int x = 0; x < bars.getWidth(); x++) {
                // Each set module becomes a black luma pixel; offsets of 20 columns and a quarter
                // of the height centre a barcode 40 pixels narrower than the frame and half its
                // height.
                if (bars.get(x, y)) frame[(y + size.height / 4) * size.width + x + 20] = 0;
            }
        }
        return frame;
    }

    /** Scans the text from the risk form and hands the scanner's answer back to the form. */
    private RiskActivity scanFromTheRiskForm(String text) throws Exception {
        signInAndDownload();
        // The form is opened to add a new risk to the downloaded survey, whose summary is passed
        // as a serializable extra.
        Intent intent = new Intent().putExtra("RiskActivity_EXTRA_BOOLEAN_ADD_NEW", true)
                .putExtra("RiskActivity_EXTRA_SURVEYINFO", onWorker(() -> db.getSurveyDao().getSummary(FIRE_DOOR_SURVEY)));
        RiskActivity form = Robolectric.buildActivity(RiskActivity.class, intent).setup().get();
        Spinner ratings = form.findViewById(R.id.risk_firerating_spinner);
        // Waits until the fire rating spinner holds more than one entry, a sign that the form's
        // data has loaded.
        waitUntil(() -> ratings.getAdapter() != null && ratings.getAdapter().getCount() > 1);
        form.findViewById(R.id.scan_risk_label_button).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(BarcodeScannerActivity.class.getName(), scan.intent.getComponent().getClassName());

        BarcodeScannerActivity scanner = Robolectric.buildActivity(BarcodeScannerActivity.class, scan.intent).setup().get();
        Camera camera = startPreview(scanner);
        shadowOf(camera).invokePreviewCallback(frameShowing(camera, text));
        // Decoding one frame is enough for the scanner to finish with RESULT_OK, even for text the
        // form later refuses.
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        // Robolectric does not deliver activity results by itself, so the scanner's code and
        // intent are passed to the form by hand.
        shadowOf(form).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        return form;
    }

    @Test
    public void scannedNumericLabelFillsTheRiskForm() throws Exception {
        RiskActivity form = scanFromTheRiskForm("40217");
        assertEquals("40217", ((EditText) form.findViewById(R.id.risk_label_number)).getText().toString());
        // A numeric label fills the label number field and ticks the label-present box.
        assertTrue(((CheckBox) form.findViewById(R.id.risk_identification_label_present)).isChecked());
    }

    @Test
    public void scannedTextThatIsNoLabelIsRefused() throws Exception {
        RiskActivity form = scanFromTheRiskForm("DOOR-A");
        // Non-numeric text leaves the label number empty, and the form shows the invalid-result
        // message instead.
        assertEquals("", ((EditText) form.findViewById(R.id.risk_label_number)).getText().toString());
        waitUntil(() -> shows(form, form.getString(R.string.barcode_scan_invalid_result)));
    }

    @Test
    public void torchToggleSurvivesRecreationAndHomeGoesUp() {
        ActivityController<BarcodeScannerActivity> controller = Robolectric.buildActivity(BarcodeScannerActivity.class).setup();
        Camera camera = startPreview(controller.get());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.barcode_scanner_menu_toggle_flash));
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());

        // After recreation a new camera is previewed and still reports torch mode, so the flash
        // state is carried across.
        controller.recreate();
        Camera reopened = startPreview(controller.get());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, reopened.getParameters().getFlashMode());

        controller.get().onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // Home finishes the scanner, and the camera from before recreation is no longer
        // previewing.
        assertTrue(controller.get().isFinishing());
        assertFalse(shadowOf(camera).isPreviewing());
    }
}
