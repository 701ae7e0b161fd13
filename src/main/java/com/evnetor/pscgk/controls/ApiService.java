/*
 * Declares the app's Retrofit endpoints. The two GETs return bodies parsed into model classes, and
 * each multipart POST sends every argument as a form part named by its @Part value.
 */
package com.evnetor.pscgk.controls;

import com.evnetor.pscgk.model.Data_class;
import com.evnetor.pscgk.model.Notice;
import com.evnetor.pscgk.model.Response_class;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiService {

   @GET("setlist.php/")
   Call<Data_class> getcategory_details();


   @GET("notice.php/")
   Call<Notice> getnotice_details();

    @Multipart
    @POST("appid.php/")
    Call<Response_class> postnotifydetail(@Part("appid") RequestBody appid);


   @Multipart
    @POST("profile.php")
    Call<ResponseBody> getActivation(@Part("password") RequestBody name, @Part("appid") RequestBody appidd,
                                     @Part("name") RequestBody csp, @Part("email") RequestBody otp, @Part("phone") RequestBody phone);



    @Multipart
    @POST("start.php")
    Call<ResponseBody> getStart(@Part("name") RequestBody name,
                                     @Part("phone") RequestBody phone, @Part("appid") RequestBody appid);


    @Multipart
    @POST("questionlist.php")
    Call<ResponseBody> getQuestions(@Part("setid") RequestBody setid);


    /**
     * Hits the same script as getQuestions, but sends "id" and "count" parts instead of "setid".
     */
    @Multipart
    @POST("questionlist.php")
    Call<ResponseBody> getQuestionall(@Part("id") RequestBody id, @Part("count") RequestBody count);

}
