/*
 * Lets the signed-in user view their cached profile and replace the profile picture, which is the
 * only change this screen sends to the server. onCreate applies the saved theme, fills the fields
 * from PrefManager and asks for storage read access. The change button opens a source dialog, and
 * its camera or gallery intent returns through onActivityResult. That handler shows the new bitmap
 * and passes it to uploadData, which JPEG-encodes it to Base64, keeps the string in a field and
 * posts it with the user ID. onResponseCallback stores that same string as the cached picture only
 * when the server reports success, so the field must be set before the request goes out.
 */
package com.sydevan.app.activities;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sydevan.app.R;
import com.sydevan.app.interfaces.ApiResponseCallBack;
import com.sydevan.app.models.ApiCallingMethods;
import com.sydevan.app.models.AppTheme;
import com.sydevan.app.preferences.PrefManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileActivity extends AppCompatActivity implements ApiResponseCallBack {

    /**
     * Request code for the gallery pick; it must differ from CAMERA_PIC_REQUEST so
     * onActivityResult can tell the two results apart.
     */
    private static  int RESULT_LOAD_IMAGE = 1;

    private static  int CAMERA_PIC_REQUEST = 2;

    private Button buttonChangePicture;

    private CircleImageView circleImageView;

    private EditText editfullname,editmob,editaddress,editfathername,editdob,editdoj,editdesignation,editdept,editlocation,editemail;

    private RadioButton radiobuttonmale,radiobuttonFemale;

    private ProgressDialog progressDialog;

    private PrefManager prefManager;

    /**
     * Parallel lists of POST parameter names and values, matched by index; uploadData clears and
     * refills both for every upload.
     */
    private List<String> listKey;

    private List<String> listValue;

    /**
     * The photo source dialog from the latest showDialog call; onActivityResult dismisses it after
     * a picture arrives, and only that dialog's intents produce such results.
     */
    private Dialog dialog;


    /**
     * Base64 JPEG of the last uploaded picture, held until the server's reply decides whether it
     * becomes the cached profile picture.
     */
    private String base64;

    ImageView imageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefManager=new PrefManager(this);

        try {

            // The theme is applied before setContentView so the layout inflates with it; a stored
            // value that is not a number throws, is caught, and leaves the default theme.
            int theme=Integer.valueOf(prefManager.getsAppTheme());

            AppTheme.settingTheme(this,theme);
        }
        catch (Exception e){

            e.printStackTrace();

        }

        setContentView(R.layout.activity_edit_profile);

        listKey=new ArrayList<>();

        listValue=new ArrayList<>();

        toolBarSetup();

        initViews();

        // Asks for storage read access up front so the gallery choice is usable by the time the
        // user taps the change button.
        permissionForImage();
    }
// Init elements with data
    private void initViews() {

        buttonChangePicture=(Button)findViewById(R.id.button_change_picture);

        circleImageView=(CircleImageView)findViewById(R.id.imageView_editProfile);

        editfullname=(EditText)findViewById(R.id.edit_full_name);

        editmob=(EditText)findViewById(R.id.edit_mobile);

        editaddress=(EditText)findViewById(R.id.edit_address);

        editfathername=(EditText)findViewById(R.id.edit_fathername);

        editdob=(EditText)findViewById(R.id.edit_DOB);

        editdoj=(EditText)findViewById(R.id.edit_DOJ);

        editdesignation=(EditText)findViewById(R.id.edit_designation);

        editdept=(EditText)findViewById(R.id.edit_dept);

        editlocation=(EditText)findViewById(R.id.edit_location);

        editemail=(EditText)findViewById(R.id.editemail);

        radiobuttonmale=(RadioButton)findViewById(R.id.radio_button_male);

        radiobuttonFemale=(RadioButton)findViewById(R.id.radio_button_female);

        editfullname.setText(prefManager.getFullName());

        editmob.setText(prefManager.getMobileNo());

        editaddress.setText(prefManager.getAddress());

        editfathername.setText(prefManager.getFatherName());

        editdob.setText(prefManager.getDOB());

        editdoj.setText(prefManager.getDOJ());

        editdesignation.setText(prefManager.getDesignation());

        editdept.setText(prefManager.getDepartment());

        editlocation.setText(prefManager.getLocation());

        editemail.setText(prefManager.getEmailID());

        // Gender is matched case-insensitively, so "m" or "M" checks male; any value other than M
        // or F leaves both radio buttons unchecked.
        if (prefManager.getGender().equalsIgnoreCase("M"))
        {

            radiobuttonmale.setChecked(true);
        }
        if (prefManager.getGender().equalsIgnoreCase("F"))
        {

            radiobuttonFemale.setChecked(true);
        }

        circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImageInDialog();
            }
        });
        buttonChangePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The source dialog opens first; if storage access is still denied, the permission
                // request is made again over it.
                showDialog();

                int permissionCheck =ContextCompat.checkSelfPermission(EditProfileActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE);

                Log.e("Permission code",""+permissionCheck);

                if (permissionCheck==PackageManager.PERMISSION_DENIED){
                // call permission method
                    permissionForImage();
                }

            }
        });
        // Shows the cached Base64 picture; if those bytes do not decode to an image the decoder
        // returns null and the view shows nothing.
        circleImageView.setImageBitmap(decodeImage(prefManager.getProfilePic()));

      }
      // setup toolbar and actions
    private void toolBarSetup() {

        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);

        TextView txt=(TextView)toolbar.findViewById(R.id.toolbar_tittle);

        txt.setText("Edit Profile");

        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));

        ImageView imageView=(ImageView)toolbar.findViewById(R.id.imageViewEditProfile);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clickOnCross();
            }
        });

    }

    /**
     * Closes the screen without reading the text fields.
     */
    private void clickOnCross() {

        finish();
    }
// Get Permission from device to upload profile picture
    private void permissionForImage() {

        if (ContextCompat.checkSelfPermission(EditProfileActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED)
        {
        // ASK PERMISSION
            if (!ActivityCompat.shouldShowRequestPermissionRationale(EditProfileActivity.this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)){

                ActivityCompat.requestPermissions(EditProfileActivity.this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},1);
            }
        }
    }
// show photo source dialog
    public void showDialog(){

         // Each call builds a new dialog and replaces the field, so later dismiss calls act on the
         // most recent one.
         dialog =new Dialog(EditProfileActivity.this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Back presses and outside touches do not close it; it closes through Cancel or after
        // onActivityResult receives a picture.
        dialog.setCancelable(false);

        dialog.setContentView(R.layout.photoalertbox);

        dialog.show();

        TextView takePhoto=(TextView)dialog.findViewById(R.id.txt_take_photo);

        TextView chosefromGalery=(TextView)dialog.findViewById(R.id.txt_gellery);

        TextView txtCancel=(TextView)dialog.findViewById(R.id.txt_cancel);

        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without an output URI the camera app returns only a small thumbnail bitmap in
                // the "data" extra, which onActivityResult reads.
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                startActivityForResult(cameraIntent, CAMERA_PIC_REQUEST);

            }
        });

        chosefromGalery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                startActivityForResult(i, RESULT_LOAD_IMAGE);
            }

        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });


    }


    @Override
   public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        // Code 1 matches the request made in permissionForImage; the outcome triggers no further
        // action here.
        switch (requestCode)
        {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                }
                return;
            }
        }
    }


    private void uploadData(final Bitmap bitmap) {

        progressDialog=ProgressDialog.show(EditProfileActivity.this,"","Please Wait...");

         base64=getStringImage(bitmap);

        // Clearing first keeps one value per key; otherwise a second upload would append a second
        // set of pairs. The three values below line up with the three keys by position, with
        // location sent empty.
        listKey.clear();
        listValue.clear();
        listKey.add("lUserid");
        listKey.add("sImageselfie");
        listKey.add("sLocation");
        listValue.add(prefManager.getUserID());
        listValue.add(base64);
        listValue.add("");

        // The base URL comes from the "weburl" field saved at login, with the endpoint name
        // appended.
        String UrlUploadProfile=prefManager.getAppUrl()+"fnSetProfilePicture";

       ApiCallingMethods.requestForPost(listKey,listValue,
               UrlUploadProfile,EditProfileActivity.this,this,progressDialog,"");

    }

    public String getStringImage(Bitmap bmp){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 20 of 100 trades image detail for a much smaller payload; DEFAULT Base64 also
        // wraps the output with line breaks.
        bmp.compress(Bitmap.CompressFormat.JPEG, 20, baos);
        byte[] imageBytes = baos.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }

    @Override
    public void onResponseCallback(String response,String flag) {

        Log.e("Result",""+response);
        // Kept as the profile picture only once the server has stored it
        try {
            // A reply that is not JSON or lacks "status" throws JSONException, which is logged and
            // leaves the cached picture unchanged.
            if (new JSONObject(response).getString("status").equalsIgnoreCase("Success")) {
                prefManager.setProfilePic(base64);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorCallback(String error) {

        Log.e("Error",""+error);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

            // The gallery branch needs a successful result and an Intent, because getData supplies
            // the picked image's content URI.
            if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {

                Uri selectedImageUri = data.getData();

                    try {

                        // Loads the full-size image through the content resolver; a read failure
                        // is logged and nothing is shown or uploaded.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);

                        circleImageView.setImageBitmap(bitmap);

                        uploadData(bitmap);

                        dialog.dismiss();
                } catch (IOException e) {

                    e.printStackTrace();

                }
            }
                // Unlike the gallery branch this checks only the request code; a cancelled capture
                // can leave data null, and the broad catch logs the resulting exception.
                if (requestCode == CAMERA_PIC_REQUEST) {
                    try {
                        Bitmap bitmap = (Bitmap) data.getExtras().get("data");

                        if (bitmap != null) {
                            circleImageView.setImageBitmap(bitmap);

                            uploadData(bitmap);

                            dialog.dismiss();

                        }
                    }catch (Exception ex){

                        ex.printStackTrace();

                    }
                    }
    }

    private Bitmap getBitmapFromUri(Uri uri)throws IOException {
        // Opens the URI read-only, decodes the whole image from the descriptor, then closes the
        // descriptor before returning the bitmap.
        ParcelFileDescriptor parcelFileDescriptor = getContentResolver().
                openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        return image;
    }

    private Bitmap decodeImage(String encodeImage){

        // DEFAULT decoding accepts the line-wrapped output produced by getStringImage.
        byte[] decodedString = Base64.decode(encodeImage, Base64.DEFAULT);

        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    }

    private void showImageInDialog() {

        Dialog dialog=new Dialog(EditProfileActivity.this);

        dialog.setContentView(R.layout.dialog_image);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        Window window = dialog.getWindow();

        // Copies the current window attributes so only width and height change; the dialog then
        // spans the screen width and fits the image height.
        lp.copyFrom(window.getAttributes());

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(lp);

        ImageView imageView=(ImageView)dialog.findViewById(R.id.imageViewDialog);

        imageView.setImageBitmap(decodeImage(prefManager.getProfilePic()));

        dialog.show();

    }
}
