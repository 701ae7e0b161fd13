/*
 * Activation screen that collects a key, name, email and mobile number and checks that the key,
 * email and mobile are not blank. It then posts them with the device's Android ID to the
 * activation endpoint through Retrofit. A JSON reply whose res field equals 1 stores 1 under
 * Constants.auth in the shared preference file and closes the screen; any other reply shows a
 * toast and leaves the form for another try. Separate links start a phone call and open the
 * privacy policy page.
 */
package com.evnetor.pscgk.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetor.pscgk.Constants;
import com.evnetor.pscgk.R;
import com.evnetor.pscgk.controls.ApiService;
import com.evnetor.pscgk.utils.ApiClient;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Authenticate extends AppCompatActivity {
    Button activate;
    TextView privacy;
    /**
     * Request code passed with the CALL_PHONE permission request.
     */
    final int permission = 2;
    EditText authkey,edname,edemail,edmobile;
    private ProgressBar pg;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authenticate);

        pg = (ProgressBar) findViewById(R.id.pg);
        authkey=(EditText)findViewById(R.id.authkey);
        edname=(EditText)findViewById(R.id.name);
        edemail=(EditText)findViewById(R.id.email);
        edmobile=(EditText)findViewById(R.id.mob);

        privacy=(TextView)findViewById(R.id.textView2);
        TextView calling =(TextView) findViewById(R.id.calling);
        calling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL dials straight away and needs CALL_PHONE. When the permission is
                // missing, a tap only raises the permission request and does not start the call,
                // so the user must tap again after granting it.
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:5550100000"));
                //call directly if permitted, otherwise ask for the permission
                if (ActivityCompat.checkSelfPermission(Authenticate.this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Authenticate.this, android.Manifest.permission.CALL_PHONE)) {
                        ActivityCompat.requestPermissions(Authenticate.this, new String[]{android.Manifest.permission.CALL_PHONE}, permission);
                    } else {
                        //permission not granted, or on first-time
                        ActivityCompat.requestPermissions(Authenticate.this, new String[]{android.Manifest.permission.CALL_PHONE}, permission);
                    }
                } else {
                    startActivity(callIntent);
                }

            }


        });

        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://app.example/privacy-policy.php")));
            }
        });

        // Same private preference file that the success branch writes the auth flag to.
        sharedPreferences = getSharedPreferences(Constants.sharedpref, MODE_PRIVATE);

         activate = (Button) findViewById(R.id.activate);
         activate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestAuth();
            }
        });
    }


/**
 * Fields are checked in the order key, email, phone, and only the first blank one is reported;
 * because of trim, whitespace-only input counts as blank. The name is sent without any check.
 */
public void requestAuth() {
    // Shown before validation, so each rejecting branch below must hide it again.
    pg.setVisibility(View.VISIBLE);
    final ApiService service =
            ApiClient.getApiService();
        String auth = authkey.getText().toString();
        String name=edname.getText().toString();
        String email=edemail.getText().toString();
        String phone=edmobile.getText().toString();


        if (auth.trim().equals(""))
        {
            String message="Please enter valid key!";
            Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
            pg.setVisibility(View.GONE);
        }

    else if (email.trim().equals(""))
        {
            String message="Please enter valid Email!";
            Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
            pg.setVisibility(View.GONE);
        }
        else if (phone.trim().equals(""))
        {
            String message="Please enter valid Phone!";
            Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
            pg.setVisibility(View.GONE);
        }else {


            // Each value is sent as a text/plain part; this local authkey hides the EditText field
            // of the same name inside this block.
            RequestBody authkey = RequestBody.create(MediaType.parse("text/plain"), auth);
        RequestBody rname = RequestBody.create(MediaType.parse("text/plain"), name);
        RequestBody rdevice = RequestBody.create(MediaType.parse("text/plain"), deviceid());
        RequestBody remail = RequestBody.create(MediaType.parse("text/plain"), email);
        RequestBody rmob = RequestBody.create(MediaType.parse("text/plain"), phone);

            // Arguments go in the order key, device id, name, email, mobile.
            Call<ResponseBody> call = service.getActivation(authkey,rdevice,rname,remail,rmob);



        // enqueue returns at once; Retrofit on Android delivers the callbacks on the main thread,
        // so they can touch views and show toasts directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody body = response.body();
                if (response.isSuccessful()) {
                    try {
                        // A response body can be read only once, so the text is taken here and
                        // then parsed.
                        String myResponse= new String(response.body().string());
                        System.out.println(myResponse);
                        JSONObject obj = new JSONObject(myResponse);
                        // Success needs a res key whose value reads as the integer 1. A missing
                        // key or a value of 0 leads to the failure toast, and a non-numeric res
                        // makes getInt throw JSONException, which is caught below.
                        if (obj.has("res") && obj.getInt("res") == 1) {
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putInt(Constants.auth, 1);
                            // commit writes synchronously, so the flag is stored before the
                            // activity finishes; the return also skips hiding the progress bar on
                            // a screen that is closing.
                            editor.commit();
                            finish();
                            return;

                        }else {
                            Toast.makeText(getApplicationContext(),"Authentication failed!",Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached after the failure toast or after any caught read or parse error.
                    pg.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                // Called for network errors or when the request cannot be sent; the message is
                // logged before the toast is shown.
                Log.d("respvalerr","-- "+t.getMessage());
                try {
                    Toast.makeText(Authenticate.this, "Network error", Toast.LENGTH_SHORT).show();
                    pg.setVisibility(View.GONE);
                }
                catch (NullPointerException e)
                {

                }
            }
        });
    }
        }

        /**
         * Returns the Settings.Secure ANDROID_ID; if the lookup throws, the preset value 123 is
         * returned instead.
         */
        private String deviceid() {
            String android_id ="123";
            try {
                android_id =
                        android.provider.Settings.Secure.getString(getContentResolver(),
                                android.provider.Settings.Secure.ANDROID_ID);
            }catch (Exception e){

            }
            return android_id;

    }

}
