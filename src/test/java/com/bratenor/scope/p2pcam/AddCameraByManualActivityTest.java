/*
 * Drives AddCameraByManualActivity through P2pcam, which opens activities and follows the ones
 * they start. One test taps save repeatedly and reads each validation toast in turn. Another
 * renders ShareQrcodeActivity's QR code, decodes it with the ZXing reader, and feeds the decoded
 * text back through the scope.phone.camera.qrcode property, which the capture activity reads once
 * its preview surface exists.
 */
package com.bratenor.scope.p2pcam;

import static com.bratenor.scope.p2pcam.P2pcam.stored;
import static com.bratenor.scope.p2pcam.P2pcam.tap;
import static com.bratenor.scope.p2pcam.P2pcam.text;
import static com.bratenor.scope.p2pcam.P2pcam.type;
import static com.obnolor.ipcam.IPCamTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bratenor.scope.R;
import com.bratenor.scope.p2pcam.qrcode.QrcodeCaptureActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.obnolor.ipcammgr.IPCamMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

// Adding a camera by its ID, typed or read from a shared camera's QR code
@RunWith(RobolectricTestRunner.class)
public class AddCameraByManualActivityTest {
    /**
     * Created fresh in start() and closed in close(), so each test starts from its own instance.
     */
    private P2pcam p2pcam;

    @Before
    public void start() {
        p2pcam = new P2pcam();
    }

    @After
    public void close() {
        // Cleared so the QR text set by one test is not read by a later test's capture activity.
        System.clearProperty("scope.phone.camera.qrcode");
        p2pcam.close();
    }

    private AddCameraByManualActivity manual() {
        return p2pcam.open(AddCameraByManualActivity.class, new Intent().putExtra("IPCamID", ""));
    }

    private static String save(AddCameraByManualActivity manual, String id, String alias) {
        View view = manual.getWindow().getDecorView();
        // A null id leaves the id field untouched; after a scan, the field is already filled and
        // takes no typing.
        if (id != null)
            type(view, R.id.id, id);
        type(view, R.id.alias, alias);
        type(view, R.id.pwd, "Garden-2024");
        tap(view, R.id.save_btn);
        // The activity reports both refusals and success by toast, so the latest toast is the
        // result.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void saves_a_camera_with_an_id_of_the_checked_form() {
        AddCameraByManualActivity manual = manual();
        // Checks run in order: empty id, then the id's form, then the alias. Each of the next
        // three ids breaks the form in one way: a different prefix, five digits instead of six,
        // and a lower-case letter in the last group.
        assertEquals(manual.getString(R.string.input_id_tip), save(manual, "", "Porch"));
        assertEquals(manual.getString(R.string.invalid_id_tip), save(manual, "SCOPE-000001-ABCDE", "Porch"));
        assertEquals(manual.getString(R.string.invalid_id_tip), save(manual, "RCAM-00001-ABCDE", "Porch"));
        assertEquals(manual.getString(R.string.invalid_id_tip), save(manual, "RCAM-000001-ABCDe", "Porch"));
        assertEquals(manual.getString(R.string.input_alias_tip), save(manual, P2pcam.ID, ""));
        assertEquals(manual.getString(R.string.add_camera_ok), save(manual, P2pcam.ID, "Porch"));
        // A successful save finishes the activity and keeps the password in storage and the alias
        // in the camera manager.
        assertTrue(manual.isFinishing());
        assertEquals("Garden-2024", stored(P2pcam.ID).getPwd());
        assertEquals("Porch", IPCamMgr.get_camera(P2pcam.ID).alias());
        // A second activity saving the same id is refused as already added.
        assertEquals(manual.getString(R.string.device_added_before), save(manual(), P2pcam.ID, "Porch"));
    }

    // The QR code ShareQrcodeActivity shows, held in front of the phone's camera, brings its id to the manual add
    @Test
    public void a_shared_cameras_qr_code_fills_the_id() throws Exception {
        ShareQrcodeActivity share = p2pcam.open(ShareQrcodeActivity.class,
                new Intent().putExtra("IPCamID", P2pcam.ID).putExtra("IPCamPwd", "a:b c").putExtra("IPCamAlias", "Front door"));
        Bitmap code = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.activity_share_qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // The bitmap's ARGB pixels go through the ZXing binarizer and reader, which shows the
        // image encodes this exact text.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        // Id, password and alias are joined by colons with each field form-encoded. The password
        // a:b c becomes a%3Ab+c, so its own colon cannot be taken for a separator, and Front door
        // becomes Front+door.
        assertEquals("qradding://" + P2pcam.ID + ":a%3Ab+c:Front+door", text);

        System.setProperty("scope.phone.camera.qrcode", text);
        AddCameraByManualActivity manual = manual();
        tap(manual.getWindow().getDecorView(), R.id.qrcode_scan);
        QrcodeCaptureActivity capture = p2pcam.follow(QrcodeCaptureActivity.class);
        show_preview(capture);
        // The capture activity finishes once the surface callbacks run and it has read a valid
        // code.
        await(capture::isFinishing);
        AddCameraByManualActivity filled = p2pcam.follow(AddCameraByManualActivity.class);
        EditText id = filled.findViewById(R.id.id);
        assertEquals(P2pcam.ID, id.getText().toString());
        // With no key listener, the id taken from the QR code cannot be edited.
        assertNull(id.getKeyListener());
        // With the id already filled, save types only the alias and the password.
        assertEquals(filled.getString(R.string.add_camera_ok), save(filled, null, "Front door"));
    }

    @Test
    public void a_foreign_qr_code_is_refused() {
        System.setProperty("scope.phone.camera.qrcode", "https://www.example.org/");
        QrcodeCaptureActivity capture = p2pcam.open(QrcodeCaptureActivity.class, new Intent().putExtra("XRCam", true));
        show_preview(capture);
        await(() -> capture.getString(R.string.invalid_qrcode).equals(ShadowToast.getTextOfLatestToast()));
        // A refused code starts no activity, and the capture activity stays open.
        assertNull(shadowOf(p2pcam.app).getNextStartedActivity());
        assertTrue(!capture.isFinishing());
    }

    // The system creates the preview's surface
    private static void show_preview(QrcodeCaptureActivity capture) {
        SurfaceView preview = capture.findViewById(R.id.preview_view);
        // Each callback registered on the holder gets surfaceCreated with the preview's own
        // holder.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
            callback.surfaceCreated(preview.getHolder());
    }
}
