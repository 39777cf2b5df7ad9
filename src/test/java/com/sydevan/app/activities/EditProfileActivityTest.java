/*
 * Checks the edit-profile screen after a stub-backed login as emp1. Its fields are filled from
 * that login's stored profile, and the close icon finishes the activity. A picture picked from the
 * gallery is uploaded, saved in preferences and restored by the next login. Each test first logs
 * in through TestSupport so the preferences hold the profile, then builds EditProfileActivity
 * directly rather than through the menu.
 */
package com.sydevan.app.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.RadioButton;

import com.sydevan.app.R;
import com.sydevan.app.ServiceTest;
import com.sydevan.app.TestSupport;
import com.sydevan.app.preferences.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ServiceTest starts a freshly seeded stub before each test, so the recorded calls begin empty.
 */
public class EditProfileActivityTest extends ServiceTest {

    @Test
    public void fieldsShowTheLoginsProfileWithFemaleCheckedAndTheCrossCloses() {
        TestSupport.login("emp1", "pass1");
        EditProfileActivity profile = Robolectric.buildActivity(EditProfileActivity.class).setup().get();

        assertEquals("Asha Verma", ((EditText) profile.findViewById(R.id.edit_full_name)).getText().toString());
        assertEquals("asha@example.com", ((EditText) profile.findViewById(R.id.editemail)).getText().toString());
        // Female is checked because emp1's profile has gender F, the value LoginActivityTest sees
        // stored at login.
        assertTrue(((RadioButton) profile.findViewById(R.id.radio_button_female)).isChecked());
        assertFalse(((RadioButton) profile.findViewById(R.id.radio_button_male)).isChecked());

        profile.findViewById(R.id.imageViewEditProfile).performClick();
        assertTrue(profile.isFinishing());
    }

    @Test
    public void pictureFromTheGalleryIsUploadedAndComesBackOnTheNextLogin() {
        TestSupport.login("emp1", "pass1");
        EditProfileActivity profile = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        // The URI only has to match the one registered below and the one handed back as the pick
        // result.
        Uri picture = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8x8 bitmap compressed to PNG gives real image bytes that the activity can read
        // through the content resolver.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(profile.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));

        profile.findViewById(R.id.button_change_picture).performClick();
        Dialog sourceDialog = ShadowDialog.getLatestDialog();
        sourceDialog.findViewById(R.id.txt_gellery).performClick();
        // The gallery option starts an activity for result; passing that recorded intent back to
        // receiveResult keeps the request code matching.
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        // Settling lets the upload request finish and its reply run before the checks.
        TestSupport.settle();

        String stored = new PrefManager(profile).getProfilePic();
        assertNotEquals("", stored);
        assertFalse(sourceDialog.isShowing());
        // emp1's user id is 1, and sImageselfie must carry exactly the string saved in
        // preferences.
        Map<String, String> upload = service.calls("fnSetProfilePicture").get(0);
        assertEquals("1", upload.get("lUserid"));
        assertEquals(stored, upload.get("sImageselfie"));

        // Clearing the saved picture before logging in again shows that the second login reloads
        // it from the service.
        new PrefManager(profile).setProfilePic("");
        TestSupport.login("emp1", "pass1");
        assertEquals(stored, new PrefManager(profile).getProfilePic());
    }
}
