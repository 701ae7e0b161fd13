/*
 * Activation screen that checks the name and mobile fields are not blank, then posts them with the
 * device's ANDROID_ID to the start endpoint. On a JSON reply whose res is 1, it stores
 * Constants.starts as "1" and replaces itself with MainActivity. It also offers a link that places
 * a phone call, gated on the CALL_PHONE permission, and a link that opens the privacy page in a
 * browser. The progress bar is shown when a request starts and hidden on every path that keeps
 * this screen open.
 */
package com.evnetor.pscgk.activities;

import android.Manifest;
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
import com.evnetor.pscgk.MainActivity;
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
import retrofit2.HttpException;
import retrofit2.Response;

public class Start_page extends AppCompatActivity {

    SharedPreferences sharedPreferences;

    private ProgressBar pg;
    EditText edname,edmobile;
    Button activate;

    TextView privacy;

    /**
     * Request code sent with the CALL_PHONE permission request.
     */
    final int permission = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        pg = findViewById(R.id.pg);

        edname = findViewById(R.id.name);
        edmobile = findViewById(R.id.mob);
        privacy = findViewById(R.id.textView2);

        TextView calling = findViewById(R.id.calling);
        calling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:5550100123"));
                // The call is placed only when the permission is already granted; otherwise a
                // permission request is made and nothing is dialled on this tap.
                if (ActivityCompat.checkSelfPermission(Start_page.this, Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Start_page.this, Manifest.permission.CALL_PHONE)) {
                        ActivityCompat.requestPermissions(Start_page.this, new String[]{Manifest.permission.CALL_PHONE}, permission);
                    } else {
                        ActivityCompat.requestPermissions(Start_page.this, new String[]{Manifest.permission.CALL_PHONE}, permission);
                    }
                } else {
                    startActivity(intent);
                }

            }
        });

        privacy.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://app.example/privacy-policy.php")));
                                        }
                                    }
        );



        sharedPreferences = getSharedPreferences(Constants.sharedpref, MODE_PRIVATE);

        activate = findViewById(R.id.activate);

        activate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestAuth();
            }
        });
    }
    public void requestAuth(){

        // Shown before validation, so each rejected input below hides it again.
        pg.setVisibility(View.VISIBLE);
        ApiService api = ApiClient.getApiService();
        String name = edname.getText().toString();
        String mob = edmobile.getText().toString();
        // Because of the trim, input of only spaces counts as empty. The mobile field is checked
        // only for blankness, not for format.
        if(name.trim().equals("")){
            String msg  = "Please enter name";
            Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
            pg.setVisibility(View.GONE);
        }else if(mob.trim().equals("")){
            String msg  = "Please enter valid Phone!";
            Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
            pg.setVisibility(View.GONE);
        }else {

            // Each field is sent as a plain-text part, passed to getStart in the order name,
            // mobile, device id.
            RequestBody rname = RequestBody.create(MediaType.parse("text/plain"), name);
            RequestBody rdevice = RequestBody.create(MediaType.parse("text/plain"), deviceid());
            RequestBody rmob = RequestBody.create(MediaType.parse("text/plain"), mob);
            Call<ResponseBody> call = api.getStart(rname,rmob,rdevice);


            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // A non-2xx status is routed into onFailure, so it shows the same network
                    // error as a failed connection.
                    if (response.isSuccessful()) {
                        try {
                            String jsonString = response.body().string();
                            System.out.println(jsonString);
                            JSONObject obj = new JSONObject(jsonString);

                            // res must be present and equal to 1; any other value, or a missing
                            // key, falls through to the failure toast.
                            if (obj.has("res") && obj.getInt("res") == 1) {

                                //Authentication success
                                //Store in local storage

                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString(Constants.starts, "1");
                                // commit writes synchronously, so the flag is saved before
                                // MainActivity starts.
                                editor.commit();

                                Intent in = new Intent(Start_page.this, MainActivity.class);
                                startActivity(in);
                                finish();
                                // Returning here skips hiding the progress bar, because this
                                // activity is finishing.
                                return;
                            }
                            Toast.makeText(getApplicationContext(), "Authentication failed!", Toast.LENGTH_SHORT).show();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Reached after a rejected reply or a caught error, leaving the form ready
                        // for another try.
                        pg.setVisibility(View.GONE);
                    } else {
                        onFailure(call, new HttpException(response));
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.d("respvalerr", "-- " + t.getMessage());
                    try {
                        Toast.makeText(Start_page.this, "Network error", Toast.LENGTH_SHORT).show();
                        pg.setVisibility(View.GONE);
                    } catch (NullPointerException e) {
                    }
                }
            });
        }
    }
    private String deviceid() {
        // "123" is returned only if the lookup throws.
        String android_id="123";
        try {
            android_id = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
        }catch (Exception e){}
        return android_id;
    }
}
