/*
 * Checks picture saving and the permission flow through JniBridge: a readable picture is inserted
 * into the image collection with its bytes copied, an unreadable one has its row deleted, a
 * missing permission leads to the explaining dialog, the request and the denial dialog, and with
 * every permission granted nothing reaches the native side.
 */
package ru.pelraro.games;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import ru.pelraro.games.BattleCore.JniBridge;

public class GalleryPermissionsTest extends AppTest {
    @Test
    public void savesPicturesAndAsksForMissingPermissions() throws Exception {
        File picture = File.createTempFile("screenshot", ".png");
        Files.write(picture.toPath(), new byte[] {7, 8, 9});
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // The shadow resolver numbers inserted rows from 1, so the first picture's bytes go into
        // this buffer.
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), gallery);
        JniBridge.sendPictureToGallery(picture.getPath());
        idle();
        assertEquals(picture.getName(), resolver.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        assertArrayEquals(new byte[] {7, 8, 9}, gallery.toByteArray());
        // A picture that can't be copied leaves no empty row in the gallery.
        JniBridge.sendPictureToGallery(new File(picture.getParent(), "missing.png").getPath());
        idle();
        // The second insert got row id 2, and that row is the one deleted after its copy failed.
        assertEquals("[" + ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2) + "]", resolver.getDeletedUris().toString());

        // Only GET_ACCOUNTS is granted, so WRITE_EXTERNAL_STORAGE is the one permission left to
        // ask for.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        calls.clear();
        JniBridge.checkPermissions();
        idle();
        assertEquals("LID Android permissions descr", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Tapping OK is what makes the activity call requestPermissions.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked);
        // The result is fed back by hand with the recorded request code, so it passes the code
        // check in onRequestPermissionsResult.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("LID Android permissions canceled", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The log opens with the flag set to true and ends with onRequestPermissionsResult
        // clearing it; in between, both dialog texts are looked up through tr.
        assertEquals("[setCheckingAndroidPermissions(true), tr(LID Android permissions descr), tr(LID Android permissions canceled), "
                + "setCheckingAndroidPermissions(false)]", calls.toString());

        // With every permission granted there is nothing to ask.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        calls.clear();
        JniBridge.checkPermissions();
        idle();
        // The log stays empty: neither the flag nor a text lookup is called.
        assertEquals("[]", calls.toString());
    }
}
